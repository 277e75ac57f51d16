// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi, not served). The real call
// registers with Xiaomi's push service on Xiaomi phones only and does nothing elsewhere; the
// stand-in has no Xiaomi service, so it only logs which case applies.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.w("MiPushRegistar", "Xiaomi push channel not available: app id " + xiaomiId + " not registered");
        } else {
            Log.i("MiPushRegistar", "not a Xiaomi device (" + Build.MANUFACTURER + "): channel not used");
        }
    }
}
