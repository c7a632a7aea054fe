package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Stand-in for ARouter's NavigationCallback: told whether a path was found, lost or opened.
 */
public interface NavigationCallback {
    /**
     * Lacks ARouter's onInterrupt, as this stub runs no interceptors.
     */
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);
}
