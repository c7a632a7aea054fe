/*
 * Lists the pupil's dubbing records page by page in a pull-to-refresh list, and on a tap fetches
 * that record's details, makes sure both its original video and its dubbed track are stored
 * locally, and then routes to the dubbing detail screen. The page counter is reset by refresh,
 * advanced by load-more and rolled back on a failed load. Opening a record runs in order: a
 * loading dialog, the record request, an optional two-file download through DownloadVideoManager,
 * then one of the download callbacks, which close the dialog. The record being opened is held in a
 * field so the asynchronous download callbacks can reach it.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.dubbing.core.DownloadVideoManager;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.List;

/**
 * The pupil's dubbing records, page by page. A record opens its detail once the original video
 * and the pupil's dubbing are on the phone.
 */
public class DubbingHistoryActivity extends BaseActivity implements DownloadVideoManager.OnDownloadVideoListener {

    private DubbingHistoryAdapter mAdapter;
    private DownloadVideoManager mDownloadManager;
    /**
     * The last record whose details arrived; the download callbacks read its save paths, so a
     * later tap replaces what they act on.
     */
    private VideoDubbingInfoEntity mEntity;
    /**
     * One-based page number sent with the list request.
     */
    private int mPage = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DubbingHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_history);
        AnalyticsEventAgent.getInstance().ScreenLabelDubbingRecord();
        getToolbar(true, getString(R.string.ssound_txt_dubbing_record));
        // The manager is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        mDownloadManager = new DownloadVideoManager(this);
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
        mAdapter = new DubbingHistoryAdapter(this, null);
        mAdapter.setOnLoadMoreListener(this);
        // The tapped row's record is taken from the adapter's current data, so the position must
        // match the list as it is now shown.
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> openRecord(mAdapter.getData().get(position)));
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true).setAdapter(mAdapter);
        getSwipeRefreshLayout(true, true);
    }

    @Override
    protected void onRefresh(int refreshState) {
        // Refresh always restarts from page 1, so the adapter can replace its rows rather than
        // append them.
        mPage = 1;
        sendVideoDubrecordIndex();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is advanced before the request so the request asks for the next page, for
        // example page 3 after pages 1 and 2 have loaded.
        ++mPage;
        sendVideoDubrecordIndex();
    }

    private void sendVideoDubrecordIndex() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<VideoDubrecordEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, List<VideoDubrecordEntity> entity) {
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed load-more rolls the counter back, so the next load-more asks for the
                // same page again; on refresh the counter is already 1 and stays there.
                if (mPage > 1) --mPage;
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(errorMsg);
            }
        };
        requestUtil.sendVideoDubrecordIndex(BuildConfigs.getInstance().getAccessToken(), String.valueOf(mPage));
    }

    /**
     * Reads the record, then opens it from the files kept on the phone, downloading the ones
     * missing first.
     */
    private void openRecord(VideoDubrecordEntity record) {
        DialogUtilsV1.showLoadingDialog(this);
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingInfoEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, VideoDubbingInfoEntity entity) {
                mEntity = entity;
                // The original video is stored under its key with ".mp4", for example key abc
                // gives abc.mp4 in the original-video folder; DubbingInfoActivity looks for the
                // same path.
                entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(getApplication(), entity.videoKey + ".mp4");
                // The dubbed track's local name is the file name FileUtil.getFileNameByUrl takes
                // from dubPath.
                entity.saveComposePath = FileSaveUtils.getExercisePath(getApplication(),
                        FileUtil.getFileNameByUrl(entity.dubPath));
                // Only when both files exist is the download skipped, and the detail opens at once
                // through the same method the manager calls after a download.
                if (FileSaveUtils.isFileExists(entity.saveOrgPath) && FileSaveUtils.isFileExists(entity.saveComposePath)) {
                    downloadFileAllSuccess();
                } else {
                    // Clears the manager's previous tasks before the two new files are set and the
                    // download starts.
                    mDownloadManager.reset();
                    mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1, entity.orgPath, entity.saveOrgPath);
                    mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2, entity.dubPath, entity.saveComposePath);
                    mDownloadManager.startDownload();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        };
        requestUtil.sendvideoDubrecordContent(BuildConfigs.getInstance().getAccessToken(), record.id);
    }

    /**
     * Single-file completions are ignored; the detail opens only from downloadFileAllSuccess, once
     * both files are done.
     */
    @Override
    public void downloadFileSuccess(int tag, String filePath, String fileUrl) {
    }

    @Override
    public void downloadFileFailed(int tag) {
        // Download callbacks may arrive off the main thread, and the dialog and toast need the
        // main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
            ToastUtils.showShort("下载文件失败");
            // Both files are deleted so that a partly written file does not pass the existence
            // check the next time this record is opened.
            FileSaveUtils.deleteFile(mEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mEntity.saveComposePath);
        });
    }

    @Override
    public void downloadFileAllSuccess() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
            CoreRouter.getInstance().jumpToDubbingDetail(mEntity);
        });
    }

    @Override
    protected void onDestroy() {
        mDownloadManager.unRegisterDownloadVideoManager();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
