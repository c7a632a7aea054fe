package com.ixnevel.corelib.entity.dub;

/**
 * One of the pupil's dubbing records.
 */
public class VideoDubrecordEntity {

    public String id;
    public String title;
    /**
     * The average is kept as a string, not a number.
     */
    public String average;
    public String created;
    public int free;
}
