package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's push client (not rebuilt): it takes the settings, registers this device
 * nowhere and so has no registration id to give.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Empty, as JPush answers before the device is registered.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
