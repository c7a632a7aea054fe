/*
 * Holds one process-wide settings object that init builds from preferences and every other member
 * reads or changes. The non-transient instance fields travel as a single Gson JSON string. The two
 * hosts are static, so Gson skips them, and they are saved under keys of their own beside that
 * string. Setters change memory only, except setAccessToken, which saves at once; the other fields
 * outlast the process only after saveUserInfo runs. Integer switches from the service read as on
 * only when they equal 1.
 */
package com.galnerex.mrouter.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.google.gson.Gson;

/**
 * App-wide settings: the service's hosts and switches from its base info, the engine keys, the
 * signed-in pupil's token and the callbacks the app registers. saveUserInfo keeps the settings in
 * preferences and init reads them back, so they outlive the process.
 */
public class BuildConfigs {
    /**
     * One preferences file holds the JSON and the two hosts, so init and saveUserInfo must keep
     * using the same file name and keys.
     */
    private static final String SHARE_PRE_NAME = "build_configs";
    private static final String KEY_CONFIGS_JSON = "configs_json";
    private static final String KEY_AUDIO_HOST = "audio_music_host";
    private static final String KEY_DATA_HOST = "data_music_host";

    /**
     * Operation features (red dots on new things) are off in this app.
     */
    public static final boolean SWITCH_OPERATION = false;
    /**
     * Gson leaves static fields out of the JSON, so init and saveUserInfo move these two through
     * KEY_AUDIO_HOST and KEY_DATA_HOST instead. They stay empty until a saved value or other code
     * sets them.
     */
    public static String AUDIO_MUSIC_HOST = "";
    public static String DATA_MUSIC_HOST = "";

    /**
     * Null until init runs; getInstance returns it as it is, so any call before init gets null.
     */
    private static BuildConfigs sBuildConfigs;

    /**
     * Gson skips transient fields, so the application, the callbacks and these run-time flags
     * start blank on each launch. Init sets only application; the rest must be set again after it.
     */
    private transient Application application;
    private transient TokenInvalidCallback tokenInvalidCallback;
    private transient INetErrorCallback netErrorCallBack;
    private transient PayActivityCallback payActivityCallback;
    private transient TimeOutCallBack timeOutCallBack;
    private transient boolean isFront;
    private transient boolean isModule;
    private transient boolean isInitModule;
    private transient boolean switchedHost;
    private transient boolean apiSwitchedHost;

    /**
     * Starts empty so a fresh install reads as signed out; cleaner writes the same empty string
     * back.
     */
    private String accessToken = "";
    private String appId;
    private String appPackage;
    private String nativeUrl;
    private String nativeUrl2;
    private String h5Url;
    private String engineAppKey;
    private String engineAppSecret;
    private String engineServerUrl;
    private String appMemo;
    private String aboutLogo;
    private String loginLogoUrl;
    private String companyInfo;
    private String nAppName;
    private String nAppIcon;
    private String agreementUrl;
    private String privacyUrl;
    private String paymentUrl;
    private String homeWorkText;
    private String feedBackText;
    private String keyOpenUser;
    private String openUser;
    /**
     * Service switches kept as ints. Each of these with a boolean getter treats only 1 as on, so
     * 0, 2 or an unset 0 all read as off.
     */
    private int payAble;
    private int isChangeClass;
    private int isShowMyClass;
    private int isShowSchool;
    private int isRegister;
    private int updpasswd;
    private int bindtel;
    private int topay;
    private int composition;
    private int remind;
    private int typeThres;
    private int canUse;
    private int cardpay;
    private int changeStudentName;
    private int memberPay;
    private int isShowHomeWork;

    /**
     * Private, so instances come only from init: either built new there or built by Gson through
     * this no-arg constructor, which keeps field initializers such as the empty token.
     */
    private BuildConfigs() {
    }

    /**
     * Must run first in the application's onCreate: it reads back what saveUserInfo kept.
     */
    public static void init(Application application) {
        // An absent key gives an empty string, which is turned into null below rather than handed
        // to Gson.
        String json = application.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_CONFIGS_JSON, "");
        // Each host falls back to its current static value, so a value set before init is kept
        // when nothing is saved.
        AUDIO_MUSIC_HOST = application.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_AUDIO_HOST, AUDIO_MUSIC_HOST);
        DATA_MUSIC_HOST = application.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_DATA_HOST, DATA_MUSIC_HOST);
        // When nothing is saved, or the JSON yields null, a blank object takes its place, so
        // getInstance does not return null once init has run.
        BuildConfigs configs = json.isEmpty() ? null : new Gson().fromJson(json, BuildConfigs.class);
        sBuildConfigs = configs == null ? new BuildConfigs() : configs;
        // Set after parsing because application is transient and never comes back from the JSON,
        // and saveUserInfo needs it to reach preferences.
        sBuildConfigs.application = application;
    }

    public static BuildConfigs getInstance() {
        return sBuildConfigs;
    }

    public void saveUserInfo() {
        // Writes the whole object, not one field, so changes left unsaved by other setters are
        // saved too; apply returns before the write reaches disk.
        application.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CONFIGS_JSON, new Gson().toJson(this))
                .putString(KEY_AUDIO_HOST, AUDIO_MUSIC_HOST)
                .putString(KEY_DATA_HOST, DATA_MUSIC_HOST).apply();
    }

    /**
     * Forgets the signed-in pupil's token; the service's settings stay for the next sign-in.
     */
    public void cleaner() {
        // Only the token is cleared; hosts, engine keys and switches stay, and the save makes the
        // sign-out outlast a restart.
        accessToken = "";
        saveUserInfo();
    }

    public Application getApplication() {
        return application;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Kept at once, so the pupil stays signed in when the app starts again.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        saveUserInfo();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public boolean packageNameContainXiaoMiStore() {
        // Compares in lower case, so "com.XiaoMi.app" counts; a null package, before setAppPackage
        // runs, gives false.
        return appPackage != null && appPackage.toLowerCase().contains("xiaomi");
    }

    public boolean isXiaoMiDevice() {
        // Compares the whole manufacturer string, ignoring case, so "Xiaomi" matches but a longer
        // name that merely contains the word does not.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True only in the builds made for one regional partner; this app is not one of them.
     */
    public boolean isDaYu() {
        return false;
    }

    /**
     * True only in the builds made for one regional partner, whose engine resolves its hosts
     * itself; this app is not one of them.
     */
    public boolean isSiZhong() {
        return false;
    }

    public boolean isMockExamVip() {
        // Reads the VIP flag of the user settings object, not any field of this one.
        return UserInfoConfigs.getInstance().isVip();
    }

    public String getAppInfoUrl() {
        // Read from a JVM system property, not from the saved settings; empty when the property is
        // unset.
        return System.getProperty("app.info.url", "");
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getNativeUrl2() {
        return nativeUrl2;
    }

    public void setNativeUrl2(String nativeUrl2) {
        this.nativeUrl2 = nativeUrl2;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getDataHost() {
        // Returns the static host, the same for every caller, not an instance field.
        return DATA_MUSIC_HOST;
    }

    public String getAudioHost() {
        return AUDIO_MUSIC_HOST;
    }

    public String getEngineAppKey() {
        return engineAppKey;
    }

    public void setEngineAppKey(String engineAppKey) {
        this.engineAppKey = engineAppKey;
    }

    public String getEngineAppSecret() {
        return engineAppSecret;
    }

    public void setEngineAppSecret(String engineAppSecret) {
        this.engineAppSecret = engineAppSecret;
    }

    public String getEngineServerUrl() {
        // This class has no setter for this field or for appMemo; their values come only from the
        // JSON that init reads back.
        return engineServerUrl;
    }

    public String getAppMemo() {
        return appMemo;
    }

    public String getAppName() {
        return nAppName;
    }

    public String getAboutLogo() {
        return aboutLogo;
    }

    public void setAboutLogo(String aboutLogo) {
        this.aboutLogo = aboutLogo;
    }

    public void setLoginLogoUrl(String loginLogoUrl) {
        this.loginLogoUrl = loginLogoUrl;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setNAppName(String nAppName) {
        this.nAppName = nAppName;
    }

    public void setNAppIcon(String nAppIcon) {
        this.nAppIcon = nAppIcon;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setHomeWorkText(String homeWorkText) {
        this.homeWorkText = homeWorkText;
    }

    public String getFeedBackText() {
        return feedBackText;
    }

    public void setFeedBackText(String feedBackText) {
        this.feedBackText = feedBackText;
    }

    public String getKeyOpenUser() {
        return keyOpenUser;
    }

    public void setKeyOpenUser(String keyOpenUser) {
        this.keyOpenUser = keyOpenUser;
    }

    public String getOpenUser() {
        return openUser;
    }

    public void setOpenUser(String openUser) {
        this.openUser = openUser;
    }

    public boolean isPayAble() {
        // Example: the service sends 1 and this returns true; 0 or 2 both give false.
        return payAble == 1;
    }

    public void setPayAble(int payAble) {
        this.payAble = payAble;
    }

    public void setIsChangeClass(int isChangeClass) {
        this.isChangeClass = isChangeClass;
    }

    public boolean isIsShowMyClass() {
        return isShowMyClass == 1;
    }

    public void setIsShowMyClass(int isShowMyClass) {
        this.isShowMyClass = isShowMyClass;
    }

    public boolean isIsShowSchool() {
        return isShowSchool == 1;
    }

    public void setIsShowSchool(int isShowSchool) {
        this.isShowSchool = isShowSchool;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isUpdpasswd() {
        return updpasswd == 1;
    }

    public void setUpdpasswd(int updpasswd) {
        this.updpasswd = updpasswd;
    }

    public boolean isBindtel() {
        return bindtel == 1;
    }

    public void setBindtel(int bindtel) {
        this.bindtel = bindtel;
    }

    public boolean isTopay() {
        return topay == 1;
    }

    public void setTopay(int topay) {
        this.topay = topay;
    }

    public boolean isCompositon() {
        return composition == 1;
    }

    public void setComposition(int composition) {
        this.composition = composition;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getTypeThres() {
        // Returned raw, not reduced to a 1-means-on switch like its neighbours.
        return typeThres;
    }

    public void setTypeThres(int typeThres) {
        this.typeThres = typeThres;
    }

    public boolean isCanUse() {
        return canUse == 1;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public boolean isHasCardPay() {
        return cardpay == 1;
    }

    public void setCardpay(int cardpay) {
        this.cardpay = cardpay;
    }

    public boolean isChangeStudentName() {
        return changeStudentName == 1;
    }

    public void setChangeStudentName(int changeStudentName) {
        this.changeStudentName = changeStudentName;
    }

    public boolean isHasMemberPay() {
        return memberPay == 1;
    }

    public void setMemberPay(int memberPay) {
        this.memberPay = memberPay;
    }

    public void setIsShowHomeWork(int isShowHomeWork) {
        this.isShowHomeWork = isShowHomeWork;
    }

    public boolean isAppDebug() {
        // Fixed false here, as is isHasHttpLog below, whatever the saved settings say.
        return false;
    }

    public boolean isHasHttpLog() {
        return false;
    }

    public boolean isSwitchedHost() {
        // Transient, so it is false after every launch until set again.
        return switchedHost;
    }

    public void setSwitchedHost(boolean switchedHost) {
        this.switchedHost = switchedHost;
    }

    public boolean isApiSwitchedHost() {
        return apiSwitchedHost;
    }

    public void setApiSwitchedHost(boolean apiSwitchedHost) {
        this.apiSwitchedHost = apiSwitchedHost;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    public boolean isIsModule() {
        return isModule;
    }

    public void setIsModule(boolean isModule) {
        this.isModule = isModule;
    }

    public boolean isIsInitModule() {
        return isInitModule;
    }

    public void setIsInitModule(boolean isInitModule) {
        this.isInitModule = isInitModule;
    }

    public TokenInvalidCallback getTokeInvalidCallback() {
        // Null after each launch until the app registers one, since the field is transient.
        return tokenInvalidCallback;
    }

    public void setTokenInvalidCallback(TokenInvalidCallback tokenInvalidCallback) {
        this.tokenInvalidCallback = tokenInvalidCallback;
    }

    public INetErrorCallback getNetErrorCallBack() {
        return netErrorCallBack;
    }

    public void setNetErrorCallBack(INetErrorCallback netErrorCallBack) {
        this.netErrorCallBack = netErrorCallBack;
    }

    /**
     * Set by a host app that embeds these screens as a module; this app leaves it unset.
     */
    public PayActivityCallback getPayActivityCallback() {
        return payActivityCallback;
    }

    /**
     * Set by a host app that embeds these screens as a module; this app leaves it unset.
     */
    public TimeOutCallBack getTimeOutCallBack() {
        return timeOutCallBack;
    }

    public String getAppCacheSize(Context context) {
        // Both cache helpers pass straight through to NativeConfigs and use no state of this
        // object.
        return NativeConfigs.getAppCacheSize(context);
    }

    public boolean clearAppCache(Context context) {
        return NativeConfigs.clearAppCache(context);
    }

    public interface PayActivityCallback {
        void payActivityCallback();
    }

    public interface TimeOutCallBack {
        void timeOutCallback();
    }
}
