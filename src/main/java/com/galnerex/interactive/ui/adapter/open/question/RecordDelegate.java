/*
 * Binds the voice-answer row, which has a record button and, once a recording exists, a playback
 * button, each drawn as a RecordProgress2 ring. Recording and playback exclude each other: a tap
 * on one is ignored while the other is running. Starting either one disables list scrolling and
 * sets a busy flag on the entity's presenter. stopRecord and stopPlay undo both, and each is
 * reached by a second tap or by the ring's endProgress callback. A finished recording is uploaded
 * through the presenter, and an event then asks for the next button to be shown.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.List;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

public class RecordDelegate implements ItemDataDelegates<RecordEntity> {



	/**
	 * These icons are tinted once in the constructor and shared by every row this delegate binds.
	 */
	private Drawable playRecord;
	private Drawable startRecord;
	private Drawable stop;

	public RecordDelegate() {
		int color = R.color.ssound_colorPrimary;
		playRecord = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_open_question_play_record);
		XSResourceUtil.setDrawablesTint(playRecord, color);
		startRecord = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_open_question_start_record);
		XSResourceUtil.setDrawablesTint(startRecord, color);
		stop = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_open_question_stop);
		XSResourceUtil.setDrawablesTint(stop, color);
	}

	@Override
	public int getItemType(List list, int position) {
		return R.layout.ssound_item_record;
	}

	@Override
	public void handlerWayForItem(RecordEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

		LinearLayout MyLl = holder.getView(R.id.MyLl);
		RecordProgress2 myRp = holder.getView(R.id.myRp);

		LinearLayout view = holder.getView(R.id.recordLl);
		RecordProgress2 recordRp = holder.getView(R.id.recordRp);
		TextView recordTipTv = holder.getView(R.id.recordTipTv);

		recordRp.setImageDrawable(startRecord);
		myRp.setImageDrawable(playRecord);

		// The playback row and the tip text both depend on whether the entity already has a
		// recording path.
		setViewInfo(MyLl, recordTipTv, !TextUtils.isEmpty(data.mp3Url));

		// The ring's limit is answerTime multiplied by 1000, so an answerTime of 30 becomes 30000.
		recordRp.setProgressTime(data.answerTime * 1000);
		recordRp.setOnClickListener(v -> {
			if (myRp.isRunning()) {
				return;
			}
			if (recordRp.isRunning()) {
				stopRecord(recordRp, MyLl, recordTipTv, myRp, data);
			} else {
				// Starting again discards the previous take: its file is deleted before a new path
				// is made.
				if (!TextUtils.isEmpty(data.mp3Url)) {
					File file = new File(data.mp3Url);
					if (file.exists())
						file.delete();
				}
				recordRp.startProgress();
				recordRp.setImageDrawable(stop);
				// Each take is named from the current time in milliseconds under the task record
				// path, so a new take does not reuse the old file name.
				data.mp3Url = NativeConfigs.getTaskRecordPath() + File.separator + System.currentTimeMillis() + ".mp3";
				MP3AudioRecordManager.getInstance().startRecord(data.mp3Url);
				// Scrolling is locked and the recording flag is set, which the picture row checks
				// before it opens the picker.
				data.presenter.setScrollEnable(false);
				data.presenter.setReording(true);
				recordTipTv.setText(XSResourceUtil.getString(R.string.ssound_txt_finish_record));
			}

		});
		recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
			@Override
			public void startProgress() {

			}

			@Override
			public void endProgress() {
				// Both the tap path and this callback end in stopRecord, so the upload, flag reset
				// and event happen either way.
				stopRecord(recordRp, MyLl, recordTipTv, myRp, data);
			}
		});


		myRp.setOnClickListener(v -> {
			if (recordRp.isRunning()) {
				return;
			}
			if (myRp.isRunning()) {
				stopPlay(myRp, data);
			} else {
				// The playback ring is sized from the current file's duration on every tap,
				// because each new take changes it.
				myRp.setProgressTime(FileUtil.getDuration(data.mp3Url));

				myRp.setImageDrawable(stop);
				// The ring starts only in beginPlay, so its timing follows the actual start of the
				// audio rather than the tap.
				data.presenter.playVoice(data.mp3Url, new XSOpenQuestionPresenter.PlayAudioListener() {
					@Override
					public void beginPlay() {
						myRp.startProgress();
					}
				});
				data.presenter.setScrollEnable(false);
				data.presenter.setPlaying(true);
			}
		});
		myRp.setProgressCallbackListener(new ProgressCallbackListener() {
			@Override
			public void startProgress() {
			}

			@Override
			public void endProgress() {
				stopPlay(myRp, data);
			}
		});


	}

	private void stopPlay(RecordProgress2 myRp, RecordEntity data) {
		myRp.cancelProgress();
		myRp.setImageDrawable(playRecord);
		// The icon and ring are reset before the presenter stops the voice and clears the playing
		// flag that the picture row checks.
		data.presenter.stopPlayVoice();
		data.presenter.setScrollEnable(true);
		data.presenter.setPlaying(false);
	}

	private void stopRecord(RecordProgress2 recordRp, LinearLayout myLl, TextView recordTipTv, RecordProgress2 myRp, RecordEntity data) {
		recordRp.cancelProgress();
		recordRp.setImageDrawable(startRecord);
		MP3AudioRecordManager.getInstance().stopRecord();
		// Passing true shows the playback row and switches the tip to the record-again text.
		setViewInfo(myLl, recordTipTv, true);
		data.presenter.setScrollEnable(true);
		// uploadFile receives the entity's type and the path just written; the recording flag is
		// cleared only after this call.
		data.presenter.uploadFile(data.type, data.mp3Url);
		data.presenter.setReording(false);
		EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE));
	}

	private void setViewInfo(LinearLayout MyLl, TextView recordTipTv, boolean isHasMp3) {
		MyLl.setVisibility(isHasMp3 ? View.VISIBLE : View.GONE);
		recordTipTv.setText(isHasMp3 ? XSResourceUtil.getString(R.string.ssound_txt_again_record)
				: XSResourceUtil.getString(R.string.ssound_txt_start_record));
	}

}
