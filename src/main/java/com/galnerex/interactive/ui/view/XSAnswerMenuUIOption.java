/*
 * Drives the answer menu: its items, the finish state, submit loading and errors, and the dialogs
 * for unfinished, deleted or redone work.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;

import java.util.ArrayList;

/**
 * Callbacks that the answer-menu presenter uses to drive its screen.
 */
public interface XSAnswerMenuUIOption extends IUIOption {

    void showAllFinishStatus();

    void showCommitAllTaskError();

    void showNotFinishAllDialog();

    /**
     * Carries the total score with the category and result id, plus flags for redo, all complete
     * and open question.
     */
    void showScoreView(int score, String category, String resultId, boolean isRedo, boolean isCompleteAll, boolean isOpenQuestion);

    void showSubmitHideLoadingDialog();

    void showSubmitShowLoadingDialog();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String result);

    void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> data);
}
