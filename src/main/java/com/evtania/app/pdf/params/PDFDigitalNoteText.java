/*
 * Parcelable text annotation settings: the text, its size and color, a timestamp string, flags for
 * drawing a border and the timestamp, and a rendered bitmap of the result. Values are filled in
 * through setters and carried between components by the parcel.
 */
package com.evtania.app.pdf.params;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字批注：文字内容、字号、颜色、时间，以及绘制得到的外观图片
 */
public class PDFDigitalNoteText implements Parcelable {
    private String text;
    private float textSize;
    private int textColor;
    private String timestamp;
    private boolean drawnBorder;
    private boolean drawnTimestamp;
    /**
     * Rendered appearance. It is written with writeParcelable, so a null bitmap is allowed and
     * reads back as null.
     */
    private Bitmap appearance;

    public PDFDigitalNoteText() {
    }

    /**
     * Reads in the same order writeToParcel writes: text, size, color, timestamp, the two flags as
     * bytes, then the bitmap. Changing the order on one side alone shifts every later field.
     */
    protected PDFDigitalNoteText(Parcel in) {
        text = in.readString();
        textSize = in.readFloat();
        textColor = in.readInt();
        timestamp = in.readString();
        // Booleans are stored as one byte each, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        drawnBorder = in.readByte() != 0;
        drawnTimestamp = in.readByte() != 0;
        appearance = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<PDFDigitalNoteText> CREATOR = new Creator<PDFDigitalNoteText>() {
        @Override
        public PDFDigitalNoteText createFromParcel(Parcel in) {
            return new PDFDigitalNoteText(in);
        }

        @Override
        public PDFDigitalNoteText[] newArray(int size) {
            return new PDFDigitalNoteText[size];
        }
    };

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDrawnBorder(boolean drawnBorder) {
        this.drawnBorder = drawnBorder;
    }

    public void setDrawnTimestamp(boolean drawnTimestamp) {
        this.drawnTimestamp = drawnTimestamp;
    }

    public void setAppearance(Bitmap appearance) {
        this.appearance = appearance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeFloat(textSize);
        dest.writeInt(textColor);
        dest.writeString(timestamp);
        dest.writeByte((byte) (drawnBorder ? 1 : 0));
        dest.writeByte((byte) (drawnTimestamp ? 1 : 0));
        dest.writeParcelable(appearance, flags);
    }
}
