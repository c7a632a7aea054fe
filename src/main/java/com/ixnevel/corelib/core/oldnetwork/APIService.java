/*
 * Declares the HTTP endpoints of the older network layer for Retrofit, which turns each annotated
 * method into a request. The annotation fixes the path, and the arguments supply the parameters.
 * Each method returns an RxJava Observable that performs the call only when subscribed, so calling
 * the method alone sends nothing. Most replies come back as a raw String for the caller to parse,
 * while four declare BaseEntity types. RetrofitClient builds two implementations of this interface
 * against different base URLs.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit Service
 */

public interface APIService {

    //region 获取基本信息
    @GET("/system/appbase/baseinfo")
    Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(@QueryMap Map<String, String> dataBody);

    /**
     * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
     * segment of the base URL. This method and requestBaseInfoV1 hit the same endpoint: this one
     * expects a typed list of SystemInfoEntity, and the other returns the unparsed body.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> dataBody);

    @GET("/business/app/baseInfo")
    Observable<String> requestBaseInfoV1(@QueryMap Map<String, String> dataBody);
    //endregion
    //region 用户基本信息管理
    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<String> loginAPI2(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("registration_id") String registration_id,
                                 @Field("device_type") String device_type,
                                 @Field("rememberMe") String rememberMe);

    /**
     * Posts to the same login path as loginAPI2, but takes every form field from a map and expects
     * a BaseEntity wrapper. A null key or value in the map makes Retrofit throw when it builds the
     * request.
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<BaseEntity<String>> updateUserinfoAPI2New(@FieldMap Map<String, String> dataBody);

    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<String> resetFindPasswordAPI2(@Field("mobile") String mobile,
                                             @Field("verifycode") String verifycode,
                                             @Field("password") String password,
                                             @Field("repassword") String repassword);

    @FormUrlEncoded
    @POST("/user/account/register")
    Observable<String> registerAPI2(@Field("mobile") String mobile,
                                    @Field("password") String password,
                                    @Field("verifycode") String verifycode,
                                    @Field("role") String role);

    @GET("/user/info/checkbindmobile")
    Observable<String> compareIsBind_PhoneAPI2(@QueryMap Map<String, String> dataBody);

    @GET("/student/info/setname")
    Observable<String> modifyNameAPI2(@QueryMap Map<String, String> dataBody);

    @GET("/student/info/changeclass")
    Observable<String> modifyclassAPI2(@QueryMap Map<String, String> dataBody);

    @GET("/student/info/changephone")
    Observable<String> bangdingMobileAPI2(@QueryMap Map<String, String> dataBody);

    /**
     * Sends the login path as a GET with query parameters, while loginAPI2 and
     * updateUserinfoAPI2New post to the same path as a form.
     */
    @GET("/user/account/login")
    Observable<String> updateUserinfoAPI2(@QueryMap Map<String, String> dataBody);

    @GET("/student/info/getinfo")
    Observable<String> getUserInfo(@QueryMap Map<String, String> dataBody);

    /**
     * Shares its path with requestClassOfTeacher; both take a query map and return the raw body.
     */
    @GET("/user/teacherClass/detail")
    Observable<String> checkClassNum(@QueryMap Map<String, String> dataBody);

    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String token, @Part MultipartBody.Part part);

    /**
     * Combines a query token with form fields: access-token goes in the URL and the three password
     * fields go in the form body.
     */
    @FormUrlEncoded
    @POST("/user/info/updatePass")
    Observable<String> modifypasswordByoldAPI2(@Query("access-token") String access_token,
                                               @Field("oldpassword") String oldpassword,
                                               @Field("password") String password,
                                               @Field("repassword") String repassword);

    @FormUrlEncoded
    @POST("/user/redeemCode/execute")
    Observable<String> useRedeemCodeAPI2(@Query("access-token") String access_token,
                                         @Field("code") String code,
                                         @Field("use") String use);

    /**
     * 升级接口
     */
    @GET("/system/version/latest")
    Observable<String> updateAppAPI2(@QueryMap Map<String, String> dataBody);


    /**
     * Sends its map as GET query parameters, while requestTokenByHS and requestTokenByHts post
     * theirs as form bodies.
     */
    @GET("/business/login/heEdu")
    Observable<String> requestTokenByZjh(@QueryMap Map<String, String> dataBody);

    @FormUrlEncoded
    @POST("/business/login/hsEdu")
    Observable<String> requestTokenByHS(@FieldMap Map<String, String> dataBody);

    @FormUrlEncoded
    @POST("/business/login/xkEdu")
    Observable<String> requestTokenByHts(@FieldMap Map<String, String> dataBody);

    @GET("/user/teacherClass/detail")
    Observable<String> requestClassOfTeacher(@QueryMap Map<String, String> dataBody);

    //endregion

    //region 趣配音

    @GET("/videodub/video/index")
    Observable<String> videoIndexList(@QueryMap Map<String, String> dataBody);

    @GET("/videodub/video/get-query")
    Observable<String> videoGetQuery(@QueryMap Map<String, String> dataBody);

    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> dataBody);

    @GET("/videodub/video/content")
    Observable<String> videoContentInfo(@QueryMap Map<String, String> dataBody);

    /**
     * 获取作品信息
     * 字幕信息，跟原视频相关
     */
    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> dataBody);

    @GET("/videodub/video/today-recomm")
    Observable<String> todayRecomm(@QueryMap Map<String, String> dataBody);

    @GET("/videodub/dubrecord/index")
    Observable<String> videoDubrecordIndex(@QueryMap Map<String, String> dataBody);

    /**
     * Combines an access-token query parameter with form fields taken from the map.
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String access_token,  //整片上传
                                      @FieldMap Map<String, String> dataBody);

    /**
     * 查询个人录制信息
     */
    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> dataBody);
    //endregion

    // region 趣配音， 大首页

    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> dataBody);

    // endregion

    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> dataBody);

    /**
     * Like getCloudStorageToken above, this is a query-map GET that returns the raw body as a
     * String.
     */
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> dataBody);
}
