package com.evtania.app.ofd.api;

import java.io.File;

/**
 * A Font of the public resources; its file, when the archive holds one, is extracted to getDiskFile.
 */
public interface OfdFontObject extends OfdResource {
    String getFontName();

    String getFontFamily();

    String getCharset();

    boolean isBold();

    boolean isItalic();

    boolean isSerif();

    boolean isSymbol();

    boolean isFixedWidth();

    File getDiskFile();

    /** The name that the font cache files are named after: FontName, or FamilyName when it has none, without spaces. */
    String getNormalizedFontName();
}
