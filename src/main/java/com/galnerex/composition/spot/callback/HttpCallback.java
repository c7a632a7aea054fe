package com.galnerex.composition.spot.callback;

/**
 * The answer of a request to the correction or recognition service, heard on the main thread.
 */
public interface HttpCallback {

    /**
     * The service's answer text.
     */
    void onSuccess(String result);

    /**
     * The service could not be reached or gave no usable answer.
     */
    void onFaild();
}
