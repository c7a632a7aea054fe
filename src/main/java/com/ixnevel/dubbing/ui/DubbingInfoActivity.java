/*
 * Shows one video with its title, topics and description, and a horizontal list of related videos
 * beneath it. It fetches the video's details and its related list as two independent requests, and
 * neither waits for the other. The player takes a locally saved copy of the video when one exists
 * and otherwise the remote address. The dubbing button works only after the details are in; it
 * stops playback and hands the details to DubbingHelper, which calls back to show a loading dialog
 * and, on success, to open DubbingListActivity.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingInfoBottomAdapter;
import com.ixnevel.dubbing.utils.DubbingHelper;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.core.BuildConfigs;

import fm.manager.MediaManager;

import java.util.List;

/**
 * One video of the dubbing lists: it plays, with its title, topics and description, over the
 * videos related to it. "去配音" fetches the video's sentences and files and opens the dubbing.
 */
public class DubbingInfoActivity extends BaseActivity {

    /**
     * Intent extra key carrying the video key, which is the one input this screen needs.
     */
    private static final String EXTRA_VIDEO_KEY = "DubbingInfoActivity.videoKey";

    private String mVideoKey;
    /**
     * Null until the details request succeeds; goDubbing checks this to tell whether the details
     * have arrived.
     */
    private VideoInfoEntity mVideoInfo;
    private MiniVideoView mVideoView;
    private DubbingInfoBottomAdapter mAdapter;
    private DubbingHelper mHelper;

    public static void startActivity(Context context, String videoKey) {
        Intent intent = new Intent(context, DubbingInfoActivity.class);
        intent.putExtra(EXTRA_VIDEO_KEY, videoKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_info);
        mVideoKey = getIntent().getStringExtra(EXTRA_VIDEO_KEY);
        mHelper = new DubbingHelper();
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoBackListener(this::finish);
        // Playback starts in two steps: once prepared, the video seeks to 0, and when that seek
        // completes the next listener starts it.
        mVideoView.setOnPreparedListener(() -> mVideoView.seekTo(0));
        mVideoView.setOnSeekCompleteListener(mVideoView::videoStart);
        mAdapter = new DubbingInfoBottomAdapter(this, null);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            AnalyticsEventAgent.getInstance().EventDubbingMoreVideo();
            // A related video opens another instance of this same screen, stacked on top of the
            // current one.
            startActivity(this, mAdapter.getData().get(position).videoKey);
        });
        getLinearLayoutRecyclerView(LinearLayoutManager.HORIZONTAL, false).setAdapter(mAdapter);
        findViewById(R.id.btn_go_dubbing).setOnClickListener(v -> goDubbing());
        // The first load goes through the refresh path, so both requests are sent once at
        // creation.
        onRefresh(1);
    }

    @Override
    protected void onRefresh(int refreshState) {
        sendVideoContentInfo();
        sendVideoRelated();
    }

    private void sendVideoContentInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoInfoEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, VideoInfoEntity entity) {
                mVideoInfo = entity;
                // Each topic's topic1 is followed by a space, for example topics "food" and
                // "travel" give "food travel ".
                StringBuilder topic = new StringBuilder();
                for (TopicListEntity topicEntity : entity.topicList) {
                    topic.append(topicEntity.topic1).append(" ");
                }
                ((TextView) findViewById(R.id.video_title)).setText(entity.title);
                ((TextView) findViewById(R.id.video_topic)).setText(topic.toString());
                ((TextView) findViewById(R.id.video_desc)).setText(entity.videoDesc);
                // A video dubbed before plays from the phone.
                String savePath = FileSaveUtils.getOrgVideoPath(getApplication(), entity.videoKey + ".mp4");
                // The local copy is the file DubbingHistoryActivity saves under the video key, so
                // a video that has been dubbed plays from storage, and entity.imgpath goes in as
                // the cover image.
                mVideoView.initPrepared(FileSaveUtils.isFileExists(savePath) ? savePath : entity.orgPath, entity.imgpath);
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        };
        requestUtil.sendVideoContentInfo(BuildConfigs.getInstance().getAccessToken(), mVideoKey);
    }

    private void sendVideoRelated() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<VideoEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, List<VideoEntity> entity) {
                // The refresh state is fixed at 1 because this list is loaded in a single request
                // and has no paging.
                mAdapter.refreshUIAccordingToTheCorrectState(1, entity, mRecyclerView);
            }

            @Override
            public void onFailed(String errorMsg) {
                mAdapter.refreshUIAccordingToTheErrorState(1);
            }
        };
        requestUtil.sendVideoRelated(BuildConfigs.getInstance().getAccessToken(), mVideoKey);
    }

    /**
     * Does nothing until the video's details have arrived.
     */
    private void goDubbing() {
        if (mVideoInfo == null) {
            return;
        }
        AnalyticsEventAgent.getInstance().EventDubbingGoTo(mVideoKey);
        // Playback is stopped before the helper starts its work and the next screen opens.
        mVideoView.videoStop();
        mHelper.sendVideoDubbingContent(mVideoInfo, new DubbingHelper.OnDubbingCallback() {
            @Override
            public void showLoadingDialog() {
                DialogUtilsV1.showLoadingDialog(DubbingInfoActivity.this);
            }

            @Override
            public void downSuccess(VideoDubbingEntity mVideoDubbingEntity) {
                DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The shared media player is released here, when the screen is destroyed.
        MediaManager.instance().releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
