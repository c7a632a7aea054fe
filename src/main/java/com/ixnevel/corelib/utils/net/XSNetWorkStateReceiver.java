/*
 * Watches connectivity broadcasts and tells listeners when the network goes up or down, and keeps
 * an activity stack in step with the app's lifecycle. initNetStateReceiver must run first. It
 * registers the single static receiver instance on the Application and installs callbacks that
 * push and pop activities in XSActivityManager. Each later connectivity broadcast becomes a
 * boolean from XSNetUtils in onReceive. That value is filtered against the last known state and
 * passed to the built-in default listener, then to an optional static one set through
 * setNetStateObserver. The state lives in static fields shared by the whole process.
 */
package com.ixnevel.corelib.utils.net;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 网络改变接收器
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {
    /**
     * 网络变化监听接口
     */
    public interface OnNetObserverListener {
        void onNetStateChanged(boolean isOnLine);
    }

    // 默认策略
    public class DefaultNetStateWay implements XSNetWorkStateReceiver.OnNetObserverListener {
        @Override
        public void onNetStateChanged(boolean isOnLine) {
            XSActivityManager.singleInstance().currentActivity();
        }


        /**
         * Returns the first child of the activity's content frame, which is the root of the layout
         * given to setContentView.
         */
        View getRootView(Activity context) {
            return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    /**
     * Last connectivity value seen. It starts false, so the first broadcast that is handled always
     * notifies.
     */
    private static boolean sLastState = false;
    /**
     * Turns true on the first broadcast, which is dropped. CONNECTIVITY_ACTION is sticky, so
     * registering the receiver delivers one at once.
     */
    private static boolean sLastStateInit = false;

    /**
     * Single eagerly built receiver. The same object is registered in initNetStateReceiver, and
     * its mObserver is the default listener.
     */
    private static XSNetWorkStateReceiver instance = new XSNetWorkStateReceiver();
    private OnNetObserverListener mObserver = new DefaultNetStateWay();
    /**
     * Optional app-wide listener, called after the default one; setting null turns it off.
     */
    private static OnNetObserverListener sNetObserver;

    public static void setNetStateObserver(OnNetObserverListener observer) {
        sNetObserver = observer;
    }

    public static void unRegisterNetObserver() {
        BuildConfigs.getInstance().getApplication();
    }

    /**
     * Registers the connectivity receiver and activity lifecycle callbacks; each created activity
     * is pushed and each destroyed one popped, keeping the activity stack in step.
     */
    public static void initNetStateReceiver() {
        // Only CONNECTIVITY_ACTION is in this filter, so that is the only action the system
        // delivers to this registration.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        Application application = BuildConfigs.getInstance().getApplication();
        application.registerReceiver(instance, filter);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                XSActivityManager.singleInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                XSActivityManager.singleInstance().pop(activity);
            }
        });
    }

    /**
     * Calls the default listener before the static one. A receiver registered without a handler
     * runs onReceive on the main thread, so listeners run there too.
     */
    private void notifyNetStateChange(boolean isNetOk) {
        if (mObserver != null) {
            mObserver.onNetStateChanged(isNetOk);
        }
        if (sNetObserver != null) {
            sNetObserver.onNetStateChanged(isNetOk);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The registration broadcast is skipped without recording its state, so sLastState is
        // first set by the next broadcast.
        if (!sLastStateInit) {
            sLastStateInit = true;
            return;
        }

        try {
            String action = intent.getAction();
            if (action == null) {
                Log.wtf("WTF", "wtf ");
                return;
            }

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:   // 网络
                    boolean newState = XSNetUtils.isNetAvailable();
                    // Notifies unless both the old and new states are online. Old false and new
                    // true notifies. Old true and new true is skipped. Old true and new false
                    // notifies, and old false and new false notifies again.
                    if (!sLastState || !newState) {
                        notifyNetStateChange(newState);
                    }
                    LogUtils.warn("  no filter  ===" + newState);
                    // Set after notifying, so if a listener throws, control jumps to the catch and
                    // sLastState keeps its old value.
                    sLastState = newState;
                    break;
                case Intent.ACTION_SCREEN_ON:   // 开屏
                    LogUtils.warn("screen on");
                    break;
                case Intent.ACTION_SCREEN_OFF:  // 息屏
                    LogUtils.warn("screen off");
                    break;
                case Intent.ACTION_BATTERY_CHANGED: // 电量改变
                    LogUtils.warn("BATTERY_CHANGED");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, from the network check or from a listener, is logged and swallowed
            // here and never reaches the system.
            LogUtils.warn("onReceive error ");
        }
    }
}
