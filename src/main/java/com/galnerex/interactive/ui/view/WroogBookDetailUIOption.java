/*
 * Drives the wrong-question detail screen: the detail list and its per-row refreshes, the reason
 * list and submit dialog, the next button, audio download progress and the completion dialog.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.List;

/**
 * Callbacks that the wrong-question detail presenter uses to drive its screen.
 */
public interface WroogBookDetailUIOption extends IUIOption {

    void dismissDownLoadingAudioProgressDialog();

    void dismissLoadingDetailDialog();

    void drawWroogBookDetailUI(List entities);

    void hideNextButton();

    void noEnoughStorageSpace();

    /**
     * Progress is given as the number of files downloaded so far out of the total count.
     */
    void notifyAudioDownLoadProgress(int downLoadedFileNum, int totalFileNum);

    void notifyItemByReason(int position);

    void notifySpecialItem(int position);

    /**
     * The flag tells the dialog whether to show the continue option.
     */
    void showCompleteDialog(boolean isShowContinueCorrect);

    void showDownLoadingAudioProgressDialog();

    void showLoadingDetailDialog();

    void showNextButton();

    void showReasonList(List<ReasonEntity> reasonList);

    void showSubmitReasonDialog();

    void showToast(String msg);
}
