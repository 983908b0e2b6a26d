/*
 * Parcelable bag of settings for opening a document: source, data and file type, Office version,
 * local, remote and upload addresses, ink and screenshot options, session users, watermark,
 * locale, upload response type and attachments. The setters for rawFileType, officeVersion,
 * dataType, uploadResponseType and attachments replace null with a default. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. The nested enums describe
 * source, launch, data type, document category, Office version and file format, and OfficeVersion
 * maps a legacy suffix to a RawFileType.
 */
package com.evtania.app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.appcompat.ResponseType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 打开文档的参数：文档来源、类型、地址、标题，以及打开时使用的会话用户、水印等设置
 */
public class Params implements Parcelable {

    /**
     * 上传文档时 HTTP 表单中文件字段的名称
     */
    public static String UPLOAD_FILE_KEY = "file";

    /**
     * Defaults for a new instance: a local source, unknown file type, the latest Office format,
     * plain file data, Simplified Chinese locale, a text upload response and an empty attachment
     * list.
     */
    private SourceType sourceType = SourceType.LOCAL;
    private RawFileType rawFileType = RawFileType.UNKNOWN;
    private OfficeVersion officeVersion = OfficeVersion.LATEST;
    private DataType dataType = DataType.FILE;
    private String documentId;
    private String documentTitle;
    private String documentLocalAddress;
    private String documentRemoteAddress;
    private String documentUploadAddress;
    private FTPUploadingConfig ftpUploadingConfig;
    private int inkColor;
    private float inkWidth;
    private boolean keepOriginalName;
    private boolean screenshotAllowed;
    private boolean clearCache;
    private String sessionUser;
    private String sessionSignServerLogin;
    private String viewMode;
    private String watermark;
    private int watermarkColor;
    private Locale locale = Locale.SIMPLIFIED_CHINESE;
    private ResponseType uploadResponseType = ResponseType.TEXT;
    private List<Attachment> attachments = new ArrayList<>();

    public Params() {
    }

    public Params(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Must mirror writeToParcel field by field. Enums travel as their name() strings and come back
     * through valueOf.
     */
    protected Params(Parcel in) {
        sourceType = SourceType.valueOf(in.readString());
        rawFileType = RawFileType.valueOf(in.readString());
        officeVersion = OfficeVersion.valueOf(in.readString());
        dataType = DataType.valueOf(in.readString());
        documentId = in.readString();
        documentTitle = in.readString();
        documentLocalAddress = in.readString();
        documentRemoteAddress = in.readString();
        documentUploadAddress = in.readString();
        // A null written by writeParcelable reads back as null here.
        ftpUploadingConfig = in.readParcelable(FTPUploadingConfig.class.getClassLoader());
        inkColor = in.readInt();
        inkWidth = in.readFloat();
        // Each boolean is one byte, 1 for true and 0 for false.
        keepOriginalName = in.readByte() != 0;
        screenshotAllowed = in.readByte() != 0;
        clearCache = in.readByte() != 0;
        sessionUser = in.readString();
        sessionSignServerLogin = in.readString();
        viewMode = in.readString();
        watermark = in.readString();
        watermarkColor = in.readInt();
        // Locale is sent as a Serializable rather than as a string.
        locale = (Locale) in.readSerializable();
        uploadResponseType = ResponseType.valueOf(in.readString());
        // A fresh list is filled through Attachment.CREATOR, matching writeTypedList below.
        attachments = new ArrayList<>();
        in.readTypedList(attachments, Attachment.CREATOR);
    }

    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel in) {
            return new Params(in);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format the Parcel constructor reads. Reordering either side
        // alone mixes up the values.
        dest.writeString(sourceType.name());
        dest.writeString(rawFileType.name());
        dest.writeString(officeVersion.name());
        dest.writeString(dataType.name());
        dest.writeString(documentId);
        dest.writeString(documentTitle);
        dest.writeString(documentLocalAddress);
        dest.writeString(documentRemoteAddress);
        dest.writeString(documentUploadAddress);
        dest.writeParcelable(ftpUploadingConfig, flags);
        dest.writeInt(inkColor);
        dest.writeFloat(inkWidth);
        dest.writeByte((byte) (keepOriginalName ? 1 : 0));
        dest.writeByte((byte) (screenshotAllowed ? 1 : 0));
        dest.writeByte((byte) (clearCache ? 1 : 0));
        dest.writeString(sessionUser);
        dest.writeString(sessionSignServerLogin);
        dest.writeString(viewMode);
        dest.writeString(watermark);
        dest.writeInt(watermarkColor);
        dest.writeSerializable(locale);
        dest.writeString(uploadResponseType.name());
        dest.writeTypedList(attachments);
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public RawFileType getRawFileType() {
        return rawFileType;
    }

    public void setRawFileType(RawFileType rawFileType) {
        // Null becomes UNKNOWN, so the getter stays non-null once this setter is used.
        this.rawFileType = rawFileType == null ? RawFileType.UNKNOWN : rawFileType;
    }

    public OfficeVersion getOfficeVersion() {
        return officeVersion;
    }

    public void setOfficeVersion(OfficeVersion officeVersion) {
        // Null becomes LATEST.
        this.officeVersion = officeVersion == null ? OfficeVersion.LATEST : officeVersion;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        // Null becomes FILE.
        this.dataType = dataType == null ? DataType.FILE : dataType;
    }

    /**
     * 加密文件：下载后需要经过 DocumentDataProvider 解密
     */
    public boolean isEncryptedFile() {
        // True only for ENCRYPTED_FILE. FILE, STREAM and ENCRYPTED_STREAM all give false.
        return DataType.ENCRYPTED_FILE.equals(dataType);
    }

    /**
     * 涉密文档：内容只以数据流的形式交给 WPS，不落地保存（scf@ 文件）
     */
    public boolean isConfidentialDocumentAndOffDisk() {
        // True only for ENCRYPTED_STREAM.
        return DataType.ENCRYPTED_STREAM.equals(dataType);
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getDocumentLocalAddress() {
        return documentLocalAddress;
    }

    public void setDocumentLocalAddress(String documentLocalAddress) {
        this.documentLocalAddress = documentLocalAddress;
    }

    public String getDocumentRemoteAddress() {
        return documentRemoteAddress;
    }

    public void setDocumentRemoteAddress(String documentRemoteAddress) {
        this.documentRemoteAddress = documentRemoteAddress;
    }

    public String getDocumentUploadAddress() {
        return documentUploadAddress;
    }

    public void setDocumentUploadAddress(String documentUploadAddress) {
        this.documentUploadAddress = documentUploadAddress;
    }

    public FTPUploadingConfig getFtpUploadingConfig() {
        return ftpUploadingConfig;
    }

    public void setFtpUploadingConfig(FTPUploadingConfig ftpUploadingConfig) {
        this.ftpUploadingConfig = ftpUploadingConfig;
    }

    public int getInkColor() {
        return inkColor;
    }

    public void setInkColor(int inkColor) {
        this.inkColor = inkColor;
    }

    public float getInkWidth() {
        return inkWidth;
    }

    public void setInkWidth(float inkWidth) {
        this.inkWidth = inkWidth;
    }

    public boolean isKeepOriginalName() {
        return keepOriginalName;
    }

    public void setKeepOriginalName(boolean keepOriginalName) {
        this.keepOriginalName = keepOriginalName;
    }

    public boolean isScreenshotAllowed() {
        return screenshotAllowed;
    }

    public void setScreenshotAllowed(boolean screenshotAllowed) {
        this.screenshotAllowed = screenshotAllowed;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public String getSessionUser() {
        return sessionUser;
    }

    public void setSessionUser(String sessionUser) {
        this.sessionUser = sessionUser;
    }

    public String getSessionSignServerLogin() {
        return sessionSignServerLogin;
    }

    public void setSessionSignServerLogin(String sessionSignServerLogin) {
        this.sessionSignServerLogin = sessionSignServerLogin;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getWatermarkColor() {
        return watermarkColor;
    }

    public void setWatermarkColor(int watermarkColor) {
        this.watermarkColor = watermarkColor;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ResponseType getUploadResponseType() {
        return uploadResponseType;
    }

    public void setUploadResponseType(ResponseType uploadResponseType) {
        // Null becomes TEXT.
        this.uploadResponseType = uploadResponseType == null ? ResponseType.TEXT : uploadResponseType;
    }

    public List<Attachment> getAttachments() {
        // Returns the live list, so adding to it changes these params directly.
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        // Null becomes a new empty list. A non-null list is stored by reference, so later changes
        // by the caller show here.
        this.attachments = attachments == null ? new ArrayList<Attachment>() : attachments;
    }

    /**
     * 文档来源：新建、本地文件、服务器文件、内存中的数据
     */
    public enum SourceType {
        NEW, LOCAL, REMOTE, MEMORY
    }

    /**
     * 打开文档的方式：直接打开本地文件，或者先从服务器下载
     */
    public enum LaunchType {
        LOCAL, REMOTE
    }

    /**
     * 文档数据类型：普通文件、加密文件、只以数据流传递的文档、只以数据流传递的涉密文档
     */
    public enum DataType {
        FILE, ENCRYPTED_FILE, STREAM, ENCRYPTED_STREAM
    }

    /**
     * 文档类别：MSO 为 Office 文档（由 WPS 打开），PDF 为版式文档
     */
    public enum DocType {
        /**
         * getType exposes the numeric codes 1 and 2 for the two categories.
         */
        MSO(1), PDF(2);

        private final int type;

        DocType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Office 文档格式版本：COMPATIBLE 为 97-2003 格式（.doc/.xls/.ppt），LATEST 为 OOXML 格式（.docx/.xlsx/.pptx）
     */
    public enum OfficeVersion {
        COMPATIBLE, LATEST;

        /**
         * @param documentType 文档类型的后缀：".doc"、".xls" 或 ".ppt"
         */
        public RawFileType toRawFileType(String documentType) {
            // LATEST with ".doc" gives WORD_X, COMPATIBLE with ".DOC" gives WORD, and ".pdf" gives
            // PDF for either version. Any other value, including ".docx" or null, gives UNKNOWN.
            boolean latest = this == LATEST;
            if (".doc".equalsIgnoreCase(documentType)) {
                return latest ? RawFileType.WORD_X : RawFileType.WORD;
            } else if (".xls".equalsIgnoreCase(documentType)) {
                return latest ? RawFileType.EXCEL_X : RawFileType.EXCEL;
            } else if (".ppt".equalsIgnoreCase(documentType)) {
                return latest ? RawFileType.POWER_POINT_X : RawFileType.POWER_POINT;
            } else if (".pdf".equalsIgnoreCase(documentType)) {
                return RawFileType.PDF;
            }
            return RawFileType.UNKNOWN;
        }
    }

    /**
     * 文件格式及其后缀
     */
    public enum RawFileType {
        WORD(".doc"),
        WORD_X(".docx"),
        EXCEL(".xls"),
        EXCEL_X(".xlsx"),
        POWER_POINT(".ppt"),
        POWER_POINT_X(".pptx"),
        PDF(".pdf"),
        OFD(".ofd"),
        UNKNOWN("");

        /**
         * The file suffix including its leading dot, for example ".docx" for WORD_X.
         */
        private final String suffix;

        RawFileType(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }
    }
}
