/*
 * An OkHttp interceptor whose line goes through EventLogger under the tag "Http", so it appears
 * only in debug mode.
 */
package com.solnorio.android.common;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的方法、地址与响应码
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logged after proceed returns, so a call that throws is not logged.
        EventLogger.log("Http", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
