/*
 * Stores the screen width from init and converts between dp, sp and pixels using the given
 * context's display metrics.
 */
package com.solnorio.android.common;

import android.app.Application;
import android.content.Context;

/**
 * 启动时记录屏幕尺寸，并提供尺寸换算
 */
public class SdkInitializer {

    /**
     * Zero until init runs.
     */
    public static int screenWidth;

    public static void init(Application application) {
        screenWidth = application.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results half up, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        // Inverse of spToPx, without rounding.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
