package com.galnerex.mrouter.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * ARouter's navigation callback with empty defaults, so callers override only what they need.
 */
public abstract class RouterNavCallback implements NavigationCallback {
    /**
     * onInterrupt gets no default here, so every subclass must still implement it.
     */
    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }
}
