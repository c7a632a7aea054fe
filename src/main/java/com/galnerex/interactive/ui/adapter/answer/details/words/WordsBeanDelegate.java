/*
 * Binds one word-reading result row in a recycler list. The row shows the word, a score colored by
 * its value, a phonetic line and a detailed evaluation view built from the answer's quality JSON,
 * plus two audio buttons. Playback goes through the presenter held in WordsBeanEntity.parent; its
 * shared playing state decides whether a tap starts or stops audio, and its callbacks reset that
 * state and the button. The show-detail flag lives on the content bean, so a toggle survives the
 * row being rebound.
 */
package com.galnerex.interactive.ui.adapter.answer.details.words;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:单词回答
 */
public class WordsBeanDelegate implements ItemDataDelegates<WordsBeanEntity> {

    /**
     * Every row of this delegate reports the same layout id as its view type, whatever the
     * position.
     */
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_words_detail;
    }

    @Override
    public void handlerWayForItem(WordsBeanEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        XSWordsAnswerDetailEntity.ContentBean contentBean = data.contentBean;
        // With no content, the reused row keeps whatever its previous binding set.
        if (contentBean == null) {
            return;
        }
        TextView tvScore = holder.getView(R.id.id_word_detail_score_tv);
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        TextView tvQuestionDetail = holder.getView(R.id.id_word_detail_tv);
        TextView tvQuestionPhonesDetail = holder.getView(R.id.id_word_phones_detail_tv);
        FontUtils.setTimesNewRomanTypeFace(tvQuestionDetail);
        FontUtils.setTimesNewRomanTypeFace(tvQuestionPhonesDetail);
        // The phonetic line and score are cleared first because holders are reused; they are
        // filled in only when answer data is present.
        tvQuestionPhonesDetail.setText("");
        tvQuestionDetail.setText(data.contentBean.getAstring());
        tvScore.setText("");
        if (answer != null) {
            // The score string is turned into an int that feeds both the label and its color.
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            tvScore.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(score)));
            tvScore.setTextColor(HelpUtils.getScoreColor(score));
            String quality = answer.getQuality();
            if (!TextUtils.isEmpty(quality)) {
                try {
                    // A malformed quality string only logs the stack trace and leaves the phonetic
                    // line empty.
                    JSONObject jsonObject = new JSONObject(quality);
                    Spanned wordsPhone = HelpUtils.getWordsPhone(jsonObject);
                    if (!TextUtils.isEmpty(wordsPhone)) {
                        tvQuestionPhonesDetail.setText(wordsPhone);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        PlayView originalRp = holder.getView(R.id.id_sentence_detail_play_original_rp);
        // Listeners are set again on each bind so they capture this row's data and views rather
        // than an earlier row's.
        originalRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while any audio is playing. The button animation starts only
                // once audioUrlDuration delivers the clip length, and it stops on completion or
                // error.
                if (!data.parent.isPlaying()) {
                    data.parent.playOriginalWordAudio(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            data.parent.resetPlayState();
                            originalRp.stop();
                        }

                        @Override
                        public void audioPlayError() {
                            data.parent.resetPlayState();
                            originalRp.stop();
                        }

                        @Override
                        public void audioUrlDuration(long time) {
                            //音频时间获取
                            originalRp.setPlayTime(time);
                            originalRp.start();
                        }
                    });
                }
            }
        });
        PlayView2 playView2 = holder.getView(R.id.playView2);
        playView2.setOnClickListener(v -> {
            // Acts as a toggle. When any audio is playing, even the original clip, it is paused
            // and this button is stopped; otherwise the button animates at once and the learner's
            // own recording is requested, and its duration callback is ignored.
            if (data.parent.isPlaying()) {
                data.parent.pausePlayAudio();
                data.parent.resetPlayState();
                playView2.stopPlay();
            } else {
                playView2.startPlay();
                data.parent.playMineWordAudio(data, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        data.parent.resetPlayState();
                        playView2.stopPlay();
                    }

                    @Override
                    public void audioPlayError() {
                        data.parent.resetPlayState();
                        playView2.stopPlay();
                    }

                    @Override
                    public void audioUrlDuration(long time) {

                    }
                });
            }
        });

        boolean showEvalDetail = contentBean.isShowEvalDetail();
        WordEvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);
        // The quality JSON is parsed again for this view, whether or not it will be shown; an
        // empty string fails parsing and is only logged.
        if (answer != null && answer.getQuality() != null) {
            try {
                evalDetailView.setEvalResult(new JSONObject(contentBean.getAnswer().getQuality()));
                evalDetailView.showEvalDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the view reports that it needs hiding, its visibility is left untouched rather than
        // set to visible.
        if (showEvalDetail) {
            if (!evalDetailView.isNeedHide()) evalDetailView.setVisibility(View.VISIBLE);
        } else {
            evalDetailView.setVisibility(View.GONE);
        }

        // Tapping the item toggles the evaluation detail
        holder.getItemView().setOnClickListener(v -> {
            // The flag is stored on the bean, so later binds of this item apply the same state.
            contentBean.setShowEvalDetail(!contentBean.isShowEvalDetail());
            boolean showEvalDetailNow = contentBean.isShowEvalDetail();
            if (showEvalDetailNow) {
                if (!evalDetailView.isNeedHide()) evalDetailView.setVisibility(View.VISIBLE);
            } else {
                evalDetailView.setVisibility(View.GONE);
            }
        });

    }

}
