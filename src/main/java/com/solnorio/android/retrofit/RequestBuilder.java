/*
 * Each map entry becomes a top-level field of one JSON object, sent with the JSON media type in
 * UTF-8.
 */
package com.solnorio.android.retrofit;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 把请求参数转为 JSON 请求体；集合、数组与 org.json 对象按 JSON 数组/对象写出
 */
public class RequestBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public static RequestBody build(Map<String, Object> params) {
        return RequestBody.create(JSON, new JSONObject(params).toString());
    }
}
