/*
 * Holds one paragraph row for SSTypeQuestionParagraph: title, optional picture and video URLs,
 * problem id and the presenter notified when the video completes.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeQuestionParagraphEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public String pic;//图片标签
    public String videoUrl;//视频url
    public String title;
    /**
     * Defaults to an empty string, but instance overwrites it with its argument, which may be
     * null.
     */
    public String problemId = "";//问题id

    public SSTypeQuestionParagraphEntity() {
    }

    public static SSTypeQuestionParagraphEntity instance(TPCorePresenter presenter, String title, String
            problemId, String pic, String videoUrl) {
        SSTypeQuestionParagraphEntity entity = new SSTypeQuestionParagraphEntity();
        entity.title = title;
        entity.presenter = presenter;
        entity.videoUrl = videoUrl;
        entity.problemId = problemId;
        entity.pic = pic;
        return entity;
    }
}
