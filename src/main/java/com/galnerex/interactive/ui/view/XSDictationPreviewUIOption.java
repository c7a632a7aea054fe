/*
 * Drives the dictation preview: the word list and single-row refreshes, saving and submitting
 * answers with their loading and error states, and the score, redo and delete dialogs.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;

import java.util.List;

/**
 * Callbacks that the dictation-preview presenter uses to drive its screen.
 */
public interface XSDictationPreviewUIOption extends IUIOption {

    void ShowSubmitAnswerLoading();

    void notifyItemChange(int position);

    void showAnswerSaveComplete();

    void showAnswerSaveLoading();

    void showErrorInfo(String errorStr);

    void showSubmitAddTaskError();

    void showSubmitAnswerComplete();

    /**
     * Shows the score along with the category, result id, and the redo and all-complete flags.
     */
    void showSuccessScoreDialog(String category, String resultId, int totalScore, boolean mIsRedo, boolean isCompleteAll);

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String result);

    /**
     * Hands over the full word list to show.
     */
    void nofityList(List<XSDictationPreviewEntity> totalList);
}
