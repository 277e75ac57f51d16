/*
 * Serializes a request object into a UTF-8 JSON body with the type's Gson adapter, writing into an
 * in-memory buffer.
 */
package com.lornelio.malt.api.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * object 请求
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        // Null fields are written as explicit nulls instead of being dropped, which overrides the
        // Gson default; some request models therefore give strings an empty default.
        jsonWriter.setSerializeNulls(true);

        adapter.write(jsonWriter, value);
        // Closing flushes the writer into the buffer, so it must come before the bytes are read.
        jsonWriter.close();

        // The buffer's bytes become a body of type application/json with UTF-8.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
