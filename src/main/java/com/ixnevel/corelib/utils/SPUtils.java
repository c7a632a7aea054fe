/*
 * Booleans and strings live under caller-chosen keys in the private file NAME, and a missing
 * boolean reads as false unless a default is given.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small settings, in one preferences file.
 */
public class SPUtils {

    private static final String NAME = "xs_sp";
    private final SharedPreferences mPreferences;

    protected SPUtils(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        // Each call builds a new wrapper, but they all read the same preferences file, and the
        // application context keeps no activity alive.
        return new SPUtils(context.getApplicationContext());
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and the new value can be read at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
