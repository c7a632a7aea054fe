package com.galnerex.composition.spot.callback;

/**
 * The answer of a request to the correction or recognition service, heard on the main thread.
 */
public interface HttpCallback extends com.ixnevel.corelib.callback.HttpCallback {
}
