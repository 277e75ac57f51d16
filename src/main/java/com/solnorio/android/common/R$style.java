/*
 * Generated id of the AppAlertDialog style, for use where a dialog theme id is expected.
 */
package com.solnorio.android.common;

public final class R$style {
    public static final int AppAlertDialog = 2131820552;

    private R$style() {
    }
}
