package com.ixnevel.corelib.entity.data;

import java.util.List;

/**
 * A page of videos to dub.
 */
public class DubbingVideoListData {

    public String nextPage;
    public String noData;
    /**
     * Null when the page has no videoList key.
     */
    public List<DubbingVideoData> videoList;

    /**
     * When the last request of the list was sent, for the log of how long it took.
     */
    public static long start;
}
