/*
 * Holds the result of a finished download: the local file path, the response headers and a typed
 * reply body in text or byte form. It moves between components as a Parcelable. The header map is
 * written and read by UploadResponse's static helpers, so both response types share one header
 * encoding. Every field is final and set once.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * 文档下载完成后的结果：本地文件路径、服务器回复的 HTTP 头以及回复内容
 */
public class DownloadResponse implements Parcelable {
    private final String filePath;
    private final Map<String, List<String>> responseHeaders;
    private final ResponseType type;
    private final String text;
    private final byte[] bytes;

    public DownloadResponse(String filePath, Map<String, List<String>> responseHeaders, ResponseType type,
                            String text, byte[] bytes) {
        this.filePath = filePath;
        this.responseHeaders = responseHeaders;
        this.type = type;
        this.text = text;
        this.bytes = bytes;
    }

    /**
     * The read order must match writeToParcel: path, headers, type name, text, bytes.
     */
    protected DownloadResponse(Parcel in) {
        filePath = in.readString();
        responseHeaders = UploadResponse.readHeaders(in);
        String typeName = in.readString();
        // A null name stays null. Any other value must be an exact ResponseType constant name,
        // otherwise valueOf throws and parcel reading fails.
        type = typeName == null ? null : ResponseType.valueOf(typeName);
        text = in.readString();
        // createByteArray returns null when writeByteArray was given null, so an absent body
        // survives the round trip.
        bytes = in.createByteArray();
    }

    public static final Creator<DownloadResponse> CREATOR = new Creator<DownloadResponse>() {
        @Override
        public DownloadResponse createFromParcel(Parcel in) {
            return new DownloadResponse(in);
        }

        @Override
        public DownloadResponse[] newArray(int size) {
            return new DownloadResponse[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public ResponseType type() {
        return type;
    }

    public String string() {
        return text;
    }

    public byte[] bytes() {
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        UploadResponse.writeHeaders(dest, responseHeaders);
        // The type is written by constant name, so renaming a ResponseType constant breaks reading
        // parcels that hold the old name.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(text);
        dest.writeByteArray(bytes);
    }
}
