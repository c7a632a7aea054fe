package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * Told when the pupil taps a button of an error or empty view.
 */
public interface ExceptionViewCallBack {

    /**
     * @param state 1 to load again, 2 to close the screen
     */
    void exceptionViewCallBack(View view, int state);
}
