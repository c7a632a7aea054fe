/*
 * Holds one fill-in answer: the presenter, the label title, the video URL, whether input is
 * enabled, and the answer text kept current by the row's watcher.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeQuestionEditEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    public String answer = "";
    public String title;
    public boolean enable;
    /**
     * 表示是第几个回答
     */
    public int id;
    public String videoUrl;//视频url
    public SSTypeQuestionEditEntity() {
    }

    public static SSTypeQuestionEditEntity instance(TPCorePresenter presenter, String title, String id,
                                                    String vedioUrl) {
        SSTypeQuestionEditEntity entity = new SSTypeQuestionEditEntity();
        entity.presenter = presenter;
        entity.title = title;
        entity.videoUrl = vedioUrl;
        // id must be a decimal integer string, e.g. "3" gives 3; anything else makes parseInt
        // throw NumberFormatException.
        entity.id = Integer.parseInt(id);
        entity.enable = true;
        return entity;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares id and title: id 2 with title "a" hashes to 2 + 97 = 99.
        return id+title.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof SSTypeQuestionEditEntity){
            SSTypeQuestionEditEntity other = (SSTypeQuestionEditEntity) obj;
            return other.id == id && TextUtils.equals(other.title,title);
        }else{
            return super.equals(obj);
        }
    }
}
