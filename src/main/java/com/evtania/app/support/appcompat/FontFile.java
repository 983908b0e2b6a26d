/*
 * Pairs a font's display name with its file and passes both across components as a Parcelable. The
 * file travels as its absolute path string and is rebuilt as a new File on the receiving side. A
 * null file is written as a null path and read back as null.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 文字批注可用的字体：字体名称和字体文件
 */
public class FontFile implements Parcelable {
    private final String fontName;
    private final File fontFile;

    public FontFile(String fontName, File fontFile) {
        this.fontName = fontName;
        this.fontFile = fontFile;
    }

    protected FontFile(Parcel in) {
        fontName = in.readString();
        String path = in.readString();
        // A null path yields a null File, because new File(null) would throw.
        fontFile = path == null ? null : new File(path);
    }

    public static final Creator<FontFile> CREATOR = new Creator<FontFile>() {
        @Override
        public FontFile createFromParcel(Parcel in) {
            return new FontFile(in);
        }

        @Override
        public FontFile[] newArray(int size) {
            return new FontFile[size];
        }
    };

    public String getFontName() {
        return fontName;
    }

    public File getFontFile() {
        return fontFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontName);
        // Writes the absolute path, so a File created with a relative path comes back absolute
        // after the round trip.
        dest.writeString(fontFile == null ? null : fontFile.getAbsolutePath());
    }
}
