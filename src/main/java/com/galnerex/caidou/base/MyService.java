/*
 * Declares Retrofit endpoints for avatar upload, feedback and class change, each returning an
 * RxJava Observable that sends its request on subscription. The avatar upload reads its reply as a
 * plain String, the other two as a BaseEntity.
 */
package com.galnerex.caidou.base;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * description:基本service
 */
public interface MyService {
    /**
     * 上传用户头像
     *
     * @param params access token
     * @param file   文件
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String params,
                                       @Part MultipartBody.Part file);

    /**
     * Feedback fields are sent as URL query parameters taken from the map, not as a request body.
     */
    @POST("/Feedback")
    Observable<BaseEntity<String>> requestFeedback(@QueryMap Map<String, String> map);


    /**
     * 转班
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> map);


}
