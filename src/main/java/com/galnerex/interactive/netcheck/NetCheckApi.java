/*
 * Retrofit service that sends a GET to whatever full URL is passed and returns the raw response
 * body.
 */
package com.galnerex.interactive.netcheck;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NetCheckApi {

    @GET
    Call<ResponseBody> get(@Url String url);
}
