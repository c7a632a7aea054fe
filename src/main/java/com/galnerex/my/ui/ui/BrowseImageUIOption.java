package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 浏览图片: what the picture grid offers its presenter.
 */
public interface BrowseImageUIOption extends IUIOption {

    /**
     * Shows the pictures found, each as a URI the image view loads.
     */
    void refresh(List<String> data);
}
