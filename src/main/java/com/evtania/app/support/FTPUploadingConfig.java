/*
 * Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance carries no data through a Parcel. Params still writes it with
 * writeParcelable, so null and non-null survive the round trip.
 */
package com.evtania.app.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通过 FTP 上传文档的配置。当前的调用方只传递它，不读取其中的内容
 */
public class FTPUploadingConfig implements Parcelable {

    public FTPUploadingConfig() {
    }

    /**
     * Reads nothing, matching writeToParcel's empty output. Any field added later must be written
     * and read in the same order in both places.
     */
    protected FTPUploadingConfig(Parcel in) {
    }

    public static final Creator<FTPUploadingConfig> CREATOR = new Creator<FTPUploadingConfig>() {
        @Override
        public FTPUploadingConfig createFromParcel(Parcel in) {
            return new FTPUploadingConfig(in);
        }

        @Override
        public FTPUploadingConfig[] newArray(int size) {
            return new FTPUploadingConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
