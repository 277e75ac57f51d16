/*
 * Shows toasts from any thread, posting to the main looper when needed, and creates them through
 * CustomToast. Nothing is shown for a null context or a finishing Activity. Any exception while
 * showing is logged through EventLogger instead of being thrown.
 */
package com.solnorio.android.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示Toast
     *
     * @param text     text
     * @param duration duration
     */
    private static void showToast(final Context context, String text, int duration) {
        try {
            if (context == null)
                return;
            // An Activity that is finishing gets no toast. Other contexts, such as the
            // Application, show one directly.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                //Activity生命周期destroy后并不立刻置为null，onDestroy()后Activity仍存在
                if (!activity.isFinishing()) {
                    CustomToast.makeText(context, text, duration).show();
                }
            } else {
                CustomToast.makeText(context, text, duration).show();
            }
        } catch (Throwable throwable) {
            EventLogger.error("", "", throwable);
        }
    }

    public static void showOnMainThread(final Context context, final String text, final int duration) {
        // On the main thread the toast is shown at once. From any other thread the call is queued
        // to the main looper and returns immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, duration);
                }
            });
        }
    }

    public static void showLong(Context context, String text) {
        if (context != null) {
            showOnMainThread(context, text, Toast.LENGTH_LONG);
        }
    }

    /**
     * An int argument is treated as a string resource id and resolved before showing.
     */
    public static void showLong(Context context, int textResId) {
        if (context != null) {
            // An unknown id throws here, outside the catch in showToast.
            String text = context.getString(textResId);
            showLong(context, text);
        }
    }
}
