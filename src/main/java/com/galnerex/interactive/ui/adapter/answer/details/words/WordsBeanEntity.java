/*
 * Row model for the words delegate that pairs one word's content, which also holds the show-detail
 * flag, with the presenter that plays its audio and tracks playback state; instance() sets both
 * fields.
 */
package com.galnerex.interactive.ui.adapter.answer.details.words;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

public class WordsBeanEntity {

    public XSAnswerDetailsPresenter parent;

    public XSWordsAnswerDetailEntity.ContentBean contentBean;

    public static WordsBeanEntity instance(XSAnswerDetailsPresenter parent, XSWordsAnswerDetailEntity.ContentBean contentBean) {
        WordsBeanEntity wordsBeanEntity = new WordsBeanEntity();
        wordsBeanEntity.contentBean = contentBean;
        wordsBeanEntity.parent = parent;
        return wordsBeanEntity;
    }
}
