/*
 * Static wrapper over one SharedPreferences file kept in a single instance. init or initFile must
 * run before any getter, remove or put, because they all dereference instance, which is null until
 * then. Calling initFile again swaps in a new file for all later calls. Writes go through apply,
 * so they are saved in the background and the call returns at once.
 */
package com.solnorio.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * SharedPreferences 辅助类
 */
public class SharedPrefs {

    private static SharedPrefs instance;

    private SharedPreferences preferences;

    private SharedPrefs() {
    }

    public static void init(Context context) {
        initFile(context, "sp_we_config");
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static void initFile(Context context, String fileName) {
        instance = new SharedPrefs();
        instance.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // setup is called on the new instance but has an empty body.
        instance.setup();
    }

    private void setup() {
    }

    public static long getLong(String key, long defVal) {
        return instance.preferences.getLong(key, defVal);
    }

    public static String getString(String key, String defVal) {
        return instance.preferences.getString(key, defVal);
    }

    public static void remove(String key) {
        SharedPreferences sp = instance.preferences;
        // A missing preferences object, or a null or empty key, turns the call into a silent
        // no-op.
        if (sp == null || TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void put(String key, Object value) {
        SharedPreferences sp = instance.preferences;
        if (sp == null || TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = sp.edit();
        // Value types are checked in this order. For example, Integer 5 is stored with putInt, so
        // it must be read back as an int, not through getLong.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        } else {
            editor.putString(key, "");
        }
        editor.apply();
    }


}
