/*
 * Carries the data one choice-question row needs: the ChoiceEntity to show, the presenter whose
 * video latch the row releases, and a video URL. The row hides its video when that URL is null or
 * empty.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeQuestionSelectEntity extends SSTypeEntity {
    public ChoiceEntity mChoiceEntities;
    public TPCorePresenter presenter;
    public String videoUrl;

    public static SSTypeQuestionSelectEntity instance(TPCorePresenter presenter, ChoiceEntity choiceItemEntities,
            String videoUrl) {
        SSTypeQuestionSelectEntity ssTypeTitleEntity = new SSTypeQuestionSelectEntity();
        ssTypeTitleEntity.mChoiceEntities = choiceItemEntities;
        ssTypeTitleEntity.presenter = presenter;
        ssTypeTitleEntity.videoUrl = videoUrl;
        return ssTypeTitleEntity;
    }
}
