/*
 * Declares the account, class, feedback and configuration endpoints as a Retrofit interface, with
 * each response wrapped in BaseEntity and delivered as an Observable. GET methods send their map
 * as query parameters through QueryMap. FormUrlEncoded methods send it as a form body through
 * FieldMap. The avatar upload sends multipart parts through PartMap plus a token query parameter.
 */
package com.galnerex.my.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.my.entity.CheckBindMobileEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it from the root of the base URL's host and
 * drops any path part of the base URL. Returning Observable needs an RxJava call adapter
 * registered on the Retrofit instance that creates this proxy.
 */
public interface MyService {
    /**
     * 获取配置信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> barams);

    /**
     * 获取用户基本信息
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> map);

    /**
     * 检测用户是否绑定手机号(个人中心)
     */
    @GET("/user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> map);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/user/feedback/addFeedback")
    Observable<BaseEntity<String>> requestAddFeedback(@FieldMap Map<String, String> barams);

    /**
     * 切换班级
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> barams);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(@Query("access-token") String authToken, @PartMap Map<String, RequestBody> barams);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/user/info/code")
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> barams);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<BaseEntity<String>> requestResetPassword(@FieldMap Map<String, String> barams);

    /**
     * 校验用户输入是否正确
     */
    @GET("/user/info/verify")
    Observable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> barams);

    /**
     * 获取老师某班级详情
     */
    @GET("/user/teacherClass/detail")
    Observable<BaseEntity<String>> requestClassOfTeacher(@QueryMap Map<String, String> barams);

    /**
     * 账号绑定检测
     */
    @GET("/user/account/checkbindphone")
    Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(@QueryMap Map<String, String> barams);

}
