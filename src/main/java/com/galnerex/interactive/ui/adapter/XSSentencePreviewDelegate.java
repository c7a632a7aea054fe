/*
 * Binds one sentence-preview row in a recycler list: it shows the stored evaluation detail and
 * score, and wires three controls, a reference-audio player, a recorder that starts an evaluation,
 * and a player for the user's own recording. Every row action goes through the presenter held by
 * the entity: stopSound, playSound, startEval, stopEva, and scroll and button enabling. The
 * recorder and player views last used are kept in fields shared by all rows, so a tap on any row
 * can stop what another row left running. setViewState moves the three controls between idle (0),
 * recording (1) and evaluating (2). stopEva puts a row into state 2 until an engine onResult or
 * onEnd callback returns it to 0.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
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

public class XSSentencePreviewDelegate implements ItemDataDelegates<XSWordPreviewEntity> {

  /**
   * Acts as a gate as well as a callback: row taps and the record button do nothing while it is
   * null.
   */
  PreviewListener listener;
  /**
   * Recorder of the row tapped most recently; while it is running, taps on any row are ignored.
   */
  private RecordProgress3 mRecordRp;
  private PlayView mMyRp;
  private PlayView mPlayRp;

  public void setListener(PreviewListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemType(List list, int position) {
    // Every item gets the same layout, whatever the list or position.
    return R.layout.ssound_item_task_sentence_preview;
  }

  @Override
  public void handlerWayForItem(final XSWordPreviewEntity data,
      BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
    EvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);
    try {
      // quality holds the stored evaluation as JSON text; an empty value hides the detail view.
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
    holder.setText(R.id.contentTv,
        TextUtils.isEmpty(data.colorText) ? data.text : data.colorText);
    FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.contentTv));
    final PlayView playRp = holder.getView(R.id.playRp);
    final RecordProgress3 recordRp = holder.getView(R.id.recordRp);
    final PlayView myRp = holder.getView(R.id.myRp);
    TextView scoreTv = holder.getView(R.id.scoreTv);
    // For example, a score of "85" is shown as "85分", and its int form picks the text color and
    // background.
    scoreTv.setText(TextUtils.isEmpty(data.score) ? "" : data.score + "分");
    int score = XSNumberFormatUtils.stringFormatInt(data.score);
    scoreTv.setTextColor(HelpUtils.getScoreColor(score));
    scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    final LinearLayout buttonLl = holder.getView(R.id.buttonLl);
    final LinearLayout parentLl = holder.getView(R.id.parentLl);
    if (data.isShow) {
      buttonLl.setVisibility(View.VISIBLE);
    } else {
      buttonLl.setVisibility(View.GONE);
    }
    parentLl.setOnClickListener(v -> {
      // Runs only when no tracked recording is in progress. The tapped row then becomes the
      // tracked one, and the shared sound is stopped along with the last players clicked in any
      // row.
      if (listener != null && (mRecordRp == null || !mRecordRp.isRunning())) {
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
    // Clears the loading state and re-enables all controls, because the holder may have been used
    // for another position before.
    recordRp.stopLoading();
    setViewState(playRp, recordRp, myRp, 0);
    // The reference-audio controls are wired only when at least one sound exists. With an empty
    // soundList, playRp's listener is cleared.
    if (data.soundList.size() >= 1) {
      final String fileUrl = FileUtil.getAudioPath(data.soundList.get(0));
      long duration = FileUtil.getDuration(fileUrl);
      playRp.setPlayTime(duration);
      // The recording length comes from the sentence text, not from the reference audio.
      recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
      playRp.setOnClickListener(v -> {
        // Each tap first resets the controls and stops the presenter's sound, then toggles.
        // Scrolling stays locked while the reference audio plays.
        setViewState(playRp, recordRp, myRp, 0);
        mPlayRp = playRp;
        data.presenter.stopSound();
        if (playRp.isRunning()) {
          playRp.stop();
          data.presenter.setScrollEnable(true);
        } else {
          myRp.stop();
          playRp.start();
          data.presenter.playSound(fileUrl);
          data.presenter.setScrollEnable(false);
        }
      });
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
    } else {
      playRp.setOnClickListener(null);
    }

    // When recording is running, a tap stops it through stopEva and unlocks scrolling and buttons.
    // Otherwise both players are disabled, the row enters state 1, and an "en.sent.score"
    // evaluation starts for this position.
    recordRp.setOnClickListener(v -> {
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
          data.presenter.startEval(HelpUtils.getEvalStr(data.text, data.evaluation), position,
              "en.sent.score",
              new XSSoundEngineHelper.XSSoundCallBack() {
                @Override
                public void onReady() {

                }

                @Override
                public void onStartRecord() {

                }

                @Override
                public void onResult(final JSONObject object) {
                  // Engine callbacks go through UIThreadUtil so that view changes happen on the
                  // main thread.
                  UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                      setViewState(playRp, recordRp, myRp, 0);
                      if (listener != null) {
                        // The raw result JSON and the entity are passed on, and storing the result
                        // is left to the listener.
                        listener.evalSuccess(object, data);
                      }
                    }
                  });
                }

                @Override
                public void onRecordingBuffer(byte[] buffer, int length) {

                }

                @Override
                public void onUpdateVolume(int volume) {

                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onEnd(final ResultBody resultBody) {
                  UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                      setViewState(playRp, recordRp, myRp, 0);
                      // Only a non-zero code ends, here, the loading indicator that stopEva
                      // started.
                      if (resultBody.getCode() != 0) {
                        Log.e("yxw", "action: " + position);
                        recordRp.stopLoading();
                      }
                    }
                  });
                }

                @Override
                public void onError(int code, String msg) {

                }
              });
          data.presenter.setScrollEnable(false);
          data.presenter.setButtonEnable(false);
        }
      }
    });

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
        data.presenter.setScrollEnable(true);
        data.presenter.setButtonEnable(true);
        playRp.setMyEnable(true);
        myRp.setMyEnable(true);
        // When the timed progress runs out, the evaluation is stopped the same way as by a second
        // tap on the recorder.
        stopEva(data, playRp, recordRp, myRp);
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
    myRp.setOnClickListener(v -> {
      mMyRp = myRp;
      setViewState(playRp, recordRp, myRp, 0);
      data.presenter.stopSound();
      if (myRp.isRunning()) {
        myRp.stop();
        data.presenter.setScrollEnable(true);
      } else {
        // The duration is read at tap time, so it matches the latest recording at myRecordPath
        // rather than the file present at bind.
        long myDuration = FileUtil.getDuration(data.myRecordPath);
        myRp.setPlayTime(myDuration);
        playRp.stop();
        myRp.start();
        data.presenter.playSound(data.myRecordPath);
        data.presenter.setScrollEnable(false);
      }
    });

    TextView tipErrorTv = holder.getView(R.id.tipErrorTv);
    // Rows without a stored evaluation show the tip in place of the score.
    if (TextUtils.isEmpty(data.quality)) {
      XSResourceUtil.setViewBackgroundDrawableByColor(tipErrorTv,
          R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
      tipErrorTv.setVisibility(View.VISIBLE);
      scoreTv.setVisibility(View.GONE);
    } else {
      tipErrorTv.setVisibility(View.GONE);
      scoreTv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ends a recording: it disables all three controls, including the recorder, asks the presenter
   * to stop the evaluation, and shows loading while the result is pending.
   */
  private void stopEva(XSWordPreviewEntity data, PlayView playRp, RecordProgress3 recordRp,
      PlayView myRp) {
    setViewState(playRp, recordRp, myRp, 2);
    data.presenter.stopEva();
    recordRp.startLoading();
    recordRp.cancelProgress();
  }

  /**
   * Type 0 enables everything. Type 1 disables both players but keeps the recorder clickable, so a
   * second tap can stop recording. Type 2 disables all three. Any other type changes nothing.
   */
  final void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int type) {
    switch (type) {
      case 0://默认
        playRp.setMyEnable(true);
        recordRp.setClickable(true);
        myRp.setMyEnable(true);
        break;
      case 1://录音中
        playRp.setMyEnable(false);
        recordRp.setClickable(true);
        myRp.setMyEnable(false);
        break;
      case 2://评测中
        playRp.setMyEnable(false);
        recordRp.setClickable(false);
        myRp.setMyEnable(false);
        break;
      default:
        break;
    }
  }

  /**
   * Receives each evaluation result delivered through onResult together with the entity it belongs
   * to.
   */
  public interface PreviewListener {

    void evalSuccess(JSONObject object, XSWordPreviewEntity data);
  }
}
