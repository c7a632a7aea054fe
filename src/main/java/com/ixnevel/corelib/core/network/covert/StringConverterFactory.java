/*
 * Offers Retrofit a converter only for String answers and returns null for every other type, which
 * tells Retrofit to try the next registered factory.
 */
package com.ixnevel.corelib.core.network.covert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a String answer over as the raw text of the body.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == String.class) {
            // string() reads the whole body into memory and decodes it in the body's charset.
            return ResponseBody::string;
        }
        return null;
    }
}
