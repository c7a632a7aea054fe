package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

/**
 * Pairs one dictated word with the presenter that plays its audio and tracks shared play state.
 */
public class XSAnswerDictationEntity {

    /**
     * The dictated word and its audio.
     */
    public XSDictationEntity.ContentBean.WordBean words;
    /**
     * Shared by every word row so that play state is tracked in one place.
     */
    public XSAnswerDetailsPresenter parent;

    /**
     * Pairs a word with the presenter that plays it.
     */
    public static XSAnswerDictationEntity instance(XSDictationEntity.ContentBean.WordBean words,
            XSAnswerDetailsPresenter parent) {
        XSAnswerDictationEntity entity = new XSAnswerDictationEntity();
        entity.words = words;
        entity.parent = parent;
        return entity;
    }
}
