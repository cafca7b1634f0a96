/*
 * Retrofit Converter.Factory whose response converter gets a Gson TypeAdapter for the declared
 * type once, when Retrofit requests the converter, and reuses it for every response of that type.
 * Each body is closed in a finally block, so a parse error still closes it.
 */
package com.cybenia.tv.vod.lib.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter that reads the whole response body as a string before parsing it, instead of
 * parsing from the body's stream.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson mGson;

    private GsonConverterFactory(Gson gson) {
        mGson = gson;
    }

    /**
     * Uses a plain Gson with default settings.
     */
    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // A malformed body makes fromJson throw, and the exception reaches Retrofit
                    // after the body is closed.
                    return adapter.fromJson(value.string());
                } finally {
                    value.close();
                }
            }
        };
    }
}
