/*
 * Holds the local audio path of a question and the presenter used to play it.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

/**
 * 题目entity
 */

public class WroogBookQuestionEntity {

    /**
     * 1. 播放音频地址
     * 2. 播放Presenter
     */
    public String audioUrl;

    public WroogBookDetailPresenter presenter;

    public WroogBookQuestionEntity(WroogBookDetailPresenter presenter, String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            this.audioUrl = "";
        } else {
            // The mapping is the same as in WroogBookOriginalPlayEntity: a null or empty URL
            // becomes an empty string, and any other URL becomes the download folder plus its file
            // name.
            this.audioUrl = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) +
                FileUtil.getFileNameByUrl(audioUrl);
        }
        this.presenter = presenter;
    }
}
