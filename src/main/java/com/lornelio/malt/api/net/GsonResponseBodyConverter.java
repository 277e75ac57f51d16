/*
 * Converts an HTTP body into the target type after first checking the common envelope code. The
 * whole body is read into a string once and parsed as CommonResponse to test for an expired
 * session or for maintenance. Only when neither applies is it parsed again with the stored
 * adapter. Both special cases navigate to a route and then throw ApiException carrying the server
 * message.
 */
package com.lornelio.malt.api.net;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lornelio.malt.api.exception.ApiException;
import com.lornelio.malt.api.model.CommonResponse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Reader reader = null;
        /**
         * 先根据响应的 code 判断会话过期或系统维护，再解析为目标类型
         */
        try {
            // value.string() consumes the body, so the raw text is kept here and reused for the
            // second parse.
            String raw = value.string();
            // This local Gson has default settings and hides the field, so the envelope check does
            // not use the injected Gson's configuration.
            Gson gson = new Gson();
            CommonResponse response = gson.fromJson(raw, CommonResponse.class);
            if (response.isTokenExpired()) {
                ARouter.getInstance().build("/user/login").withBoolean("isReLogin", true).navigation();
                throw new ApiException(response.msgInfo);
            } else if (response.isMaintenance()) {
                ARouter.getInstance().build("/system/maintain").withString("system_maintain_key", response.msgInfo).navigation();
                throw new ApiException(response.msgInfo);
            } else {
                reader = new StringReader(raw);
                JsonReader jsonReader = this.gson.newJsonReader(reader);
                return adapter.read(jsonReader);
            }

        } finally {
            if (reader != null) {
                reader.close();
            }
            // The finally block closes the response body on every path, including the two
            // ApiException throws.
            value.close();
        }
    }

}
