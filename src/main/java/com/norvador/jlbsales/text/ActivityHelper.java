/*
 * Offers static prepare and release hooks, each taking an Activity.
 */
package com.norvador.jlbsales.text;

import android.app.Activity;

public class ActivityHelper {

    public static void prepare(Activity activity) {
        
    }

    public static void release(Activity activity) {
        
    }

}
