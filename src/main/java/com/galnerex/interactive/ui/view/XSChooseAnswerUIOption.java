/*
 * Drives the choice screen: a dialog, the next or complete button text, page switching and the
 * question data.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;

import java.util.List;

/**
 * Callbacks that the choice presenter uses to drive its screen.
 */
public interface XSChooseAnswerUIOption extends IUIOption {

    void dismissDialog();

    void showBtnCompleteTxt();

    void showBtnNextTxt();

    /**
     * Shows one question item with its position, a cache size and whether it has child questions;
     * the overload below takes a whole sentence list.
     */
    void showDataView(XSChooseAnswerItemEntity data, int catchSize, int position, boolean haveChildrens);

    void showDataView(List<XSFinishSentenceEntity> data);

    void showDialog();

    void showSmallQuestionNextBtn();

    void showWorkDeleteDialog();

    void switchPage(boolean isForward);
}
