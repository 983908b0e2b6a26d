// Stand-in for the WPS Office integration AIDL parcelable enum of the same name (not served by any registry);
// only the constants this project uses, sent across the binder by name.
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum SaveFormat implements Parcelable {
    DOCX, PDF;

    public static final Creator<SaveFormat> CREATOR = new Creator<SaveFormat>() {
        @Override
        public SaveFormat createFromParcel(Parcel in) {
            return SaveFormat.valueOf(in.readString());
        }

        @Override
        public SaveFormat[] newArray(int size) {
            return new SaveFormat[size];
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
