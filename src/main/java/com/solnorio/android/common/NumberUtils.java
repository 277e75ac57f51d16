/*
 * Parses an int after trimming surrounding whitespace.
 */
package com.solnorio.android.common;

/**
 * 数字解析
 */
public class NumberUtils {

    /**
     * 无法解析时返回默认值
     */
    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            // Reached for null, non-numeric or out-of-range text, e.g. "3000000000".
            return defValue;
        }
    }
}
