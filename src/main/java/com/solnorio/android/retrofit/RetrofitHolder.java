/*
 * Holds one shared Retrofit instance; getRetrofit returns null until setRetrofit is called, and a
 * later call replaces it.
 */
package com.solnorio.android.retrofit;

import retrofit2.Retrofit;

/**
 * 全局 Retrofit 实例，由 AppContext 初始化时设置
 */
public class RetrofitHolder {

    private static Retrofit retrofit;

    public static void setRetrofit(Retrofit retrofit) {
        RetrofitHolder.retrofit = retrofit;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
