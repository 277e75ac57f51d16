package com.lornelio.malt.api.net;

import d.d.a.f_2;
import d.d.a.v;

import j.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Writes the request object as JSON into an in-memory buffer and sends it as an application/json
 * body.
 */
public class RequestBodyConverter<T> implements e_2<T, RequestBody> {

    /**
     * object 请求
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final f_2 gson;
    private final v<T> adapter;

    RequestBodyConverter(f_2 gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody a(T value) throws IOException {

        h.f_2 buffer = new h.f_2();
        // The writer must be UTF-8 to match the charset declared in JSON_MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.m(), UTF_8);
        d.d.a.a0.c_2 jsonWriter = gson.a(writer);
        // Enables serializing nulls, so fields left null are still sent as JSON null.
        jsonWriter.b(true);

        adapter.a(jsonWriter, value);
        // Closing flushes the writer into the buffer; reading the buffer before this could give a
        // truncated body.
        jsonWriter.close();

        return RequestBody.create(JSON_MEDIA_TYPE, buffer.n());
    }
}
