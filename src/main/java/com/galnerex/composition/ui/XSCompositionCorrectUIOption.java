package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The composition correction home, as its presenter drives it after checking the quota.
 */
public interface XSCompositionCorrectUIOption extends IUIOption {

    /**
     * The quota allows another correction: the camera screen opens.
     */
    void prepareTakePic();

    /**
     * The quota is used up.
     */
    void showLimitMsg();
}
