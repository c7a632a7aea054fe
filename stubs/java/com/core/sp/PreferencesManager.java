package com.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the speech-evaluation SDK's settings store: the last entry configuration and the
 * last usable evaluation host, in the app's SharedPreferences.
 */
public class PreferencesManager {
    private static final String KEY_BASIC_URLS = "basic_urls_json";
    private static final String KEY_USABLE_IP = "usable_ip_json";
    private static PreferencesManager sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("ssound_http_dns", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    public String readBasicUrlsJson() {
        return mPreferences.getString(KEY_BASIC_URLS, "");
    }

    public void writeBasicUrlsJson(String json) {
        mPreferences.edit().putString(KEY_BASIC_URLS, json).apply();
    }

    public String readUsableIpJson() {
        return mPreferences.getString(KEY_USABLE_IP, "");
    }

    public void writeUsableIpJson(String json) {
        mPreferences.edit().putString(KEY_USABLE_IP, json).apply();
    }

    public void clearUsableIpJson() {
        mPreferences.edit().remove(KEY_USABLE_IP).apply();
    }
}
