package com.ixnevel.corelib.core;

/**
 * How the playing of one audio goes.
 */
public interface AudioStateCallback {

    void audioPlayError();

    /**
     * The audio's length, once the player knows it.
     */
    void audioUrlDuration(long duration);

    void audioPlayComplete();
}
