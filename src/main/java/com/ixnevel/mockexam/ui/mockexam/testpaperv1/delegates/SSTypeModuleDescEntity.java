package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A row describing a part of the paper.
 */
public class SSTypeModuleDescEntity extends SSTypeEntity {

    /**
     * There is no factory, so this is set directly and stays null until then.
     */
    public String title;
}
