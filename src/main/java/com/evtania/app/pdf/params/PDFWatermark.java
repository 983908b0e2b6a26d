/*
 * Immutable watermark description that can be sent through an Android Parcel. The image file
 * travels as its absolute path string and is rebuilt as a File on the receiving side. Text, color
 * and size are copied as plain values.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 阅读器页面上的水印：图片水印和（或）文字水印
 */
public class PDFWatermark implements Parcelable {
    private final File imageFile;
    private final String text;
    private final int textColor;
    private final float textSize;

    public PDFWatermark(File imageFile, String text, int textColor, float textSize) {
        this.imageFile = imageFile;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    /**
     * The reads must follow the same order and types as writeToParcel: path, text, int color, then
     * float size.
     */
    protected PDFWatermark(Parcel in) {
        String path = in.readString();
        // A null path here means no image file was written, so the field is restored as null, not
        // as a File for an empty path.
        imageFile = path == null ? null : new File(path);
        text = in.readString();
        textColor = in.readInt();
        textSize = in.readFloat();
    }

    public static final Creator<PDFWatermark> CREATOR = new Creator<PDFWatermark>() {
        @Override
        public PDFWatermark createFromParcel(Parcel in) {
            return new PDFWatermark(in);
        }

        @Override
        public PDFWatermark[] newArray(int size) {
            return new PDFWatermark[size];
        }
    };

    public File getImageFile() {
        return imageFile;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing image is written as a null string, which the Parcel constructor turns back
        // into a null file.
        dest.writeString(imageFile == null ? null : imageFile.getAbsolutePath());
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeFloat(textSize);
    }
}
