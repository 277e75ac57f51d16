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
        // Lazy creation is not fully synchronized; two threads may each build an instance, but
        // both are configured the same way.
        Gson tempGson = gson;
        if (gson == null) {

            GsonBuilder localgsonBuilder = new GsonBuilder();

            // 日期格式
            localgsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            tempGson = localgsonBuilder.create();

            synchronized (GsonUtil.class) {
                gson = tempGson;
            }
        }
        return tempGson;
    }

    /**
     * Parse errors of type t are swallowed and null is returned, so callers must check for null.
     */
    public static <T> T fromJson(String json, Type t) throws JsonSyntaxException {
        try {
            return (T) getGson().fromJson(json, t);
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public static String toJson(Object object) {
        try {
            return getGson().toJson(object);
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

}
