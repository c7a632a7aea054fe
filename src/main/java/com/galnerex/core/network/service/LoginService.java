/*
 * Retrofit description of the mobile-binding, verification-code and code-check endpoints, each
 * returning an RxJava Observable of a BaseEntity.
 */
package com.galnerex.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.entity.CheckBindMobileEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The GET methods send the map as URL query parameters, while requestCode posts it as form-encoded
 * fields.
 */
public interface LoginService {
    /**
     * 校验是否绑定手机号
     */
    @GET("user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @POST("user/info/code")
    @FormUrlEncoded
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> params);

    /**
     * 校验验证码
     */
    @GET("user/info/verify")
    Observable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> params);
}
