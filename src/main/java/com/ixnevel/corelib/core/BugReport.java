/*
 * Sets up Bugly crash reporting only when the APK is not debuggable and the app is not running as
 * a module, tagging reports with an app version label and the logged-in user id.
 */
package com.ixnevel.corelib.core;

import android.app.Application;
import android.text.TextUtils;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.tencent.bugly.crashreport.CrashReport;

public class BugReport {
    public static void init(Application application) {
        initBugly(application);
    }

    private static void initBugly(Application application) {
        boolean debug = MobileUtil.isApkDebugable(application);
        boolean isModule = BuildConfigs.getInstance().isIsModule();
        if (!debug && !isModule) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            String appName = application.getResources().getString(R.string.app_name);
            String versionCode = MobileUtil.getAppVersionName();
            // Joins the app name and version name with "--", so name A and version 2.1 become
            // "A--2.1".
            String versionName = appName + "--" + versionCode;
            strategy.setAppVersion(versionName);
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
            String userId = UserInfoConfigs.getInstance().getId();
            // A null or empty id falls back to fixed text saying the user has not logged in, so
            // the report still carries a user id.
            if (TextUtils.isEmpty(userId)) {
                userId = "无法拿到用户ID(用户还未登陆)";
            }
            CrashReport.setUserId(userId);
        }
    }
}
