/*
 * Holds one role-play section for a title row together with its display number. The instance
 * method stores indexCn as XSNumberFormatUtils.DigitsTotCN applied to index + 1, so a section
 * passed with index 0 gets the value for 1.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class SentenceLessonEntity {

    public int index;
    public String indexCn;
    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean data;

    public static SentenceLessonEntity instance(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean data, int index) {
        SentenceLessonEntity sentenceBeanEntity = new SentenceLessonEntity();
        sentenceBeanEntity.data = data;
        sentenceBeanEntity.indexCn = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return sentenceBeanEntity;
    }
}
