/*
 * Generated attribute array for the DYLoadingView styleable, plus index constants into it. Reading
 * obtained attributes uses these indexes. For example, DYLoadingView_gap = 3 picks the fourth
 * entry, 2130968864, which equals R$attr.gap.
 */
package com.solnorio.android.common;

public final class R$styleable {
    public static final int DYLoadingView_color1 = 0;
    public static final int DYLoadingView_color2 = 1;
    public static final int DYLoadingView_duration = 2;
    public static final int DYLoadingView_gap = 3;
    public static final int DYLoadingView_ltrScale = 4;
    public static final int DYLoadingView_mixColor = 5;
    public static final int DYLoadingView_pauseDuration = 6;
    public static final int DYLoadingView_radius1 = 7;
    public static final int DYLoadingView_radius2 = 8;
    public static final int DYLoadingView_rtlScale = 9;
    public static final int DYLoadingView_scaleEndFraction = 10;
    public static final int DYLoadingView_scaleStartFraction = 11;
    /**
     * Entries stay in the same order as the index constants, so index 0 holds color1's attribute
     * id and index 11 holds scaleStartFraction's.
     */
    public static final int[] DYLoadingView = {2130968730, 2130968731, 2130968796, 2130968864, 2130969006, 2130969051, 2130969088, 2130969121, 2130969122, 2130969145, 2130969146, 2130969147};

    private R$styleable() {
    }
}
