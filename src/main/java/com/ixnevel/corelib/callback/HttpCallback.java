package com.ixnevel.corelib.callback;

/**
 * The answer of a plain HTTP request, on the main thread.
 */
public interface HttpCallback {

    void onSuccess(String result);

    /**
     * The request failed; no detail is passed on.
     */
    void onFaild();
}
