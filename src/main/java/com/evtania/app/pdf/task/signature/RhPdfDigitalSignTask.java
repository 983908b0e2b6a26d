/*
 * Signs a PDF on a background thread, once for each SignDocument argument, and places each
 * signature on the output of the one before it. signWithArgument calls signInternal, which checks
 * the key store, picks a display name, opens the native writer on mFilePath and signs with either
 * a key store file or a certificate and private-key file pair. On success code 1 the new file
 * becomes mFilePath, and the signature just added is read back and its PKCS#7 data is verified; a
 * failed check restores the earlier path and signs again. mFilePath, mResult, mCaches,
 * mSignatureEntries, stampData and retryCount are never reset between arguments. onPostExecute
 * hands the last output file and the verified entries to the callback.
 */
package com.evtania.app.pdf.task.signature;

import android.os.AsyncTask;

import com.evtania.app.docsign.params.KeyStoreType;
import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.docsign.params.NativeSignatureOpResult;
import com.evtania.app.docsign.params.NativeSignatureRetrieveFilter;
import com.evtania.app.jni.DocsignAndroidApi;
import com.evtania.app.pdf.params.UserKeyStore;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.toolbox.signatures.PdfPKCS7;
import com.evtania.app.pdf.toolbox.signatures.SignatureUtil;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对当前 PDF 文档做一次签章操作，签名完成后验证签名，验证失败时重试。
 */
public class RhPdfDigitalSignTask extends AsyncTask<RhPdfTaskParameters.SignDocument, Void, Integer> {

    private final DocsignAndroidApi mNatives;
    private String mFilePath;
    private String mFilePassword;
    private final RhPdfDigitalSignTask.Callback mCallback;
    /**
     * Result of the latest native sign call; the verification filter and the retry logic both read
     * it after signInternal returns.
     */
    private NativeSignatureOpResult mResult;
    /**
     * Result file of every attempt that reached the native signer, failed and retried ones
     * included, in call order.
     */
    private List<File> mCaches;
    /**
     * Holds only signatures whose PKCS#7 check passed; the callback receives this list.
     */
    private List<NativeSignatureEntry> mSignatureEntries;
    /**
     * Stamp in use by the current signing; it is recycled when a different stamp replaces it or in
     * onPostExecute.
     */
    private V8Stamp stampData;
    private int retryCount;

    public RhPdfDigitalSignTask(DocsignAndroidApi natives, String filePath, String filePassword,
            RhPdfDigitalSignTask.Callback callback) {
        this.mCaches = new ArrayList<>();
        this.mSignatureEntries = new ArrayList<>();
        this.mNatives = natives;
        this.mFilePath = filePath;
        this.mFilePassword = filePassword;
        this.mCallback = callback;
    }

    private int signInternal(RhPdfTaskParameters.SignDocument signArgs) {

        UserKeyStore keyStore = signArgs.getKeyStore();

        // Rejected with -3 before the document is opened, so mResult stays null and nothing is
        // recorded in mCaches.
        if (keyStore == null || !keyStore.isValid()) {
            return -3;
        }

        String keyStoreFilePath;
        KeyStoreType keyStoreType;
        String keyStorePassword;

        // ---------------------- 认证信息
        String commonName = keyStore.getCommonName();
        keyStoreType = keyStore.getKeyStoreType();
        keyStoreFilePath = keyStore.getKeystoreFilePath();
        keyStorePassword = keyStore.getPassword();
        // ---------------------- 认证信息

        // ---------------------- 签名参数
        String signAction = signArgs.getAction();
        String signName = "电子印章";
        V8Stamp argStampData = signArgs.getStampData();
        // Only a different object is recycled, so an argument that reuses the same stamp does not
        // free the one still in use.
        if (stampData != null && stampData != argStampData) {
            stampData.recycle();
        }
        stampData = argStampData;

        // A registered stamp's own name wins; otherwise "NoteSign" and "HandSign" pick their own
        // names, and any other action keeps the default.
        SignServerRegisteredStamp signServerRegisteredStamp = signArgs.getStamp();
        if (signServerRegisteredStamp != null) {
            signName = signServerRegisteredStamp.getSignName();
        } else {
            if ("NoteSign".equals(signAction)) {
                signName = "键盘批注";
            } else if ("HandSign".equals(signAction)) {
                signName = "手写签名";
            }
        }
        // ---------------------- 签名参数

        File cacheDir;
        try {
            cacheDir = IOUtils.getCacheDirectory();
        } catch (IOException e) {
            return -4;
        }

        final int status;
        // When the writer fails to open, mResult keeps the null set by signWithArgument and the
        // status is -1.
        boolean ok = mNatives.openPDFDocumentWriter(mFilePath, mFilePassword);

        if (ok) {
            // A key store file with its type, common name and password is used here; the else
            // branch passes certificate and private-key file paths instead.
            if (keyStore.isUsingKeystore()) {
                mResult = mNatives.signPDFDocument(
                        new File(mFilePath),
                        cacheDir,
                        signArgs.getSignServerLogin(),
                        signArgs.getUser(),
                        signArgs.safeGetSignaturePassword(),
                        signArgs.getSignatureImage(),
                        signArgs.getImageMask(),
                        signArgs.getWidth(),
                        signArgs.getHeight(),
                        signArgs.getPageIndex(),
                        signArgs.getBound(),
                        keyStoreFilePath,
                        keyStoreType,
                        commonName,
                        keyStorePassword,
                        signArgs.getAppearance(),
                        stampData,
                        signAction,
                        signName
                );
            } else {
                mResult = mNatives.signPDFDocument(
                        new File(mFilePath),
                        cacheDir,
                        signArgs.getSignServerLogin(),
                        signArgs.getUser(),
                        signArgs.safeGetSignaturePassword(),
                        signArgs.getSignatureImage(),
                        signArgs.getImageMask(),
                        signArgs.getWidth(),
                        signArgs.getHeight(),
                        signArgs.getPageIndex(),
                        signArgs.getBound(),
                        keyStore.getCertificateFile().getAbsolutePath(),
                        keyStore.getPrivateKeyFile().getAbsolutePath(),
                        keyStore.getPassword(),
                        signArgs.getAppearance(),
                        stampData,
                        signAction,
                        signName
                );
            }

            // The native code is returned unchanged; signWithArgument treats only 1 as success.
            status = mResult.getCode();
        } else {
            status = -1;
        }
        return status;
    }

    private void signWithArgument(RhPdfTaskParameters.SignDocument signArgs) {

        // Cleared so that an attempt that never reaches the native call does not record the
        // previous result file a second time.
        mResult = null;
        int status = signInternal(signArgs);
        if (mResult != null) {
            mCaches.add(mResult.getResultFile());
        }

        // Status 1 is success for signing. On success mFilePath moves to the new output, so the
        // next argument signs on top of it; a retry after failed verification restores it first.
        if (status == 1 && mResult.getResultFile() != null && mResult.getResultFile().isFile()) {
            final String sourceFilePath = mFilePath;
            mFilePath = mResult.getResultFile().getAbsolutePath();

            mCallback.onValidateAfterDocumentSigned();

            // STEP 验证电子签名

            List<NativeSignatureEntry> nativeSignatures = mNatives.loadDigitalSignatures(mResult.getResultFile(), new NativeSignatureRetrieveFilter() {
                @Override
                public boolean accept(int pageIndex, String identifier, String signer, String reason, String location, String timeText, double left, double top, double right, double bottom, double width, double height) {
                    // Keeps only the field whose name the signer just returned, so the first entry
                    // of the list is the new signature.
                    return StringUtils.equals(identifier, mResult.getFieldName());
                }
            }).getSignatures();

            if (nativeSignatures != null && !nativeSignatures.isEmpty()) {
                NativeSignatureEntry signatureItem = nativeSignatures.get(0);

                if (signatureItem != null) {
                    long[] byteRange = signatureItem.getByteRangeAsLong();
                    SignatureUtil sgnUtil;
                    try {
                        sgnUtil = new SignatureUtil(mResult.getResultFile().getAbsolutePath());
                        // The PKCS#7 data is rebuilt from the field's id, subfilter, contents,
                        // byte range, date, reason and location, all taken from the native entry.
                        PdfPKCS7 pkcs7 = sgnUtil.readSignatureData(
                                signatureItem.getIdentifier(),
                                null,
                                signatureItem.getSubFilter(),
                                signatureItem.getContentBytes(),
                                byteRange,
                                signatureItem.getSignDate(),
                                signatureItem.getReason(),
                                signatureItem.getLocation());

                        // 签名完成后马上读取签名结果, 如果验证不通过,
                        // 触发 onValidateFailedAfterDocumentSigned 再执行本次签名
                        boolean authAndIntegrity = pkcs7.verifySignatureIntegrityAndAuthenticity();
                        // The retry reopens the file that was signed before this attempt.
                        // retryCount is never reset, so all arguments of one execution share the
                        // five retries. Once the limit is passed, a failed signature is dropped
                        // without another attempt.
                        if (!authAndIntegrity) {
                            mFilePath = sourceFilePath;
                            retryCount++;
                            // Example with one argument that fails every time: the first attempt
                            // is followed by five retries, and the sixth failure makes retryCount
                            // 6, which stops the recursion. The recursion depth is bounded by this
                            // shared counter.
                            if (retryCount <= 5) {
                                RhLogger.w("最后一次签名文档时发生错误，正在重试(" + retryCount + ").");
                                mCallback.onValidateFailedAfterDocumentSigned(retryCount);
                                signWithArgument(signArgs);
                            }
                        } else {
                            // The PKCS#7 result is attached before the entry is kept, so the
                            // callback receives entries that are already verified.
                            signatureItem.setSignaturePKCS7Result(pkcs7, true);
                            mSignatureEntries.add(signatureItem);
                        }
                    } catch (Throwable e) {
                        // After an exception the entry is not kept and no retry runs, while
                        // mFilePath stays on the new output.
                        e.printStackTrace();
                    }
                }
            }
            // END STEP 验证电子签名
        }
    }

    @Override
    protected Integer doInBackground(RhPdfTaskParameters.SignDocument[] signArguments) {
        // The code is -3 when there is no callback or no argument. With a callback, onPostExecute
        // then reports a null file because mCaches is empty.
        if (mCallback == null || signArguments == null || signArguments.length == 0) {
            return -3;
        }
        for (RhPdfTaskParameters.SignDocument signArgs : signArguments) {
            signWithArgument(signArgs);
        }
        // Returns 0 whatever each argument's outcome was. Callers learn the result from the file
        // passed to onDocumentSigned.
        return 0;
    }

    /**
     * The status is not read here; the outcome is taken from mCaches and mSignatureEntries.
     */
    @Override
    protected void onPostExecute(Integer status) {
        // Holds only the stamp of the last signed argument; earlier stamps are recycled when
        // replaced.
        if (stampData != null) {
            stampData.recycle();
        }
        // The last file recorded is handed over as the final result, and every earlier file is
        // deleted. With no file recorded, a null file tells the callback that signing failed.
        if (mCallback != null && !mCaches.isEmpty()) {
            // NOTE 生成的最后一个文件为保留的最终的 Result
            File resultFile = mCaches.remove(mCaches.size() - 1);
            mCallback.onDocumentSigned(resultFile, mSignatureEntries);
            for (File cachedPdfFile : mCaches) {
                IOUtils.delete(cachedPdfFile);
            }
        } else if (mCallback != null) {
            mCallback.onDocumentSigned(null, mSignatureEntries);
        }
    }

    /**
     * onValidateAfterDocumentSigned and onValidateFailedAfterDocumentSigned are called from
     * doInBackground on the worker thread; onDocumentSigned is called from onPostExecute.
     */
    @SuppressWarnings("WeakerAccess")
    public interface Callback {

        void onDocumentSigned(File signedDocument, List<NativeSignatureEntry> signatures);

        void onValidateAfterDocumentSigned();

        /**
         * The retry count is 1-based and runs from 1 to 5 across the whole execution.
         */
        void onValidateFailedAfterDocumentSigned(int retry);

    }

}
