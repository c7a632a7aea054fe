/*
 * Drives the wrong-question list screen: the loading dialog, scrolling, the list itself and
 * opening a detail.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks that the wrong-question list presenter uses to drive its screen.
 */
public interface WroogBookListUIOption extends IUIOption {

    void dismissLoadingDialog();

    void setScrollEnable(boolean isScroll);

    void showList(List list, boolean isRefresh);

    void showLoadingDialog();

    /**
     * Passes the detail ids, the position last viewed, and whether the list holds wrong questions.
     */
    void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> ids, int lastPostion, boolean isWrong);
}
