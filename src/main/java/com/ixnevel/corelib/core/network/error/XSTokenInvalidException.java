/*
 * Exception for an invalid token, carrying either the OkHttp response with code 0 or an explicit
 * code and message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSTokenInvalidException extends XSException {

    public XSTokenInvalidException(Response response) {
        super(0, "");
        super.mResponse = response;
    }

    public XSTokenInvalidException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
