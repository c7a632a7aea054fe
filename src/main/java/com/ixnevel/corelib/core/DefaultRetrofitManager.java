package com.ixnevel.corelib.core;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Asks the app-info service (its address is the one setting the app starts from) for the app's
 * base information: the hosts of the other services and the app's switches.
 */
public class DefaultRetrofitManager extends WrapperRetrofitManager {

    private final String mBaseUrl;

    /**
     * Private: instances come only from instance(baseUrl), a new one on each call.
     */
    private DefaultRetrofitManager(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public static DefaultRetrofitManager instance(String baseUrl) {
        return new DefaultRetrofitManager(baseUrl);
    }

    /**
     * The answer comes back whole, on the main thread, for the caller to read the envelope.
     */
    public Observable<Response<ResponseBody>> requestBaseInfoV2(String size, String appId, String appVersion) {
        Map<String, String> params = new HashMap<>();
        // A value not known yet (the app id before the first answer) is left out.
        putIfKnown(params, "app_id", appId);
        // Always sent, unlike the parameters that may still be unknown.
        params.put("mobile_sys", "android");
        putIfKnown(params, "size", size);
        putIfKnown(params, "app_version", appVersion);
        // A Retrofit is built for mBaseUrl on each call; the path in BaseInfoService starts with
        // "/", so it replaces any path in the base URL.
        return transformation(createRetrofit(mBaseUrl).create(BaseInfoService.class).requestBaseInfoV2(params));
    }

    /**
     * A null value is left out rather than sent; an empty string is still sent.
     */
    private static void putIfKnown(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    interface BaseInfoService {

        @GET("/business/app/baseInfoV2")
        Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> params);
    }
}
