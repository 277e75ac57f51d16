/*
 * Retrofit converter factory that sends every request and response type to the custom converters
 * in this package, using the Gson passed to create(). Each call looks up the Gson TypeAdapter for
 * the declared type. Responses go through GsonResponseBodyConverter, which checks the envelope
 * code first, and requests go through RequestBodyConverter, which writes JSON with nulls included.
 */
package com.lornelio.malt.api.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter修改
 */
public class GsonConverterFactory extends Converter.Factory {

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails fast at construction, so a missing Gson shows up when the factory is created.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                  Annotation[] annotations,
                                  Retrofit retrofit) {
        // It never returns null, so it claims every response type, and Retrofit asks no later
        // factory in its list.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                  Annotation[] parameterAnnotations,
                                  Annotation[] methodAnnotations,
                                  Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

}
