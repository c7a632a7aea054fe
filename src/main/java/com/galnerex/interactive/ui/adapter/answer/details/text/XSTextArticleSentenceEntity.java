/*
 * Builds the data for one paragraph row of a text-reading result from a DuanBean. It collects the
 * learner's recording and its token id, one full audio URL per sentence and the score-coloured
 * paragraph text. The sentence delegate reads these public fields while binding, and calls the
 * parent presenter for playback.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：课文详情句子
 */
public class XSTextArticleSentenceEntity {

    public static XSTextArticleSentenceEntity instance(XSTextAnswerDetailEntity.ContentBean.DuanBean duanBean, XSAnswerDetailsPresenter parent) {
        XSTextArticleSentenceEntity entity = new XSTextArticleSentenceEntity();
        entity.sentenceBean = duanBean;
        entity.parent = parent;
        SpannableStringBuilder sp = new SpannableStringBuilder();
        List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentence = duanBean.getSentence();

        //我的音频
        entity.myRecordAudioTokenId = duanBean.getToken_id();
        entity.myRecordAudio = duanBean.getDuan_sound();

        //原文音频
        List<String> audioUrls = new ArrayList<>();
        for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentenceBean : sentence) {
            // Each sentence's sound path is prefixed with the data host from BuildConfigs, in
            // sentence order, so originalAudios index i belongs to sentence i.
            audioUrls.add(BuildConfigs.getInstance().getDataHost() + sentenceBean.getSound());
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> s_d = sentenceBean.getSnt_details();
            String text = sentenceBean.getText();
            // A sentence with no word details or empty text is not passed to applyStrColor, but
            // its audio URL has already been added.
            if (s_d != null && !TextUtils.isEmpty(text)) {
                SpannableString spannableString = new SpannableString(text);
                applyStrColor(sp, s_d, text, spannableString);
            }
        }
        try {
            // On a JSON error spannableString stays null, and the delegate then falls back to the
            // plain joined sentence text.
            entity.spannableString = HelpUtils.getTextWithColorByParagraph(new JSONObject(duanBean.getQuality()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.originalAudios = audioUrls;
        return entity;
    }

    /**
     * Colours each word of one sentence by score and appends the coloured sentence to sp. Each
     * search starts where the previous word ended, so repeated words map in order. For example, in
     * 'a cat a dog' with words a, cat, a, dog, the second 'a' is found at 6, not 0. A word that is
     * not found is coloured from the previous end instead. Any exception, such as a span past the
     * text's end, drops the whole sentence from sp.
     */
    private static void applyStrColor(SpannableStringBuilder sp, List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> s_d, String text, SpannableString spannableString) {
        int start = 0;
        int end = 0;
        try {
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean snt_detail : s_d) {
                String aChar = snt_detail.getCharX();
                start = text.indexOf(aChar,end);
                // 单词未找到
                if (start == -1) {
                    start = end;
                }
                end = start + aChar.length();
                int score = snt_detail.getScore();
                // 默认黄色
                int color = R.color.ssound_color_answer_grade_2;
                // Scores of 85 and above use grade 3, scores below 60 use grade 1, and 60 to 84
                // keep the default grade 2; for example, 72 stays grade 2.
                if (score >= 85) {
                    color = R.color.ssound_color_answer_grade_3;
                } else if(score < 60){
                    color =  R.color.ssound_color_answer_grade_1;
                }
                int color2 = XSResourceUtil.getColor(color);
                ForegroundColorSpan foreSpan2 = new ForegroundColorSpan(color2);
                spannableString.setSpan(foreSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sp.append(spannableString);
        } catch (Exception e) {

        }
    }

    /**
     * These fields are set only by instance, and the sentence delegate reads them directly.
     */
    public XSTextAnswerDetailEntity.ContentBean.DuanBean sentenceBean;
    public Spanned spannableString;
    public XSAnswerDetailsPresenter parent;
    public List<String> originalAudios;
    public String myRecordAudio;
    public String myRecordAudioTokenId;
}
