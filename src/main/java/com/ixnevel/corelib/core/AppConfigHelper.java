/*
 * Loads the app's base configuration from a remote endpoint, stores the JSON in preferences, and
 * copies it into BuildConfigs; on request it then loads the user's profile into UserInfoConfigs.
 * Callers go through makeSureInfoExist or makeSureUserInfoExist with a callback. The callback
 * either runs at once or is queued in mObservers, and the queue is drained, each entry called
 * once, with TYPE_NORMAL or TYPE_NO_NET when a request path ends. The shared flags mIsRequested,
 * mIsRequestCompleted and mIsUserInfoRequested decide whether a new request is sent, and
 * resetState clears them. A response holds either one config object or an array of region entries;
 * from an array, chooseLastCity picks the entry matching the stored app id, and updateAppInfo then
 * applies the stored entry.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AppConfigHelper {

    private static AppConfigHelper instance;
    /**
     * Set once a successful response has been processed. Together with hasBaseInfo it lets
     * makeSureInfoExist answer without a network call.
     */
    private volatile boolean mIsRequestCompleted;
    /**
     * Marks a base-info request in flight. Both the success and error callbacks clear it first.
     */
    private volatile boolean mIsRequested;
    /**
     * Used only in module mode, so the profile request is sent once. onFailed clears it so a later
     * call can retry.
     */
    private volatile boolean mIsUserInfoRequested;
    /**
     * Callbacks waiting for the current request. takeObservers drains them as a snapshot.
     */
    private List<OnCompleteBaseInfo> mObservers = Collections.synchronizedList(new ArrayList<OnCompleteBaseInfo>());
    private String mAppInfoUrl;
    /**
     * Sent as the size parameter of the base-info request. It stays "l" until setScreenSize is
     * called.
     */
    private String mScreenSize = "l";
    /**
     * When non-empty, this overrides the BuildConfigs app id in requests and agreement URLs.
     */
    private String appId;

    private AppConfigHelper() {

    }

    public static AppConfigHelper instance() {
        if (instance == null) {
            // Checks again inside the lock, so two first callers racing past the outer check still
            // create only one instance.
            synchronized (AppConfigHelper.class) {
                if (instance == null) {
                    instance = new AppConfigHelper();
                }
            }
        }
        return instance;
    }

    public synchronized static void updateAppInfo() {
        // Reads the single stored config entry. Nothing changes if it is empty or
        // AppInfoEntity.instance returns null.
        String json = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readSystemInfoArrayJson();
        if (!TextUtils.isEmpty(json)) {
            AppInfoEntity entity = AppInfoEntity.instance(json);
            if (entity != null) {
                AppConfigs.NATIVE_URL = entity.urlEntity.apiV1;
                AppConfigs.NATIVE_URL2 = entity.urlEntity.apiV2;
                // The H5 base ends in "/#", so any path appended to it falls inside the fragment.
                AppConfigs.H5_URL = entity.urlEntity.h5Url + "/#";
                BuildConfigs.getInstance().setH5Url(AppConfigs.H5_URL);
                BuildConfigs.getInstance().setNativeUrl(AppConfigs.NATIVE_URL);
                // The API v2 URL is written only when present, so an empty value keeps the old
                // one; hasLoadInfo tests this value.
                if (!TextUtils.isEmpty(AppConfigs.NATIVE_URL2)) {
                    BuildConfigs.getInstance().setNativeUrl2(AppConfigs.NATIVE_URL2);
                }
                BuildConfigs.getInstance().setAboutLogo(entity.appIcon);
                BuildConfigs.getInstance().setLoginLogoUrl(entity.appIcon);
                BuildConfigs.getInstance().setCompanyInfo(entity.companyInfo);
                BuildConfigs.getInstance().setNAppName(entity.appName);
                BuildConfigs.getInstance().setNAppIcon(entity.appIcon);
                BuildConfigs.getInstance().setAppId(entity.appId);
                String engineId = entity.engineId;
                // The engine key and secret are likewise overwritten only when the entity supplies
                // them.
                if (!TextUtils.isEmpty(engineId)) {
                    BuildConfigs.getInstance().setEngineAppKey(engineId);
                }
                String secretKey = entity.secretKey;
                if (!TextUtils.isEmpty(secretKey)) {
                    BuildConfigs.getInstance().setEngineAppSecret(secretKey);
                }

                BuildConfigs.getInstance().setPayAble(entity.payAble);
                BuildConfigs.getInstance().setIsChangeClass(entity.isChangeClass);
                BuildConfigs.getInstance().setIsShowMyClass(entity.isShowMyClass);
                BuildConfigs.getInstance().setIsShowSchool(entity.isShowSchool);
                BuildConfigs.getInstance().setIsRegister(entity.isRegister);
                BuildConfigs.getInstance().setUpdpasswd(entity.updpasswd);
                BuildConfigs.getInstance().setBindtel(entity.bindtel);
                BuildConfigs.getInstance().setTopay(entity.topay);
                BuildConfigs.getInstance().setComposition(entity.composition);
                BuildConfigs.getInstance().setRemind(entity.remind);
                BuildConfigs.getInstance().setTypeThres(entity.typeThres);
                BuildConfigs.getInstance().setCanUse(entity.canUse);
                BuildConfigs.getInstance().setCardpay(entity.cardPay);
                BuildConfigs.getInstance().setChangeStudentName(entity.changeStudentName);
                BuildConfigs.getInstance().setMemberPay(entity.memberPay);
                BuildConfigs.getInstance().setIsShowHomeWork(entity.homeWorkDisplay);
                BuildConfigs.getInstance().setHomeWorkText(entity.homeWorkText);
                BuildConfigs.getInstance().setFeedBackText(entity.feedBack);
                BuildConfigs.getInstance().setKeyOpenUser(entity.keyOpenUser);
                BuildConfigs.getInstance().setOpenUser(entity.openUser);
                String audioHost = entity.audioHost;
                if(!TextUtils.isEmpty(audioHost)) {
                    BuildConfigs.AUDIO_MUSIC_HOST = audioHost;
                }
                String musicHost = entity.musicHost;
                if(!TextUtils.isEmpty(musicHost)) {
                    BuildConfigs.DATA_MUSIC_HOST = musicHost;
                }
                // Built from the app id set a few lines above, so these calls must stay after
                // setAppId.
                BuildConfigs.getInstance().setAgreementUrl(
                        "http://data.agreements.example/agreement/" +
                                BuildConfigs.getInstance().getAppId() + "/agreement.html");
                BuildConfigs.getInstance().setPrivacyUrl(
                        "http://data.agreements.example/agreement/" +
                                BuildConfigs.getInstance().getAppId() + "/private.htm"
                );
                BuildConfigs.getInstance().setPaymentUrl(
                        "http://data.agreements.example/agreement/" +
                                BuildConfigs.getInstance().getAppId() + "/payment.html");
                BuildConfigs.getInstance().saveUserInfo();
            }
        }
    }

    /**
     * Only the flags are cleared; queued observers and stored config stay.
     */
    public void resetState() {
        mIsRequested = false;
        mIsRequestCompleted = false;
        mIsUserInfoRequested = false;
    }

    public void setScreenSize(String size) {
        this.mScreenSize = size;
    }

    public boolean hasBaseInfo() {
        // True only when preferences report stored base info and all three URLs are non-empty.
        return PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).hasBaseInfo() &&
                !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2()) && !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl()) && !TextUtils.isEmpty(BuildConfigs.getInstance().getH5Url());
    }

    public void setAppId(String id) {
        appId = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        mAppInfoUrl = appInfoUrl;
    }

    public void makeSureInfoExist(OnCompleteBaseInfo observer, boolean isRequestUser) {
        // Fast path. With user info wanted, the stored config is reapplied only if the v2 URL is
        // empty, then the profile check runs. Otherwise the config is always reapplied and the
        // observer is called directly without being queued.
        if (mIsRequestCompleted && hasBaseInfo()) {
            if (isRequestUser) {
                if (!hasLoadInfo()) {
                    updateAppInfo();
                }
                makeSureUserInfoExist(observer);
            } else {
                updateAppInfo();
                observer.onComplete(TYPE_NORMAL);
            }
        } else {
            addObserver(observer);
            // A new request goes out if none is in flight or if the v2 URL is still empty. While
            // the v2 URL is empty, repeated calls therefore each send a request.
            if (!mIsRequested || !hasLoadInfo()) {
                doRequestBaseInfo(observer, isRequestUser);
                mIsRequested = true;
            }
        }
    }

    public boolean hasLoadInfo() {
        return !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2());
    }

    public void makeSureUserInfoExist(OnCompleteBaseInfo observer) {
        addObserver(observer);
        // The observer is queued first, so whichever branch below notifies will reach it.
        if (mIsRequestCompleted && hasLoadInfo()) {
            if (hasUserInfo()) {
                // Outside module mode, a stored user id is enough to report success.
                if (!BuildConfigs.getInstance().isIsModule()) {
                    notifyObservers();
                } else {
                    //module首页请求成功后直接回调
                    if (BuildConfigs.getInstance().isIsInitModule()) {
                        notifyObservers();
                    } else if (!mIsUserInfoRequested) {
                        mIsUserInfoRequested = true;
                        doRequestUserInfo();
                    } else {
                        notifyObservers();
                    }
                }
            } else {
                // With no user id, the profile is fetched and observers wait for its callback.
                doRequestUserInfo();
            }
        } else {
            // Base info is not ready. makeSureInfoExist with isRequestUser true returns here after
            // success, and addObserver ignores the repeat registration.
            makeSureInfoExist(observer, true);
        }
    }

    public boolean hasUserInfo() {
        String key = UserInfoConfigs.getInstance().getUserId();
        // A user id of "0" gives false and "42" gives true. A non-numeric id makes Long.valueOf
        // throw NumberFormatException.
        return !TextUtils.isEmpty(key) && Long.valueOf(key) > 0;
    }

    private void doRequestBaseInfo(final OnCompleteBaseInfo observer, final boolean isRequestUser) {
        String size = mScreenSize;
        String appIdName;
        // The request carries screen size, app id (the field wins over BuildConfigs when set) and
        // the app version name.
        if (TextUtils.isEmpty(appId)) {
            appIdName = BuildConfigs.getInstance().getAppId();
        } else {
            appIdName = appId;
        }
        String baseUrl = BuildConfigs.getInstance().getAppInfoUrl();
        // mAppInfoUrl, when set, replaces the configured base URL.
        if (!TextUtils.isEmpty(mAppInfoUrl)) {
            baseUrl = mAppInfoUrl;
        }
        DefaultRetrofitManager.instance(baseUrl).requestBaseInfoV2(
                size, appIdName, getAppVersionName(BuildConfigs.getInstance().getApplication())
        ).subscribe(new Consumer<Response<ResponseBody>>() {
            @Override
            public void accept(Response<ResponseBody> response) throws Exception {
                // Cleared first, so a later makeSureInfoExist can send a new request.
                mIsRequested = false;
                // On a null response, or a 200 whose body is null, no observer is notified and
                // they stay queued.
                if (response != null) {
                    int code = response.code();
                    if (code == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            handleBaseInfoCompatAts(result, isRequestUser, observer);
                        }
                    } else {
                        notifyErrorObservers();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mIsRequested = false;
                // After a network error, the stored config is reapplied if an earlier load set the
                // v2 URL, so callers that get TYPE_NO_NET can continue on cached values.
                if (hasLoadInfo()) {
                    updateAppInfo();
                }
                notifyErrorObservers();
            }
        });
    }

    private void handleBaseInfoCompatAts(String result, boolean isRequestUser, OnCompleteBaseInfo observer) {
        String appIdName;
        if (TextUtils.isEmpty(appId)) {
            appIdName = BuildConfigs.getInstance().getAppId();
        } else {
            appIdName = appId;
        }
        //appId 为 ats 且尚未加载过基础信息时，按多地区数组处理
        if (TextUtils.equals(appIdName, "ats") && !hasLoadInfo()) {
            // For app id "ats" on a first load, the region array is only stored (isChooseCity
            // false); BuildConfigs is not updated from it.
            handleAtsInfoArray(result, false);
        } else {
            try {
                JSONObject res = new JSONObject(result);
                int status = res.optInt("status");
                // Status 1000 with an array under "data" is handled as a region list with city
                // matching; a data object, or any other status, goes to handleBaseInfoV2.
                if (status == 1000) {
                    JSONArray jsonArray = res.optJSONArray("data");
                    if (jsonArray != null) {
                        handleAtsInfoArray(result, true);
                    } else {
                        handleBaseInfoV2(result, isRequestUser, observer);
                    }
                } else {
                    //非成功状态码 也走v2接口
                    handleBaseInfoV2(result, isRequestUser, observer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported to observers as TYPE_NO_NET.
                notifyErrorObservers();
            }
        }
    }

    private List<OnCompleteBaseInfo> takeObservers() {
        // The list is copied and cleared under its own lock, so each observer is called once and
        // outside the lock. Observers added during a callback wait for the next notify.
        synchronized (mObservers) {
            List<OnCompleteBaseInfo> copy = new ArrayList<OnCompleteBaseInfo>(mObservers);
            mObservers.clear();
            return copy;
        }
    }

    /**
     * 匹配上次选择城市
     */
    private void chooseLastCity() {
        String infoArrayJson = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readAtsSystemInfoArrayJson();
        try {
            // Scans the stored region array for the entry whose app_id equals the BuildConfigs app
            // id. That entry alone is written as the config that updateAppInfo reads. With no
            // match, the previous entry stays; bad JSON is only logged.
            JSONArray jsonArray = new JSONArray(infoArrayJson);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String app_id = jsonArray.getJSONObject(i).optString("app_id");
                if (TextUtils.equals(BuildConfigs.getInstance().getAppId(), app_id)) {
                    JSONObject json1 = jsonArray.getJSONObject(i);
                    PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(json1.toString());
                    //自动匹配到上次的城市
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void handleAtsInfoArray(String result, boolean isChooseCity) {
        try {
            JSONObject res = new JSONObject(result);
            int status = res.optInt("status");
            String msg = res.optString("msg");
            if (status == 1000) {
                JSONArray data = res.optJSONArray("data");
                String systemInfoArrayJson = data.toString();
                Log.e("TAG", "accept: " + systemInfoArrayJson.length());
                // The full region array is stored separately from the single chosen entry.
                PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeAtsSystemInfoArrayJson(systemInfoArrayJson);
                // Only when choosing a city is an entry matched and applied to BuildConfigs.
                if (isChooseCity) {
                    //多地区 匹配本地城市
                    chooseLastCity();
                    updateAppInfo();
                }
                // The agreement and privacy URLs are recomputed with the override app id if it is
                // set; the payment URL is left as it was.
                String appIdName;
                if (TextUtils.isEmpty(appId)) {
                    appIdName = BuildConfigs.getInstance().getAppId();
                } else {
                    appIdName = appId;
                }
                BuildConfigs.getInstance().setAgreementUrl(
                        "http://data.agreements.example/agreement/" +
                                appIdName + "/agreement.html");
                BuildConfigs.getInstance().setPrivacyUrl(
                        "http://data.agreements.example/agreement/" +
                                appIdName + "/private.htm"
                );
                // mIsRequestCompleted is set after notifying, so an observer that calls
                // makeSureInfoExist from onComplete still sees the request as incomplete.
                notifyObservers();
                mIsRequestCompleted = true;
            } else {
                // On a non-1000 status observers are told of the failure.
                ToastUtils.showCenterToast(msg);
                notifyErrorObservers();
            }
        } catch (JSONException e) {
            // JSON errors here are only logged, and no observer is notified.
            e.printStackTrace();
        }
    }

    private void handleBaseInfoV2(
            String result, boolean isRequestUser, OnCompleteBaseInfo observer
    ) throws JSONException {
        JSONObject res = new JSONObject(result);
        int status = res.optInt("status");
        String msg = res.optString("msg");
        if (status == 1000) {
            try {
                JSONObject data = res.optJSONObject("data");
                String s = data.toString();
                Log.e("TAG", "accept: " + s.length());
                // Any failure writing the data object is swallowed, for example when "data" is not
                // an object. updateAppInfo then applies whatever was stored before.
                PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(s);
            } catch (Exception e) {

            }

            updateAppInfo();
            mIsRequestCompleted = true;
            // With user info wanted and the v2 URL loaded, the flow continues to the profile
            // check. With user info wanted but no v2 URL, observers get TYPE_NO_NET; otherwise
            // they get TYPE_NORMAL.
            if (isRequestUser && hasLoadInfo()) {
                makeSureUserInfoExist(observer);
            } else if (isRequestUser) {
                notifyErrorObservers();
            } else {
                notifyObservers();
            }
        } else {
            ToastUtils.showCenterToast(msg);
            notifyErrorObservers();
        }
    }

    /**
     * Each observer is called once and removed from the list, so callers must register again
     * for later results.
     */
    private void notifyObservers() {
        if (mObservers != null) {
            for (OnCompleteBaseInfo observer : takeObservers()) {
                observer.onComplete(TYPE_NORMAL);
            }
        }
    }

    /**
     * TYPE_NO_NET is sent for every failure path, including server status errors, not only lost
     * connectivity.
     */
    private void notifyErrorObservers() {
        if (mObservers != null) {
            for (OnCompleteBaseInfo observer : takeObservers()) {
                observer.onComplete(TYPE_NO_NET);
            }
        }
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Returns "" when the version name is null or empty, and "1.0.0" if the package lookup
            // throws.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            versionName = "1.0.0";
        }
        return versionName;
    }

    private void doRequestUserInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {

            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, UserInfoSettingEntity data) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                String id = data.id;
                // A response without an id stores nothing and notifies nobody, so observers remain
                // queued.
                if (!TextUtils.isEmpty(id)) {
                    userInfoConfigs.setId(id);
                    userInfoConfigs.setMobile(data.mobile);
                    userInfoConfigs.setUserName(data.username);
                    userInfoConfigs.setTrueName(data.truename);
                    userInfoConfigs.setSex(data.sex);
                    userInfoConfigs.setAvatar(data.avatar);
                    userInfoConfigs.setRole(data.role);
                    userInfoConfigs.setIsVip(data.isVip);
                    UploadESLogUtil.uploadForVip("AppConfigHelper_doRequestUserInfo_data.isVip", data.isVip);
                    userInfoConfigs.setVipEndtime(data.vipEndtime);
                    userInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
                    userInfoConfigs.setVipDays(data.vipDays);
                    String studentId = data.studentId;
                    // The student id is overwritten only when the response carries one.
                    if (!TextUtils.isEmpty(studentId)) {
                        userInfoConfigs.setStudentId(studentId);
                    }
                    userInfoConfigs.setStudentState(data.studentState);

                    userInfoConfigs.setSchoolId(data.schoolId);
                    userInfoConfigs.setSchoolName(data.schoolName);
                    userInfoConfigs.setClassId(data.classId);
                    userInfoConfigs.setClassName(data.className);
                    userInfoConfigs.setGradeId(data.gradeId);
                    userInfoConfigs.setGradeName(data.gradeName);
                    userInfoConfigs.setVersionId(data.versionId);
                    userInfoConfigs.setPeriod(data.period);
                    userInfoConfigs.setPeriodName(data.periodName);

                    //只有第一次module首页进来后初始化
                    if (BuildConfigs.getInstance().isIsModule()) {
                        // Marks module initialization done, so later makeSureUserInfoExist calls
                        // in module mode notify directly.
                        BuildConfigs.getInstance().setIsInitModule(true);
                    }
                    notifyObservers();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                //在module容器中有重试
                if (BuildConfigs.getInstance().isIsModule()) {
                    // The flag is cleared so the next call requests again. If a user id is already
                    // stored, observers get TYPE_NO_NET; otherwise only a toast appears and
                    // observers stay queued for the retry.
                    mIsUserInfoRequested = false;
                    if (hasUserInfo()) {
                        notifyErrorObservers();
                    } else {
                        ToastUtils.showCenterToast(errorMsg);
                    }
                } else {
                    // Outside a module nothing retries, so observers are told of the failure.
                    notifyErrorObservers();
                }
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    private void addObserver(OnCompleteBaseInfo observer) {
        // A null observer is ignored, and the contains check (using equals) keeps the same
        // callback from being queued twice.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public interface OnCompleteBaseInfo {

        /**
         * type is TYPE_NORMAL on success or TYPE_NO_NET on any failure.
         */
        void onComplete(int type);
    }

    public final static int TYPE_NO_NET = -1;
    public final static int TYPE_NORMAL = 0;

}
