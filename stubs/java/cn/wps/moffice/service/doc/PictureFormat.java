// Stand-in for the WPS Office integration AIDL parcelable enum of the same name (not served by any registry);
// only the constants this project uses, sent across the binder by name.
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum PictureFormat implements Parcelable {
    PNG;

    public static final Creator<PictureFormat> CREATOR = new Creator<PictureFormat>() {
        @Override
        public PictureFormat createFromParcel(Parcel in) {
            return PictureFormat.valueOf(in.readString());
        }

        @Override
        public PictureFormat[] newArray(int size) {
            return new PictureFormat[size];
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
