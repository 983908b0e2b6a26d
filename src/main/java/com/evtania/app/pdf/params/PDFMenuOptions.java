/*
 * Parcelable placeholder for reader menu options with no fields. writeToParcel writes nothing and
 * the parcel constructor reads nothing, so every instance parcels to empty data and comes back as
 * a new default object.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读器菜单的显示选项。当前的调用方只传递它，不读取其中的内容
 */
public class PDFMenuOptions implements Parcelable {

    public PDFMenuOptions() {
    }

    protected PDFMenuOptions(Parcel in) {
    }

    public static final Creator<PDFMenuOptions> CREATOR = new Creator<PDFMenuOptions>() {
        @Override
        public PDFMenuOptions createFromParcel(Parcel in) {
            return new PDFMenuOptions(in);
        }

        @Override
        public PDFMenuOptions[] newArray(int size) {
            return new PDFMenuOptions[size];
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
