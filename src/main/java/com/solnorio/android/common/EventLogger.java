/*
 * Debug messages reach Logcat only after init(true), since the flag starts false; error always
 * logs, with its throwable, whatever the flag.
 */
package com.solnorio.android.common;

import android.util.Log;

/**
 * 日志输出，只在调试模式下打印普通日志
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    private static boolean debug;

    public static void init(boolean debug) {
        EventLogger.debug = debug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
