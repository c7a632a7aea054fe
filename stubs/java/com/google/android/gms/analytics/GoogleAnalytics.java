package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (not rebuilt): hands out trackers that send nothing.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void enableAutoActivityReports(android.app.Application application) {
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
