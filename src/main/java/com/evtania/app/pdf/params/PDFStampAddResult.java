/*
 * Abstract Parcelable result of placing a stamp: stamp data, point, stamped file, signer name and
 * page. Subclasses supply the CREATOR and call the parcel constructor, which reads fields in the
 * order writeToParcel writes them.
 */
package com.evtania.app.pdf.params;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 印章添加到文档以后的结果：印章数据、位置、盖章后的文件、盖章人和页码
 */
public abstract class PDFStampAddResult implements Parcelable {
    protected final PDFStampData data;
    protected final PointF location;
    protected final File stampedFile;
    protected final String userName;
    protected final int page;

    protected PDFStampAddResult(PDFStampData data, PointF location, File stampedFile, String userName, int page) {
        this.data = data;
        this.location = location;
        this.stampedFile = stampedFile;
        this.userName = userName;
        this.page = page;
    }

    protected PDFStampAddResult(Parcel in) {
        data = in.readParcelable(PDFStampData.class.getClassLoader());
        location = in.readParcelable(PointF.class.getClassLoader());
        // The file travels as its absolute path. A null file is written as a null string and read
        // back as null rather than as a File.
        String path = in.readString();
        stampedFile = path == null ? null : new File(path);
        userName = in.readString();
        page = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(stampedFile == null ? null : stampedFile.getAbsolutePath());
        dest.writeString(userName);
        dest.writeInt(page);
    }
}
