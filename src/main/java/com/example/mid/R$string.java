/*
 * Holds the generated integer resource id for the app name string.
 */
package com.example.mid;

public final class R$string {
    public static final int app_name = 2131755052;

    private R$string() {
    }
}
