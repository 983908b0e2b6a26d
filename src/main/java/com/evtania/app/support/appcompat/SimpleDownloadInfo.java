/*
 * Holds a download address, header and query maps and an encoding flag, and writes them to a
 * Parcel. The static readMap and writeMap helpers define the map format, a count followed by
 * key/value string pairs. SimpleUploadInfo reuses these helpers.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载信息的默认实现，可以继承后覆盖其中的方法
 */
public class SimpleDownloadInfo implements DownloadInfo, Parcelable {
    private final String downloadAddress;
    private final Map<String, String> httpHeaders;
    private final Map<String, String> queryParameters;
    private final boolean encodeURIComponent;

    public SimpleDownloadInfo(String downloadAddress, Map<String, String> httpHeaders,
                              Map<String, String> queryParameters, boolean encodeURIComponent) {
        this.downloadAddress = downloadAddress;
        // Null maps become empty maps and given maps are copied, so later changes to the caller's
        // map are not seen here; LinkedHashMap keeps insertion order. The getters return these
        // copies directly, so edits made through them do change this object.
        this.httpHeaders = httpHeaders == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(httpHeaders);
        this.queryParameters = queryParameters == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(queryParameters);
        this.encodeURIComponent = encodeURIComponent;
    }

    public SimpleDownloadInfo(DownloadInfo source) {
        // Copies any DownloadInfo through its getters, which yields a parcelable instance.
        this(source.getDownloadAddress(), source.getHttpHeaders(), source.getQueryParameters(), source.encodeURIComponent());
    }

    protected SimpleDownloadInfo(Parcel in) {
        downloadAddress = in.readString();
        // Reads the fields in the order writeToParcel writes them.
        httpHeaders = readMap(in);
        queryParameters = readMap(in);
        encodeURIComponent = in.readByte() != 0;
    }

    public static final Creator<SimpleDownloadInfo> CREATOR = new Creator<SimpleDownloadInfo>() {
        @Override
        public SimpleDownloadInfo createFromParcel(Parcel in) {
            return new SimpleDownloadInfo(in);
        }

        @Override
        public SimpleDownloadInfo[] newArray(int size) {
            return new SimpleDownloadInfo[size];
        }
    };

    @Override
    public String getDownloadAddress() {
        return downloadAddress;
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    @Override
    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    @Override
    public boolean encodeURIComponent() {
        return encodeURIComponent;
    }

    static Map<String, String> readMap(Parcel in) {
        int size = in.readInt();
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    /**
     * A null map is written as count 0 and reads back as an empty map, not null.
     */
    static void writeMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through the getters, so a subclass's overridden values are the ones parceled, but
        // CREATOR rebuilds a plain SimpleDownloadInfo from them.
        dest.writeString(getDownloadAddress());
        writeMap(dest, getHttpHeaders());
        writeMap(dest, getQueryParameters());
        dest.writeByte((byte) (encodeURIComponent() ? 1 : 0));
    }
}
