package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * Hears the system's connectivity changes while a callback is set and tells it the new network
 * type.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so one receiver and one callback serve the whole app. Both are changed only under
     * the class lock in setNetChangeCallback.
     */
    private static NetChangeInterface sNetChangeCallback;
    private static ConnectionChangeReceiver sReceiver;

    /**
     * Setting a callback registers the receiver with the application; null unregisters it.
     */
    public static synchronized void setNetChangeCallback(NetChangeInterface callback) {
        sNetChangeCallback = callback;
        Context context = BuildConfigs.getInstance().getApplication();
        // Setting a second callback only replaces the first one. The receiver stays registered
        // once.
        if (callback != null && sReceiver == null) {
            sReceiver = new ConnectionChangeReceiver();
            // Registered on the application context, so it outlives any screen until the callback
            // is set to null.
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (callback == null && sReceiver != null) {
            context.unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local so that the null check and the call see the same callback.
        NetChangeInterface callback = sNetChangeCallback;
        if (callback != null) {
            callback.onNetChangeListener(XSNetUtils.getNetState());
        }
    }
}
