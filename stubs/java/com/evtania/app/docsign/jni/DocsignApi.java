/*
 * Stand-in for the native PDF signing library (libdocsign_sdk) behind DocsignApi. That engine is
 * not rebuilt here: this class keeps the Java side of its API so the PDF writer service and its
 * tasks run. A writer opens on any readable file, but every write (stamp, signature, text markup)
 * reports ENGINE_UNAVAILABLE with no output file, and reading gives no stamps and no signatures.
 */
package com.evtania.app.docsign.jni;

import android.graphics.RectF;

import com.evtania.app.docsign.params.NativeLoadStampResult;
import com.evtania.app.docsign.params.NativeSignatureOpResult;
import com.evtania.app.docsign.params.NativeSignatureRetrieveFilter;
import com.evtania.app.docsign.params.NativeSignatureRetrieveResult;
import com.evtania.app.docsign.params.NativeStampOpResult;
import com.evtania.app.pdf.params.PDFDigitalSignatureAppearance;
import com.evtania.app.pdf.params.V8Stamp;

import java.io.File;

public abstract class DocsignApi {

    /** Result code of every write: the signing engine is not present. */
    public static final int ENGINE_UNAVAILABLE = -100;

    private File mOpenedFile;

    protected abstract String getSDKSignature();

    protected abstract String getLicensedName();

    protected abstract boolean loadDigitalSignatureWithImage();

    public boolean openPDFDocumentWriter(String filePath, String password) {
        return filePath != null && openPDFDocumentWriter(new File(filePath), password);
    }

    public synchronized boolean openPDFDocumentWriter(File file, String password) {
        if (file == null || !file.isFile() || !file.canRead()) {
            mOpenedFile = null;
            return false;
        }
        mOpenedFile = file;
        return true;
    }

    public synchronized boolean isPDFDocumentWriterOpened() {
        return mOpenedFile != null;
    }

    public synchronized void closeDocumentWriter() {
        mOpenedFile = null;
    }

    public NativeStampOpResult addStamp(File pdfFile, String stampImagePath, byte[] imageMask, String stampId,
                                        byte[] stampData, int pageIndex, int x, int y, int width, int height) {
        return new NativeStampOpResult(ENGINE_UNAVAILABLE, null);
    }

    public NativeStampOpResult updateStampContent(File pdfFile, String stampId, byte[] stampData, int pageIndex) {
        return new NativeStampOpResult(ENGINE_UNAVAILABLE, null);
    }

    public NativeStampOpResult deleteStamp(String pdfFilePath, String stampId, int pageIndex) {
        return new NativeStampOpResult(ENGINE_UNAVAILABLE, null);
    }

    public NativeLoadStampResult loadStamps(File pdfFile, String password) {
        return new NativeLoadStampResult(ENGINE_UNAVAILABLE, null);
    }

    public int markupText(File pdfFile, int pageIndex, byte[] markupData) {
        return ENGINE_UNAVAILABLE;
    }

    /** Signs with a key store file. */
    public NativeSignatureOpResult signPDFDocument(File pdfFile, File cacheDir, String signServerLogin, String user,
                                                   String signaturePassword, byte[] signatureImage, byte[] imageMask,
                                                   double width, double height, int pageIndex, RectF bound,
                                                   String keyStoreFilePath, com.evtania.app.docsign.params.KeyStoreType keyStoreType,
                                                   String commonName, String keyStorePassword,
                                                   PDFDigitalSignatureAppearance appearance, V8Stamp stampData,
                                                   String signAction, String signName) {
        return new NativeSignatureOpResult(ENGINE_UNAVAILABLE, null, null);
    }

    /** Signs with separate certificate and private key files. */
    public NativeSignatureOpResult signPDFDocument(File pdfFile, File cacheDir, String signServerLogin, String user,
                                                   String signaturePassword, byte[] signatureImage, byte[] imageMask,
                                                   double width, double height, int pageIndex, RectF bound,
                                                   String certificateFilePath, String privateKeyFilePath,
                                                   String keyStorePassword,
                                                   PDFDigitalSignatureAppearance appearance, V8Stamp stampData,
                                                   String signAction, String signName) {
        return new NativeSignatureOpResult(ENGINE_UNAVAILABLE, null, null);
    }

    public NativeSignatureRetrieveResult loadDigitalSignatures(File pdfFile, NativeSignatureRetrieveFilter filter) {
        return new NativeSignatureRetrieveResult(ENGINE_UNAVAILABLE, null);
    }
}
