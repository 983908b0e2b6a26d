/*
 * Splits an HTTP Content-Type header into lower-cased type and subtype plus an optional charset.
 * Parsing happens only through parse; the constructor is private.
 */
package com.evtania.app.utils;

import java.util.Locale;

/**
 * HTTP Content-Type 的类型、子类型和字符集
 */
public class MediaType {
    private final String type;
    private final String subtype;
    private final String charset;

    private MediaType(String type, String subtype, String charset) {
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /**
     * @return 解析结果；contentType 为空或者格式不对时为 null
     */
    public static MediaType parse(String contentType) {
        if (contentType == null) {
            return null;
        }
        // For example, "Text/HTML; Charset=\"UTF-8\"" gives type "text", subtype "html" and
        // charset "UTF-8". The charset keeps its case and loses its quotes.
        String[] parts = contentType.split(";");
        String[] mime = parts[0].trim().split("/");
        // "text", "text/" and "a/b/c" all fail this check and return null.
        if (mime.length != 2 || mime[0].isEmpty() || mime[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            // Parameters other than charset are ignored; if charset appears more than once, the
            // last one wins.
            if (parameter.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                charset = parameter.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new MediaType(mime[0].toLowerCase(Locale.ROOT), mime[1].toLowerCase(Locale.ROOT), charset);
    }
}
