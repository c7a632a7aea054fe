package com.ixnevel.corelib.entity;

import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

/**
 * A dubbing of a video: the video and the task category it was done for.
 */
public class DubbingEntity {
    /**
     * A plain holder with no checks; either field may be null until set.
     */
    public VideoInfoEntity videoInfoEntity;
    public XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean;
}
