/*
 * Binds one word-preview row of a recycler list. It fills the word, phonetic text, score and
 * evaluation detail from the entity, and wires three controls: reference playback, recording for
 * evaluation, and playback of the learner's own recording. Audio, evaluation and scroll locking
 * all go through the entity's presenter. The delegate keeps the last-used play, record and
 * own-playback views in fields shared across rows, so that a row tap can stop them. setViewState
 * switches the controls between idle, recording and waiting states, stopEva enters waiting, and
 * engine callbacks return to idle and hand results to PreviewListener.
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
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XSWordPreviewDelegate implements ItemDataDelegates<XSWordPreviewEntity> {

	/**
	 * While null, row taps and record taps return without doing anything.
	 */
	PreviewListener listener;
	/**
	 * These three fields are shared by every row this delegate binds, so after recycling they may
	 * hold a view now showing another row.
	 */
	private PlayView mPlayRp;
	private PlayView mMyRp;
	private RecordProgress3 mRecordRp;

	public void setListener(PreviewListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemType(List list, int position) {
		// Every position uses the same layout.
		return R.layout.ssound_item_task_word_preview;
	}

	@Override
	public void handlerWayForItem(XSWordPreviewEntity data, final BaseRecyclerAdapter.BaseViewHolder holder, final int position) {

		WordEvalDetailView evalDetailView = holder.getView(R.id.evalDetailView);


		try {
			// A non-empty quality string is parsed as JSON; if parsing throws, the trace is
			// printed and the detail view keeps its previous visibility.
			if (!TextUtils.isEmpty(data.quality)) {
				evalDetailView.setEvalResult(new JSONObject(data.quality));
				evalDetailView.showEvalDetail();

			} else {
				evalDetailView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		holder.setText(R.id.wordTv, data.text);
		TextView textView = holder.getView(R.id.wordTv);
		FontUtils.setTimesNewRomanTypeFace(textView);

		TextView phoneTv = holder.getView(R.id.phoneTv);
		phoneTv.setText(data.colorText);
		FontUtils.setTimesNewRomanTypeFace(phoneTv);

		final PlayView playRp = holder.getView(R.id.playRp);
		final RecordProgress3 recordRp = holder.getView(R.id.recordRp);
		final PlayView myRp = holder.getView(R.id.myRp);


		final TextView scoreTv = holder.getView(R.id.scoreTv);
		// For example, score "85" shows "85分", and an empty score shows nothing.
		String text = TextUtils.isEmpty(data.score) ? "" : data.score + "分";
		scoreTv.setText(text);
		// The parsed number picks the text colour through HelpUtils.
		int score = XSNumberFormatUtils.stringFormatInt(data.score);
		scoreTv.setTextColor(HelpUtils.getScoreColor(score));
		final LinearLayout buttonLl = holder.getView(R.id.buttonLl);
		final LinearLayout parentLl = holder.getView(R.id.parentLl);
		if (data.isShow) {
			buttonLl.setVisibility(View.VISIBLE);
		} else {
			buttonLl.setVisibility(View.GONE);
		}
		// Ignored while the last recording is still running. Otherwise it makes this row's
		// recorder the current one, passes the button row's visibility to the presenter, and stops
		// presenter sound and the last-used play views.
		parentLl.setOnClickListener(v -> {
			if (listener == null) return;

			if (mRecordRp != null && mRecordRp.isRunning()) {
				return;
			}
			mRecordRp = recordRp;

			data.presenter.setItemVisible(position,data, buttonLl.getVisibility());
			data.presenter.stopSound();
			if (mPlayRp != null) {
				mPlayRp.stop();
			}
			if (mMyRp != null) {
				mMyRp.stop();
			}
		});

		// Holder views are reused, so loading and enabled states are reset on every bind.
		recordRp.stopLoading();
		setViewState(playRp, recordRp, myRp, 0);
		List<String> soundList = data.soundList;
		// Demo playback is only wired when a reference sound exists; with an empty list, playRp's
		// click handler and play time are cleared.
		if (!soundList.isEmpty()) {
			// Only the first reference sound is played and timed.
			final String fileUrl = FileUtil.getAudioPath(soundList.get(0));
			long duration = FileUtil.getDuration(fileUrl);
			playRp.setPlayTime(duration);
			// The recording time limit is derived from the word text.
			recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
			// Acts as a toggle: a running playback is stopped and scrolling unlocked; otherwise
			// own playback stops, this starts and scrolling is locked.
			playRp.setOnClickListener(v -> {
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
			playRp.setPlayTime(0);
		}

		// Stops both playbacks and presenter sound before toggling, so recording never overlaps
		// audio.
		recordRp.setOnClickListener(v -> {
			if (listener == null) {
				return;
			}
			//真人录音停止
			myRp.stop();
			//demo录音停止
			playRp.stop();
			//停止所有播放
			data.presenter.stopSound();

			// A second tap ends recording early: stopEva shows the waiting state and the controls
			// are re-enabled.
			if (recordRp.isRunning()) {
				stopEva(data, playRp, recordRp, myRp);
				data.presenter.setScrollEnable(true);
				data.presenter.setButtonEnable(true);
				playRp.setMyEnable(true);
				myRp.setMyEnable(true);
			} else {
				// State 1 keeps the record view clickable so it can be tapped again to stop.
				playRp.setMyEnable(false);
				myRp.setMyEnable(false);
				setViewState(playRp, recordRp, myRp, 1);
				recordRp.startProgress();
				data.presenter.startEval(HelpUtils.getEvalStr(data.text, data.evaluation),
					position, "en.word.score", new XSSoundEngineHelper.XSSoundCallBack() {
						@Override
						public void onReady() {

						}

						@Override
						public void onStartRecord() {

						}

						@Override
						public void onUpdateVolume(int volume) {

						}

						@Override
						public void onRecordingBuffer(byte[] audioBuffer, int length) {

						}

						@Override
						public void onResult(JSONObject object) {
							// Engine callbacks may arrive off the main thread, so view changes are
							// posted to it.
							UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
								@Override
								public void action() {
									setViewState(playRp, recordRp, myRp, 0);
									if (listener != null) {
										listener.evalSuccess(object, data);
									}
								}
							});
						}

						@Override
						public void onError(int code, String msg) {

						}

						@Override
						public void onEnd(ResultBody resultBody) {
							UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
								@Override
								public void action() {
									setViewState(playRp, recordRp, myRp, 0);
									// A non-zero code clears the loading indicator that stopEva
									// started; with code 0 it is left as it is here.
									if (resultBody.getCode() != 0) {
										recordRp.stopLoading();
									}
								}
							});
						}

						@Override
						public void onRecordStop() {

						}
					});
				data.presenter.setScrollEnable(false);
				data.presenter.setButtonEnable(false);
			}
		});
		// When the progress runs out, endProgress calls stopEva, so recording also stops at the
		// time limit and not just on a second tap.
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
		// Duration is read from myRecordPath on each tap, because the file can change after each
		// new recording.
		myRp.setOnClickListener(v -> {
			mMyRp = myRp;

			setViewState(playRp, recordRp, myRp, 0);
			//停止所有播放
			data.presenter.stopSound();
			if (myRp.isRunning()) {
				myRp.stop();
				data.presenter.setScrollEnable(true);

			} else {
				long myDuration = FileUtil.getDuration(data.myRecordPath);
				myRp.setPlayTime(myDuration);
				playRp.stop();
				myRp.start();
				data.presenter.playSound(data.myRecordPath);
				data.presenter.setScrollEnable(false);
			}
		});
		TextView tipErrorTv = holder.getView(R.id.tipErrorTv);
		// Without a quality result, an error tip replaces the score and phonetic text.
		if (TextUtils.isEmpty(data.quality)) {
			tipErrorTv.setVisibility(View.VISIBLE);
			scoreTv.setVisibility(View.GONE);
			phoneTv.setVisibility(View.GONE);
		} else {
			tipErrorTv.setVisibility(View.GONE);
			scoreTv.setVisibility(View.VISIBLE);
			phoneTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Entering state 2 first makes the record view unclickable, so no tap can restart recording
	 * while the presenter stops evaluation and loading is shown.
	 */
	private void stopEva(XSWordPreviewEntity data, PlayView playRp, RecordProgress3 recordRp, PlayView myRp) {
		setViewState(playRp, recordRp, myRp, 2);
		data.presenter.stopEva();
		recordRp.startLoading();
		recordRp.cancelProgress();

	}


	/**
	 * 按钮状态
	 */
	final void setViewState(PlayView play, RecordProgress3 view, PlayView myRp, int state) {
		// 0 is idle with all controls enabled, 1 is recording with only the record view usable,
		// and 2 is waiting with all disabled; other values change nothing.
		switch (state) {
			case 0:
				//还原状态
				play.setMyEnable(true);
				view.setClickable(true);
				myRp.setMyEnable(true);
				break;
			case 1:
				//录音状态
				play.setMyEnable(false);
				view.setClickable(true);
				myRp.setMyEnable(false);
				break;
			case 2:
				//评测等待状态
				play.setMyEnable(false);
				view.setClickable(false);
				myRp.setMyEnable(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Receives the raw evaluation JSON together with the row's entity on the main thread.
	 */
	public interface PreviewListener {
		void evalSuccess(JSONObject object, XSWordPreviewEntity data);
	}
}
