/*
 * Wraps the login and user-info endpoints as RxJava Observables for callers. Each public request
 * gets a Retrofit for a base URL read from BuildConfigs, creates the matching service interface
 * from it, and passes the raw Observable through the inherited transformation before returning it.
 * The login and user-info calls use the native URL, while the base-info call uses the app-info
 * URL. A single shared instance comes from getInstance.
 */
package com.galnerex.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.galnerex.core.network.service.LoginService;
import com.galnerex.core.network.service.PracticeService;
import com.galnerex.entity.CheckBindMobileEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Returns the instance held by the nested holder class; the JVM builds it once, on the first
     * call, when that class is loaded.
     */
    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    /**
     * 单例
     */
    private static class ApiWrapperHolder {
        private final static RetrofitServiceManager sInstance = new RetrofitServiceManager();
    }

    /**
     * Asks createRetrofit for a Retrofit on every call, so any change to the native URL in
     * BuildConfigs applies to the next request.
     */
    private Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    private LoginService getLoginService() {
        return getRetrofit().create(LoginService.class);
    }
    private PracticeService getUserService(){
        return getRetrofit().create(PracticeService.class);
    }
    /**
     * Uses the app-info base URL rather than the native one, so services created from it resolve
     * against a different host.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    /**
     * 校验是否绑定手机号
     */
    public Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(Map<String, String> params) {
        return transformation(getLoginService().requestCheckBindMobile(params));
    }

    /**
     * 获取验证码
     */
    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> params) {
        return transformation(getLoginService().requestCode(params));
    }

    /**
     * 校验验证码
     */
    public Observable<BaseEntity<String[]>> requestVerify(Map<String, String> params) {
        return transformation(getLoginService().requestVerify(params));
    }
    /**
     * 获取用户个人信息
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> params){
        return transformation(getUserService().requestUserInfo(params));
    }
    /**
     * 获取baseinfo的智课信息
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> params) {
        // Creates PracticeService against the app-info Retrofit, unlike requestUserInfo, which
        // uses the same interface against the native URL.
        return transformation(getRetrofitWelcome().create(PracticeService.class).requestBaseInfo(params));
    }
}
