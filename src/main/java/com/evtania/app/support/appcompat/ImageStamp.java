/*
 * A Parcelable with no fields. Writing it stores nothing and reading it consumes nothing.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读器中可选用的图片印章。当前的调用方只传递它，不读取其中的内容
 */
public class ImageStamp implements Parcelable {

    public ImageStamp() {
    }

    /**
     * Reads no data. Any field added later must be read here in the same order writeToParcel
     * writes it.
     */
    protected ImageStamp(Parcel in) {
    }

    public static final Creator<ImageStamp> CREATOR = new Creator<ImageStamp>() {
        @Override
        public ImageStamp createFromParcel(Parcel in) {
            return new ImageStamp(in);
        }

        @Override
        public ImageStamp[] newArray(int size) {
            return new ImageStamp[size];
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
