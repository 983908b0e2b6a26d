/*
 * Names a certificate file to trust during digital signature verification. The file travels
 * through a Parcel as its absolute path. isValid checks the file system each time it is called, so
 * its answer can change between calls.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 验证数字签名时信任的证书文件
 */
public class TrustCertificateEntry implements Parcelable {
    private final File certificateFile;

    public TrustCertificateEntry(File certificateFile) {
        this.certificateFile = certificateFile;
    }

    protected TrustCertificateEntry(Parcel in) {
        String path = in.readString();
        // A null path string restores a null file, which isValid then reports as invalid.
        certificateFile = path == null ? null : new File(path);
    }

    public static final Creator<TrustCertificateEntry> CREATOR = new Creator<TrustCertificateEntry>() {
        @Override
        public TrustCertificateEntry createFromParcel(Parcel in) {
            return new TrustCertificateEntry(in);
        }

        @Override
        public TrustCertificateEntry[] newArray(int size) {
            return new TrustCertificateEntry[size];
        }
    };

    /**
     * @return 证书文件存在且可以读取
     */
    public boolean isValid() {
        // A directory fails isFile and an unreadable file fails canRead, so both are rejected as
        // well as null.
        return certificateFile != null && certificateFile.isFile() && certificateFile.canRead();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certificateFile == null ? null : certificateFile.getAbsolutePath());
    }
}
