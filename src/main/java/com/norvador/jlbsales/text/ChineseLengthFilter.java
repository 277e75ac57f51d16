/*
 * Input filter that caps weighted text length. It measures the text that stays plus the text being
 * inserted. If the sum fits, the insertion passes through; otherwise it is cut to the prefix that
 * fits and an optional listener is notified. The regex covers the basic CJK ideograph block.
 */
package com.norvador.jlbsales.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有中文时字符串长度控制
 * 如果字符串有中文的话，中文字符按照长度2算，英文和数字等字符长度算1
 */
public class ChineseLengthFilter implements InputFilter {

    static String CHINESE_CHAR_REGEX = "[\\u4e00-\\u9fa5]";

    int maxLength;
    OnTruncateListener truncateListener;

    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 获取字符串中中文字符数
     */
    private static int countChineseChars(String str) {
        int count = 0;
        Pattern p = Pattern.compile(CHINESE_CHAR_REGEX);
        Matcher m = p.matcher(str);
        while (m.find()) {
            // The pattern has no groups, so groupCount is 0 and this loop adds exactly one per
            // match.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 获取指定一个字符是不是中文字符
     */
    private static boolean isChineseChar(String str) {
        return Pattern.matches(CHINESE_CHAR_REGEX, str);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned target, int dstart, int dend) {

        final String keptStr = target.subSequence(0, dstart).toString() + target.subSequence(dend, target.length());
        // keptStr is the current text with the replaced range dstart..dend removed; adding its
        // Chinese count to its length weights those chars as two.
        final int newStrLength = keptStr.length() + countChineseChars(keptStr);
        final int addingStrLength = source.toString().length() + countChineseChars(source.toString());
        if ((newStrLength + addingStrLength) > maxLength) {
            // Example with max 10, kept text of weight 7 and source "中文字": left is 3, 中 fits and
            // leaves 1, then 文 needs 2, so it is dropped and left turns -1, ending the loop with
            // "中". A left of 0 or less returns an empty string, which blocks the insertion.
            int left = maxLength - newStrLength;
            int endIndex = 0;
            String newString = "";
            while (left > 0) {
                char tempChar = source.charAt(endIndex++);
                if (isChineseChar(tempChar + "")) {
                    if (left >= 2) {
                        newString = newString + tempChar;
                    }
                    left -= 2;
                } else {
                    newString = newString + tempChar;
                    left -= 1;
                }
            }
            if (truncateListener != null) {
                truncateListener.onTruncated();
            }
            return newString;
        }

        // Returning source accepts the insertion unchanged.
        return source;
    }


    public interface OnTruncateListener {
        void onTruncated();
    }

}
