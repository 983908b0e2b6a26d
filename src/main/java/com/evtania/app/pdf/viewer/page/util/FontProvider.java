/*
 * Keeps an insertion-ordered map from font name to Typeface, seeded with Typeface.DEFAULT under
 * "sans-serif". Fonts loaded from files are added under names the caller chooses, and lookups fall
 * back to the default typeface.
 */
package com.evtania.app.pdf.viewer.page.util;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.evtania.app.support.RhLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文字批注可用的字体：系统默认字体，以及从字体文件加入的字体
 */
public class FontProvider {

    private static final String DEFAULT_FONT_NAME = "sans-serif";

    private final Resources resources;
    private final Map<String, Typeface> typefaces = new LinkedHashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
        typefaces.put(DEFAULT_FONT_NAME, Typeface.DEFAULT);
    }

    /**
     * 从字体文件加入一种字体，文件无法读取时忽略
     */
    public void addFont(String fontName, File fontFile) {
        // Null names, null files and paths that are not regular files are ignored without logging.
        if (fontName == null || fontFile == null || !fontFile.isFile()) {
            return;
        }
        try {
            // Re-adding a name replaces its typeface but keeps its original place in the order;
            // this includes the default name.
            typefaces.put(fontName, Typeface.createFromFile(fontFile));
        } catch (RuntimeException e) {
            RhLogger.e("加载字体失败: " + fontFile, e);
        }
    }

    /**
     * @return 该名称的字体，没有时为默认字体
     */
    public Typeface getTypeface(String typefaceName) {
        Typeface typeface = typeFaceOrNull(typefaceName);
        return typeface == null ? Typeface.DEFAULT : typeface;
    }

    private Typeface typeFaceOrNull(String typefaceName) {
        return typefaceName == null ? null : typefaces.get(typefaceName);
    }

    public List<String> getFontNames() {
        // Returns a snapshot list, so later addFont calls do not change it and edits to it do not
        // affect the map.
        return new ArrayList<>(typefaces.keySet());
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }

    public Resources getResources() {
        return resources;
    }
}
