/*
 * Keeps the chosen city's id and name in a private preferences file, through one process-wide
 * instance built on first request. Id and name are written by separate calls, so a change of city
 * needs both writes.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mock exams' own settings: the city the pupil chose (or that was picked for him).
 */
public class MoldTestSPUtilsManager {

    private static final String NAME = "mock_exam_settings";
    private static final String KEY_CITY_ID = "current_city_id";
    private static final String KEY_CITY_NAME = "current_city_name";

    private static MoldTestSPUtilsManager sInstance;

    private final SharedPreferences mPreferences;

    private MoldTestSPUtilsManager(Context context) {
        // Holds the application context, so the activity that first calls getInstance is not kept
        // alive by this singleton.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MoldTestSPUtilsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MoldTestSPUtilsManager(context);
        }
        return sInstance;
    }

    public String readCurrentCityId() {
        // Returns an empty string, not null, until a city id has been written.
        return mPreferences.getString(KEY_CITY_ID, "");
    }

    public void writeCurrentCityId(String cityId) {
        // apply writes to disk in the background, but this instance reads the new value at once.
        mPreferences.edit().putString(KEY_CITY_ID, cityId).apply();
    }

    public String readCurrentCityName() {
        return mPreferences.getString(KEY_CITY_NAME, "");
    }

    public void writeCurrentCityName(String cityName) {
        mPreferences.edit().putString(KEY_CITY_NAME, cityName).apply();
    }
}
