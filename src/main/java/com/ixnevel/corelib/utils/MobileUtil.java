package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

import java.util.regex.Pattern;

/**
 * What the app knows about itself and the device.
 */
public class MobileUtil {

    /**
     * Exactly 11 digits with a leading 1. Spaces, dashes or a +86 prefix do not match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isApkDebugable(Context context) {
        // Read from the installed app's flags, so it follows how the build was made.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getPackageName() {
        return BuildConfigs.getInstance().getApplication().getPackageName();
    }

    public static String getAppVersionName() {
        Context context = BuildConfigs.getInstance().getApplication();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Gives an empty text rather than null when the version name is missing or the package
            // is not found.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The screen's size class that the service picks its pictures by: "l" for xhdpi and above,
     * "m" for hdpi, "s" below.
     */
    public static String getScreenDpiInfo(Activity activity) {
        // DENSITY_XHIGH is 320 and DENSITY_HIGH is 240. E.g. 480 gives "l", 280 gives "m" and 160
        // gives "s".
        int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        if (dpi >= DisplayMetrics.DENSITY_XHIGH) {
            return "l";
        }
        return dpi >= DisplayMetrics.DENSITY_HIGH ? "m" : "s";
    }

    /**
     * Whether the text is a mainland mobile number (11 digits starting with 1).
     */
    public static boolean isMobile(String number) {
        // The emptiness check comes first, so null gives false instead of reaching the matcher.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }
}
