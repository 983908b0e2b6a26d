/*
 * Describes one PDF attachment as five strings and passes it between components as a Parcelable.
 * The fields have no setters, so they are set once, either by the public constructor or by reading
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PDF 文档的附件：文件名、本地路径、下载与上传地址以及打开方式
 */
public class Attachment implements Parcelable {
    private String fileName;
    private String filePath;
    private String downloadUrl;
    private String uploadUrl;
    private String viewMode;

    /**
     * Takes five String parameters in a row, so swapping two arguments still compiles and silently
     * stores a URL or path in the wrong field.
     */
    public Attachment(String fileName, String filePath, String downloadUrl, String uploadUrl, String viewMode) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.downloadUrl = downloadUrl;
        this.uploadUrl = uploadUrl;
        this.viewMode = viewMode;
    }

    /**
     * The read order (name, path, download URL, upload URL, view mode) must mirror writeToParcel
     * exactly. A mismatch moves values into other fields without any error.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        downloadUrl = in.readString();
        uploadUrl = in.readString();
        viewMode = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild Attachment instances and arrays from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getViewMode() {
        return viewMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(downloadUrl);
        dest.writeString(uploadUrl);
        dest.writeString(viewMode);
    }
}
