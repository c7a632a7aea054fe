/*
 * Turns each answer body into the requested type with one Gson instance, but first reads it as a
 * JSON object and throws when it carries a non-success status. Request bodies go to Gson's own
 * factory built on the same instance. A body that is not a JSON object, or has no status key, goes
 * straight to Gson.
 */
package com.ixnevel.corelib.core.network.covert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.entity.BaseEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the service's envelope with Gson. Only a success status reaches the subscriber; the
 * token-invalid status raises {@link XSTokenInvalidException}, any other status
 * {@link XSServerException} with the service's code, message and data text.
 */
public class XSGsonConvert extends Converter.Factory {

    private final Gson mGson = new Gson();
    private final GsonConverterFactory mRequestFactory = GsonConverterFactory.create(mGson);

    public static XSGsonConvert create() {
        return new XSGsonConvert();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit builds the converter for a method, and is
        // reused for every answer of that method.
        final TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            // The body can be read only once, so it is kept as text for both the status check and
            // Gson.
            String text = body.string();
            try {
                JSONObject object = new JSONObject(text);
                int status = object.optInt("status");
                // optInt gives 0 for a missing key, so has() keeps an answer without a status from
                // being judged by that 0.
                if (object.has("status") && status != BaseEntity.STATUS_SUCCESS) {
                    String msg = object.optString("msg");
                    if (status == BaseEntity.STATUS_TOKEN_INVALID) {
                        throw new XSTokenInvalidException(status, msg);
                    }
                    // optString gives an empty string when data is absent, and a nested object or
                    // array as its JSON text.
                    throw new XSServerException(status, msg, object.optString("data"));
                }
            } catch (JSONException e) {
                // Not an envelope: Gson reports what it cannot read.
            }
            return adapter.fromJson(text);
        };
    }

    @Override
    public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
        return mRequestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
