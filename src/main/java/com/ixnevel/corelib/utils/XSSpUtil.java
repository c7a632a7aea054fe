/*
 * Provides the app-wide SPUtils instance and the logout sequence. logout hands control to a
 * TokenInvalidCallback registered in BuildConfigs when there is one and otherwise performs
 * realLogoutAction, which clears stored session state and then calls the router's login entry.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import com.ixnevel.corelib.core.ActivityManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

/**
 * //描述 xs sp util
 */

public class XSSpUtil extends SPUtils {

    /**
     * Built during class loading from the application held by BuildConfigs, so that application
     * must be set before the class is first used.
     */
    private static XSSpUtil instance = new XSSpUtil(BuildConfigs.getInstance().getApplication());

    private XSSpUtil(Context context) {
        super(context);
    }

    public static XSSpUtil getSingleInstance() {
        return instance;
    }


    public static void logout() {
        TokenInvalidCallback callback = BuildConfigs.getInstance().getTokeInvalidCallback();
        // With a callback registered, realLogoutAction is not run here; any clearing is then left
        // to the callback.
        if (callback == null) {
            realLogoutAction();
        } else {
            callback.tokenInvalid();
        }
    }

    /**
     * Order: clear the registration id, blank the mock filter keys, clear BuildConfigs and
     * UserInfoConfigs, finish activities, and only then call the router's login entry.
     */
    public static void realLogoutAction() {
        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).clearRegistrationId();
        // The filter keys are overwritten with empty strings rather than removed.
        XSSpUtil.getSingleInstance().putString("mock_filter_key", "");
        XSSpUtil.getSingleInstance().putString("mock_filter_key_v1", "");
        //清空buildconfig数据
        BuildConfigs.getInstance().cleaner();
        //清空用户信息数据
        UserInfoConfigs.getInstance().cleaner();
        //finish所有activity
        ActivityManager.getInstance().exitAllActivity();
        //登陆
        CoreRouter.getInstance().loginActivityLogin();
    }
}
