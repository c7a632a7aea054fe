package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (not rebuilt): takes the hits and sends nothing.
 */
public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
