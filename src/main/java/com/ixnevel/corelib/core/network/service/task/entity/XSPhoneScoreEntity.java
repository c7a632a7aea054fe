package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The score of one phoneme.
 */
public class XSPhoneScoreEntity {

    /**
     * The phoneme as shown.
     */
    public String achar;

    /**
     * A double, so fractional scores are kept. A missing key leaves 0.0.
     */
    public double score;
}
