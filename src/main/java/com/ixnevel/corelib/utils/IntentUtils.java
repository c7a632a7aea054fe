package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Hands an entity from one screen to the next outside the intent (too large for it): the entity
 * is kept as JSON under its class, and the next screen reads it back by that class.
 */
public class IntentUtils {

    /**
     * A preferences file of its own, apart from the one SPUtils uses.
     */
    private static final String NAME = "xs_intent_entities";
    private static IntentUtils sInstance;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private IntentUtils(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Made once, on first use. Only the application context is kept, so the singleton holds no
     * screen.
     */
    public static synchronized IntentUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IntentUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * A null entity (a screen with nothing to hand on) keeps nothing.
     */
    public void putString(Parcelable entity) {
        if (entity == null) {
            return;
        }
        // Keyed by the class's full name, so there is one entry per class and a newer entity
        // replaces the older one. commit writes synchronously, so the entry is stored before the
        // next screen reads it.
        mPreferences.edit().putString(entity.getClass().getName(), mGson.toJson(entity)).commit();
    }

    /**
     * The entity last put of this class, or null.
     */
    public <T> T getEntity(Class<T> cls) {
        // Reading does not remove the entry, so the same entity can be read again later.
        String json = mPreferences.getString(cls.getName(), null);
        return json == null ? null : mGson.fromJson(json, cls);
    }
}
