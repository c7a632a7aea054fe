/*
 * Shows a dubbing the pupil handed in. The dubbing entity comes from the launching intent, and its
 * title and average score go above the list of its sentences. The original video then plays muted,
 * in step with the composed dubbing audio. The play listeners are set before initPrepared, so they
 * are in place when preparation finishes. The prepared and seek-complete listeners are what start
 * both players, and onDestroy stops both.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.dubbing.adapter.ExerciseRecordAdapter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.XSConstant;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import fm.manager.MediaManager;

/**
 * A dubbing the pupil handed in (route /dubbing/activity_exercise_record): the video plays
 * silent under the pupil's dubbing, over the sentences with their scores. Its files are the ones
 * the opening screen kept on the phone (saveOrgPath, saveComposePath).
 */
public class ExerciseRecordActivity extends BaseActivity {

    private MiniVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_list);
        AnalyticsEventAgent.getInstance().ScreenLabelDubbingRecordDetail();
        VideoDubbingInfoEntity entity = getIntent().getParcelableExtra(XSConstant.TASK_DUBBINGPREVIEWLISTACTIVITY_VIDEODUBBING);
        TextView summary = (TextView) findViewById(R.id.dubbing_summary);
        // With no average only the title shows; otherwise a title "Lesson 3" and an average "85"
        // give "Lesson 3  85分", with two spaces between them.
        summary.setText(TextUtils.isEmpty(entity.average) ? entity.title : entity.title + "  " + entity.average + "分");
        findViewById(R.id.btn_dubbing_next).setVisibility(View.GONE);
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true)
                .setAdapter(new ExerciseRecordAdapter(this, entity.dubbingSubtitleList));
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoBackListener(this::finish);
        // Wired before initPrepared so both listeners are set by the time the video reports it is
        // prepared.
        playUnder(mVideoView, entity.saveComposePath);
        mVideoView.initPrepared(entity.saveOrgPath, entity.imgpath);
    }

    /**
     * Once prepared, the video plays silent from its start under this audio.
     */
    static void playUnder(MiniVideoView videoView, String audioPath) {
        videoView.setOnPreparedListener(() -> {
            // Zero volume on both channels mutes the video's own soundtrack, so only the pupil's
            // dubbing is heard. The seek to 0 then leads to the seek-complete listener below.
            videoView.setVolume(0, 0);
            videoView.seekTo(0);
        });
        videoView.setOnSeekCompleteListener(() -> {
            // Video and dubbing audio start together only once the seek has landed, so they begin
            // aligned at the first frame.
            videoView.videoStart();
            IJKAudioRecorder.getInstance().onPlay(true, audioPath);
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the dubbing audio (false, with no path) and frees the shared media player before
        // the screen goes.
        IJKAudioRecorder.getInstance().onPlay(false, null);
        MediaManager.instance().releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
