// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served): init marks the SDK as
// initialised for the push stand-in. Channel and device type label, and the secret signs, what the
// real SDK sends to Umeng's servers; the stand-in sends nothing, so it does not keep them.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;

    private UMConfigure() {
    }

    /** An empty app key leaves the SDK uninitialised, as the real SDK does. */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (TextUtils.isEmpty(appkey)) {
            Log.e("UMConfigure", "init: appkey is empty");
            return;
        }
        UMConfigure.appKey = appkey;
    }

    /** Whether init has been called with an app key. */
    public static boolean getInitStatus() {
        return appKey != null;
    }
}
