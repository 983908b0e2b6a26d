/*
 * Layer subtype that carries an annotation's string and Font through plain getters and setters.
 */
package com.evtania.app.pdf.viewer.page.model;

/**
 * 文字批注的层：文字和字体
 */
public class TextLayer extends Layer {
    private String text;
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Text layers report 1.0 as their starting scale.
     */
    @Override
    public float initialScale() {
        return 1.0f;
    }
}
