/*
 * Gives the personal-centre screens one shared entry point for their HTTP calls, each returned as
 * an Observable. Each request builds a Retrofit instance for one of two base URLs taken from
 * BuildConfigs, then creates a MyService proxy on it. The service call is passed through the
 * inherited transformation before it is returned. requestBaseInfo and requestUpdatePhoto go to the
 * app-info base URL, and every other request goes to the second native URL. A request therefore
 * depends on which base its method picks, not only on the path in MyService.
 */
package com.galnerex.my.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.core.network.service.MyService;
import com.galnerex.my.entity.CheckBindMobileEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Holder-class singleton: the instance is created the first time getInstance touches
     * ApiWrapperHolder. JVM class initialisation guarantees this happens once, even when several
     * threads call it.
     */
    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    private static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();
    }

    /**
     * =========================================Retrofit==========================================
     */

    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    /**
     * Builds on the second native base URL and backs getUserService.
     */
    private Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * =========================================MyService==========================================
     */
    private MyService getUserService() {
        return getRetrofit().create(MyService.class);
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
        return transformation(getUserService().requestUserInfo(map));
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> map) {
        // Skips getUserService on purpose of base URL: this endpoint is resolved against the
        // app-info host.
        return transformation(getRetrofitWelcome().create(MyService.class).requestBaseInfo(map));
    }

    public Observable<BaseEntity<String>> requestAddFeedback(Map<String, String> map) {
        return transformation(getUserService().requestAddFeedback(map));
    }

    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> map) {
        // Same base URL as getUserService, with the proxy built inline.
        return transformation(getRetrofit().create(MyService.class).requestChangeClass(map));
    }

    public Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(String authToken, Map<String, RequestBody> map) {
        // Also uses the app-info base. The token is sent as the access-token query parameter, and
        // the map entries become multipart parts.
        return transformation(getRetrofitWelcome().create(MyService.class).requestUpdatePhoto(authToken, map));
    }

    public Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(Map<String, String> map) {
        return transformation(getUserService().requestCheckBindMobile(map));
    }

    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> map) {
        return transformation(getUserService().requestCode(map));
    }

    public Observable<BaseEntity<String[]>> requestVerify(Map<String, String> map) {
        return transformation(getUserService().requestVerify(map));
    }

    public Observable<BaseEntity<String>> requestClassOfTeacher(Map<String, String> map) {
        return transformation(getUserService().requestClassOfTeacher(map));
    }

    /**
     * 账号绑定检测
     */
    public Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(Map<String, String> map) {
        return transformation(getUserService().requestCheckUserPhoneNumber(map));
    }

}
