/*
 * Binds a single-sentence evaluation row in the same layout as the role-play sentence row, reading
 * from the entity's content bean and its optional answer. Text comes from the entity's precomputed
 * coloured span when there is one, else from the bean's plain reference string. With an answer, it
 * shows the score, wires the original and recorded-audio buttons to the shared presenter and fills
 * the EvalDetailView from the answer's quality JSON; without one, the score is hidden and both
 * buttons do nothing. The detail panel's open flag is kept on the content bean and toggled by
 * tapping the row.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sen;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只有单句评测
 */
public class SentenceJustDelegate implements ItemDataDelegates<SentenceJustEntity> {

    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final SentenceJustEntity item, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        final XSSenAnswerDetailEntity.ContentBean data = item.contentBean;
        if (data == null) {
            return;
        }
        final PlayView originalRp = holder.getView(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 mineRp = holder.getView(R.id.id_sentence_detail_play_mine_rp);

        TextView tvDetail = holder.getView(R.id.id_sentence_detail_tv);
        FontUtils.setTimesNewRomanTypeFace(tvDetail);
        TextView tvScore = holder.getView(R.id.id_sentence_detail_score_tv);
        // The span is null when the answer is missing or its quality JSON failed to parse in
        // SentenceJustEntity.instance, so the plain string covers both cases.
        if (item.spannableString == null) {
            String evalTextRef = data.getAstring();
            tvDetail.setText(evalTextRef);
        } else {
            tvDetail.setText(item.spannableString);
        }

        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = data.getAnswer();

        // Score and play listeners are bound only when an answer exists; otherwise the score
        // is hidden and the play listeners are cleared.
        if (answer != null) {
            // One parsed int drives the score text, colour and badge; a score string of "72" gives
            // 72 for all three.
            int scoreI = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            String score = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, scoreI);
            tvScore.setText(score);
            tvScore.setTextColor(HelpUtils.getScoreColor(scoreI));
            tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(scoreI));
            tvScore.setVisibility(View.VISIBLE);
            originalRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Original audio starts only when the presenter reports nothing playing; taps
                    // during any playback are ignored.
                    if (!item.parent.isPlaying()) {
                        item.parent.playOriginalJustSentence(item, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                originalRp.stop();
                                item.parent.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                originalRp.stop();
                                item.parent.resetPlayState();
                            }

                            @Override
                            public void audioUrlDuration(long totalTime) {
                                // The original button starts only here, once the duration is known
                                // and passed to setPlayTime.
                                originalRp.setPlayTime(totalTime);
                                originalRp.start();
                            }
                        });
                    }
                }
            });
            mineRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button is a toggle across the whole list: any playing audio, even from
                    // another row, is paused and the shared state reset.
                    if (item.parent.isPlaying()) {
                        item.parent.pausePlayAudio();
                        item.parent.resetPlayState();
                        mineRp.stopPlay();
                    } else {
                        // The button starts before the request, so it shows playing while audio
                        // loads; the duration callback does nothing.
                        mineRp.startPlay();
                        item.parent.playMineJustSentence(item, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                mineRp.stopPlay();
                                item.parent.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                mineRp.stopPlay();
                                item.parent.resetPlayState();
                            }

                            @Override
                            public void audioUrlDuration(long totalTime) {

                            }
                        });
                    }
                }
            });
        } else {
            tvScore.setVisibility(View.GONE);
            // Clearing matters for recycled holders, which would otherwise keep listeners bound to
            // a previous item's audio.
            originalRp.setOnClickListener(null);
            mineRp.setOnClickListener(null);
        }

        EvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);
        // Without an answer the detail view gets no new result, yet its visibility still follows
        // the bean's flag below.
        if (answer != null) {
            // A parse failure is only printed and skips showEvalDetail.
            try {
                evalDetailView.setEvalResult(new JSONObject(answer.getQuality()));
                evalDetailView.showEvalDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean isShowEvalDetail = data.isShowEvalDetail();
        evalDetailView.setVisibility(isShowEvalDetail ? View.VISIBLE : View.GONE);

        // The flag is stored on the bean, so the open or closed state survives scrolling and
        // rebinding.
        holder.getItemView().setOnClickListener(v -> {
            data.setShowEvalDetail(!data.isShowEvalDetail());
            boolean isShowEvalDetail1 = data.isShowEvalDetail();
            evalDetailView.setVisibility(isShowEvalDetail1 ? View.VISIBLE : View.GONE);
        });
    }
}
