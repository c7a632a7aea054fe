/*
 * Holds one related video's key, title, duration, cover path and done mark.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A related video.
 */
public class VideoEntity {

    public String videoKey;
    public int doneMark;
    public String title;
    public String duration;
    public String imgpath;
}
