package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * The service's answer to starting a published paper: the seconds left to answer it.
 */
public class StartTestPagerEntity {

    /**
     * Seconds, not milliseconds.
     */
    public long time;
}
