/*
 * Binds one role-play sentence row. It shows the sentence's styled text and a score badge, wires
 * two play buttons to the shared XSAnswerDetailsPresenter held in the item, and fills an
 * EvalDetailView from the sentence's quality JSON. Both buttons consult the presenter's isPlaying
 * flag, so audio playing from any row affects this one, and every finish or error path calls
 * resetPlayState to release it. The detail panel's open state lives on the data bean, so it is
 * restored whenever the row is rebound.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceBeanDelegate implements ItemDataDelegates<SentenceBeanEntity> {

    /**
     * The layout resource id doubles as the view type, so this delegate's rows share one layout
     * with SentenceJustDelegate.
     */
    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final SentenceBeanEntity item, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        final XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data = item.data;
        if (data == null) {
            return;
        }

        final PlayView originalRp = holder.getView(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 mineRp = holder.getView(R.id.id_sentence_detail_play_mine_rp);

        TextView tvDetail = holder.getView(R.id.id_sentence_detail_tv);
        FontUtils.setTimesNewRomanTypeFace(tvDetail);
        TextView tvScore = holder.getView(R.id.id_sentence_detail_score_tv);

        tvDetail.setText(data.getSpannableString());
        // One parsed int drives the score text, its colour and its badge background; a score
        // string of "85" gives 85 for all three.
        int scoreI = XSNumberFormatUtils.stringFormatInt(data.getScore());
        String score = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, scoreI);
        tvScore.setText(score);
        tvScore.setTextColor(HelpUtils.getScoreColor(scoreI));
        tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(scoreI));
        tvScore.setVisibility(View.VISIBLE);
        // Listeners are replaced on each bind so a recycled holder acts on the current item.
        originalRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Original audio starts only when the presenter reports nothing playing; a tap
                // during any playback is ignored.
                if (!item.parent.isPlaying()) {
                    item.parent.playOriginalSentence(item, new AudioStateCallback() {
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
                            // The original button starts only here, once the duration is known and
                            // handed to setPlayTime.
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
                // another row, is paused, the shared state reset and this button stopped.
                if (item.parent.isPlaying()) {
                    item.parent.pausePlayAudio();
                    item.parent.resetPlayState();
                    mineRp.stopPlay();
                } else {
                    // The button starts before playback is requested, so it shows playing while
                    // audio loads; the duration callback does nothing.
                    mineRp.startPlay();
                    item.parent.playMineSentence(item, new AudioStateCallback() {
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

        EvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);

        // If the quality string is not valid JSON the exception is only printed, the view is not
        // refilled, and visibility below is still applied.
        try {
            evalDetailView.setEvalResult(new JSONObject(data.getQuality()));
            evalDetailView.showEvalDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isShowEvalDetail = data.isShowEvalDetail();
        evalDetailView.setVisibility(isShowEvalDetail ? View.VISIBLE : View.GONE);

        // A row tap flips the flag on the bean and applies it at once, so the choice survives
        // scrolling and rebinding.
        holder.getItemView().setOnClickListener(v -> {
            data.setShowEvalDetail(!data.isShowEvalDetail());
            boolean isShowEvalDetail1 = data.isShowEvalDetail();
            evalDetailView.setVisibility(isShowEvalDetail1 ? View.VISIBLE : View.GONE);
        });
    }
}
