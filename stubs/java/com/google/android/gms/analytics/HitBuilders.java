/*
 * Fields go in under bare keys and no hit type is set, unlike Google Analytics' builders, which
 * use "&"-prefixed keys and add "&t".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: a hit is the map of its fields.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> mHit = new HashMap<>();

        public ScreenViewBuilder setCustomDimension(int index, String value) {
            mHit.put("cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return mHit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            mHit.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("el", label);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String value) {
            mHit.put("cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return mHit;
        }
    }
}
