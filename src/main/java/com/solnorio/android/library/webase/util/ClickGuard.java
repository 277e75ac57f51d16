/*
 * Every caller shares one click timestamp.
 */
package com.solnorio.android.library.webase.util;

import android.os.SystemClock;

/**
 * 防止重复点击：距上次点击不足 500 毫秒视为快速点击
 */
public class ClickGuard {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Zero means no earlier click; every call stores the time, so taps 400 ms apart all stay
        // fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
