/*
 * Rewrites each outgoing request's URL to carry the current access token as a query parameter
 * before passing it down the chain.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the pupil's access token to every request that does not carry one itself.
 */
public class RequestParamsInterceptor implements Interceptor {

    private static final String ACCESS_TOKEN = "access-token";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Read for every request, so a changed token applies from the next call on.
        String token = BuildConfigs.getInstance().getAccessToken();
        HttpUrl url = request.url();
        // queryParameter is null only when the key is absent, so a URL already carrying
        // access-token, even with an empty value, keeps its own.
        if (!TextUtils.isEmpty(token) && url.queryParameter(ACCESS_TOKEN) == null) {
            url = url.newBuilder().addQueryParameter(ACCESS_TOKEN, token).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
