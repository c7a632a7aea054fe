/*
 * Wraps SharedPreferences so callers store and read a value by file name, key and boxed value.
 * setParam picks the editor method from the runtime type of the value, and getParam picks the
 * getter from the type of the default. A value must therefore be read back with a default of the
 * same type. Writes go through apply, which returns before the disk write ends.
 */
package com.galnerex.mrouter.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get and set of values in named SharedPreferences files; the type of the default or of
 * the value chooses the accessor.
 */
public class SharedPreferencesManager {
    private static SharedPreferencesManager sInstance;
    private final Context mContext;

    private SharedPreferencesManager(Context context) {
        mContext = context;
    }

    /**
     * One manager for the process; each call of setParam and getParam names its own file.
     */
    public static synchronized SharedPreferencesManager getInstance(Context context, String name) {
        // The first caller's context is kept for every later call; the context and name of later
        // calls are not used.
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager(context);
        }
        return sInstance;
    }

    public void setParam(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, such as a Double, is stored as its toString text; a null value passes
            // null to putString.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object getParam(String fileName, String key, Object defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default reaches here and is returned when the key is absent; a default of any
        // other type fails this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
