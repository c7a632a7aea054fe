/*
 * A network error callback that ignores every error; getInstance returns a fresh instance on each
 * call.
 */
package com.galnerex.mrouter.callback;

public class DefaultNetError implements INetErrorCallback {
    private DefaultNetError() {
    }

    public static DefaultNetError getInstance() {
        return new DefaultNetError();
    }

    @Override
    public void netErrorAction(int errorCode, String msg) {

    }
}
