package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The count-down screen; its presenter drives nothing.
 */
public interface XSCountDownUIOption extends IUIOption {
}
