/*
 * Binds one role-play preview row in a RecyclerView: it shows the saved evaluation (coloured text,
 * detail view, score) and wires three controls that start or stop recording, play the reference
 * audio and play the learner's own recording. Every control goes through the shared preViewParent
 * on the item, which tracks whether any row is running, pauses audio, starts recording or playback
 * and locks or unlocks scrolling. While recording, both play views are disabled; while one
 * playback runs, the other play view and the record view are re-enabled once it ends. Tapping the
 * row body toggles whether the button bar is shown, after stopping playback.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the most recently started views across every row this delegate binds, so the
 * row-body click can stop playback or detect a live recording that began in any row.
 */
public class RolePlayPreviewItemDelegate implements ItemDataDelegates<RolePlayItem> {
    private PlayView        lastMyRp;
    private PlayView        lastPlayRp;
    private RecordProgress3 lastRp;

    @Override
    public int getItemType(List<RolePlayItem> data, int position) {
        // A single layout for every position, so this delegate serves as the only item type.
        return R.layout.ssound_item_layout_role_play_preview;
    }

    @SuppressWarnings("AlibabaAvoidComplexCondition")
    @Override
    public void handlerWayForItem(RolePlayItem data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        EvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);
        final TextView tvScore = holder.getView(R.id.scoreTv);
        // With no stored evaluation the detail view and score are hidden. updateScore makes the
        // score visible again, but it is only reached when parsing succeeds.
        evalDetailView.setVisibility(TextUtils.isEmpty(data.evalJsonStr) ? View.GONE : View.VISIBLE);
        tvScore.setVisibility(TextUtils.isEmpty(data.evalJsonStr) ? View.GONE : View.VISIBLE);
        try {
            // For an empty evalJsonStr this parses "", which org.json rejects with a
            // JSONException. The catch then skips the detail, score and coloured text, and binding
            // goes on with the controls below.
            JSONObject jsonObject =
                    new JSONObject(TextUtils.isEmpty(data.evalJsonStr) ? "" : data.evalJsonStr);
            evalDetailView.showEvalDetail();
            evalDetailView.setEvalResult(jsonObject);
            updateScore(tvScore, jsonObject);
            TextView tvText = holder.getView(R.id.wordTv);
            FontUtils.setTimesNewRomanTypeFace(tvText);
            Spanned textWithColor = HelpUtils.getTextWithColorByParagraph(jsonObject);
            // The coloured text replaces the plain text only when it is non-empty, so a result
            // without paragraph data keeps whatever text the row already shows.
            if (!TextUtils.isEmpty(textWithColor)) {
                tvText.setText(textWithColor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final PlayView myRp = holder.getView(R.id.myRp);
        myRp.setPlayTime(data.recordTime);
        final PlayView playRp = holder.getView(R.id.playRp);
        final RecordProgress3 rp = holder.getView(R.id.recordRp);
        // The record view acts as a toggle and ignores taps that isFastClick reports as too quick.
        rp.setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                // Second tap while recording: stop early and show loading until onResult or a
                // failing onEnd clears it. Both play views are enabled again at once.
                if (rp.isRunning()) {
                    //停止评测录音
                    rp.cancelProgress();
                    data.preViewParent.stopRecordItem();
                    rp.startLoading();
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    // Play views stay disabled for the whole recording. onResult re-enables them
                    // through performRpStateUnClickable.
                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    //保存点击的record
                    lastRp = rp;
                    // Only one row may run at a time, so any playback on this row is paused and
                    // its play view stopped before recording starts.
                    if (data.preViewParent.isItemIsRunning()) {
                        //之前有别的chatItem正在播放，那么停止播放 去掉之前所有可翻译椭圆形事件
                        data.preViewParent.pauseAudio();
                        if (myRp.isRunning()) {
                            //停止自己
                            myRp.stop();
                            //翻译 和 反馈恢复可点
                            data.preViewParent.makeItemScrollable(data);
                        } else if (playRp.isRunning()) {
                            playRp.stop();
                            data.preViewParent.makeItemScrollable(data);
                        }
                    }
                    // The progress animation is given the same recordTime that onRecordingBuffer
                    // later uses as its cut-off.
                    rp.setProgressTime(data.recordTime);
                    rp.startProgress();
                    data.preViewParent.setIsRunning(true);
                    data.preViewParent.makeItemVisible(data, false);
                    // The callback object holds its own start time, so each recording measures its
                    // elapsed time on its own.
                    data.preViewParent.startItemRecord(data, new XSSoundEngineHelper.XSSoundCallBack() {
                        long start;

                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onResult(final JSONObject jsonObject) {
                            // Callbacks may come off the main thread, so every view and data
                            // change is posted to it.
                            UIThreadUtil.ensureRunOnMainThread(() -> {
                                String evalString = jsonObject.toString();
                                // The local recording path is keyed by the token id taken from the
                                // result. Playing one's own recording later relies on myMsgAudio
                                // set here, and msgNetAudio keeps the uploaded copy's URL.
                                String tokenId = HelpUtils.getEvalTokenId(evalString);
                                data.msgNetAudio = HelpUtils.getAudioUrl(evalString);
                                data.myMsgAudio = FileUtil.getRecordPath(tokenId);
                                data.preViewParent.setIsRunning(false);
                                rp.stopLoading();
                                performRpStateUnClickable(myRp, playRp, true);
                                final TextView tvText = holder.getView(R.id.wordTv);
                                Spanned textWithColor = HelpUtils.getTextWithColorByParagraph(jsonObject);
                                if (!TextUtils.isEmpty(textWithColor)) {
                                    tvText.setText(textWithColor);
                                }
                                // Both the parsed object and its string are stored. On rebind,
                                // handlerWayForItem parses evalJsonStr again, so the new score and
                                // text survive recycling.
                                data.evalJson = jsonObject;
                                data.evalJsonStr = jsonObject.toString();
                                updateScore(tvScore, jsonObject);
                                // Non-practice items are cached through the parent. Practice items
                                // instead post the result with the item's msgId on the event bus,
                                // below.
                                if (!data.isPractice) {
                                    data.preViewParent.saveQuestionCacheItem(data);
                                }
                                data.preViewParent.makeItemScrollable(data);
                                if (data.isPractice) {
                                    //练习 单练 发送消息
                                    EventBusManager.getInstance()
                                                   .post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT,
                                                                                          jsonObject,
                                                                                          data.msgId));

                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {

                        }

                        @Override
                        public void onUpdateVolume(int volume) {

                        }

                        @Override
                        public void onEnd(final ResultBody resultBody) {
                            UIThreadUtil.ensureRunOnMainThread(() -> {
                                // A code of 0 leaves clean-up to onResult. Any other code ends the
                                // running state and loading here, because no result will arrive.
                                if (resultBody.getCode() != 0) {
                                    data.preViewParent.setIsRunning(false);
                                    rp.stopLoading();
                                    data.preViewParent.makeItemScrollable(data);
                                }
                            });
                        }

                        @Override
                        public void onRecordStop() {

                        }

                        @Override
                        public void onStartRecord() {
                            // Marks when audio capture began. onRecordingBuffer compares elapsed
                            // milliseconds against recordTime from this point.
                            start = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordingBuffer(byte[] buffer, int readBytes) {
                            long d = System.currentTimeMillis() - start;
                            // Auto-stop once elapsed time exceeds recordTime. For example, with
                            // recordTime 5000 the first buffer after 5000 ms stops the recording.
                            // The UI then shows loading and re-enables playback, as a manual stop
                            // does.
                            if (d > data.recordTime) {
                                //结束录音
                                data.preViewParent.stopRecordItem();
                                // The spinner and play buttons are updated on the main thread;
                                // this callback comes from the recording side and does not itself
                                // run on the UI thread.
                                UIThreadUtil.ensureRunOnMainThread(() -> {
                                    rp.startLoading();
                                    playRp.setMyEnable(true);
                                    myRp.setMyEnable(true);
                                });
                            }
                        }
                    });
                }
            }
        });
        // Set on every bind, so a recycled view shows this item's duration even before any tap.
        rp.setProgressTime(data.recordTime);
        rp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });

        /*
         *播放 RP
         */
        playRp.setOnClickListener(v -> {
            // If this row is already busy, a tap on a playing reference view just stops it, and
            // the return keeps it from restarting. If the learner's own recording is playing
            // instead, that is stopped and reference playback starts below.
            if (data.preViewParent.isItemIsRunning()) {
                //之前有别的chatItem正在播放，那么停止播放 去掉之前所有可翻译椭圆形事件
                if (playRp.isRunning()) {
                    data.preViewParent.pauseAudio();
                    playRp.stop();
                    data.preViewParent.makeItemScrollable(data);
                    return;
                }
                if (myRp.isRunning()) {
                    data.preViewParent.pauseAudio();
                    myRp.stop();
                    data.preViewParent.makeItemScrollable(data);
                }
            }
            if (!XSScreenUtils.isFastClick()) {
                // After the guard above, isRunning is only true here when the parent was not
                // marked running. In that case the tap still acts as a stop.
                if (playRp.isRunning()) {
                    data.preViewParent.pauseAudio();
                    playRp.stop();
                    data.preViewParent.makeItemScrollable(data);
                } else {
                    lastPlayRp = playRp;
                    data.preViewParent.makeItemVisible(data, true);
                    // Start time taken at the tap, so audioUrlDuration can subtract the delay
                    // before the duration is known.
                    final long start = System.currentTimeMillis();
                    data.preViewParent.setIsRunning(true);
                    data.preViewParent.playMsgItem(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            // Completion and error reset the same state: scrolling, running flag,
                            // and the own-recording and record views enabled again.
                            data.preViewParent.makeItemScrollable(data);
                            playRp.setClickable(true);
                            data.preViewParent.setIsRunning(false);
                            performRpStateUnClickableV1(myRp, rp, true);
                        }

                        @Override
                        public void audioPlayError() {
                            data.preViewParent.makeItemScrollable(data);
                            playRp.setClickable(true);
                            data.preViewParent.setIsRunning(false);
                            performRpStateUnClickableV1(myRp, rp, true);
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            long d = System.currentTimeMillis() - start;
                            // Remaining time is duration minus delay. For example, a 4000 ms clip
                            // reported 300 ms after the tap gives 3700. If the delay is longer
                            // than the clip, for example 5000 ms, the result −1000 is replaced by
                            // the full 4000.
                            long time = duration - d;
                            if (time < 0) {
                                time = duration;
                            }
                            LogUtils.error("time" + time + "  d " + d);
                            playRp.setPlayTime(time);
                            playRp.start();
                        }
                    });
                }

            }
        });
        playRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() { }
        });
        /*
         * 播放 myRp
         */
        myRp.setOnClickListener(v -> {
            //播放之前先停止其他的数据 保证唯一存活性
            if (data.preViewParent.isItemIsRunning()) {
                // Same toggle as the reference view: a tap on a playing own-recording view stops
                // it and returns. A running reference playback is stopped and own playback then
                // starts.
                if (myRp.isRunning()) {
                    data.preViewParent.pauseAudio();
                    myRp.stop();
                    data.preViewParent.makeItemScrollable(data);
                    return;
                }
                if (playRp.isRunning()) {
                    data.preViewParent.pauseAudio();
                    playRp.stop();
                    data.preViewParent.makeItemScrollable(data);
                }
            }

            // Unlike the reference view, no isRunning check follows the fast-click guard, so a tap
            // that passes the guard always starts playback.
            if (!XSScreenUtils.isFastClick()) {
                lastMyRp = myRp;
                final long start = System.currentTimeMillis();
                data.preViewParent.makeItemVisible(data, true);
                data.preViewParent.setIsRunning(true);
                data.preViewParent.playMyItem(data, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // Completion and error both re-enable the reference and record views and
                        // clear the running state.
                        myRp.setClickable(true);
                        data.preViewParent.setIsRunning(false);
                        performRpStateUnClickableV1(playRp, rp, true);
                        data.preViewParent.makeItemScrollable(data);
                    }

                    @Override
                    public void audioPlayError() {
                        myRp.setClickable(true);
                        data.preViewParent.setIsRunning(false);
                        performRpStateUnClickableV1(playRp, rp, true);
                        data.preViewParent.makeItemScrollable(data);
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        // Same remaining-time rule as the reference playback: duration minus
                        // elapsed time, with the full duration used when that would be negative.
                        long d = System.currentTimeMillis() - start;
                        long time = duration - d;
                        if (time < 0) {
                            time = duration;
                        }
                        LogUtils.error("Time" + time + "  d " + d);
                        myRp.setPlayTime(time);
                        myRp.start();
                    }
                });
            }
        });
        myRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });
        final View recordView = holder.getView(R.id.buttonLl);
        // Expansion state comes from the item, so a recycled view shows or hides the button bar
        // and enables or stops its controls to match.
        boolean isExpand = data.isExpand;
        recordView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        performRpState(myRp, playRp, rp, isExpand);
        final View parentView = holder.getView(R.id.parentLl);
        // Expanded rows get the tinted background and collapsed rows white. The click handler
        // below keeps the same rule after toggling.
        parentView.setBackgroundColor(XSResourceUtil.getColor(data.isExpand
                                                                 ? R.color.ssound_color_f9f9f9
                                                                 : R.color.ssound_white));
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放之前先停止其他的数据 保证唯一存活性
                if (data.preViewParent.isItemIsRunning()) {
                    // Only one of the two play views is stopped. A recording still in progress,
                    // tracked through lastRp, blocks the toggle entirely.
                    if (lastMyRp != null && lastMyRp.isRunning()) {
                        lastMyRp.stop();
                    } else if (lastPlayRp != null && lastPlayRp.isRunning()) {
                        lastPlayRp.stop();
                    }
                    if (lastRp != null && lastRp.isRunning()) {
                        return;
                    }

                }
                // Any audio is paused before expansion flips, even when nothing was marked
                // running.
                data.preViewParent.pauseAudio();
                // Visibility of the button bar, not data.isExpand, decides the toggle direction.
                // The item flag and the parent are then updated to match.
                if (recordView.getVisibility() != View.VISIBLE) {
                    data.isExpand = true;
                    recordView.setVisibility(View.VISIBLE);
                    data.preViewParent.setHasExpand(data, true);
                } else {
                    data.isExpand = false;
                    recordView.setVisibility(View.GONE);
                    data.preViewParent.setHasExpand(data, false);
                }
                data.preViewParent.makeItemScrollable(data);
                // Controls follow the parent's isHasExpand rather than this item's flag, so
                // enabling or stopping them depends on the parent's overall expansion state.
                performRpState(myRp, playRp, rp, data.preViewParent.isHasExpand());
                parentView.setBackgroundColor(XSResourceUtil.getColor(data.isExpand
                                                                         ? R.color.ssound_color_f9f9f9
                                                                         : R.color.ssound_white));

            }
        });
    }

    /**
     * Expanded: all three controls become usable. Collapsed: any playback or recording progress on
     * them is stopped or cancelled rather than disabled.
     */
    private void performRpState(final PlayView myRp,
                                final PlayView playRp,
                                final RecordProgress3 rp,
                                boolean isExpand) {
        if (isExpand) {
            //展开
            myRp.setMyEnable(true);
            rp.setClickable(true);
            playRp.setMyEnable(true);
        } else {
            myRp.stop();
            rp.cancelProgress();
            playRp.stop();
        }
    }

    /**
     * Despite the name, passing true enables both play views. onResult uses it to unlock playback
     * after recording.
     */
    final void performRpStateUnClickable(PlayView myRp, PlayView playRp, boolean isExpand) {
        myRp.setMyEnable(isExpand);
        playRp.setMyEnable(isExpand);
    }

    /**
     * Toggles the given play view and the record view's clickability. Each playback callback
     * passes the play view that was not playing.
     */
    final void performRpStateUnClickableV1(PlayView myRp, RecordProgress3 rp, boolean isExpand) {
        myRp.setMyEnable(isExpand);
        rp.setClickable(isExpand);
    }

    /**
     * The score view is forced visible, since binding may have hidden it for an item with no
     * evaluation. Text, text colour and background are all derived from the one integer score from
     * HelpUtils.
     */
    final void updateScore(TextView tvScore, JSONObject jsonObject) {
        tvScore.setVisibility(View.VISIBLE);
        int score = HelpUtils.getScore(jsonObject);
        String formatScore = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, score);
        tvScore.setText(formatScore);
        tvScore.setTextColor(HelpUtils.getScoreColor(score));
        tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    }
}
