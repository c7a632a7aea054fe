/*
 * Pairs one role-play sentence bean with the XSAnswerDetailsPresenter that plays its audio. The
 * instance method just fills both fields, and SentenceBeanDelegate needs parent to be non-null
 * once a play button is tapped.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

public class SentenceBeanEntity {

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data;
    public XSAnswerDetailsPresenter parent;

    public static SentenceBeanEntity instance(XSAnswerDetailsPresenter parent, XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data) {
        SentenceBeanEntity sentenceBeanEntity = new SentenceBeanEntity();
        sentenceBeanEntity.parent = parent;
        sentenceBeanEntity.data = data;
        return sentenceBeanEntity;
    }
}
