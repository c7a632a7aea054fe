/*
 * Drives the sentence-completion screen: the question shown, progress, the selected option and
 * blank, paging and button text, and the loading and delete dialogs.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;

/**
 * Callbacks that the sentence-completion presenter uses to drive its screen.
 */
public interface XSCompleteSentenceUIOption extends IUIOption {

    void dismissDialog();

    /**
     * Progress comes as the current count out of the total.
     */
    void refreshProcess(int total, int process);

    void scrollToPosition(int selectedIndex);

    void showBtnCompleteTxt();

    void showBtnNextTxt();

    void showCenterTitle(String title);

    void showCompletionPage(XSInteractiveItemCompleteSentenceEntity sentenceEntity);

    void showDialog();

    void showNextQuestionView(int selectPosition, int currentProcess);

    void showWorkDeleteDialog();

    void switchPage(boolean isNext);

    /**
     * Shows a question with the selected blank and the current progress; showNextQuestionView
     * moves to another question with the same pair of values.
     */
    void showQuestionView(XSInteractiveCompleteSentenceEntity entity, int selectPosition, int currentProcess);

    void showRefreshPosition(int index, int count);

    void showSelectIndex(int optionPosition, int indexQuestion);
}
