/*
 * Exception for unclassified failures, carrying either the OkHttp response with code 0 or an
 * explicit code and message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSUnKnowException extends XSException {

    public XSUnKnowException(Response response) {
        super(0, "");
        super.mResponse = response;
    }

    public XSUnKnowException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
