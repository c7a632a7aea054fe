package com.ixnevel.corelib.entity.data;

/**
 * A video to dub in a list.
 */
public class DubbingVideoData {

    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    /**
     * Kept as the service's ints; no meaning is given to the values here.
     */
    public int doneMark;
    public int free;
}
