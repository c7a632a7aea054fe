package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;

import java.util.List;

/**
 * What the practice of one question type offers its presenter: the units with their lessons, the
 * download of a lesson's audio and the dialogs around it.
 */
public interface SynPracticeUIOption extends IUIOption {

    /**
     * Units and their lessons as one flat list of rows of mixed types, hence List<Object>.
     */
    void showUIAllDetails(List<Object> textBookDetails);

    void showUINoNet();

    void showEmptyContent();

    void showDownloadAudioFailed();

    /**
     * The files downloaded so far, as "done/total".
     */
    void downloadProgress(String progress);

    /**
     * Not enough free storage for the lesson's audio.
     */
    void showSpaceNoEnoughDialog();

    void showNoNetToast();

    /**
     * Asks before the lesson's audio is downloaded over a mobile network.
     */
    void showMakeSureDownloadDialog(TextDetailLessonEntity data);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingDataDialog();

    void dismissLoadingDataDialog();
}
