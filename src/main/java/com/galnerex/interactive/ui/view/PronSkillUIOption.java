/*
 * Feeds the pronunciation-skill screen its content in parts: phoneme, phrase and sentence lists,
 * words, a picture and video address, and a title. It also drives the loading and download
 * dialogs, messages and the start of practice.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;

import java.util.List;

/**
 * Callbacks that the pronunciation-skill presenter uses to drive its screen.
 */
public interface PronSkillUIOption extends IUIOption {

    void dismissDownLoadingDialog();

    void dismissLoadingdialog();

    /**
     * The download progress arrives already formatted as text.
     */
    void downloadProgress(String progress);

    void phrase(List<PronEntity> list);

    void picUrl(String url);

    void pron(List<PronEntity> list);

    void sent(List<PronEntity> list);

    void setTitle(String title);

    void showDownLoadingDialog();

    void showDownloadAudioFailed();

    void showLoadingdialog();

    void showPracticeBt();

    /**
     * Hands over the ids and the phone that practice is started with.
     */
    void startPractice(String unitId, String bookId, String lessionId, String phone);

    void stopPlay();

    void toast(String msg);

    void videoUrl(String url);

    void word(List<SymbolEntity.WordBean> list);
}
