package com.ixnevel.mockexam.entity.v0.blanks;

import java.util.List;

/**
 * A fill-in-the-blanks question: one row per blank.
 */
public class BlanksEntity {

    /**
     * One entry per blank, in the order the blanks are shown.
     */
    public List<BlanksItemEntity> blanksItems;
}
