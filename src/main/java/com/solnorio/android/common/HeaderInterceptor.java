/*
 * OkHttp interceptor that stamps each outgoing request with fixed client headers and a JSON accept
 * header. When a user is logged in, it also adds a bearer token from UserInfoStore. commonHeaders
 * builds a fresh map on every call, so version and device values are read per request.
 */
package com.solnorio.android.common;

import android.os.Build;

import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.config.ApiConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /**
     * Returns a new anonymous HashMap subclass each time. X-OS-Version is the SDK level as text,
     * for example "29".
     */
    public static Map<String, String> commonHeaders() {
        return new HashMap<String, String>() {
            {
                put("X-Platform", "ANDROID");
                put("X-App-Version", ApiConfig.appVersion);
                put("X-OS-Version", "" + Build.VERSION.SDK_INT);
                put("X-Model", Build.MODEL);
                put("X-App-Id", "JLBSales");
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder;
        Map<String, String> map = commonHeaders();
        if (map == null) {
            return chain.proceed(original);
        } else {
            builder = original.newBuilder();
            for (String key : map.keySet()) {
                // addHeader appends rather than replaces, so a header the caller already set is
                // kept and a second value is added.
                builder.addHeader(key, map.get(key));
            }
            builder.addHeader("accept", "application/json");
            // Authorization is added only for logged-in users, as "Bearer " followed by the stored
            // token.
            if (UserInfoStore.isLoggedIn()) {
                builder.addHeader("Authorization", "Bearer " + UserInfoStore.getToken());
            }
        }
        // Rebuilds the request with the original method and body, so only the headers change.
        Request request = builder.method(original.method(),
                original.body()).build();
        return chain.proceed(request);
    }
}
