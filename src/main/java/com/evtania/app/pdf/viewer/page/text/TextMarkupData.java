/*
 * Parcelable pairing of a markup type with the selected lines. A null line array is stored as an
 * empty one, and the type travels as its enum ordinal.
 */
package com.evtania.app.pdf.viewer.page.text;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 要写入文档的一次文字标记：标记类型和所选的文字行
 */
public class TextMarkupData implements Parcelable {
    private final TextMarkupType markupType;
    private final PdfInlineText[] textLines;

    public TextMarkupData(TextMarkupType markupType, PdfInlineText[] textLines) {
        this.markupType = markupType;
        this.textLines = textLines == null ? new PdfInlineText[0] : textLines;
    }

    protected TextMarkupData(Parcel in) {
        int type = in.readInt();
        // -1 marks a null type. Any other value indexes TextMarkupType.values(), so the order of
        // the constants must be the same when writing and reading.
        markupType = type < 0 ? null : TextMarkupType.values()[type];
        // The lines are read back as a typed array through PdfInlineText.CREATOR, after the type
        // int, matching writeToParcel.
        textLines = in.createTypedArray(PdfInlineText.CREATOR);
    }

    public TextMarkupType getMarkupType() {
        return markupType;
    }

    public PdfInlineText[] getTextLines() {
        return textLines;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(markupType == null ? -1 : markupType.ordinal());
        dest.writeTypedArray(textLines, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextMarkupData> CREATOR = new Creator<TextMarkupData>() {
        @Override
        public TextMarkupData createFromParcel(Parcel in) {
            return new TextMarkupData(in);
        }

        @Override
        public TextMarkupData[] newArray(int size) {
            return new TextMarkupData[size];
        }
    };
}
