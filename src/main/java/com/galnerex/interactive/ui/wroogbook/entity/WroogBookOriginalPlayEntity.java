/*
 * Holds the audio and video paths for playing the source recording, along with the presenter that
 * drives playback.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

/**
 * 原文播放
 */

public class WroogBookOriginalPlayEntity {
    /**
     * 1.语音
     * 2.字幕
     */
    public String audioUrl;
    public String videoUrl;

    public WroogBookDetailPresenter presenter;

    public WroogBookOriginalPlayEntity(WroogBookDetailPresenter presenter, String audioUrl, String videoUrl) {
        this.presenter = presenter;
        if (TextUtils.isEmpty(audioUrl)) {
            this.audioUrl = "";
        } else {
            // A non-empty URL becomes a local path made of the mock-exam download folder plus the
            // file name taken from the URL. A null or empty URL becomes an empty string instead of
            // null.
            this.audioUrl = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) +
                FileUtil.getFileNameByUrl(audioUrl);
        }
        // The video URL is stored as given and is not mapped to a local file.
        this.videoUrl = videoUrl;
    }
}
