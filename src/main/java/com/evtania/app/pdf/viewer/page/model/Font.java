/*
 * Mutable holder for a text annotation's colour, typeface name and size.
 */
package com.evtania.app.pdf.viewer.page.model;

/**
 * 文字批注的字体：颜色、字体名称和大小（画布宽度的比例）
 */
public class Font {
    private int color;
    private String typeface;
    private float size;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
