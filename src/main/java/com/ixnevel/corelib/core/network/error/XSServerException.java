/*
 * Exception for server-side failures, built from an OkHttp response, from a code and message, or
 * from those plus a result string.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 服务端异常
 */
public class XSServerException extends XSException {

    /**
     * 请求未能成功，可尝试重新构造请求。
     */
    public Response mResponse;


    /**
     * 请求未能成功，可尝试重新构造请求。
     */
    public XSServerException(Response response) {
        // A null response gives code -1; otherwise the HTTP status code and reason phrase become
        // the error code and message.
        super(response != null ? response.code() : -1, response != null ? response.message() : "wtf");
        mResponse = response;
    }


    public XSServerException(int errorCode, String msg) {
        super(errorCode, msg);
    }


    public XSServerException(int errorCode, String msg, String result) {
        super(errorCode, msg, result);
    }
}
