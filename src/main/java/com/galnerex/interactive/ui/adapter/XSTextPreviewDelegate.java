/*
 * Binds one sentence row of a RecyclerView list. It shows the row's colored text, its score and
 * any stored evaluation detail, and wires three controls: a reference-audio player, a recorder
 * that runs a speech evaluation, and a player for the user's own recording. All audio, evaluation,
 * scroll locking and button locking go through data.presenter. setViewState switches the three
 * controls between idle, recording and stopping states, and stopEva ends an evaluation. The last
 * play, my-recording and record controls that were clicked are kept in fields that every row bound
 * by this delegate shares, so a click on one row can stop audio started from another row.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XSTextPreviewDelegate implements ItemDataDelegates<XSWordPreviewEntity> {
    /**
     * Parent clicks and record clicks do nothing while this is null, but play and my-recording
     * clicks still work without it.
     */
    PreviewListener listener;

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }


    public interface PreviewListener {

        /**
         * Called on the main thread with the raw engine result and the entity of the row that was
         * recorded.
         */
        void evalSuccess(JSONObject resultBean, XSWordPreviewEntity data);

        /**
         * Used to tell the user that no recording of their own exists yet.
         */
        void showInfo(String msg);
    }


    @Override
    public int getItemType(List list, int postion) {
        // Every row returns the same layout id whatever the position, so the layout resource
        // doubles as the view type.
        return R.layout.ssound_item_task_sentence_preview;
    }


    @Override
    public void handlerWayForItem(XSWordPreviewEntity data, BaseRecyclerAdapter.BaseViewHolder viewHolder, int position) {


        EvalDetailView evalDetailView = viewHolder.getView(R.id.evalDetailView);
        // 评测打分不为空的时候评测数据展示
        try {
            // quality holds the JSON string of an earlier evaluation. Visibility is set before
            // parsing, so a string that fails to parse is only logged and the detail view stays
            // visible.
            if (!TextUtils.isEmpty(data.quality)) {
                evalDetailView.setVisibility(View.VISIBLE);
                evalDetailView.setEvalResult(new JSONObject(data.quality));
                evalDetailView.showEvalDetail();
            } else {
                evalDetailView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        viewHolder.setText(R.id.contentTv, data.colorText);
        FontUtils.setTimesNewRomanTypeFace(viewHolder.getView(R.id.contentTv));
        PlayView playRp = viewHolder.getView(R.id.playRp);
        final RecordProgress3 recordRp = viewHolder.getView(R.id.recordRp);
        final PlayView myRp = viewHolder.getView(R.id.myRp);
        TextView scoreTv = viewHolder.getView(R.id.scoreTv);
        scoreTv.setText(data.score);
        // The same integer score picks both the text color and the badge background.
        int masterScore = XSNumberFormatUtils.stringFormatInt(data.score);
        scoreTv.setTextColor(HelpUtils.getScoreColor(masterScore));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(masterScore));


        final LinearLayout buttonLl = viewHolder.getView(R.id.buttonLl);
        LinearLayout parentLl = viewHolder.getView(R.id.parentLl);
        // isShow is the expanded flag; the parent click below asks the presenter to flip it,
        // passing the bar's current visibility.
        if (data.isShow) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        // Ignored while the last-started recorder, from any row, is still running, so an
        // evaluation in progress cannot be cut off by tapping a row. Otherwise it remembers this
        // row's recorder, toggles the bar, and stops presenter sound and the last-used players.
        parentLl.setOnClickListener(view -> {
            if (listener != null) {

                if (mRecordRp != null) {
                    if (mRecordRp.isRunning()) {
                        return;
                    }
                }
                mRecordRp = recordRp;
                data.presenter.setItemVisible(position, data, buttonLl.getVisibility());
                data.presenter.stopSound();
                if (mPlayRp != null) {
                    mPlayRp.stop();
                }
                if (mMyRp != null) {
                    mMyRp.stop();
                }
            }
        });
        // Views are recycled, so each bind clears any leftover loading spinner and puts the
        // controls back in the idle state.
        recordRp.stopLoading();
        // 设置进度条状态
        setViewState(playRp, recordRp, myRp, 0);


        //设置播放时间
        long totalDelayTime = 0;
        // Sums the durations of the local files for each sound URL. For example, clips of 1200 and
        // 800 give a play time of 2000, in whatever unit getDuration returns.
        for (String url : data.soundList) {
            String audioPath = FileUtil.getAudioPath(url);
            long delayTime = FileUtil.getDuration(audioPath);
            totalDelayTime = totalDelayTime + delayTime;
        }
        playRp.setPlayTime(totalDelayTime);
        // Toggles the reference playback. stopSound runs first in both branches so that presenter
        // audio never overlaps. Starting stops the my-recording view and locks list scrolling
        // until playback stops or its progress ends.
        playRp.setOnClickListener(view -> {
            setViewState(playRp, recordRp, myRp, 0);
            mPlayRp = playRp;
            data.presenter.stopSound();
            if (playRp.isRunning()) {
                playRp.stop();
                data.presenter.setScrollEnable(true);
            } else {
                myRp.stop();
                playRp.start();
                data.presenter.playSoundList(data.soundList);
                data.presenter.setScrollEnable(false);
            }
        });
        // Scrolling stays locked exactly while the play progress runs.
        playRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
            }
        });


        // The recording time limit is derived from the sentence text.
        recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
        // A second tap while recording stops the evaluation and unlocks the list. A first tap
        // moves to state 1, which disables both players but leaves the recorder clickable so it
        // can be stopped. It then starts the progress and the evaluation for this position.
        // Scrolling and other buttons are locked only after startEval has been called.
        recordRp.setOnClickListener(view -> {
            if (listener != null) {
                myRp.stop();
                playRp.stop();
                data.presenter.stopSound();
                if (recordRp.isRunning()) {
                    stopEva(data, playRp, recordRp, myRp);
                    data.presenter.setScrollEnable(true);
                    data.presenter.setButtonEnable(true);
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    setViewState(playRp, recordRp, myRp, 1);
                    recordRp.startProgress();
                    // The text sent for scoring is built from both the plain text and the text
                    // with symbols.
                    data.presenter.startEval(HelpUtils.getEvalStr(data.text, data.textWithSymbol),
                            position, "en.pred.score", new XSSoundEngineHelper.XSSoundCallBack() {
                                @Override
                                public void onReady() {

                                }

                                @Override
                                public void onResult(JSONObject resultBean) {
                                    // Engine callbacks are not assumed to arrive on the main
                                    // thread, so view updates are posted to it.
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            setViewState(playRp, recordRp, myRp, 0);
                                            if (listener != null) {
                                                listener.evalSuccess(resultBean, data);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {

                                }

                                @Override
                                public void onUpdateVolume(int volume) {

                                }

                                @Override
                                public void onEnd(ResultBody body) {
                                    // Controls always return to idle. A nonzero code clears the
                                    // loading spinner that stopEva started; with code 0 the
                                    // spinner is left as it is.
                                    UIThreadUtil.ensureRunOnMainThread(() -> {
                                        setViewState(playRp, recordRp, myRp, 0);
                                        if (body.getCode() != 0) {
                                            recordRp.stopLoading();
                                        }
                                    });
                                }

                                @Override
                                public void onRecordStop() {

                                }

                                @Override
                                public void onStartRecord() {

                                }

                                @Override
                                public void onRecordingBuffer(byte[] buffer, int nextSize) {

                                }
                            });
                    data.presenter.setScrollEnable(false);
                    data.presenter.setButtonEnable(false);
                }
            }
        });

        // When the progress runs out, the recording time limit has been reached. It then does the
        // same work as a manual stop: it ends the evaluation and unlocks scrolling, buttons and
        // players.
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
                data.presenter.setButtonEnable(false);
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                stopEva(data, playRp, recordRp, myRp);
                data.presenter.setScrollEnable(true);
                data.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            }
        });
        myRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
            }
        });
        // Toggles playback of the user's recording. If the file does not exist, only a message is
        // shown and no audio starts. Otherwise the play time is set from the file's duration
        // before starting, and the reference player is stopped first.
        myRp.setOnClickListener(view -> {
            mMyRp = myRp;
            setViewState(playRp, recordRp, myRp, 0);
            data.presenter.stopSound();
            if (myRp.isRunning()) {
                myRp.stop();
                data.presenter.setScrollEnable(true);
            } else {
                if (!FileUtil.fileIsExists(data.myRecordPath)) {
                    if (listener != null) {
                        listener.showInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
                    }
                } else {
                    long myTotalDelayTime = FileUtil.getDuration(data.myRecordPath);
                    myRp.setPlayTime(myTotalDelayTime);
                    playRp.stop();
                    myRp.start();
                    data.presenter.playSound(data.myRecordPath);
                    data.presenter.setScrollEnable(false);
                }
            }
        });

        //评测失败显示
        TextView tipErrorTv = viewHolder.getView(R.id.tipErrorTv);
        // An empty quality means the row has no evaluation, so an error tip replaces the score
        // badge.
        if (TextUtils.isEmpty(data.quality)) {
            XSResourceUtil.setViewBackgroundDrawableByColor(tipErrorTv, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These fields are shared by every row this delegate binds, and are set only when their
     * control is clicked. Until then they stay null, which the parent click checks.
     */
    private PlayView mPlayRp;
    private PlayView mMyRp;
    private RecordProgress3 mRecordRp;

    /**
     * State 2 makes the recorder unclickable while the presenter stops the evaluation. A loading
     * spinner is shown until onEnd or a rebind clears it, and the recording progress bar is reset.
     */
    private void stopEva(XSWordPreviewEntity data, PlayView
            playRp, final RecordProgress3 recordRp, PlayView myRp) {
        setViewState(playRp, recordRp, myRp, 2);
        data.presenter.stopEva();
        recordRp.startLoading();
        // 评测结束清除进度
        recordRp.cancelProgress();
    }

    /**
     * 设置界面状态
     */
    final void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int type) {
        // 0 is idle with everything enabled. 1 is recording: both players are disabled and the
        // recorder can still be tapped to stop. 2 is stopping: all three controls are disabled.
        // Any other value changes nothing.
        switch (type) {
            case 0:
                // 默认状态
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;
        }
    }


}
