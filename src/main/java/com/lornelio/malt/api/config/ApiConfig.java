/*
 * Keeps the client version name and resolves the server base URL from the api.base.url system
 * property. When that property is unset, a fixed default address is used.
 */
package com.lornelio.malt.api.config;

/**
 * 接口配置：服务器地址与客户端版本
 */
public class ApiConfig {

    /**
     * 服务器地址由系统属性 api.base.url 指定（运行与测试时指向本机）
     */
    public static final String BASE_URL_KEY = "api.base.url";

    public static String appVersion;

    public static void init(boolean debug, int versionCode, String versionName, String platform) {
        appVersion = versionName;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_KEY, "https://api.vendor.example/");
    }
}
