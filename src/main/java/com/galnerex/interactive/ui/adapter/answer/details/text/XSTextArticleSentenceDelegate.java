/*
 * Binds one paragraph row of a text-reading result. The row shows the paragraph text, its score
 * badge, two playback buttons and a collapsible evaluation detail panel. Playback goes through the
 * XSAnswerDetailsPresenter held in the entity's parent field, and its isPlaying flag decides
 * whether a tap starts or stops audio. The play callbacks stop the button and call resetPlayState
 * when audio ends or fails. The panel's open state is stored on the DuanBean itself, so it is
 * restored when a recycled row binds the same paragraph again.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：课文详情句子
 */
public class XSTextArticleSentenceDelegate implements ItemDataDelegates<XSTextArticleSentenceEntity> {
    /**
     * 得到每个item的布局类型
     *
     * @param datas    整个列表的数据
     * @param position 当前的位置
     * @return
     */
    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    /**
     * 如何处理每个数据
     *
     * @param d     当前的数据
     * @param vHold 列表
     * @param pos   位置
     */
    @Override
    public void handlerWayForItem(final XSTextArticleSentenceEntity d, final BaseRecyclerAdapter.BaseViewHolder vHold, int pos) {
        final XSTextAnswerDetailEntity.ContentBean.DuanBean sentenceBean = d.sentenceBean;
        // When the paragraph bean is null nothing is set, so a recycled row keeps whatever it
        // showed before.
        if (sentenceBean != null) {
            final PlayView originalRp = vHold.getView(R.id.id_sentence_detail_play_original_rp);

            final PlayView2 mineRp = vHold.getView(R.id.id_sentence_detail_play_mine_rp);
            // 原文
            TextView detailTv = vHold.getView(R.id.id_sentence_detail_tv);
            FontUtils.setTimesNewRomanTypeFace(detailTv);
            // 分數
            TextView scoreTv = vHold.getView(R.id.id_sentence_detail_score_tv);


            // spannableString is null when the paragraph's quality could not be parsed as JSON in
            // the entity's instance method. The fallback joins the plain sentence texts with a
            // space after each, so 'Hi.' and 'Bye.' give 'Hi. Bye. '.
            if (d.spannableString == null) {
                List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentenceBeanList = sentenceBean.getSentence();
                StringBuilder sb = new StringBuilder();
                for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentenceBean1 : sentenceBeanList) {
                    String text = sentenceBean1.getText();
                    sb.append(text).append(" ");
                }
                String evalTextRef = sb.toString();
                detailTv.setText(evalTextRef);
            } else {
                detailTv.setText(d.spannableString);
            }

            // The badge text colour and the background both come from HelpUtils, keyed by the same
            // integer score.
            int score = sentenceBean.getScore();
            String scoreString = XSResourceUtil.getString(R.string.ssound_txt_interactive_score,score);

            scoreTv.setText(scoreString);
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));
            scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
            scoreTv.setVisibility(View.VISIBLE);

            // This button only starts playback: a tap while the presenter reports audio in
            // progress does nothing. The play animation starts once the presenter reports the
            // duration, and its length is set from that duration.
            originalRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!d.parent.isPlaying()) {
                        d.parent.playOriginalText(d, new AudioStateCallback() {
                            @Override
                            public void audioUrlDuration(long duration) {
                                originalRp.setPlayTime(duration);
                                originalRp.start();
                            }

                            @Override
                            public void audioPlayComplete() {
                                originalRp.stop();
                                d.parent.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                originalRp.stop();
                                d.parent.resetPlayState();
                            }
                        });
                    }
                }
            });

            // This button toggles. If anything is playing, including another row or the original
            // audio, it pauses, resets the presenter and stops this button. Otherwise it starts
            // its own animation before asking the presenter for the learner's recording.
            mineRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (d.parent.isPlaying()) {
                        d.parent.pausePlayAudio();
                        d.parent.resetPlayState();
                        mineRp.stopPlay();
                    } else {
                        mineRp.startPlay();
                        d.parent.playMineTextSentence(d, new AudioStateCallback() {
                            // The duration is not needed here, because PlayView2 is driven only by
                            // startPlay and stopPlay.
                            @Override
                            public void audioUrlDuration(long duration) {

                            }

                            @Override
                            public void audioPlayComplete() {
                                mineRp.stopPlay();
                                d.parent.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                mineRp.stopPlay();
                                d.parent.resetPlayState();
                            }
                        });
                    }
                }
            });
            // The quality JSON is parsed again on every bind. A parse failure only prints the
            // stack trace and skips setEvalResult and showEvalDetail, but the panel's visibility
            // is still set from the bean's flag below.
            final EvalDetailView evalDetailView = vHold.getView(R.id.evalDetailView);
            try {
                evalDetailView.setEvalResult(new JSONObject(sentenceBean.getQuality()));
                evalDetailView.showEvalDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean showEvalDetail = sentenceBean.isShowEvalDetail();
            evalDetailView.setVisibility(showEvalDetail ? View.VISIBLE : View.GONE);
            // The toggle flips the flag on the bean rather than on the view, so the open or closed
            // state comes back from data the next time this paragraph is bound.
            vHold.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentenceBean.setShowEvalDetail(!sentenceBean.isShowEvalDetail());
                    boolean showEvalDetail = sentenceBean.isShowEvalDetail();
                    evalDetailView.setVisibility(!showEvalDetail ? View.GONE : View.VISIBLE);
                }
            });
        }
    }
}
