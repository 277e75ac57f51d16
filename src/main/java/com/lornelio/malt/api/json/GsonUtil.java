package com.lornelio.malt.api.json;

import d.d.a.f_2;
import d.d.a.g_2;
import d.d.a.t;

import java.lang.reflect.Type;

/**
 * Json解析类
 *
 */
public class GsonUtil {

    private static transient f_2 gson;

    /**
     * 获取Gson实例
     */
    public static f_2 getGson() {
        // Lazy creation is not fully synchronized; two threads may each build an instance, but
        // both are configured the same way.
        f_2 tempGson = gson;
        if (gson == null) {

            g_2 localgsonBuilder = new g_2();

            // 日期格式
            localgsonBuilder.a("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            tempGson = localgsonBuilder.a();

            synchronized (GsonUtil.class) {
                gson = tempGson;
            }
        }
        return tempGson;
    }

    /**
     * Parse errors of type t are swallowed and null is returned, so callers must check for null.
     */
    public static <T> T fromJson(String json, Type t) throws t {
        try {
            return (T) getGson().a(json, t);
        } catch (t e) {
        }
        return null;
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public static String toJson(Object object) {
        try {
            return getGson().a(object);
        } catch (t e) {
        }
        return null;
    }

}
