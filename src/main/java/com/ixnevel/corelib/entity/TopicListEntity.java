package com.ixnevel.corelib.entity;

/**
 * One topic line of a video.
 */
public class TopicListEntity {

    /**
     * Either text may be null when the service leaves it out.
     */
    public String topic1;
    public String topic2;
}
