/*
 * String checks and conversions: validity and equality tests, number detection and parsing, URI
 * encoding, and byte-count formatting.
 */
package com.evtania.app.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Matches "12", "-3.5", "+3.", ".5" and "1e10"; it rejects "e5", "." and "1,000".
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");

    /**
     * @return 所有字符串都不为 null 且去掉空白后不为空
     */
    public static boolean valid(String... values) {
        // An empty argument list counts as not valid.
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (!validString(value)) {
                return false;
            }
        }
        return true;
    }

    public static boolean validString(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * @return 是否为 http 或 https 地址
     */
    public static boolean validUrl(String value) {
        if (!validString(value)) {
            return false;
        }
        String lower = value.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; a null and a non-null value are not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @return value 是否与 candidates 中的任意一个相等
     */
    public static boolean equalsAny(String value, String... candidates) {
        // A null value matches a null candidate; a null candidate array gives false.
        if (candidates != null) {
            for (String candidate : candidates) {
                if (equals(value, candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 是否为一个数值（可以带符号、小数部分和指数）
     */
    public static boolean isDigits(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    /**
     * 把以空白分隔的整数列表解析为数组，无法解析的项被跳过
     */
    public static int[] toInteger(String value) {
        if (value == null) {
            return new int[0];
        }
        List<Integer> numbers = new ArrayList<>();
        // Trimming first avoids an empty leading token; the empty check covers input that is
        // blank.
        for (String token : value.trim().split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            try {
                numbers.add(Integer.parseInt(token));
            } catch (NumberFormatException e) {
                try {
                    // Decimal tokens are truncated toward zero. For example, "1 2.7 x -3.9" gives
                    // [1, 2, -3]. Values outside the int range saturate, so "1e20" becomes
                    // Integer.MAX_VALUE.
                    numbers.add((int) Double.parseDouble(token));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }

    /**
     * 对地址中的非 ASCII 和不安全字符做百分号编码，保留地址的结构字符
     */
    public static String encodeURI(String value) {
        // Reserved URI characters and '%' are left as they are, so a separator like "/" or "?" and
        // an existing "%20" survive, while spaces and non-ASCII text are percent-encoded.
        return value == null ? null : Uri.encode(value, ":/?#[]@!$&'()*+,;=%");
    }

    /**
     * @param si true 时按 1000 进位（kB、MB），false 时按 1024 进位（KiB、MiB）
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the power of unit that fits. For 1536 bytes with si false, exp is 1 and the
        // output is "1.5 KiB"; for 1500 with si true, the output is "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // The prefix string is indexed from exp - 1, because bytes below unit already returned.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ROOT, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
