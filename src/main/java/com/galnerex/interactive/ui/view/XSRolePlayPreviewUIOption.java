/*
 * Declares, on top of IUIOption, what a role-play preview screen must provide: the item list,
 * per-position refresh and scrolling, file download states, dialogs, and the results handoff.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;

import java.util.List;

/**
 * Callbacks that the role-play preview presenter uses to drive its screen.
 */
public interface XSRolePlayPreviewUIOption extends IUIOption {

    void ShowPreviewDatas(List<RolePlayItem> data);

    void closeSaveQuestionDialog();

    void finishPage();

    void makeItemScrollable(int position);

    void makeItemVisible(int position, boolean isSubmitable);

    void scrollSpecialPosition(int position);

    /**
     * Carries the new score, category, result id and two flags in one call, while startResults
     * instead takes a whole PracticeSubmitEntity.
     */
    void showCacheQuestionSuccess(int newScore, String category, String resultId, boolean isRedo, boolean isCompleteAll);

    void showErrorInfo(String errorInfo);

    void showFileDownLoading();

    void showFileDownLoadingError();

    void showFileDownLoadingSuccess();

    void showRefreshItem(int position, RolePlayItem entity);

    void showSaveQuestionDialog();

    void showSubmitAllTaskErrorByNet();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String result);

    void startResults(PracticeSubmitEntity entity);
}
