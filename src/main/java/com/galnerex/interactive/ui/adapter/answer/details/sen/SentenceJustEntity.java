/*
 * Wraps a single-sentence content bean with the presenter that plays it. When an answer exists, it
 * also holds a coloured span that HelpUtils.getTextWithColorBySentence builds once from the
 * answer's quality JSON, so the delegate does not reparse it on each bind.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sen;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceJustEntity {

    public XSSenAnswerDetailEntity.ContentBean contentBean;
    public Spanned spannableString;
    public XSAnswerDetailsPresenter parent;

    public static SentenceJustEntity instance(XSAnswerDetailsPresenter parent, XSSenAnswerDetailEntity.ContentBean contentBean) {
        SentenceJustEntity entity = new SentenceJustEntity();
        entity.contentBean = contentBean;
        entity.parent = parent;
        // contentBean must be non-null here. A missing answer or a JSONException leaves
        // spannableString null, which SentenceJustDelegate takes as the signal to show the plain
        // text.
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer != null) {
            try {
                entity.spannableString = HelpUtils.getTextWithColorBySentence(new JSONObject(answer.getQuality()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
}
