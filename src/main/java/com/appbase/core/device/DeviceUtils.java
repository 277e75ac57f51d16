/*
 * Returns the device's ANDROID_ID string, read from secure settings through the context's content
 * resolver.
 */
package com.appbase.core.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
