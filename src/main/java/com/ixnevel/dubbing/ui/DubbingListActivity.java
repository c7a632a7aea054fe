package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.dubbing.adapter.DubbingListAdapter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.entity.SentenceDetail;

import fm.manager.MediaManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dubbing of one video, sentence by sentence. The open sentence's buttons play its part of
 * the video with the original sound, record the pupil over that part with the video silent (the
 * engine scores the recording against the sentence), and play the pupil's recording back over
 * it. Once every sentence is scored, the preview shows the whole dubbing.
 */
public class DubbingListActivity extends BaseActivity implements XSSoundEngineHelper.XSSoundCallBack,
        DubbingListAdapter.OnRecordProgressClickListener, DubbingListAdapter.OnPlayClickCallback {

    private static final String EXTRA_VIDEO_DUBBING = "DubbingListActivity.videoDubbing";

    private VideoDubbingEntity mEntity;
    private MiniVideoView mVideoView;
    private DubbingListAdapter mAdapter;
    private XSSoundEngineHelper mEngineHelper;
    /**
     * The sentence being recorded and its row, which the engine's score goes to.
     */
    private VideoLetterEntity mRecordEntity;
    /**
     * Both fields are set only after the engine accepts a recording.
     */
    private int mRecordPosition;

    public static void startActivity(Context context, VideoDubbingEntity entity) {
        Intent intent = new Intent(context, DubbingListActivity.class);
        intent.putExtra(EXTRA_VIDEO_DUBBING, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_list);
        // The dubbing entity must be in the intent; its title is read straight away.
        mEntity = getIntent().getParcelableExtra(EXTRA_VIDEO_DUBBING);
        ((TextView) findViewById(R.id.dubbing_summary)).setText(mEntity.title);
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoBackListener(this::finish);
        mVideoView.setOnSeekCompleteListener(mVideoView::videoStart);
        // Plays the original from the file saved on the phone.
        mVideoView.initPrepared(mEntity.saveOrgPath, mEntity.imgpath);
        mAdapter = new DubbingListAdapter(this, mEntity.videoSubtitleList);
        mAdapter.setLastPostion(0);
        mAdapter.setOnRecordProgressClickListener(this);
        mAdapter.setOnPlayClickCallback(this);
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true).setAdapter(mAdapter);
        TextView next = (TextView) findViewById(R.id.btn_dubbing_next);
        next.setText(R.string.ssound_txt_dubbing_preview);
        next.setOnClickListener(v -> preview());
        mEngineHelper = XSSoundEngineHelper.newInstance();
        mEngineHelper.setSoundCallBack(this);
    }

    /**
     * Starts what the tapped button does over the sentence's part of the video; the button's
     * progress runs for that part's length.
     */
    @Override
    public void onRecordProgressClick(int type, View v, VideoLetterEntity itemEntity, int postion) {
        if (type == DubbingListAdapter.TYPE_RECORD_PLAY) {
            // If the engine refuses, the method returns before the video or the progress start.
            // The previous sentence then stays the one the score goes to.
            if (!mEngineHelper.startRecord(EvalEntity.newSentInstance(itemEntity.engText))) {
                ToastUtils.showShort("评测引擎准备中，请稍后再试");
                return;
            }
            mRecordEntity = itemEntity;
            mRecordPosition = postion;
        } else if (type == DubbingListAdapter.TYPE_MY_PLAY) {
            // dubbingPath is set only in showScore, so this plays a recording only after the
            // sentence has been scored.
            IJKAudioRecorder.getInstance().onPlay(true, itemEntity.dubbingPath);
        }
        // Only the original is heard with the video's own sound.
        float volume = type == DubbingListAdapter.TYPE_PLAY ? 1f : 0f;
        mVideoView.setVolume(volume, volume);
        // The finished seek starts the video, so it plays from the sentence's begin time.
        mVideoView.seekTo(itemEntity.beginTime);
        // Held false until the progress reports success in onPlayCallback.
        mAdapter.setIsItemClick(false);
        ((RecordProgress) v).startRunning();
    }

    /**
     * At the end of the sentence's part the video stops, and so does the recording (which the
     * engine then scores) or the playing of the pupil's recording.
     */
    @Override
    public void onPlayCallback(int type, int state, View recordPro, VideoLetterEntity entity, int position) {
        // Any other progress state is ignored here.
        if (state != RecordProgress.PROGRESS_SUCCESS) {
            return;
        }
        mVideoView.videoStop();
        mAdapter.setIsItemClick(true);
        if (type == DubbingListAdapter.TYPE_RECORD_PLAY) {
            // Stopping the recording makes the engine score it; the answer comes through onResult.
            mEngineHelper.stopRecord();
        } else if (type == DubbingListAdapter.TYPE_MY_PLAY) {
            IJKAudioRecorder.getInstance().onPlay(false, entity.dubbingPath);
        }
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // The engine may answer off the main thread, and showScore changes the adapter.
        UIThreadUtil.ensureRunOnMainThread(() -> showScore(jsonObject));
    }

    /**
     * The sentence takes the engine's score, its words' scores and the recording the answer
     * names, and can be played back.
     */
    private void showScore(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        // Nothing changes if no sentence has been recorded yet or the answer has no "result".
        if (mRecordEntity == null || result == null) {
            return;
        }
        ArrayList<SentenceDetail> details = new ArrayList<>();
        JSONArray words = result.optJSONArray("details");
        // An answer without "details" gives an empty word list.
        for (int i = 0; words != null && i < words.length(); i++) {
            SentenceDetail detail = new SentenceDetail();
            detail.setCharX(words.optJSONObject(i).optString("char"));
            // A word with no score gets NaN.
            detail.setScore(words.optJSONObject(i).optDouble("score"));
            details.add(detail);
        }
        // The score is kept as text. A missing one becomes "", and the preview's average reads it
        // as a number.
        mRecordEntity.overall = result.optString("overall");
        mRecordEntity.sentenceDetails = details;
        mRecordEntity.jsonString = jsonObject.toString();
        // The preview reads this file as the sentence's WAV.
        mRecordEntity.dubbingPath = FileUtil.getRecordPath(jsonObject.optString("request_id"));
        // preview() only goes on when every sentence has this flag.
        mRecordEntity.isEvaluation = true;
        mRecordEntity.isMyPlay = true;
        mAdapter.notifyItemChanged(mRecordPosition);
    }

    private void preview() {
        for (VideoLetterEntity letter : mEntity.videoSubtitleList) {
            // One unscored sentence keeps the preview closed.
            if (!letter.isEvaluation) {
                ToastUtils.showShort("还有句子没有配音");
                return;
            }
        }
        mVideoView.videoStop();
        DubbingPreviewListActivity.startActivity(this, mEntity);
    }

    @Override
    public void onError(int i, String s) {
        UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showShort(s));
    }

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
    public void onRecordingBuffer(byte[] bytes, int i) {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onEnd(ResultBody resultBody) {
    }

    /**
     * A handed-in dubbing closes the dubbing as well.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        if (event.eventType == EventType.EVENT_REFRESH_DUBBING) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the engine, stops any playing recording and frees the media player before the
        // screen goes.
        mEngineHelper.deleteEngine();
        IJKAudioRecorder.getInstance().onPlay(false, null);
        MediaManager.instance().releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
