/*
 * Exposes the app_name string resource id as a constant, in a class that cannot be instantiated.
 */
package com.example.wup;

public final class R$string {
    public static final int app_name = 2131755052;

    private R$string() {
    }
}
