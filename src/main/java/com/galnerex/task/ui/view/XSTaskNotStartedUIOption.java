package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The not-started tasks screen; its list comes with the intent, so its presenter calls nothing
 * back.
 */
public interface XSTaskNotStartedUIOption extends IUIOption {
}
