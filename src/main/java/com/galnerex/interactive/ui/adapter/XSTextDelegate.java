/*
 * Binds one text item of a recycler list to its views and runs a play-then-record evaluation cycle
 * for it. handlerWayForItem shows either the plain text with play and record controls or the
 * colored text with its score. When playback finishes on the current item, startEva stops
 * playback, starts the record progress and asks the item's presenter to evaluate. stopEva ends the
 * cycle, either when the record progress runs out or when record is tapped again. Results go to
 * the TextListener, and startEva and stopEva do nothing until setListener has supplied one.
 */
package com.galnerex.interactive.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Function:   题型
 */
public class XSTextDelegate implements ItemDataDelegates<XSTextEntity> {

    /**
     * Set through setListener; while it is null, taps and playback endings start or stop no
     * evaluation.
     */
    TextListener listener;

    @Override public int getItemType(List data, int position) {
        return R.layout.ssound_item_task_text;
    }

    @Override public void handlerWayForItem(XSTextEntity data, BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        TextView textTv = holder.getView(R.id.textTv);
        FontUtils.setTimesNewRomanTypeFace(textTv);
        RelativeLayout bottomLl = holder.getView(R.id.bottomLl);
        TextView scoreTv = holder.getView(R.id.scoreTv);
        LinearLayout evaLl = holder.getView(R.id.evaLl);
        PlayView playRp = holder.getView(R.id.playRp);
        RecordProgress3 recordRp = holder.getView(R.id.recordRp);

        // Chains playback into recording: when the play progress ends and this item is still
        // current, evaluation starts on its own.
        playRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override public void startProgress() {

            }

            @Override public void endProgress() {
                if (data.isCurrent)
                    startEva(playRp, recordRp, data);
            }
        });

        // Any running playback is stopped first, then the tap toggles evaluation: a running record
        // stops it, otherwise a new one starts.
        recordRp.setOnClickListener(v -> {
            if (playRp.isRunning()) {
                data.presenter.onlyStopSound();
            }
            if (recordRp.isRunning()) {
                stopEva(data, playRp, recordRp);
            } else {
                startEva(playRp, recordRp, data);
            }
        });
        // A negative score marks an item not yet evaluated; zero or above shows the scored,
        // colored text.
        if (data.score < 0) {//没评测过
            textTv.setText(data.text);
            if (data.isCurrent) {
                bottomLl.setVisibility(View.VISIBLE);
                evaLl.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the score's space in the bottom layout.
                scoreTv.setVisibility(View.INVISIBLE);

                // Play time is the sum of every audio file's duration, e.g. files of 2000 and 3000
                // give 5000 in FileUtil.getDuration's units.
                long totalDur = 0;
                for (String s : data.fileUrlList) {
                    long duration = FileUtil.getDuration(s);
                    totalDur += duration;
                }
                recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
                // A rebind during recording must not restart playback, whose end would start a
                // second evaluation.
                if (!recordRp.isRunning()) {
                    playRp.setPlayTime(totalDur);
                    playRp.start();
                }
            } else {
                bottomLl.setVisibility(View.GONE);
            }
        } else {
            bottomLl.setVisibility(View.VISIBLE);
            textTv.setText(data.textWithColor);
            setScoreText(data.score, scoreTv);
            evaLl.setVisibility(View.GONE);
        }
    }

    private void startEva(PlayView playRp, RecordProgress3 recordRp, XSTextEntity data) {
        if (listener != null) {
            playRp.onlyStop();
            recordRp.startProgress();
            // Replaces the record view's callback so that when its timed progress runs out,
            // stopEva runs on the main thread.
            recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
                @Override public void startProgress() {

                }

                @Override public void endProgress() {
                    UIThreadUtil.ensureRunOnMainThread(() -> stopEva(data, playRp, recordRp));
                }
            });
            // The evaluation string is built from the plain text and textWithSymbol; scored
            // results pass unchanged to the listener.
            data.presenter.startEva(HelpUtils.getEvalStr(data.text, data.textWithSymbol), new XSSoundEngineHelper.XSSoundCallBack() {
                long startTime = 0;

                @Override public void onReady() {

                }

                @Override public void onResult(JSONObject object) {
                    if (listener != null) {
                        listener.evalSuccess(object);
                    }
                }

                @Override public void onError(int code, String msg) {
                    Log.e("yxw", "code: " + code);
                }

                @Override public void onUpdateVolume(int code) {

                }

                @Override public void onEnd(ResultBody resultBody) {
                    // Clears the loading state that stopEva turned on, once the engine reports its
                    // end.
                    UIThreadUtil.ensureRunOnMainThread(() -> recordRp.stopLoading());
                }

                @Override public void onRecordStop() {

                }

                @Override public void onStartRecord() {
                    startTime = System.currentTimeMillis();
                }

                @Override public void onRecordingBuffer(byte[] buffer, int fill) {
                }
            });
        }
    }

    /**
     * Playback stops and the progress is cancelled, then loading shows until onEnd, and only then
     * is the presenter told to stop.
     */
    final void stopEva(XSTextEntity data, PlayView playRp, RecordProgress3 recordRp) {
        if (listener != null) {
            playRp.onlyStop();
            recordRp.cancelProgress();
            recordRp.startLoading();
            data.presenter.stopEva();
        }
    }

    private void setScoreText(int score, TextView scoreTv) {
        scoreTv.setVisibility(View.VISIBLE);
        // For example, a score of 85 shows "85分", with the text color and background chosen by
        // HelpUtils from the score.
        scoreTv.setText(score + "分");
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    }

    public interface TextListener {
        void evalSuccess(JSONObject object);
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }
}
