package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * Hears the system's connectivity changes (registered in the manifest) and tells the callback
 * the new network type.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static NetChangeInterface sNetChangeCallback;

    public static void setNetChangeCallback(NetChangeInterface callback) {
        sNetChangeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetChangeInterface callback = sNetChangeCallback;
        if (callback != null) {
            callback.onNetChangeListener(XSNetUtils.getNetState());
        }
    }
}
