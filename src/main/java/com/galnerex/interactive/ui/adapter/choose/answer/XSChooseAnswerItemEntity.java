/*
 * Holds the parts of one choose-answer row and the parsed question category. One factory pairs a
 * title with a sub-question. The other pairs a title with its own option list.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

/**
 * Description：选词填空
 */

public class XSChooseAnswerItemEntity {
    //题目
    public XSFinishSentenceEntity itemTitle;
    //答案
    public XSFinishSentenceEntity.ChildrenBean itemAnswer;
    //答案选项
    public XSFinishSentenceItemEntity itemChooseAnswer;
    //题目分类
    public int category;
    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity title,XSFinishSentenceEntity.ChildrenBean answer){
        XSChooseAnswerItemEntity itemEntity = new XSChooseAnswerItemEntity();
        itemEntity.itemAnswer = answer;
        itemEntity.itemTitle = title;
        // In this overload the category comes from the sub-question, not the title, so answer must
        // not be null.
        itemEntity.category = XSNumberFormatUtils.stringFormatInt(answer.getCategory());
        return itemEntity;
    }

    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity answer){
        XSChooseAnswerItemEntity itemEntity = new XSChooseAnswerItemEntity();
        itemEntity.category = XSNumberFormatUtils.stringFormatInt(answer.getCategory());
        itemEntity.itemTitle = answer;
        // Options come from the title's own answer list and itemAnswer stays null, so the row
        // shows the title and then the option list.
        itemEntity.itemChooseAnswer = XSFinishSentenceItemEntity.create(answer,answer.getAnswer());
        return itemEntity;
    }
}
