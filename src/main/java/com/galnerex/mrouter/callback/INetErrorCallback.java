package com.galnerex.mrouter.callback;

/**
 * Told of a network error that a request could not handle itself.
 */
public interface INetErrorCallback {
    /**
     * Set through BuildConfigs.setNetErrorCallBack; that field is transient, so it is never saved.
     */
    void netErrorAction(int errorCode, String msg);
}
