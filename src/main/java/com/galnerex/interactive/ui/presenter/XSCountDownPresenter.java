package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.XSCountDownUIOption;

/**
 * Presenter of the count-down screen, which counts down on its own.
 */
public class XSCountDownPresenter extends XSCommonPresenter<XSCountDownUIOption> {
}
