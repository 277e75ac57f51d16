/*
 * Formats and parses dates with a pattern in the Chinese locale; each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package com.solnorio.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析
 */
public class DateFormatter {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 无法解析时返回 null
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            // Also reached when the text or the pattern is null.
            return null;
        }
    }
}
