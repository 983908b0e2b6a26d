/*
 * Turns a block of "Name: value" lines into a case-insensitive map from header name to its values,
 * in the order they appear.
 */
package com.evtania.app.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 解析 "名称: 值" 每行一项的 HTTP 头文本
 */
public class SimpleHttpHeadersParser {

    /**
     * @return 名称到值列表的映射，名称不区分大小写，同名的头按出现顺序合并；text 为 null 时返回 null
     */
    public static Map<String, List<String>> parseText(String text) {
        if (text == null) {
            return null;
        }
        // With CASE_INSENSITIVE_ORDER, "Accept" and "accept" share one list, keyed by the spelling
        // seen first; iteration follows the sorted names.
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Lines may end in CRLF or LF.
        for (String line : text.split("\r?\n")) {
            int colon = line.indexOf(':');
            // A line with no colon (such as "HTTP/1.1 200 OK") or one that starts with a colon is
            // skipped.
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            // Only the first colon splits the line, so "Host: a:8080" gives the value "a:8080".
            String value = line.substring(colon + 1).trim();
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
        }
        return headers;
    }
}
