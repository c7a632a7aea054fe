package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

import okhttp3.Response;

/**
 * Base of the request failures that the network layer raises: the service's status code and
 * message, the text the service sent with them, and the HTTP response where there is one.
 */
public class XSException extends IOException {

    /**
     * The service's status code; {@link #code} holds the same value.
     */
    public int status;
    /**
     * Always set from the same argument as status, so change both together.
     */
    public int code;
    public String msg;
    /**
     * The text the service sent beside the code (the envelope's data).
     */
    public String result;
    /**
     * These constructors leave it null. RetrofitRequestManager treats a non-null response as an
     * HTTP error.
     */
    public Response mResponse;

    public XSException(int errorCode, String msg) {
        this(errorCode, msg, null);
    }

    public XSException(int errorCode, String msg, String result) {
        // msg is also the exception's message, so getMessage() returns it.
        super(msg);
        this.status = errorCode;
        this.code = errorCode;
        this.msg = msg;
        this.result = result;
    }
}
