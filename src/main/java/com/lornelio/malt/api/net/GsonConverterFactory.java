package com.lornelio.malt.api.net;

import d.d.a.f_2;
import d.d.a.v;

import j.e_2;
import j.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter修改
 */
public class GsonConverterFactory extends e_2.a_2 {

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(f_2 gson) {
        // Throws NullPointerException from the constructor when gson is null.
        return new GsonConverterFactory(gson);
    }

    private final f_2 gson;

    private GsonConverterFactory(f_2 gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * Response converter: the adapter is looked up for the declared return type and the body is
     * checked for session and maintenance codes first.
     */
    @Override
    public e_2<ResponseBody, ?> a(Type type,
                                  Annotation[] annotations,
                                  n retrofit) {
        // Annotations are ignored; the converter depends only on the type.
        v<?> adapter = gson.a(d.d.a.z.a_2.a(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Request converter for body parameters; every such parameter is written as JSON.
     */
    @Override
    public e_2<?, RequestBody> a(Type type,
                                  Annotation[] parameterAnnotations,
                                  Annotation[] methodAnnotations,
                                  n retrofit) {
        v<?> adapter = gson.a(d.d.a.z.a_2.a(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

}
