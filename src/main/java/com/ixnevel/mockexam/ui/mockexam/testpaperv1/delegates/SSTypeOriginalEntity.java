/*
 * Data for one question-stem row drawn by SSTypeOriginal: the HTML stem, optional picture, audio
 * and video URLs, the auto-play flag that suppresses the audio control, and the presenter used for
 * playback.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeOriginalEntity extends SSTypeEntity {
    /**
     * 播放自动播放音视频
     */
    public boolean isAuto;
    public TPCorePresenter presenter;
    public String qName;
    public String pic;//图片标签
    public String audioUrl;//音频url
    public String videoUrl;//视频url

    public SSTypeOriginalEntity() {
    }

    /**
     * Fills every field from its arguments; the vedioUrl argument becomes videoUrl.
     */
    public static SSTypeOriginalEntity instance(TPCorePresenter presenter,boolean isAuto, String qName, String pic,
                                                String audioUrl, String vedioUrl) {
         SSTypeOriginalEntity entity = new  SSTypeOriginalEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.qName = qName;
        entity.pic = pic;
        entity.audioUrl = audioUrl;
        entity.videoUrl = vedioUrl;
        return entity;
    }
}
