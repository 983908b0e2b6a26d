/*
 * Mutable record of one opened document's session, kept as strings. createFrom fills it from the
 * open parameters: enum values are stored by their constant names, and all three timestamps share
 * one moment. getRawFileType turns the stored type name back into the enum. The remaining members
 * are plain accessors, so any field can also be set or overwritten one at a time, for example when
 * the record is loaded from storage.
 */
package com.evtania.app.support.appcompat;

import com.evtania.app.support.Params;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 涉密文档（scf@）的会话记录：WPS 通过数据流打开、保存文档时，用它找到文档的服务器地址和上传地址
 */
public class DocumentSession {
    /**
     * Left at 0 by createFrom. Only setId assigns it.
     */
    private long id;
    private String fileName;
    private String fileId;
    private String fileType;
    private String dataType;
    private String filePath;
    private String fileParams;
    private String serverPath;
    private String uploadUrl;
    private String createDate;
    private String lastModifiedDate;
    private String lastAccessDate;

    /**
     * 从打开文档的参数生成会话记录，三个日期都取当前时间
     */
    public void createFrom(Params params) {
        // The time is formatted once, so the create, modify and access dates are identical strings
        // of the form year-month-day hour:minute:second on a 24-hour clock.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        setFileName(params.getDocumentTitle());
        setFileId(params.getDocumentId());
        // Stores the enum constant's name, which getRawFileType later parses back with valueOf.
        setFileType(params.getRawFileType().name());
        setDataType(params.getDataType().name());
        setFilePath(params.getDocumentLocalAddress());
        // The view mode is stored in the fileParams field, and the remote address goes into
        // serverPath.
        setFileParams(params.getViewMode());
        setServerPath(params.getDocumentRemoteAddress());
        setUploadUrl(params.getDocumentUploadAddress());
        setCreateDate(now);
        setLastModifiedDate(now);
        setLastAccessDate(now);
    }

    /**
     * @return 文档的文件格式，记录中没有或者无法识别时为 UNKNOWN
     */
    public Params.RawFileType getRawFileType() {
        // A null type name skips parsing and goes straight to UNKNOWN.
        if (fileType != null) {
            try {
                // valueOf accepts only an exact constant name as written by name(). Any other
                // string throws IllegalArgumentException, which is swallowed so the method returns
                // UNKNOWN instead.
                return Params.RawFileType.valueOf(fileType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return Params.RawFileType.UNKNOWN;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Holds the name of the data type enum constant as written by createFrom. Nothing here parses
     * it back.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Holds the view mode string copied by createFrom, not a list of parameters.
     */
    public String getFileParams() {
        return fileParams;
    }

    public void setFileParams(String fileParams) {
        this.fileParams = fileParams;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Setters take any string unchecked, so a date set here need not follow the format used by
     * createFrom.
     */
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getLastAccessDate() {
        return lastAccessDate;
    }

    public void setLastAccessDate(String lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }
}
