package com.ixnevel.corelib.core.network.observer;

/**
 * What a screen hears back from a {@link com.ixnevel.corelib.core.network.RetrofitRequestManager}
 * request: the data of a successful answer, or the failure.
 */
public interface ObserverCallback<T> {

    /**
     * RetrofitRequestManager calls this on the main thread with the envelope's data as it is.
     */
    void onSuccess(T data);

    /**
     * @param code        the service's status code, or the HTTP code for an HTTP error
     * @param message     the service's message, or what went wrong on the way
     * @param isHttpError true when the request did not get an answer from the service
     */
    void onFailure(String code, String message, boolean isHttpError);
}
