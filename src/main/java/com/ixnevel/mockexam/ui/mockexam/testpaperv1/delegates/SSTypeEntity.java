package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Base of the rows of a v1 paper page; the row the paper is reading shows in the reading colour.
 */
public class SSTypeEntity {

    /**
     * False by default, so a new row shows in the normal colour until it is marked.
     */
    public boolean isReading;
}
