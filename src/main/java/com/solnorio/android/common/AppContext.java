/*
 * Holds app-wide state in a single enum instance and wires up startup services. init stores the
 * Application, starts event logging, API config and SharedPrefs, and reads the device id. It then
 * installs a shared Retrofit in RetrofitHolder and starts crash reporting and usage statistics.
 * buildRetrofit assembles an OkHttp client with header and request interceptors behind a
 * Gson-backed Retrofit. It is public, so other base URLs can get a client with the same setup.
 */
package com.solnorio.android.common;

import android.app.Application;

import com.appbase.core.device.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lornelio.malt.api.config.ApiConfig;
import com.lornelio.malt.api.net.GsonConverterFactory;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum AppContext {
    INSTANCE;


    /**
     * One Gson instance with default settings, shared as the body converter by every Retrofit
     * built here.
     */
    static final Gson gson = new GsonBuilder().create();
    private Application application;
    private String deviceId;
    private String appId;
    private boolean debug;

    public static void init(Application application, String appId, int versionCode, String versionName, boolean debug, boolean uploadProcess) {
        INSTANCE.application = application;
        EventLogger.init(debug);
        // ApiConfig has to be set up before initRetrofit runs below, because initRetrofit takes
        // its base URL from ApiConfig.
        ApiConfig.init(debug, versionCode, versionName, "Android");
        SharedPrefs.init(application);
        INSTANCE.deviceId = DeviceUtils.getDeviceId(application);
        INSTANCE.appId = appId;
        INSTANCE.debug = debug;
        initRetrofit(debug);
        // 启动
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setUploadProcess(uploadProcess);
        CrashReport.initCrashReport(application, strategy);
        StatConfig.setDebugEnable(debug);
        // 基础统计API
        StatService.registerActivityLifecycleCallbacks(application);
    }

    private static void initRetrofit(boolean debug) {
        // Replaces whatever Retrofit RetrofitHolder held with one built for ApiConfig's base URL.
        RetrofitHolder.setRetrofit(buildRetrofit(ApiConfig.getBaseUrl(), debug));
    }

    public static Retrofit buildRetrofit(String baseUrl, boolean debug) {
        // OkHttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Body-level logging is added only in debug builds. It is added first, so it logs each
        // request before HeaderInterceptor adds its headers.
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        // Connection failures are retried. A connect attempt gives up after 5 seconds, and a write
        // or read gives up after 20 seconds.
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        // Retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        return retrofitBuilder.build();
    }
}
