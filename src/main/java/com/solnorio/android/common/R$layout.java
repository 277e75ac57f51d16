/*
 * Generated id of the progress_spinner layout, used to inflate it by id.
 */
package com.solnorio.android.common;

public final class R$layout {
    public static final int progress_spinner = 2131493038;

    private R$layout() {
    }
}
