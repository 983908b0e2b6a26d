/*
 * Parameter objects handed to PDF document tasks: each names a document by file path or by
 * in-memory bytes, with its password and a DocsignApi handle. Subclasses and sibling classes add
 * the data for one operation, such as verifying a signature, adding a text markup, or adding,
 * removing or modifying a stamp, or signing. The ByteSource classes flatten their fields with
 * DataOutputStream and rebuild them with DataInputStream, so toByteArray and fromByteArray must
 * write and read fields in the same order. In that byte form, images travel as temporary file
 * paths rather than as bytes.
 */
package com.evtania.app.pdf.task;

import android.graphics.RectF;

import com.evtania.app.base.model.ByteSource;
import com.evtania.app.docsign.jni.DocsignApi;
import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.pdf.params.PDFDigitalSignatureAppearance;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.UserKeyStore;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.viewer.page.text.TextMarkupData;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.ParcelableUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Common view of the document a task works on; the implementations here use isOffDiskWrite to
 * choose between getFileBytes and the path-based getters.
 */
public interface RhPdfTaskParameters {

    File getFile();

    byte[] getFileBytes();

    String getFilePath();

    String getFilePassword();

    DocsignApi getDocsignApi();

    /**
     * True when the document is taken from memory rather than from the path.
     */
    boolean isOffDiskWrite();

    /**
     * Plain holder for the document source; either path or bytes may be null, and isOffDiskWrite
     * decides which one the factories below carry over.
     */
    class Simple implements RhPdfTaskParameters {
        protected String filePath;
        private DocsignApi docsignApi;
        protected byte[] fileBytes;
        protected String password;

        public Simple() {
        }

        public Simple(DocsignApi docsignApi, String filePath, String password) {
            this.docsignApi = docsignApi;
            this.filePath = filePath;
            this.password = password;
            this.fileBytes = null;
        }

        public Simple(DocsignApi docsignApi, byte[] fileBytes, String password) {
            this.docsignApi = docsignApi;
            this.fileBytes = fileBytes;
            this.password = password;
            this.filePath = null;
        }

        public Simple(DocsignApi docsignApi, String filePath, byte[] fileBytes, String password) {
            this.docsignApi = docsignApi;
            this.filePath = filePath;
            this.fileBytes = fileBytes;
            this.password = password;
        }

        /**
         * Both of factories delegate to the byte-array-first constructor, passing null for
         * whichever source is not given; the DocsignApi argument moves from the first position to
         * the last.
         */
        public static Simple of(DocsignApi docsignApi, String filePath, String password) {
            return new Simple(null, filePath, password, docsignApi);
        }

        public static Simple of(DocsignApi docsignApi, byte[] docFileBytes, String docPassword) {
            return new Simple(docFileBytes, null, docPassword, docsignApi);
        }

        public Simple(byte[] fileBytes, String filePath, String password, DocsignApi docsignApi) {
            this.fileBytes = fileBytes;
            this.filePath = filePath;
            this.password = password;
            this.docsignApi = docsignApi;
        }

        /**
         * Builds a new File from the stored path on each call; for a bytes-only instance the path
         * is null and the File constructor throws NullPointerException.
         */
        @Override
        public File getFile() {
            return new File(filePath);
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public byte[] getFileBytes() {
            return fileBytes;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getFilePassword() {
            return this.password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        @Override
        public DocsignApi getDocsignApi() {
            return docsignApi;
        }

        @Override
        public boolean isOffDiskWrite() {
            // An empty array counts as no bytes: with new byte[0] and a path set, the instance is
            // treated as path-backed.
            return fileBytes != null && fileBytes.length > 0;
        }
    }

    /**
     * Adds the signature entry to verify to a copy of a Simple's source, password and DocsignApi.
     */
    class VerifyDocument extends Simple {
        private NativeSignatureEntry mSignatureEntry;

        /**
         * Keeps only one source: bytes when isOffDiskWrite is true, otherwise the path, because
         * each constructor used sets the other source to null; a null input gives null.
         */
        public static VerifyDocument of(Simple parameterType, NativeSignatureEntry signatureEntry) {
            if (parameterType != null) {
                if (parameterType.isOffDiskWrite()) {
                    return ofFileBytes(parameterType, signatureEntry);
                } else {
                    return ofFile(parameterType, signatureEntry);
                }
            }
            return null;
        }

        static VerifyDocument ofFile(Simple simple, NativeSignatureEntry signatureEntry) {
            return new VerifyDocument(simple.docsignApi, simple.filePath, simple.getFilePassword(), signatureEntry);
        }

        static VerifyDocument ofFileBytes(Simple simple, NativeSignatureEntry signatureEntry) {
            return new VerifyDocument(simple.docsignApi, simple.fileBytes, simple.getFilePassword(), signatureEntry);
        }

        VerifyDocument(DocsignApi docsignApi, String filePath, String password, NativeSignatureEntry signatureEntry) {
            super(docsignApi, filePath, password);
            this.mSignatureEntry = signatureEntry;
        }

        VerifyDocument(DocsignApi docsignApi, byte[] fileBytes, String password, NativeSignatureEntry entry) {
            super(docsignApi, fileBytes, password);
            this.mSignatureEntry = entry;
        }

        public NativeSignatureEntry getSignatureEntry() {
            return mSignatureEntry;
        }
    }

    /**
     * Page index and markup data for a text markup; only these two fields go into the byte form,
     * so an instance built from bytes calls the no-argument Simple constructor and has no path,
     * bytes, password or DocsignApi.
     */
    class TextMarkup extends Simple implements ByteSource {
        private int pageIndex;
        private TextMarkupData mMarkupData;

        @Override
        public byte[] toByteArray() {
            ByteArrayOutputStream bous = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bous);
            try {
                dos.writeInt(pageIndex);
                byte[] markupData = ParcelableUtil.marshall(mMarkupData);
                IOUtils.writeBytes(dos, markupData);
            } catch (IOException e) {
                return null;
            }
            return bous.toByteArray();
        }

        @Override
        public void fromByteArray(byte[] data) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            try {
                pageIndex = dis.readInt();
                mMarkupData = ParcelableUtil.unmarshall(IOUtils.readBytes(dis), TextMarkupData.CREATOR);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        public TextMarkup(byte[] data) {
            fromByteArray(data);
        }

        public TextMarkup(DocsignApi docsignApi, String filePath, String password,
                          TextMarkupData markupData, int pageIndex) {
            super(docsignApi, filePath, password);
            this.mMarkupData = markupData;
            this.pageIndex = pageIndex;
        }

        /**
         * Same choice as VerifyDocument.of: bytes when isOffDiskWrite holds, otherwise the path.
         */
        public static TextMarkup of(Simple simple, TextMarkupData markupData, int pageIndex) {
            if (simple.isOffDiskWrite()) {
                return ofFileBytes(simple, markupData, pageIndex);
            } else {
                return ofFile(simple, markupData, pageIndex);
            }
        }

        static TextMarkup ofFile(Simple parameterType, TextMarkupData markupData, int pageIndex) {
            return new TextMarkup(parameterType.docsignApi, parameterType.filePath, parameterType.password, markupData, pageIndex);
        }

        static TextMarkup ofFileBytes(Simple parameterType, TextMarkupData markupData, int pageIndex) {
            return new TextMarkup(parameterType.docsignApi, parameterType.fileBytes, parameterType.password,
                    markupData, pageIndex);

        }

        TextMarkup(DocsignApi docsignApi, byte[] docBytes, String docPassword, TextMarkupData markupData, int pageIndex) {
            super(docsignApi, docBytes, docPassword);
            this.mMarkupData = markupData;
            this.pageIndex = pageIndex;
        }

        TextMarkupData getMarkupData() {
            return mMarkupData;
        }

        public void setMarkupData(TextMarkupData markupData) {
            this.mMarkupData = markupData;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Data for adding a stamp to the document identified by fileId: the stamp description, its
     * image file, and a mask file that only setImageMask or fromByteArray sets.
     */
    class V8StampAdd implements ByteSource {
        String fileId;
        V8Stamp stampData;
        File stampImage;
        File imageMask;

        @Override
        public byte[] toByteArray() {
            ByteArrayOutputStream bous = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bous);

            try {
                // Layout: fileId, image path, mask path, then the stamp bytes; a null image or
                // mask is written as an empty path.
                IOUtils.writeUTF(dos, fileId);

                String sImage = "";
                if (stampImage != null) {
                    sImage = stampImage.getAbsolutePath();
                }
                IOUtils.writeUTF(dos, sImage);


                String smImg = "";
                if (imageMask != null) {
                    smImg = imageMask.getAbsolutePath();
                }
                IOUtils.writeUTF(dos, smImg);

                byte[] bStamps = stampData == null ? null : stampData.toByteArray();
                IOUtils.writeBytes(dos, bStamps);
            } catch (IOException e) {
                return null;
            }

            return bous.toByteArray();
        }

        @Override
        public void fromByteArray(byte[] data) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            try {
                this.fileId = dis.readUTF();

                String sImage = dis.readUTF();
                // Each path read is turned into a File, so an image or mask written as an empty
                // path is not restored as null.
                this.stampImage = new File(sImage);

                String smImg = dis.readUTF();
                this.imageMask = new File(smImg);

                byte[] bStamps = IOUtils.readBytes(dis);
                this.stampData = new V8Stamp();
                this.stampData.fromByteArray(bStamps);
            } catch (IOException e) {

            }

        }

        public V8StampAdd(String fileId, V8Stamp stampData, File stampImage) {
            this.fileId = fileId;
            this.stampData = stampData;
            this.stampImage = stampImage;
        }

        public V8StampAdd(byte[] data) {
            fromByteArray(data);
        }

        public String getFileId() {
            return fileId;
        }

        /**
         * Reads the mask back from its temporary file; returns null when no mask was set or the
         * file no longer exists.
         */
        public byte[] getImageMask() {
            if (imageMask != null && imageMask.exists()) {
                return IOUtils.readFully(imageMask);
            }
            return null;
        }

        /**
         * Stores the mask bytes in a new temporary .png file and keeps only its File; if writing
         * fails, the previous mask stays in place.
         */
        public void setImageMask(byte[] imageMaskData) {
            try {
                imageMask = IOUtils.copyToTemp(imageMaskData, ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public V8Stamp getStampData() {
            return stampData;
        }

        public File getStampImage() {
            return stampImage;
        }
    }

    /**
     * Identifies a stamp to remove by page index and stamp id; unlike its siblings it has no byte
     * form.
     */
    class V8StampRemove {
        private final int pageIndex;
        private final String stampId;

        @SuppressWarnings("unused")
        public V8StampRemove(int pageIndex, String stampId) {
            this.pageIndex = pageIndex;
            this.stampId = stampId;
        }

        @SuppressWarnings("unused")
        public int getPageIndex() {
            return pageIndex;
        }

        public String getStampId() {
            return stampId;
        }
    }

    /**
     * Replacement stamp data for the stamp with the given id on the given page.
     */
    class V8StampModification implements ByteSource {
        private PDFStampData stampToMod;
        private int pageIndex;
        private String stampId;

        @Override
        public byte[] toByteArray() {
            ByteArrayOutputStream bous = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bous);
            try {
                IOUtils.writeUTF(dos, stampId);
                dos.writeInt(pageIndex);
                byte[] stamps = stampToMod == null ? null : stampToMod.toByteArray();
                IOUtils.writeBytes(dos, stamps);
            } catch (IOException e) {
                return null;
            }
            return bous.toByteArray();
        }

        @Override
        public void fromByteArray(byte[] data) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                this.stampId = dis.readUTF();
                this.pageIndex = dis.readInt();
                byte[] array = IOUtils.readBytes(dis);
                // A null byte block restores stampToMod as null instead of building a
                // PDFStampData.
                this.stampToMod = array == null ? null : new PDFStampData(array);
            } catch (IOException e) {

            }

        }

        public V8StampModification(PDFStampData mod, int pageIndex, String stampId) {
            stampToMod = mod;
            this.pageIndex = pageIndex;
            this.stampId = stampId;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        @SuppressWarnings("unused")
        public PDFStampData getStamp() {
            return stampToMod;
        }

        @SuppressWarnings("unused")
        public String getStampId() {
            return stampId;
        }
    }

    /**
     * Everything a signing task needs: server login, user, signature password, signature and mask
     * images, size, page and bounds, key store, appearance, stamp, registered stamp and an action
     * string. Its byte form carries image paths, so a rebuilt instance yields image bytes only
     * while those temporary files still exist.
     */
    class SignDocument implements ByteSource {
        private String signServerLogin;
        private String user;
        private String signaturePassword;
        private File signatureImage;
        private File imageMask;
        private double width, height;
        private int pageIndex;
        private RectF bound;
        private UserKeyStore keyStore;
        private PDFDigitalSignatureAppearance appearance;
        private V8Stamp stampData;
        private SignServerRegisteredStamp signStamp;
        private String action;

        @Override
        public byte[] toByteArray() {
            ByteArrayOutputStream bous = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bous);
            try {
                dos.writeInt(pageIndex);
                dos.writeDouble(width);
                dos.writeDouble(height);
                IOUtils.writeRectF(dos, bound);
                IOUtils.writeUTF(dos, user);
                IOUtils.writeUTF(dos, action);
                IOUtils.writeUTF(dos, signServerLogin);
                IOUtils.writeUTF(dos, signaturePassword);

                byte[] bytes = stampData == null ? null : stampData.toByteArray();
                IOUtils.writeBytes(dos, bytes);
                bytes = keyStore == null ? null : keyStore.toByteArray();
                IOUtils.writeBytes(dos, bytes);

                bytes = signStamp == null ? null : signStamp.toByteArray();
                IOUtils.writeBytes(dos, bytes);

                bytes = appearance == null ? null : appearance.toByteArray();
                IOUtils.writeBytes(dos, bytes);

                // Missing images are written as empty paths so the reader finds a string at these
                // positions.
                String maskPath = "";
                if (imageMask != null) {
                    maskPath = imageMask.getAbsolutePath();
                }
                IOUtils.writeUTF(dos, maskPath);

                String signPath = "";
                if (signatureImage != null) {
                    signPath = signatureImage.getAbsolutePath();
                }
                IOUtils.writeUTF(dos, signPath);

            } catch (IOException e) {
                return null;
            }
            return bous.toByteArray();
        }

        @Override
        public void fromByteArray(byte[] data) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                this.pageIndex = dis.readInt();
                this.width = dis.readDouble();
                this.height = dis.readDouble();
                this.bound = IOUtils.readRectF(dis);
                this.user = dis.readUTF();
                this.action = dis.readUTF();

                this.signServerLogin = dis.readUTF();
                this.signaturePassword = dis.readUTF();

                // Each of the four nested objects is built from its byte block with no null test,
                // unlike stampToMod in V8StampModification.
                byte[] bytes = IOUtils.readBytes(dis);
                this.stampData = new V8Stamp(bytes);
                bytes = IOUtils.readBytes(dis);
                this.keyStore = new UserKeyStore(bytes);
                bytes = IOUtils.readBytes(dis);
                this.signStamp = new SignServerRegisteredStamp(bytes);
                bytes = IOUtils.readBytes(dis);
                this.appearance = new PDFDigitalSignatureAppearance(bytes);
                String maskPath = dis.readUTF();
                this.imageMask = new File(maskPath);

                String signPath = dis.readUTF();
                this.signatureImage = new File(signPath);

            } catch (IOException e) {

            }

        }

        /**
         * A failure here leaves signatureImage or imageMask null in the constructor, and
         * readFromTmp then returns null for that image.
         */
        private File writeToTmp(byte[] img) {
            try {
                return IOUtils.copyToTemp(img, ".png");
            } catch (IOException e) {
                // 如果创建图片文件失败，可能会导致问题
                // 但是依然返回null,调用方注意判空
                e.printStackTrace();
            }
            return null;
        }

        private byte[] readFromTmp(File f) {
            if (f != null && f.exists()) {
                return IOUtils.readFully(f);
            }
            return null;
        }

        public SignDocument() {
        }

        public SignDocument(byte[] data) {
            fromByteArray(data);
        }

        /**
         * Image bytes are not kept in memory: each is copied to its own temporary file at once and
         * read back only through getSignatureImage or getImageMask.
         */
        public SignDocument(String signServerLogin, String user,
                            String signPwd, byte[] signImg, byte[] maskImg, double width, double height,
                            int pageIndex, RectF bound, UserKeyStore keyStore,
                            PDFDigitalSignatureAppearance appearance, V8Stamp stampData,
                            SignServerRegisteredStamp signStamp, String action) {
            this.user = user;
            this.signServerLogin = signServerLogin;
            this.signaturePassword = signPwd;
            signatureImage = writeToTmp(signImg);
            imageMask = writeToTmp(maskImg);
            this.width = width;
            this.height = height;
            this.pageIndex = pageIndex;
            this.bound = bound;
            this.keyStore = keyStore;
            this.appearance = appearance;
            this.stampData = stampData;
            this.signStamp = signStamp;
            this.action = action;
        }

        public PDFDigitalSignatureAppearance getAppearance() {
            return appearance;
        }

        public RectF getBound() {
            return bound;
        }

        public byte[] getImageMask() {
            return readFromTmp(imageMask);
        }

        public UserKeyStore getKeyStore() {
            return keyStore;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public byte[] getSignatureImage() {
            return readFromTmp(signatureImage);
        }

        public double getWidth() {
            return width;
        }

        @SuppressWarnings("unused")
        public void setWidth(double width) {
            this.width = width;
        }

        public double getHeight() {
            return height;
        }

        @SuppressWarnings("unused")
        public void setHeight(double height) {
            this.height = height;
        }

        public String getSignaturePassword() {
            return signaturePassword;
        }

        /**
         * Returns an empty string in place of a null password, for callers that need a non-null
         * value.
         */
        public String safeGetSignaturePassword() {
            if (signaturePassword == null) {
                return "";
            }
            return signaturePassword;
        }

        public String getUser() {
            return user;
        }

        public String getSignServerLogin() {
            return this.signServerLogin;
        }

        public V8Stamp getStampData() {
            return stampData;
        }

        public SignServerRegisteredStamp getStamp() {
            return signStamp;
        }

        public String getAction() {
            return action;
        }

    }


}
