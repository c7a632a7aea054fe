/*
 * Runs the splash screen that decides where the app goes next. onCreate loads the layout and calls
 * init. init resets pending upload state, configures the AppConfigHelper and asks it to make sure
 * base info exists; the helper reports back through onComplete with a status. On success,
 * onComplete routes by the FirstRun preference either to the guide screen or to a user-info check
 * or login. On failure with no cached info, it waits for the network and reruns init through
 * mHandler. checkoutEnterActivity refreshes UserInfoConfigs from a user-info request, then
 * performEnterActivity picks the home screen or login. enterHomeActivity checks the access token
 * before opening home.
 */
package com.galnerex.caidou.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 闪屏页面
 */
public class BaseWelcomeActivity extends BaseActivity implements AppConfigHelper.OnCompleteBaseInfo {

    public static final String EXTRA_SYSTEM_INFO = "base_welcome_activity";

    private static final String TAG = "BaseWelcomeActivity";

    /**
     * Message code that mCallback turns into a rerun of init; onDestroy removes any queued message
     * with this code.
     */
    private final int TAG_WHAT = 0;
    private Handler.Callback mCallback = new Handler.Callback() {

        // Returns true for every what value, so the message counts as handled even when it is not
        // TAG_WHAT.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_WHAT:
                    init();
                    break;
                default:
                    break;
            }
            return true;

        }
    };

    /**
     * The Handler is created during field initialisation, so it is bound to the looper of the
     * thread that builds the activity, and handleMessage runs init there.
     */
    private Handler mHandler = new Handler(mCallback);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_welcome);
        // init starts the base-info check straight after the layout is set; no other step waits
        // for it here.
        init();

    }

    @Override protected void onDestroy() {
        // Drops the network observer that the -1 branch of onComplete may have registered, and
        // removes any queued rerun, so nothing can call init after the activity is destroyed.
        XSNetWorkStateReceiver.setNetStateObserver(null);
        mHandler.removeMessages(TAG_WHAT);
        super.onDestroy();
    }

    private void init() {
        // The reset sits inside init, so it also happens on each rerun posted by mHandler.
        resetPendingUploadState();

        AppConfigHelper helper = AppConfigHelper.instance();
        /* 设置appId */
        helper.setAppId("YOUR_APP_ID");
        /* 设置app基础信息url */
        helper.setAppInfoUrl(AppConfigure.APP_INFO_URL);
        /* 设置屏幕大小信息 */
        helper.setScreenSize(MobileUtil.getScreenDpiInfo(this));
        /* 确保基础信息存在，完成后回调onComplete */
        helper.makeSureInfoExist(this, false);
        //设置应用包名
        BuildConfigs.getInstance().setAppPackage("com.galnerex.spoken");
    }

    /**
     * 重置数据
     */
    private void resetPendingUploadState() {
        //如果没有在监听中，则重置为初始状态
        MockReUploadHelper helper = MockReUploadHelper.getInstance(this);
        // Data is reset only while the upload helper is not active, so state that is in use is
        // left as it is.
        if (!helper.isActive()) {
            helper.resetDataState();
        }
    }


    /**
     * 回调接口
     */
    @Override public void onComplete(int status) {
        // Only 0 and -1 are handled; any other status does nothing, and the splash stays open.
        switch (status) {
            case 0:
                // The preference defaults to false, so when "FirstRun" was never written, the user
                // goes to GuideActivity; only a stored true continues to the info checks.
                if (!isFirstRun()) {
                    //引导界面
                    ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, GuideActivity.class,
                            null);
                } else {
                    //存在基础信息
                    if (AppConfigHelper.instance().hasLoadInfo()) {
                        // Both base info and user info must be present to go on to the user-info
                        // request; missing either one leads to login.
                        if (AppConfigHelper.instance().hasUserInfo()) {
                            //检验进入哪个界面
                            checkoutEnterActivity();
                        } else {
                            preformToLogin();
                        }
                    } else {
                        preformToLogin();
                    }
                }
                break;
            // After a failed base-info fetch, any info loaded earlier is still used, so the
            // routing below matches the success case.
            case -1:
                //获取系统基本信息失败
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        //检验进入哪个界面
                        checkoutEnterActivity();
                    } else {
                        preformToLogin();
                    }
                } else {
                    //网络恢复后重新初始化
                    XSNetWorkStateReceiver.setNetStateObserver(
                            new XSNetWorkStateReceiver.OnNetObserverListener() {
                                // The observer is cleared after the first connected callback, so
                                // each registration triggers at most one rerun of init.
                                @Override public void onNetStateChanged(boolean isNewWork) {
                                    if (isNewWork) {
                                        // Posting to mHandler instead of calling init directly
                                        // lets onDestroy cancel the rerun with removeMessages.
                                        mHandler.sendEmptyMessage(TAG_WHAT);
                                        XSNetWorkStateReceiver.setNetStateObserver(null);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override protected View initSkinView() {
        return null;
    }

    protected boolean isFirstRun() {
        // Reads the flag that onComplete checks; it returns false when the key is absent.
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }

    private void checkoutBaseInfo() {
        //存在基础信息
        if (isHaveSystemInfo()) {
            //检验进入哪个界面
            checkoutEnterActivity();
            getBaseInfoRequestV2(true);
        } else {
            getBaseInfoRequestV2(false);
        }
    }

    /**
     * 检验进入哪个界面
     */
    protected void checkoutEnterActivity() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        // The callback is set on the public field before sendRequestUseInfo, so it is in place
        // when the request is sent.
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType,UserInfoSettingEntity data) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();

                String id = data.id;
                // setId runs only for a non-empty id, so an id stored earlier is kept when the
                // response has none; performEnterActivity later reads this id.
                if (!TextUtils.isEmpty(id)) {//获取到id信息
                   userInfoConfigs.setId(id);
                }


                // Unlike setId above, the user id, profile fields and VIP fields are copied as
                // they arrive, even when empty or null.
                userInfoConfigs.setUserId(data.id);
                userInfoConfigs.setMobile(data.mobile);
                userInfoConfigs.setUserName(data.username);
                userInfoConfigs.setTrueName(data.truename);
                userInfoConfigs.setSex(data.sex);
                userInfoConfigs.setAvatar(data.avatar);

                userInfoConfigs.setRole(data.role);
                //（0:普通用户、1:付费用户）
                userInfoConfigs.setIsVip(data.isVip);
                //vip的到期日期
                userInfoConfigs.setVipEndtime(data.vipEndtime);
                //付费用户的体验vip
                userInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
                userInfoConfigs.setVipDays(data.vipDays);

                //比如：老师这里没有student_id
                String studentId = data.studentId;
                // Only a non-empty studentId replaces the stored one; accounts without one, such
                // as teachers, keep the earlier value.
                if (!TextUtils.isEmpty(studentId)) {//获取到studentId信息
                    userInfoConfigs.setStudentId(studentId);
                }
                userInfoConfigs.setStudentState(data.studentState);
                //学校Id
                userInfoConfigs.setSchoolId(data.schoolId);
                userInfoConfigs.setSchoolName(data.schoolName);

                //班级Id
                userInfoConfigs.setClassId(data.classId);
                userInfoConfigs.setClassName(data.className);

                //学生默认年级；
                userInfoConfigs.setGradeId(data.gradeId);
                userInfoConfigs.setGradeName(data.gradeName);

                //课本ID(默认)
                userInfoConfigs.setVersionId(data.versionId);
                //册ID(默认)
                userInfoConfigs.setPeriod(data.period);
                userInfoConfigs.setPeriodName(data.periodName);

                performEnterActivity();
            }

            // A failed request still continues, and the choice is made from whatever id
            // UserInfoConfigs already holds.
            @Override public void onFailed(String message) {
                performEnterActivity();
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    protected void performEnterActivity() {
        String userId =  UserInfoConfigs.getInstance().getId();
        // The id must be non-empty and parse to a long above zero: "42" opens home, while "0" or
        // "" goes to login.
        if( userId != null && !TextUtils.isEmpty(userId) && Long.valueOf(userId) > 0 ) {
            enterHomeActivity();
        } else {
            preformToLogin();
        }
    }


    private void preformToLogin() {
        CoreRouter.getInstance().loginActivityLogin();
        // Finishing after the login route removes the splash from the back stack.
        finish();
    }

    /**
     * 是否有系统信息
     */
    private boolean isHaveSystemInfo() {
        return !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2());
    }


    /**
     * 请求基础信息
     *
     * @param isSilence 是否静默请求，静默请求成功后不跳转界面
     */
    private void getBaseInfoRequestV2(final boolean isSilence) {
        String screen = MobileUtil.getScreenDpiInfo(this);

        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(screen)) {
            map.put("size", screen);
        }
        map.put("app_version", "1.3.3");
        RetrofitRequestManager<List<SystemInfoEntity>> request =
                new RetrofitRequestManager<>(this);
        request.setSourceObservable(
                RetrofitServiceManager.getInstance().requestBaseInfo(map));
        request.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override public void onSuccess(List<SystemInfoEntity> data) {
                PreferencesManager.getInstance(BaseWelcomeActivity.this)
                        .writeSystemInfoArrayJson(new Gson().toJson(data));
                updateSystemInfoToBuildConfigs();
                if (!isSilence) {
                    if (!isFirstRun()) {
                        //引导界面
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this,
                                GuideActivity.class, null);
                    } else {
                        checkoutEnterActivity();
                    }
                }
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                ToastUtils.showShort(message);
                finish();
            }
        });
        request.subscribe();
    }

    private void updateSystemInfoToBuildConfigs() {
        //解析数据
        List<SystemInfoEntity> systemInfoEntities =
                MainPreaseUtils.preaseSystemInfoLists(BaseWelcomeActivity.this);
        if (systemInfoEntities != null && systemInfoEntities.size() == 1) {
            SystemInfoEntity mSystemInfoEntity = systemInfoEntities.get(0);
            MainPreaseUtils.updateAppConfigure(BaseWelcomeActivity.this,
                    mSystemInfoEntity);
        }
    }

    /**
     * 进入主界面
     */
    private void enterHomeActivity() {
        // An empty token goes straight home; the user-info request below runs only when the
        // token is present.
        if (TextUtils.isEmpty(BuildConfigs.getInstance().getAccessToken())) {
            ActivityUtil.startActivityWithFinish(this, AppHomeActivity.class, null);
        } else {
            Map<String, String> map = new HashMap<>();
            // The token goes to requestUserInfo in a map under the key "access-token".
            map.put("access-token", BuildConfigs.getInstance().getAccessToken());
            RetrofitRequestManager<UserInfoSettingEntity> request =
                    new RetrofitRequestManager<>(this);
            request.setSourceObservable(
                    RetrofitServiceManager.getInstance().requestUserInfo(map));
            request.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override public void onSuccess(UserInfoSettingEntity data) {
                    // Only schoolId from this response is stored before the home screen opens.
                    UserInfoConfigs.getInstance().setSchoolId(data.schoolId);

                    if (data.isVip == 1) {
                    }
                    ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this,
                            AppHomeActivity.class,
                            null);
                }

                @Override public void onFailure(String code, String message, boolean isHttpError) {
                    // Code "401" still opens the home screen; any other failure shows the network
                    // toast and closes the splash without opening another screen.
                    if ("401".equals(code)) {
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this,
                                AppHomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        finish();
                    }
                }
            });
            request.subscribe();
        }
    }
}
