/*
 * Callbacks for a word preview screen: loading and submit dialogs, score and error reporting, list
 * display, scrolling and button control, starting a preview, and opening results with a
 * PracticeSubmitEntity.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.List;

public interface XSWordPreviewUIOption extends IUIOption {

    void ShowSubmitAnswerLoading();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showWorkRedoDialig(String workId);

    void showWorkDeleteDialig();

    /**
     * Stars and pass arrive as strings and the next star as an int, together with flags for
     * preview mode and pass state.
     */
    void showSuccessScoreDialog(String stars, String pass, int nextStar, boolean preview, boolean passState);

    void showErrorInfo(String message);

    void showPreviewList(List<XSWordPreviewEntity> entities);

    void showSubmitAnswerComplete();

    /**
     * Submit failure has two callbacks, a generic one and one for network errors, which lets the
     * view tell the two apart.
     */
    void showSubmitAllTaskError();

    void showSubmitAllTaskErrorByNet();

    void showNoEnoughSpaceDialog();

    void dimissDialog();

    void scrollSpecialPosition(int position);

    void startPreview(JobCacheEntity cacheEntity, boolean isEntity);

    void setItemVisible(int size);

    void setScrollEnable(boolean enable);

    void setButtonEnable(boolean enable);

    void startResults(PracticeSubmitEntity submitEntity);

}
