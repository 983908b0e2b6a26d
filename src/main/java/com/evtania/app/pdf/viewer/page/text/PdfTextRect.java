/*
 * Pair of a character's box and text held in final fields, Parcelable so it can be written inside
 * PdfInlineText. A null text is stored as an empty string, while the box may stay null.
 */
package com.evtania.app.pdf.viewer.page.text;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面上的一个字符：它的文字和在页面坐标中的字符框
 */
public class PdfTextRect implements Parcelable {
    private final RectF bound;
    private final String text;

    public PdfTextRect(RectF bound, String text) {
        this.bound = bound;
        this.text = text == null ? "" : text;
    }

    /**
     * Must read in writeToParcel's order: bound first, then text.
     */
    protected PdfTextRect(Parcel in) {
        bound = in.readParcelable(RectF.class.getClassLoader());
        text = in.readString();
    }

    public RectF getBound() {
        return bound;
    }

    public String getText() {
        return text;
    }

    /**
     * @return 字符框中心的 x
     */
    public float centerX() {
        // A null box reports x 0, so subLine keeps such a character only when 0 lies in its range.
        return bound == null ? 0f : bound.centerX();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bound, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PdfTextRect> CREATOR = new Creator<PdfTextRect>() {
        @Override
        public PdfTextRect createFromParcel(Parcel in) {
            return new PdfTextRect(in);
        }

        @Override
        public PdfTextRect[] newArray(int size) {
            return new PdfTextRect[size];
        }
    };

    @Override
    public String toString() {
        return text;
    }
}
