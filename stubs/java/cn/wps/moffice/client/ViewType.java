// Stand-in for the WPS Office integration AIDL parcelable enum of the same name (not served by any registry);
// only the constants this project uses, sent across the binder by name.
package cn.wps.moffice.client;

import android.os.Parcel;
import android.os.Parcelable;

public enum ViewType implements Parcelable {
    VT_FILE_PRINT, VT_FILE_SAVEAS, VT_FILE_SHARE, VT_INSERT_PICTURE, VT_INSERT_SHAPE, VT_INSERT_TABLE, VT_PEN_BYFINGER, VT_PEN_COLOR, VT_PEN_ERASER, VT_PEN_HIGHLIGHTER, VT_PEN_PEN, VT_PEN_THICKNESS, VT_REVIEW_ACCEPTALLREVISIONS, VT_REVIEW_COMMENTREVISE, VT_REVIEW_ENTERREVISEMODE, VT_REVIEW_EXITREVISEMODE, VT_REVIEW_MODIFY_USERNAME, VT_REVIEW_REJECTALLREVISIONS, VT_REVIEW_SPELLCHECK;

    public static final Creator<ViewType> CREATOR = new Creator<ViewType>() {
        @Override
        public ViewType createFromParcel(Parcel in) {
            return ViewType.valueOf(in.readString());
        }

        @Override
        public ViewType[] newArray(int size) {
            return new ViewType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
