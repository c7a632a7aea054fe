package com.ixnevel.corelib.core.network.covert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends a String request body as plain text and reads a String answer as the body's text; other
 * types are left to the next converter.
 */
public class ScalarsConverterFactory extends StringConverterFactory {

    /**
     * The charset named here is the one OkHttp uses to encode the String body.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only exactly String matches; other types return null so that Retrofit asks the next
        // factory. Responses come from StringConverterFactory.
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value);
        }
        return null;
    }
}
