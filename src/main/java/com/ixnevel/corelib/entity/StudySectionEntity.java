package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The periods and video types that the dubbing list can be filtered by.
 */
public class StudySectionEntity {

    /**
     * Either list is null when the service leaves it out.
     */
    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
