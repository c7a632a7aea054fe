package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A row that shows nothing of its own; tag holds the row it stands for, whose audio it may offer.
 */
public class SSTypeEmptyEntity extends SSTypeEntity {

    public Object tag;

    /**
     * Returns a row whose tag is null and whose isReading is false; the caller sets tag
     * afterwards.
     */
    public static SSTypeEmptyEntity instance() {
        return new SSTypeEmptyEntity();
    }
}
