/*
 * Declares, on top of IUIOption, what a task-detail screen must provide: show and dismiss methods
 * for two loading dialogs, a set of dialogs, and result calls that take the adapter's entity types
 * or plain strings. It holds no state and fixes no order of calls.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;

/**
 * Callbacks that the task-detail presenter uses to drive its screen.
 */
public interface XSInteractiveUIOption extends IUIOption {

    void dismissLoadingDataDialog();

    void dismissLoadingDialog();

    /**
     * The progress arrives as a String, not a number, so the implementer shows it as given.
     */
    void downloadProgress(String progress);

    void showDownloadAudioFailed();

    void showLoadCompleteUI();

    void showLoadError();

    void showLoadSuccessUI(XSInteractiveEntity interactiveEntity);

    void showLoadingDataDialog();

    void showLoadingDialog();

    void showMakeSureDownloadDialog(XSInteractiveItemEntity data);

    void showNoEnoughSpaceDialog();

    void showNoNetDialog();

    void showSubmitAble(boolean submitAble);

    void showSubmitAllComplete(String resultId);

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String tips);

    /**
     * The redo count is passed as a String, like the requirement text.
     */
    void showWorkRequireDialog(String require, String redoNumber);

    void showSubmitAllTaskError();
}
