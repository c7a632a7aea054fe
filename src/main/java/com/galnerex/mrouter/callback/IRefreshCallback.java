package com.galnerex.mrouter.callback;

/**
 * A screen that reloads when ConfigProxy asks it to.
 */
public interface IRefreshCallback {
    void onRefresh();
}
