/*
 * Signature appearance settings that round-trip through a byte array by marshalling themselves
 * into a Parcel. The parcel layout holds no fields, so writing adds nothing and reading consumes
 * nothing.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数字签名的外观设置，以字节数组在签名任务之间传递。当前的调用方只传递它，不读取其中的内容
 */
public class PDFDigitalSignatureAppearance implements Parcelable {
    public PDFDigitalSignatureAppearance() {
    }

    /**
     * 从 toByteArray 得到的数据恢复
     */
    public PDFDigitalSignatureAppearance(byte[] bytes) {
        // The pooled parcel is recycled in finally even if reading fails. setDataPosition(0) is
        // needed because unmarshall leaves the position at the end of the data. A null array
        // throws NullPointerException at bytes.length.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            readFrom(parcel);
        } finally {
            parcel.recycle();
        }
    }

    protected PDFDigitalSignatureAppearance(Parcel in) {
        readFrom(in);
    }

    private void readFrom(Parcel in) {
    }

    public static final Creator<PDFDigitalSignatureAppearance> CREATOR = new Creator<PDFDigitalSignatureAppearance>() {
        @Override
        public PDFDigitalSignatureAppearance createFromParcel(Parcel in) {
            return new PDFDigitalSignatureAppearance(in);
        }

        @Override
        public PDFDigitalSignatureAppearance[] newArray(int size) {
            return new PDFDigitalSignatureAppearance[size];
        }
    };

    public byte[] toByteArray() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
