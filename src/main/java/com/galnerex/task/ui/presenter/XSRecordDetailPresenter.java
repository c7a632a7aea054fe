/*
 * Presenter for the record detail screen of a completed task, configured from Intent extras.
 * refresh either builds a practice list locally from those extras or fetches the full score detail
 * from the task service and stores it in data. lookDetailByDubbing depends on that stored data: it
 * fetches the dubbing detail and maps it into a VideoDubbingInfoEntity field. It then opens the
 * dubbing detail once the original video and the dubbing file are both on disk, downloading them
 * first through DownloadVideoManager if needed. Network calls subscribe on io and observe on the
 * main thread, and every view update goes through a helper that checks isAttached.
 */
package com.galnerex.task.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.dubbing.core.DownloadVideoManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XSRecordDetailPresenter
        extends XSCommonPresenter<XSRecordDetailUIOption>
        implements DownloadVideoManager.OnDownloadVideoListener {
    /**
     * Score detail from the last successful loadData. It stays null in practice mode and until
     * that request succeeds, yet lookDetailByDubbing reads it at once.
     */
    private XSCompleteWorkScoreDetailEntity data;
    private String memo;
    private boolean mIsPractice;
    /**
     * Holds -1 when the score extra is absent, and showDataForPractice then leaves out the head
     * row.
     */
    private int mScore;
    private int mCategoryId;
    private String mResultId;
    private DownloadVideoManager mDownloadManager;
    /**
     * Dubbing info built from the latest lookDetailByDubbing response. The download callbacks read
     * it later, so it is assigned before startDownloadFile runs.
     */
    private VideoDubbingInfoEntity entity;

    /**
     * Missing extras default to -1 for the category and score, false for the practice flag and
     * null for the strings.
     */
    public XSRecordDetailPresenter(Intent intent) {
        mResultId = intent.getStringExtra("task_detail.result_id");
        mCategoryId = intent.getIntExtra("task_detail.category_id", -1);
        memo = intent.getStringExtra("task_detail.memo");
        mScore = intent.getIntExtra("task_detail.score", -1);
        mIsPractice = intent.getBooleanExtra("task_detail.is_practice", false);
        mDownloadManager = new DownloadVideoManager(BuildConfigs.getInstance().getApplication().getApplicationContext());
        // Registered here and unregistered in onDestroy; the listener holds this presenter.
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    public boolean isPractice() {
        return mIsPractice;
    }

    /**
     * Practice mode makes no network call and shows only what the Intent supplied.
     */
    public void refresh() {
        if (isPractice()) {
            showDataForPractice();
        } else {
            loadData();
        }
    }

    /**
     * Precondition: loadData has succeeded, because data and its first category are read
     * immediately, and only the category at index 0 is sent with the request.
     */
    public void lookDetailByDubbing() {
        // This dialog is closed on error, on a direct jump or by the download callbacks.
        showLoadingDialog("正在获取信息，请稍后...");
        XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean = data.getCategory().get(0);
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(getResultId());
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(categoryBean.getCategory()));
        Api.instance()
                .getTaskService()
                .getCompleteDubbingAnswerDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDubbingDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDubbingDetailEntity> xsEntityBaseEntity) {
                        XSDubbingDetailEntity xsDubbingDetailEntity = xsEntityBaseEntity.data;
                        XSDubbingDetailEntity.ContentBean content =
                                xsDubbingDetailEntity.getContent();
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean videoInfo =
                                content.getVideo_info();
                        entity = new VideoDubbingInfoEntity();
                        entity.id = videoInfo.getId();
                        entity.userId = UserInfoConfigs.getInstance().getUserId();
                        entity.dubPath = xsDubbingDetailEntity.getDubbing_file_url();
                        entity.videoKey = videoInfo.getVideo_key();
                        entity.title = videoInfo.getTitle();
                        entity.duration = videoInfo.getDuration();
                        entity.imgpath = videoInfo.getImgpath();
                        entity.orgPath = videoInfo.getOrg_path();
                        entity.audioPath = videoInfo.getAudio_path();
                        entity.isHomeWork = true;

                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean>
                                videoSubtitleList = videoInfo.getVideo_subtitle_list();
                        List<DubbingSubtitleListEntity> dubbingSubtitleList = new ArrayList<>();
                        // Copies each subtitle into the router entity in server order; an empty
                        // server list gives an empty dubbingSubtitleList.
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean
                                bean : videoSubtitleList) {
                            String id = bean.getVsubtitle_id();
                            DubbingSubtitleListEntity dubbingSubtitleListEntity =
                                    new DubbingSubtitleListEntity();
                            dubbingSubtitleListEntity.id = id;
                            dubbingSubtitleListEntity.testResult = bean.getTest_result();
                            dubbingSubtitleListEntity.engText = bean.getEng_text();
                            dubbingSubtitleListEntity.chText = bean.getCh_text();
                            dubbingSubtitleListEntity.beginTime = bean.getBegin_time();
                            dubbingSubtitleListEntity.endTime = bean.getEnd_time();
                            dubbingSubtitleListEntity.score = bean.getScore();
                            dubbingSubtitleList.add(dubbingSubtitleListEntity);
                        }
                        entity.dubbingSubtitleList = dubbingSubtitleList;

                        // The local name is the video key plus .mp4, so key v12 gives v12.mp4
                        // passed to getOrgVideoPath.
                        entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(
                                BuildConfigs.getInstance().getApplication(),
                                entity.videoKey + ".mp4");
                        // The composed file is named by what FileUtil.getFileNameByUrl extracts
                        // from dubPath, so the same dubbing URL maps to the same local path.
                        entity.saveComposePath = FileSaveUtils.getExercisePath(
                                BuildConfigs.getInstance().getApplication(),
                                FileUtil.getFileNameByUrl(entity.dubPath));

                        // Downloading is skipped only when both files exist; if either one is
                        // missing, startDownloadFile queues both.
                        if (FileSaveUtils.isFileExists(entity.saveOrgPath) && FileSaveUtils.isFileExists(entity.saveComposePath)) {
                            closeLoadingDialog();
                            jumpDubbingDetail(entity);
                        } else {
                            startDownloadFile(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeLoadingDialog();
                    }
                });
    }

    private void startDownloadFile(VideoDubbingInfoEntity entity) {
        // Replaces the fetching message; downloadFileAllSuccess or downloadFileFailed closes it.
        showLoadingDialog("正在下载视频，请稍后...");
        mDownloadManager.reset();
        // TAG_1 pairs the original video URL with saveOrgPath, and TAG_2 pairs the dubbing URL
        // with saveComposePath.
        mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1, entity.orgPath,
                entity.saveOrgPath);
        mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2, entity.dubPath,
                entity.saveComposePath);
        mDownloadManager.startDownload();
    }

    private void loadData() {
        Map<String, Object> options = JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance()
                .getTaskService()
                .getCompleteRecordDetailWithResultId(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCompleteWorkScoreDetailEntity>>() {
                    @Override
                    public void onNext(
                            BaseEntity<XSCompleteWorkScoreDetailEntity>
                                    xsCompleteWorkScoreDetailEntityBaseEntity) {
                        // Stored before the view is told, so that lookDetailByDubbing can read the
                        // categories later.
                        data = xsCompleteWorkScoreDetailEntityBaseEntity.data;
                        notifyShowData(data);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, load completion is signalled before the error view; on
                        // success it follows showDatas.
                        notifyLoadDataComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void showDataForPractice() {
        List<Object> objects = new ArrayList<>();
        // With score 85 and an empty memo the list is [head "85", practice entity]; with score -1
        // and memo "good" it is [practice entity, "good"].
        if (mScore != -1) {
            XSRecordDetailHeadEntity headEntity =
                    new XSRecordDetailHeadEntity(mCategoryId, String.valueOf(mScore), 1);
            objects.add(headEntity);
        }
        XSPracticeCompleteWorkScoreDetailEntity entity =
                new XSPracticeCompleteWorkScoreDetailEntity(mResultId, mCategoryId, mScore);
        objects.add(entity);
        // A null or empty memo adds no row.
        if (!TextUtils.isEmpty(memo)) {
            objects.add(memo);
        }
        // 拼装数据并绑定
        showPracticeData(objects);
    }

    /**
     * Like every helper below, this drops the call when no view is attached, so responses arriving
     * after detachment change nothing.
     */
    private void showPracticeData(List<Object> objects) {
        if (isAttached()) {
            mUIOption.showDatasForPractice(objects);
        }
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.showLoadDataComplete();
        }
    }

    private void notifyShowData(XSCompleteWorkScoreDetailEntity data) {
        if (isAttached()) {
            mUIOption.showDatas(data);
        }
    }

    public String getResultId() {
        return mResultId;
    }

    public void performRedoTask() {
        // The loading view shown here is closed on both the success and the error path.
        notifyShowDataLoading();
        Map<String, Object> paramsMap =
                JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance()
                .getTaskService()
                .requestRedoCategoryTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> s) {
                        // The redo result reaches the view before the loading view closes.
                        notifyRedoSuccess(s.data);
                        notifyCloseLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyCloseLoadData();
                        // super.onError runs only for exceptions that are not XSServerException,
                        // so server errors other than 3001 end once the loading view has closed.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                // 作业已被删除
                                showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    private void notifyRedoSuccess(XSRedoEntity redoEntity) {
        if (isAttached()) {
            mUIOption.showRedoSuccess(redoEntity);
        }
    }

    private void notifyCloseLoadData() {
        if (isAttached()) {
            mUIOption.closeDataLoading();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void notifyShowDataLoading() {
        if (isAttached()) {
            mUIOption.showDataLoading();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showLoadingDialog(String str) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(str);
        }
    }

    private void toast(String str) {
        if (isAttached()) {
            mUIOption.toast(str);
        }
    }

    private void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        if (isAttached()) {
            mUIOption.jumpDubbingDetail(entity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base cleanup, pairing with the registration in the constructor.
        mDownloadManager.unRegisterDownloadVideoManager();
    }

    /**
     * Single-file completions are ignored; navigation waits for downloadFileAllSuccess.
     */
    @Override
    public void downloadFileSuccess(int tag, String filePath, String fileUrl) {
    }

    @Override
    public void downloadFileAllSuccess() {
        // ensureRunOnMainThread keeps the dialog and navigation calls on the main thread,
        // whichever thread delivers the callback.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                // Opens the entity built by the most recent lookDetailByDubbing response, whose
                // two paths were just downloaded.
                jumpDubbingDetail(entity);
            }
        });
    }

    @Override
    public void downloadFileFailed(int tag) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                toast("下载文件失败");
                // Both target paths are deleted, whichever tag failed, so the next
                // lookDetailByDubbing finds neither file and downloads both again instead of
                // jumping straight to the detail page.
                FileSaveUtils.deleteFile(entity.saveOrgPath);
                FileSaveUtils.deleteFile(entity.saveComposePath);
            }
        });
    }
}
