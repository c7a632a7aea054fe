/*
 * Binds one role-play dialogue row, showing either the learner's bubble or the other role's bubble
 * depending on whether the item's role matches the presenter's current role. For the learner, a
 * row without an evaluation shows a RecordProgress3 control that starts and stops recording
 * through the item's presenter. That row also reflects a recording in progress or an evaluation
 * error. A row with an evaluation swaps the control for a score badge and colored sentence text.
 * Each bind sets the text first, then the side-specific views, then the playing indicator, all
 * from the item's flags.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONObject;

public class RolePlayItemDelegate implements ItemDataDelegates<RolePlayItem> {
    public RolePlayItemDelegate() {
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_role_play;
    }

    @Override
    public void handlerWayForItem(final RolePlayItem data, final BaseRecyclerAdapter.BaseViewHolder holder,
                                  int position) {
        final View itemView = holder.getItemView();
        LogUtils.error(itemView.toString());
        final View me = holder.getView(R.id.id_role_play_me);
        final View other = holder.getView(R.id.id_role_play_other);
        // Text is set before the branch so that, for the learner, fillEvalText below can overwrite
        // the same text view with the evaluated span.
        handleMsg(data, holder);

        // Both bubble layouts live in one row, and exactly one is made visible, so a recycled
        // holder never shows the previous item's side.
        if (data.isMe()) {
            final TextView tvName = holder.getView(R.id.id_interactive_role_play_me_head_tv);
            FontUtils.setTimesNewRomanTypeFace(tvName);
            tvName.setText(data.roleInfo);
            me.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
            //录音
            final FrameLayout  view= holder.getView(R.id.id_interactive_role_play_record_fl);
            final Space  space= holder.getView(R.id.id_interactive_role_play_record_space);
            //打分
            final RecordProgress3 recordProgress2 = holder.getView(R.id.id_interactive_role_play_record);
            final TextView tvScore = holder.getView(R.id.id_interactive_role_play_record_score);
            final JSONObject evalJson = data.evalJson;
            // The learner bubble is tinted only once role play has started; handleMeBg picks the
            // tint from whether evalJsonStr is present.
            if (data.isStartRolePlay) {
                handleMeBg(data, holder);
            }
            // Without an evaluation the record control is shown and the score hidden; with one,
            // the reverse.
            if (evalJson == null) {
                tvScore.setVisibility(View.GONE);
                recordProgress2.setVisibility(View.VISIBLE);
                // The listener is reattached on every bind so it acts on this row's item rather
                // than the one the holder was last bound to.
                recordProgress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while running stops the recording and the countdown and shows
                        // loading; a tap while idle starts both the countdown and the recording.
                        if (recordProgress2.isRunning()) {
                            data.parent.stopRoleRecord();
                            recordProgress2.cancelProgress();
                            recordProgress2.startLoading();

                        } else {
                            recordProgress2.startProgress();
                            data.parent.startRoleRecord(data);

                        }

                    }
                });
                final long recordTime = data.recordTime;
                LogUtils.error("录音时间: " + recordTime);
                // The countdown length is the item's recordTime, computed from the sentence text
                // when the item was built.
                recordProgress2.setProgressTime(recordTime);
                recordProgress2.setProgressCallbackListener(new ProgressCallbackListener() {
                    @Override
                    public void startProgress() {

                    }

                    @Override
                    public void endProgress() {
                        LogUtils.error("stop record endProgress");
                        data.isStartRecording = false;
                        recordProgress2.startLoading();
                    }
                });
                boolean b = data.isStartRecording && !recordProgress2.isRunning();
                LogUtils.error(data.toString() + "  b:" + b +
                        "   " + data.isStartRecording + "    " + recordProgress2.isRunning());
                // A rebind during recording keeps the record area visible and, if the view is not
                // already counting, as on a fresh or recycled holder, starts its countdown.
                if (data.isStartRecording) {
                    Log.e("dev","handleMeBgForceFill-----: "+position);
                    // The accent tint overrides the one handleMeBg chose above, marking the row
                    // that is being recorded.
                    handleMeBgForceFill(holder);
                    if (recordProgress2.isRunning()) {
                        recordProgress2.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        recordProgress2.startProgress();
                        view.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        recordProgress2.setVisibility(View.VISIBLE);
                    }
                } else if (data.isEvalError) {
                    view.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                    recordProgress2.post(() -> recordProgress2.stopLoading());
                    recordProgress2.setVisibility(View.VISIBLE);
                } else {
                    // In the remaining case, neither recording nor errored, the record frame and
                    // its spacer are hidden.
                    view.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);
                recordProgress2.setVisibility(View.GONE);
                fillEvalText(data, holder, evalJson);
            }
        } else {
            final TextView name = holder.getView(R.id.id_interactive_role_play_other_head_tv);
            FontUtils.setTimesNewRomanTypeFace(name);
            name.setText(data.roleInfo);
            me.setVisibility(View.GONE);
            other.setVisibility(View.VISIBLE);
        }
        // Runs for both sides and picks the indicator view through isMe.
        handlePlaying(data, holder);
    }

    /**
     * Builds the score badge and colored sentence. The score from HelpUtils sets the badge text,
     * color and background. The sentence uses the cached evalSpan when present, or else a span
     * built from the evaluation JSON.
     */
    private void fillEvalText(RolePlayItem data, BaseRecyclerAdapter.BaseViewHolder holder, JSONObject evalJson) {

        final RecordProgress3 recordProgress2 = holder.getView(R.id.id_interactive_role_play_record);
        recordProgress2.stopLoading();
        recordProgress2.setVisibility(View.GONE);
        Space space= holder.getView(R.id.id_interactive_role_play_record_space);
        space.setVisibility(View.VISIBLE);
        final TextView tvScore = holder.getView(R.id.id_interactive_role_play_record_score);
        int score = HelpUtils.getScore
                (evalJson);
        String scoreText = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, score);
        tvScore.setText(scoreText);
        tvScore.setTextColor(HelpUtils.getScoreColor(score));
        tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        tvScore.setVisibility(View.VISIBLE);


        final TextView tv = holder.getView(R.id.id_interactive_role_play_me_content_tv);
        FontUtils.setTimesNewRomanTypeFace(tv);
        if (data.evalSpan != null) {
            tv.setText(data.evalSpan);
        } else {
            final Spanned spanned = HelpUtils.getTextWithColorByParagraph(evalJson);
            // An empty span leaves the plain sentence set by handleMsg in place.
            if (!TextUtils.isEmpty(spanned)) {
                tv.setText(spanned);
            }
        }
    }

    /**
     * Shows the item's sentence in the learner's or the other role's text view, chosen by isMe.
     */
    private void handleMsg(RolePlayItem data, BaseRecyclerAdapter.BaseViewHolder holder) {
        TextView tvMsg;
        if (data.isMe()) {
            tvMsg = holder.getView(R.id.id_interactive_role_play_me_content_tv);
        } else {
            tvMsg = holder.getView(R.id.id_interactive_role_play_other_content_tv);
        }
        FontUtils.setTimesNewRomanTypeFace(tvMsg);
        String msg = null;
        msg = data.msg;
        if (!data.isPlaying && data.isStartRecording) {
        }
        tvMsg.setText(msg);
    }

    /**
     * Tints the learner bubble with the accent color whatever the evaluation state; it is called
     * only while the item is recording.
     */
    private void handleMeBgForceFill(BaseRecyclerAdapter.BaseViewHolder holder) {
        final View view = holder.getView(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable = null;

        drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_9_msg_right_empty);
        XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorAccent);
        XSResourceUtil.setViewBackGround(view, drawable);
    }

    /**
     * A saved evaluation string gives the role-9 background tint and its absence a grey tint.
     */
    private void handleMeBg(RolePlayItem data, BaseRecyclerAdapter.BaseViewHolder holder) {
        final View view = holder.getView(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable = null;
        drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_9_msg_right_empty);

        if (!TextUtils.isEmpty(data.evalJsonStr)) {
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_role_9_bg);
        } else {
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_cccccc);
        }
        XSResourceUtil.setViewBackGround(view, drawable);
    }

    /**
     * 别人的气泡处理
     */
    private void handleOtherBg(RolePlayItem data, BaseRecyclerAdapter.BaseViewHolder holder) {
        final View view = holder.getView(R.id.id_interactive_role_play_other_content_ll);
        Drawable drawable;
        if (data.isPlaying) {
            drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_msg_left_empty);
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorPrimary);
        } else {
            drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_msg_left_fill);
        }
        XSResourceUtil.setViewBackGround(view, drawable);
    }

    /**
     * 播放处理
     */
    private void handlePlaying(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder) {
        SimpleDraweeView sdv;
        if (item.isMe()) {
            sdv = holder.getView(R.id.id_interactive_role_play_me_playing_sdv);
        } else {
            sdv = holder.getView(R.id.id_interactive_role_play_playing_sdv);
        }
        // The playing flag shows the animated playing image; otherwise the static head image
        // replaces whatever a recycled view last showed.
        if (item.isPlaying) {
            SimpleDraweeViewUtil.getinstance().showGifPic(sdv, R.drawable.ssound_ic_interactive_playing, true);
        } else {
            sdv.setImageResource(R.drawable.ssound_ic_bg_msg_head);
        }
    }
}
