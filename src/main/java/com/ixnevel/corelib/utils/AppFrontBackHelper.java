/*
 * Counts started activities through lifecycle callbacks registered on the application. It calls
 * the listener's onFront when the count goes from 0 to 1, and onBack when it returns to 0. Call
 * register only once per helper, because each registration adds another callback that updates the
 * same counter.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (its first screen starts) and goes to the back (its last
 * started screen stops).
 */
public class AppFrontBackHelper {

    private int mStartedCount;

    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Moving between screens starts the new one before stopping the old one, so the
                // count briefly reaches 2 and neither event fires.
                mStartedCount++;
                if (mStartedCount == 1) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A configuration change such as rotation stops and then restarts the activity, so
                // the count goes 1 to 0 to 1 and onBack fires before onFront.
                mStartedCount--;
                if (mStartedCount == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnAppStatusListener {

        void onFront();

        void onBack();
    }
}
