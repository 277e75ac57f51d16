/*
 * Builds one shared Gson instance on first use and wraps it in helpers that return null when Gson
 * raises JsonSyntaxException. The instance writes dates with a millisecond pattern that ends in a
 * literal Z.
 */
package com.lornelio.malt.api.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Json解析类
 *
 */
public class GsonUtil {

    private static transient Gson gson;

    /**
     * 获取Gson实例
     */
    public static Gson getGson() {
        // Works on a local copy, so the value returned is the one read or built here, never a
        // second read of the field.
        Gson tempGson = gson;
        if (gson == null) {

            GsonBuilder gsonBuilder = new GsonBuilder();

            // 日期格式
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            tempGson = gsonBuilder.create();

            synchronized (GsonUtil.class) {
                gson = tempGson;
            }
        }
        return tempGson;
    }

    /**
     * Parse errors for the given type are swallowed and null is returned, so callers must check for null.
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        try {
            return getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * Returns null instead of propagating when Gson raises JsonSyntaxException during
     * serialization; other runtime exceptions still propagate.
     */
    public static String toJson(Object object) {
        try {
            return getGson().toJson(object);
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

}
