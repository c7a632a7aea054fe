package com.galnerex.task.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.task.ui.view.XSTaskNotStartedUIOption;

/**
 * Presenter of the not-started tasks screen, which shows the list it was handed and loads
 * nothing.
 */
public class XSTaskNotStartPresenter extends XSCommonPresenter<XSTaskNotStartedUIOption> {
}
