/*
 * Formats a time as yyyy-MM-dd HH:mm:ss, optionally with milliseconds, using Chinese locale rules
 * and the default time zone.
 */
package com.evtania.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String formatDate(long timeMillis) {
        return formatDate(new Date(timeMillis), false);
    }

    /**
     * @param withMillis 是否带毫秒
     */
    public static String formatDate(Date date, boolean withMillis) {
        String pattern = withMillis ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss";
        // A new SimpleDateFormat is built on every call, because instances of that class are not
        // thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
