/*
 * Holds one video's details, with its topic lines as TopicListEntity items; DubbingEntity pairs it
 * with a task category.
 */
package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.TopicListEntity;
import java.util.List;

/**
 * A video's details.
 */
public class VideoInfoEntity {

    public String videoKey;
    public String title;
    public String videoDesc;
    public List<TopicListEntity> topicList;
    public String speed;
    public String duration;
    public String orgPath;
    public String imgpath;
}
