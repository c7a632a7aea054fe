package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 常见问题: what the screen offers its presenter.
 */
public interface CommonProblemUIOption extends IUIOption {

    /**
     * Tells the pupil that no answer screenshots are kept.
     */
    void showMsg();

    /**
     * Opens the folder of answer screenshots, one folder per day.
     */
    void jumpPager(String filePath);
}
