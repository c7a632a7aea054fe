package com.galnerex.mrouter.core;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that want to reload when the app's configuration changes.
 */
public class ConfigProxy {
    private static final ConfigProxy sConfigProxy = new ConfigProxy();
    private final List<IRefreshCallback> mRefreshCallbacks = new ArrayList<>();

    private ConfigProxy() {
    }

    public static ConfigProxy getInstance() {
        return sConfigProxy;
    }

    public void addRefreshCallback(IRefreshCallback callback) {
        // A screen that registers again on a retry is held once, so one removal lets it go.
        if (!mRefreshCallbacks.contains(callback)) {
            mRefreshCallbacks.add(callback);
        }
    }

    public void removeRefreshCallback(IRefreshCallback callback) {
        mRefreshCallbacks.remove(callback);
    }
}
