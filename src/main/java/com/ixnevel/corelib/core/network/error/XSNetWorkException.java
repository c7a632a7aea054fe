/*
 * Exception for failing to reach the server, carrying either the OkHttp response with code 0 or an
 * explicit code and message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 连接服务器异常
 */
public class XSNetWorkException extends XSException {

    public XSNetWorkException(Response response) {
        super(0, "");
        super.mResponse = response;
    }

    public XSNetWorkException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
