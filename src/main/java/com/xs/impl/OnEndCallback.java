package com.xs.impl;

import com.constraint.ResultBody;

/**
 * Told once at the end of each evaluation: code 0 when it was scored, else the error.
 */
public interface OnEndCallback {
    /**
     * resultBody carries the code that tells a score from an error.
     */
    void onEnd(ResultBody resultBody);
}
