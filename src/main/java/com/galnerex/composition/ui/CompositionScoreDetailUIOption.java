/*
 * View contract for a handed-in composition: the presenter calls these to toggle loading, fill in
 * the task, score and comment, list the corrected words and drive the mistake cards.
 */
package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

/**
 * A handed-in composition homework: its task, score, comment and corrected text.
 */
public interface CompositionScoreDetailUIOption extends IUIOption {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showCompositionDetail(String picUrl, String explanation, String checkExplanation,
                               String score, String compositionScore, String title, int canRedo);

    void showCompositionListData(List<CorrectResultEntity> correctList);

    void notifyListData();

    /**
     * Brings up the card of the given mistake.
     */
    void autoUpCard(CorrectResultEntity errorBean);

    void showCard();

    void showErrorByCard(List<CorrectResultEntity> mLabelList);

    /**
     * Reports a successful redo with the returned data and the homework title.
     */
    void showRedoSuccess(XSRedoEntity data, String title);

    void showWorkDeleteDialog();
}
