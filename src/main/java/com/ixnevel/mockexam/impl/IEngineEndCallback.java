package com.ixnevel.mockexam.impl;

/**
 * Hears the end of an evaluation that the engine reports with a code; 0 is success.
 */
public interface IEngineEndCallback {

    /**
     * Any code other than 0 means the evaluation did not succeed.
     */
    void onEnd(int code, String message);
}
