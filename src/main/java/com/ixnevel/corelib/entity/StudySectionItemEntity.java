package com.ixnevel.corelib.entity;

/**
 * One period or video type that the dubbing list can be filtered by.
 */
public class StudySectionItemEntity {

    public String id;
    public String name;
    /**
     * False unless the answer has an isSelect key.
     */
    public boolean isSelect;
}
