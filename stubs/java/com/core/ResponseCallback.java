package com.core;

/**
 * Stand-in for the speech-evaluation SDK's HTTP answer callback: the body of a request that
 * succeeded, or its failure.
 */
public interface ResponseCallback {
    void responseSuccess(String response);

    void responseFail();
}
