/*
 * Converts a Parcelable to raw Parcel bytes and back. Each call borrows a pooled Parcel and
 * recycles it in finally.
 */
package com.evtania.app.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable 与字节数组的相互转换（只用于同一版本的应用进程之间）
 */
public class ParcelableUtil {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes with flags 0, meaning no return-value handling.
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data; without rewinding, the
            // creator would read nothing.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
