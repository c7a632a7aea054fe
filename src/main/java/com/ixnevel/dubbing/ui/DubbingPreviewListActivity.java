/*
 * Builds one audio track out of the pupil's recordings for every sentence, plays it under the
 * silent video, shows each sentence's score and the average, and hands the dubbing in. The track
 * is mixed on a worker thread into a 16-bit sample array as long as the video, then encoded to MP3
 * at saveComposePath; the submit button stays disabled until the encoder reports it has finished.
 * On submit the track is uploaded first, and the returned address then goes either to
 * WorkSubmitHelper for homework or to the dubbing-save request. Both paths end in submitComplete,
 * which posts refresh events and closes the screen.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.dubbing.adapter.DubbingPreviewListAdapter;
import com.ixnevel.dubbing.core.DubbingUploader;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.XSConstant;
import com.galnerex.mrouter.core.BuildConfigs;

import fm.manager.MediaManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zty.composeaudio.Tool.Recorder.Mp3.Mp3EncodeThread;

/**
 * The whole dubbing before it is handed in: the pupil's recordings are put together into one
 * track at their sentences' times (saveComposePath, an MP3), which plays under the silent video,
 * over the sentences with their scores and the average. "提交配音" uploads the track and hands
 * the dubbing in: to the service's dubbing records, or as the homework's answer.
 */
public class DubbingPreviewListActivity extends BaseActivity implements WorkSubmitHelper.OnCompositionWorkSubmitListener {

    /**
     * The recordings are 16 kHz mono 16-bit WAV files with a 44-byte header.
     */
    private static final int SAMPLES_PER_MS = 16;
    private static final int WAV_HEADER = 44;

    private VideoDubbingEntity mEntity;
    private MiniVideoView mVideoView;
    private TextView mSubmitView;

    public static void startActivity(Context context, VideoDubbingEntity entity) {
        Intent intent = new Intent(context, DubbingPreviewListActivity.class);
        intent.putExtra(XSConstant.TASK_DUBBINGPREVIEWLISTACTIVITY_VIDEODUBBING, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_list);
        mEntity = getIntent().getParcelableExtra(XSConstant.TASK_DUBBINGPREVIEWLISTACTIVITY_VIDEODUBBING);
        ((TextView) findViewById(R.id.dubbing_summary)).setText(mEntity.title + "  平均分：" + average() + "分");
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true)
                .setAdapter(new DubbingPreviewListAdapter(this, mEntity.videoSubtitleList));
        // Handed in once the track is put together.
        mSubmitView = (TextView) findViewById(R.id.btn_dubbing_next);
        mSubmitView.setText(R.string.ssound_txt_dubbing_submit);
        // Kept disabled until composeAudio's encoder finishes, so the upload never starts before
        // the MP3 file is complete.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(v -> submit());
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoBackListener(this::finish);
        // The video is set up with the composed track's path before that file has been written;
        // the video is prepared only after encoding, in composeAudio.
        ExerciseRecordActivity.playUnder(mVideoView, mEntity.saveComposePath);
        // Reading and mixing every recording involves file I/O, so it runs on a worker thread.
        UIThreadUtil.runOnWorkThread(this::composeAudio);
    }

    /**
     * The average of the sentences' scores, rounded.
     */
    private String average() {
        float sum = 0;
        for (VideoLetterEntity letter : mEntity.videoSubtitleList) {
            sum += XSNumberFormatUtils.stringFormatFloat(letter.overall);
        }
        // Each overall string is converted to a float and summed, and the mean is rounded, for
        // example 80, 75 and 90 give 245 / 3 = 81.67, shown as 82; an empty list gives 0 / 0 =
        // NaN, which Math.round turns into 0.
        return String.valueOf(Math.round(sum / mEntity.videoSubtitleList.size()));
    }

    /**
     * Lays each recording at its sentence's begin time (cut at the sentence's end) in a silent
     * track as long as the video, encodes it, then plays the video with it and lets it be handed
     * in.
     */
    private void composeAudio() {
        // The duration is treated as milliseconds, like the sentence times, and is raised to the
        // latest sentence end so that no sentence falls past the track.
        long length = (long) XSNumberFormatUtils.stringFormatFloat(mEntity.duration);
        for (VideoLetterEntity letter : mEntity.videoSubtitleList) {
            length = Math.max(length, letter.endTime);
        }
        // One sample per 1/16 ms, for example 12000 ms gives 192000 samples; samples no recording
        // covers stay 0, which is silence.
        short[] track = new short[(int) length * SAMPLES_PER_MS];
        try {
            for (VideoLetterEntity letter : mEntity.videoSubtitleList) {
                try (RandomAccessFile wav = new RandomAccessFile(letter.dubbingPath, "r")) {
                    // PCM bytes follow the 44-byte header; a file shorter than the header gives an
                    // empty array.
                    byte[] pcm = new byte[(int) Math.max(0, wav.length() - WAV_HEADER)];
                    wav.seek(WAV_HEADER);
                    wav.readFully(pcm);
                    // The sentence's begin time in samples, for example 1500 ms gives sample
                    // 24000.
                    int start = (int) letter.beginTime * SAMPLES_PER_MS;
                    // Copies no more than the sentence's own span and no more than the recording
                    // holds, for example a 1500 to 3000 ms sentence takes at most 24000 samples.
                    int count = Math.min(pcm.length / 2, (int) (letter.endTime - letter.beginTime) * SAMPLES_PER_MS);
                    for (int i = 0; i < count && start + i < track.length; i++) {
                        // Little-endian 16-bit: the low byte is masked to unsigned and the signed
                        // high byte is shifted up, so bytes 0x34 then 0x12 give 0x1234.
                        track[start + i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                    }
                }
            }
            // The whole track goes to the encoder as one buffer, and stopSafe runs the callback
            // once encoding has stopped; only then is the button enabled and the video prepared.
            Mp3EncodeThread encoder = new Mp3EncodeThread(new File(mEntity.saveComposePath), track.length);
            encoder.start();
            encoder.addChangeBuffer(new Mp3EncodeThread.ChangeBuffer(track, track.length));
            encoder.stopSafe(() -> UIThreadUtil.ensureRunOnMainThread(() -> {
                mSubmitView.setEnabled(true);
                mVideoView.initPrepared(mEntity.saveOrgPath, mEntity.imgpath);
            }));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read leaves the button disabled, so the dubbing cannot be handed in from
            // this screen.
            UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showShort("配音合成失败"));
        }
    }

    private void submit() {
        DialogUtilsV1.showLoadingDialog(this);
        new DubbingUploader(new DubbingUploader.OnUploadListener() {
            @Override
            public void uploadSuccess(String url) {
                // The track's uploaded address goes to the homework submission or to the pupil's
                // records, depending on where the dubbing came from.
                if (mEntity.isHomeWork) {
                    WorkSubmitHelper.submitDubbingWork(mEntity, url, DubbingPreviewListActivity.this);
                } else {
                    sendDubbingSave(url);
                }
            }

            @Override
            public void uploadFailed(String msg) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort(msg);
            }
        }).upload(mEntity.saveComposePath);
    }

    /**
     * Saves the dubbing to the pupil's records: the video, the uploaded track, the average and
     * each sentence's score with the engine's answer.
     */
    private void sendDubbingSave(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("video_key", mEntity.videoKey);
        // The same rounded average that the title shows.
        map.put("average", average());
        map.put("dub_path", url);
        try {
            for (VideoLetterEntity letter : mEntity.videoSubtitleList) {
                JSONObject answer = new JSONObject();
                answer.put("content_id", letter.vsubtitleId);
                answer.put("score", letter.overall);
                answer.put("quality", new JSONObject(letter.jsonString));
                // One form field per sentence, keyed by its id, for example id 7 gives
                // question_and_answer[7]; the engine's stored answer is parsed back into JSON for
                // the quality field.
                map.put("question_and_answer[" + letter.vsubtitleId + "]", answer.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<String>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, String entity) {
                closeLoadingDialog();
                submitComplete();
            }

            @Override
            public void onFailed(String mesg) {
                closeLoadingDialog();
                ToastUtils.showShort(mesg);
            }
        };
        requestUtil.sendDubbingSave(BuildConfigs.getInstance().getAccessToken(), map);
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialig() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String result) {
        XSDialogUtils.showWorkRedoDialog(this, result);
    }

    /**
     * The dubbing lists refresh, and the homework's tasks when it was homework, and the dubbing
     * closes.
     */
    @Override
    public void submitComplete() {
        ToastUtils.showShort("提交成功");
        // DubbingListActivity closes on this event, so handing the dubbing in also closes the
        // sentence-by-sentence screen beneath this one.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_DUBBING));
        if (mEntity.isHomeWork) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any recording playback still running before the shared media player is released.
        IJKAudioRecorder.getInstance().onPlay(false, null);
        MediaManager.instance().releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
