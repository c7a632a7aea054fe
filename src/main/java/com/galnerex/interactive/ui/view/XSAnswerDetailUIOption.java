/*
 * Drives the answer-details screen: scroll locking, the rows for each exercise kind, and the
 * file-loading dialog with its outcome tips.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks that the answer-details presenter uses to drive its screen.
 */
public interface XSAnswerDetailUIOption extends IUIOption {

    void makeCanScrollable();

    void makeUnScrollable();

    /**
     * Rows come as Object lists, so one list can mix row types.
     */
    void showAllWordsData(ArrayList<Object> detailsBeans);

    void showDetailSingleChoose(List<XSAnswerDetailEntity> arrayList);

    void showFileLoadDialog();

    void showFileLoadErrorTips();

    void showFileLoadSuccessTips();

    void showLoadDataError();

    void showRolePlayDetails(ArrayList<Object> sentenceBeans);
}
