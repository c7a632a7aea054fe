/*
 * Holds one picture of a choice question with its audio url, an auto flag and the presenter.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * One picture of a choice question, with the audio that goes with it.
 */
public class SSTypeChildImageEntity {

    public TPCorePresenter presenter;
    public boolean isAuto;
    public String pic;
    public String audioUrl;

    /**
     * Copies each argument straight into its field with no checks, so any of them may be null.
     */
    public static SSTypeChildImageEntity instance(TPCorePresenter presenter, boolean isAuto, String pic, String audioUrl) {
        SSTypeChildImageEntity entity = new SSTypeChildImageEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.pic = pic;
        entity.audioUrl = audioUrl;
        return entity;
    }
}
