/*
 * Lazily created single instance that forwards network-change events from
 * ConnectionChangeReceiver's static callback to the one listener held here; registerReceiver
 * installs the forwarder and unRegisterReceiver removes it.
 */
package com.ixnevel.corelib.core.net;

import android.content.Context;

public class NetWorkReceiverManager {

    private static NetWorkReceiverManager mNetWorkReceiverManager;

    public static NetWorkReceiverManager instance() {
        if (mNetWorkReceiverManager == null) {
            mNetWorkReceiverManager = new NetWorkReceiverManager();
        }
        return mNetWorkReceiverManager;
    }

    private NetWorkReceiverManager() {
    }

    public void registerReceiver(Context context) {
        // The listener field is read when each event arrives, so setNetChangeCallback may run
        // before or after registration, and a null listener just drops the event.
        ConnectionChangeReceiver.setNetChangeCallback(type -> {
            if (mNetChangeCallback != null) {
                mNetChangeCallback.onNetChangeListener(type);
            }
        });
    }

    public void unRegisterReceiver(Context context) {
        ConnectionChangeReceiver.setNetChangeCallback(null);
    }

    private NetChangeInterface mNetChangeCallback;

    public void setNetChangeCallback(NetChangeInterface netChangeCallback) {
        mNetChangeCallback = netChangeCallback;
    }
}
