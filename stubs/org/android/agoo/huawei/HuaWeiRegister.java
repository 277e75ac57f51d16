// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei, not served). The real call
// registers with Huawei's push service on Huawei/Honor phones only and does nothing elsewhere; the
// stand-in has no Huawei service, so it only logs which case applies.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        String maker = Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(maker) || "honor".equalsIgnoreCase(maker)) {
            Log.w("HuaWeiRegister", "Huawei push channel not available: " + application.getPackageName() + " not registered");
        } else {
            Log.i("HuaWeiRegister", "not a Huawei device (" + maker + "): channel not used");
        }
    }
}
