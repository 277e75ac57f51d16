/*
 * Routes toast creation through ToastCompat. The static makeText hides Toast's own version and
 * returns the compat toast, not a CustomToast.
 */
package com.solnorio.android.common;

import android.content.Context;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

class CustomToast extends Toast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return ToastCompat.makeText(context, text, duration);
    }

    protected CustomToast() {
        super(null);
    }
}
