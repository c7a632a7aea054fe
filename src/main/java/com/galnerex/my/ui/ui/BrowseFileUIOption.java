package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 浏览文件夹: what the folder list offers its presenter.
 */
public interface BrowseFileUIOption extends IUIOption {

    /**
     * Shows the names of the folders found.
     */
    void refresh(List<String> data);
}
