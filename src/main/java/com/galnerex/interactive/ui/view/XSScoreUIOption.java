package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The score screen; its presenter drives nothing.
 */
public interface XSScoreUIOption extends IUIOption {
}
