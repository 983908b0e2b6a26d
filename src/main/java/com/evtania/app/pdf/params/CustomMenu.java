/*
 * Parcelable placeholder for a reader menu item that holds no fields. Writing adds nothing to the
 * parcel and reading consumes nothing, so any instance comes back as a fresh empty object.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读器的自定义菜单项。当前的调用方只传递它，不读取其中的内容
 */
public class CustomMenu implements Parcelable {

    public CustomMenu() {
    }

    protected CustomMenu(Parcel in) {
    }

    public static final Creator<CustomMenu> CREATOR = new Creator<CustomMenu>() {
        @Override
        public CustomMenu createFromParcel(Parcel in) {
            return new CustomMenu(in);
        }

        @Override
        public CustomMenu[] newArray(int size) {
            return new CustomMenu[size];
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
