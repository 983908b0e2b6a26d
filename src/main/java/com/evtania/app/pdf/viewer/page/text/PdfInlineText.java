/*
 * Holds one text line as per-character boxes and strings, plus the line's bounding box and full
 * text, and is Parcelable. Selection works by slicing: enclose and subLine keep the characters
 * whose box centre x falls in a range, and they rebuild bound and text from only those characters.
 * coversY tests a y value against the line's vertical extent.
 */
package com.evtania.app.pdf.viewer.page.text;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.utils.RectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面上的一行文字：逐个字符（字符框与文字）、整行的包围框和整行文字。
 * toString() 返回整行文字（复制文字时使用）。
 */
public class PdfInlineText implements Parcelable {

    /**
     * 字符框底边相差小于此值（页面单位）时视为同一行；实际阈值随最高的字符增大
     */
    public static final float TEXT_LINE_HEIGHT_TOLERANCE = 2.0f;

    private final List<PdfTextRect> characters;
    private final RectF bound;
    private final String text;

    /**
     * @param charBoxes 各字符框
     * @param bound     整行的包围框
     * @param charTexts 与 charBoxes 一一对应的字符文字
     * @param text      整行文字
     */
    public PdfInlineText(List<RectF> charBoxes, RectF bound, List<String> charTexts, String text) {
        // Characters are paired with charTexts by index. A null or short charTexts gives null
        // text, which PdfTextRect stores as an empty string. Each box and the line bound pass
        // through RectHelper.fixed.
        this.characters = new ArrayList<>();
        if (charBoxes != null) {
            for (int i = 0; i < charBoxes.size(); i++) {
                String c = charTexts != null && i < charTexts.size() ? charTexts.get(i) : null;
                characters.add(new PdfTextRect(RectHelper.fixed(charBoxes.get(i)), c));
            }
        }
        this.bound = RectHelper.fixed(bound);
        this.text = text == null ? "" : text;
    }

    /**
     * Derives bound as the union of the kept boxes and text as their concatenation, so a slice's
     * text matches its characters even if the public constructor was given a different full
     * string.
     */
    private PdfInlineText(List<PdfTextRect> characters) {
        this.characters = characters;
        List<RectF> boxes = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (PdfTextRect c : characters) {
            boxes.add(c.getBound());
            sb.append(c.getText());
        }
        this.bound = RectHelper.fixedUnion(boxes);
        this.text = sb.toString();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (characters, bound, text), so a
     * change to one side needs the same change to the other.
     */
    protected PdfInlineText(Parcel in) {
        characters = in.createTypedArrayList(PdfTextRect.CREATOR);
        bound = in.readParcelable(RectF.class.getClassLoader());
        text = in.readString();
    }

    public List<PdfTextRect> getCharacters() {
        return characters;
    }

    public RectF getBound() {
        return bound;
    }

    public String getText() {
        return text;
    }

    /**
     * @return 只含字符框中心在 clipBox 水平范围内的字符的一行；没有这样的字符时包围框为 null、文字为空
     */
    public PdfInlineText enclose(RectF clipBox) {
        if (clipBox == null) {
            // A null clip returns this same instance, not a copy.
            return this;
        }
        RectF clip = RectHelper.fixed(clipBox);
        return subLine(clip.left, clip.right);
    }

    /**
     * @return 只含字符框中心 x 在 [fromX, toX] 内的字符的一行
     */
    public PdfInlineText subLine(float fromX, float toX) {
        List<PdfTextRect> kept = new ArrayList<>();
        for (PdfTextRect c : characters) {
            float x = c.centerX();
            // Both ends are inclusive. With fromX 10 and toX 40, characters centred at 10 and at
            // 40 are kept, and one centred at 40.5 is not.
            if (x >= fromX && x <= toX) {
                kept.add(c);
            }
        }
        return new PdfInlineText(kept);
    }

    /**
     * 点的 y 是否落在这一行的高度范围内
     */
    public boolean coversY(float y) {
        return bound != null && y >= bound.top && y <= bound.bottom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(characters);
        dest.writeParcelable(bound, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PdfInlineText> CREATOR = new Creator<PdfInlineText>() {
        @Override
        public PdfInlineText createFromParcel(Parcel in) {
            return new PdfInlineText(in);
        }

        @Override
        public PdfInlineText[] newArray(int size) {
            return new PdfInlineText[size];
        }
    };

    @Override
    public String toString() {
        return text;
    }
}
