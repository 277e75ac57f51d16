/*
 * Generated ids for two views, loading_view and tv_tips.
 */
package com.solnorio.android.common;

public final class R$id {
    public static final int loading_view = 2131296583;
    public static final int tv_tips = 2131296955;

    private R$id() {
    }
}
