// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not served), without a push server:
// register answers with a device token made once per install and kept in SharedPreferences;
// setAlias/deleteAlias keep one alias per type there. Answers arrive on the main thread, after the
// call returns, as the real SDK's arrive later from its own thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.security.SecureRandom;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_ALIAS = "alias_";

    /** Logs what the SDK does. */
    public static boolean DEBUG = false;

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String resourcePackageName;
    private UHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One agent per application; another Application (as each Robolectric test has) gets a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * The package whose R the real SDK looks its notification layouts up in. Kept only: the
     * stand-in receives no pushes, so it builds no notifications.
     */
    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler a notification click is delivered to (handleMessage(Context, UMessage)). */
    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Answers every call, with the same token for as long as the app stays installed. */
    public void register(final IUmengRegisterCallback callback) {
        if (!UMConfigure.getInitStatus()) {
            log("register failed: UMConfigure.init has not been called");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("-1", "UMConfigure.init has not been called");
                }
            });
            return;
        }
        final String token = deviceToken();
        log("registered, device token " + token);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** Binds the alias of the given type to this device, replacing the one bound before. */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        String error = checkAlias(alias, type);
        if (error == null) {
            prefs.edit().putString(KEY_ALIAS + type, alias).apply();
        }
        answer(callback, error, "alias " + alias + " set for type " + type);
    }

    /** Unbinds the alias of the given type; fails if that alias is not the one bound. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        String error = checkAlias(alias, type);
        if (error == null && !alias.equals(prefs.getString(KEY_ALIAS + type, null))) {
            error = "alias " + alias + " is not bound for type " + type;
        }
        if (error == null) {
            prefs.edit().remove(KEY_ALIAS + type).apply();
        }
        answer(callback, error, "alias " + alias + " deleted for type " + type);
    }

    private String checkAlias(String alias, String type) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            return "alias or type is empty";
        }
        if (prefs.getString(KEY_TOKEN, null) == null) {
            return "device is not registered";
        }
        return null;
    }

    private void answer(final UTrack.ICallBack callback, final String error, final String success) {
        log(error != null ? error : success);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(error == null, error != null ? error : success);
            }
        });
    }

    /** Made once: 33 random bytes, 44 URL-safe Base64 characters like an Umeng token. */
    private synchronized String deviceToken() {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[33];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private static void log(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }
}
