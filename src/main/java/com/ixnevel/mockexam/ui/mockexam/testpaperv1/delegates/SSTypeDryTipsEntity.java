/*
 * Carries the data SSTypeDryTips binds: an HTML flag and title, optional image and video URLs, and
 * the presenter that is told when the video completes.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeDryTipsEntity extends SSTypeEntity {
    public String title;
    public TPCorePresenter presenter;
    public String videoUrl;
    public String imageUrl;
    public String flag;

    /**
     * Fills all five fields in one call. An empty imageUrl or videoUrl hides the image or video in
     * the row.
     */
    public static SSTypeDryTipsEntity instance(TPCorePresenter presenter, String flag, String title, String imageUrl, String videoUrl) {
        SSTypeDryTipsEntity ssTypeTitleEntity = new SSTypeDryTipsEntity();
        ssTypeTitleEntity.title = title;
        ssTypeTitleEntity.presenter = presenter;
        ssTypeTitleEntity.videoUrl = videoUrl;
        ssTypeTitleEntity.imageUrl = imageUrl;
        ssTypeTitleEntity.flag = flag;
        return ssTypeTitleEntity;
    }
}
