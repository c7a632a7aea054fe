/*
 * Pairs a title question with its option list, and tracks the chosen answer and whether a choice
 * was made.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class XSFinishSentenceItemEntity {

    public XSFinishSentenceEntity itemTitleQuestion;

    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> itemChooseAnswer;

    public XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer;
    /**
     * Set to true by XSFinishSentenceItemDelegate when an option is tapped.
     */
    public boolean isFinish;

    public static XSFinishSentenceItemEntity create(XSFinishSentenceEntity title, List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer){
        XSFinishSentenceItemEntity itemEntity = new XSFinishSentenceItemEntity();
        itemEntity.itemTitleQuestion = title;
        itemEntity.itemChooseAnswer = answer;
        // The selection is seeded from the title, so an item rebuilt from the same title keeps the
        // earlier choice.
        itemEntity.customAnswer = title.customAnswer;
        return itemEntity;
    }
}
