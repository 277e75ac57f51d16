package com.norvador.jlbsales.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Fresco's start: SoLoader looks for the APK's native library folder, which
 * Robolectric doesn't have; here there are no native libraries to register.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    /**
     * Left empty: no library paths are registered, and the flags are ignored.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
