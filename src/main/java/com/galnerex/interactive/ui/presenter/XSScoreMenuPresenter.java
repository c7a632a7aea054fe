package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.XSScoreUIOption;

/**
 * Presenter of the score screen, which shows what it was started with.
 */
public class XSScoreMenuPresenter extends XSCommonPresenter<XSScoreUIOption> {
}
