/*
 * Generated string resource ids for network-error and empty-content messages and a reload prompt.
 */
package com.solnorio.android.common;

public final class R$string {
    public static final int net_error = 2131755177;
    public static final int net_error_have_a_try = 2131755178;
    public static final int we_content_is_empty = 2131755293;
    public static final int we_content_reload = 2131755294;

    private R$string() {
    }
}
