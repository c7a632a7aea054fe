/*
 * Exception for unsupported cases; the one-argument form keeps its text in mMsg and passes code 0
 * and an empty message upward.
 */
package com.ixnevel.corelib.core.network.error;

public class XSNotSupportException extends XSException {

    public String mMsg;

    public XSNotSupportException(String txt) {
        super(0, "");
        mMsg = txt;
    }

    public XSNotSupportException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
