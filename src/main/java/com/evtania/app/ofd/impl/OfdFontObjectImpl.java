/*
 * Holds one Font resource's attributes, all final and set by the constructor, plus the font file
 * on disk, which stays null until setFile is called; isSymbol and getNormalizedFontName derive
 * their results from those fields.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdFontObject;

import java.io.File;

class OfdFontObjectImpl implements OfdFontObject {
    private final int id;
    private final String resFolder;
    private final String localFile;
    private final String fontName;
    private final String familyName;
    private final String charset;
    private final boolean serif;
    private final boolean bold;
    private final boolean italic;
    private final boolean fixedWidth;
    /**
     * The only field not final: setFile may replace it at any time, and getDiskFile returns
     * whatever it last held.
     */
    private File file;

    OfdFontObjectImpl(int id, String resFolder, String localFile, String fontName, String familyName,
                      String charset, boolean serif, boolean bold, boolean italic, boolean fixedWidth) {
        this.id = id;
        this.resFolder = resFolder;
        this.localFile = localFile;
        this.fontName = fontName;
        this.familyName = familyName;
        this.charset = charset;
        this.serif = serif;
        this.bold = bold;
        this.italic = italic;
        this.fixedWidth = fixedWidth;
    }

    void setFile(File file) {
        this.file = file;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public String getFontFamily() {
        return familyName;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public boolean isBold() {
        return bold;
    }

    @Override
    public boolean isItalic() {
        return italic;
    }

    @Override
    public boolean isSerif() {
        return serif;
    }

    /** OFD's Charset "symbol" marks a symbol font. */
    @Override
    public boolean isSymbol() {
        // A null charset gives false, and the test ignores case, so "Symbol" counts too.
        return "symbol".equalsIgnoreCase(charset);
    }

    @Override
    public boolean isFixedWidth() {
        return fixedWidth;
    }

    @Override
    public File getDiskFile() {
        return file;
    }

    @Override
    public String getNormalizedFontName() {
        // FontName wins, then FamilyName; "\\s" strips every whitespace character, so a FontName
        // of "Serif Bold Italic" gives "SerifBoldItalic", and with neither name the result is
        // empty.
        String name = fontName != null ? fontName : familyName != null ? familyName : "";
        return name.replaceAll("\\s", "");
    }

    @Override
    public String getResourceFolder() {
        return resFolder;
    }

    @Override
    public String getLocalFile() {
        return localFile;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[0];
    }

    @Override
    public int getId() {
        return id;
    }
}
