package com.galnerex.mrouter.callback;

/**
 * A screen that can reload itself; it registers with ConfigProxy, which keeps it.
 */
public interface IRefreshCallback {
    /**
     * ConfigProxy keeps each registration until removeRefreshCallback, so remove it when the
     * screen ends.
     */
    void onRefresh();
}
