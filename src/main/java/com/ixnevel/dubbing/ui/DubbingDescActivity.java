/*
 * Three callbacks of DubbingDescUIOption do the screen's work: showVideoText fills the texts,
 * showVideoView prepares the video, and startDubbingListActivity opens DubbingListActivity. The
 * loading dialog is shown and closed through DialogUtilsV1. The video starts only after it is
 * prepared and sought to its start. It is stopped before the jump to dubbing, and its media player
 * is released when the screen is destroyed.
 */
package com.ixnevel.dubbing.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.ui.presenter.DubbingDescPresenter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;

/**
 * The video of a dubbing homework (route /dubbing/activity_dubbing_desc, opened by
 * CoreRouter.jumpToDubbingDesc with the homework's result id and category): it plays with its
 * title, topics and description, and "去配音" opens the dubbing in homework mode.
 */
public class DubbingDescActivity extends XSBaseActivity<DubbingDescPresenter> implements DubbingDescUIOption {

    private MiniVideoView mVideoView;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_dubbing_info;
    }

    @Override
    public DubbingDescPresenter getPresenter() {
        return new DubbingDescPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        // This screen shows no related videos, so the layout's label and list for them are hidden.
        findViewById(R.id.related_label).setVisibility(View.GONE);
        findViewById(R.id.recycler_view).setVisibility(View.GONE);
    }

    @Override
    public void onInitListener() {
        mVideoView.setOnVideoBackListener(this::finish);
        // Playback is chained: once prepared, the video seeks to 0, and it starts only when that
        // seek completes.
        mVideoView.setOnPreparedListener(() -> mVideoView.seekTo(0));
        mVideoView.setOnSeekCompleteListener(mVideoView::videoStart);
        findViewById(R.id.btn_go_dubbing).setOnClickListener(v -> {
            // The video is stopped before the dubbing content is sent, so it does not keep playing
            // behind the next screen.
            mVideoView.videoStop();
            mCoreHandler.sendVideoDubbingContent();
        });
    }

    @Override
    public void getData() {
        mCoreHandler.getDubbingInfo();
    }

    @Override
    public void showVideoText(String title, String topic, String desc) {
        ((TextView) findViewById(R.id.video_title)).setText(title);
        ((TextView) findViewById(R.id.video_topic)).setText(topic);
        ((TextView) findViewById(R.id.video_desc)).setText(desc);
    }

    @Override
    public void showVideoView(String orgPath, String imgPath) {
        mVideoView.initPrepared(orgPath, imgPath);
    }

    @Override
    public void startDubbingListActivity(VideoDubbingEntity entity) {
        DubbingListActivity.startActivity(this, entity);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    /**
     * A handed-in dubbing closes its description as well.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        if (event.eventType == EventType.EVENT_REFRESH_DUBBING) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The MediaManager singleton's player is released before super.onDestroy, so it does not
        // outlive the screen.
        MediaManager.instance().releaseMediaPlayer();
        super.onDestroy();
    }
}
