/*
 * Holds the heading data for one passage of a text-reading result. It keeps the content bean, the
 * shared presenter, the zero-based index and a display form of that index, which the title
 * delegate uses when the passage has no name.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

/**
 * 说明：课文详情实体类
 */
public class XSTextArticleTitleEntity {
    public static XSTextArticleTitleEntity instance(XSTextAnswerDetailEntity.ContentBean contentBean, XSAnswerDetailsPresenter parent, int index) {
        XSTextArticleTitleEntity titleEntity = new XSTextArticleTitleEntity();
        titleEntity.contentBean = contentBean;
        titleEntity.parent = parent;
        titleEntity.index = index;
        // The index is shifted by one before conversion, so index 0 is formatted from the number
        // 1.
        titleEntity.indexCn = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return titleEntity;
    }

    public XSTextAnswerDetailEntity.ContentBean contentBean;
    public XSAnswerDetailsPresenter parent;
    public int index;
    public String indexCn;
}
