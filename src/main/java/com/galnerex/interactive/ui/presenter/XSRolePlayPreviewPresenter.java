/*
 * Drives a role-play preview screen that takes a list of RolePlayItem rows, stamps each with a
 * back-reference, its position and an expansion flag, and hands them to the attached
 * XSRolePlayPreviewUIOption view. Rows call back into it to play the reference or own recording,
 * downloading a missing file first, to record speech for evaluation, and to keep at most one row
 * expanded. Answers are saved through JobDetailSaveHelper and the task API, either one row, the
 * whole list, or a chained final submit; practice mode uses a single practice submit instead. Each
 * view call is guarded by isAttached(), so callbacks that arrive after the view detaches are
 * dropped.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:预览页面
 *
 */
public class XSRolePlayPreviewPresenter extends XSCommonPresenter<XSRolePlayPreviewUIOption> {

    /**
     * Tag passed with every download request that playWithNetUrl builds.
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00101";
    /**
     * Shared player: playWithLocalPath registers the row's callback on it, and onDestroy pauses
     * and unregisters it.
     */
    private final IJKAudioRecorder ijkAudioPlayer = IJKAudioRecorder.getInstance();
    /**
     * Evaluation engine owned by this presenter and released in onDestroy through deleteEngine.
     */
    private final XSSoundEngineHelper mEvalEngine = XSSoundEngineHelper.newInstance();
    /**
     * Folder that downloaded audio files are written to.
     */
    private final String mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    /**
     * Single download manager; each playWithNetUrl call sets its callback just before starting a
     * task.
     */
    private final DownLoadManagerNew mDownLoadManager = new DownLoadManagerNew(null);
    /**
     * Rows set by loadData. Position lookups for view updates use indexOf on this list, and the
     * save methods iterate it, so loadData must run with a non-null list first.
     */
    private List<RolePlayItem> mItemArrayList;
    /**
     * Stored by loadData, with an absent value replaced by the empty string; it is sent with every
     * save request.
     */
    private String mResultId;
    /**
     * 类型
     */
    private String mCategory;
    /**
     * Decides in saveQuestionCache between the final submit and a plain cache save, and is passed
     * along with every saved answer.
     */
    private boolean mIsComplete;
    /**
     * Flag set by rows through setIsRunning; nothing in this presenter reads it besides
     * isItemIsRunning.
     */
    private boolean mItemIsRunning;
    private boolean hasExpand;//是否有打开的条目
    private boolean mIsPractice;//是否是练习
    /**
     * The row that is currently expanded, or null; setHasExpand collapses it when a different row
     * is opened.
     */
    private RolePlayItem lastRolePlayItem;
    /**
     * Becomes true only after justSaveQuestionCache gets a successful response.
     */
    private boolean hasSaved;
    /**
     * Read once in the constructor; a non-null entity switches on practice mode, and changeCache
     * rewrites its cacheJson.
     */
    private PreviewCacheEntity previewEntity;

    /**
     * The Intent argument is not read; the entity is fetched from IntentUtils by its class, and
     * practice mode is fixed for the presenter's lifetime.
     */
    public XSRolePlayPreviewPresenter(Intent intent) {
        previewEntity = (PreviewCacheEntity) IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        mIsPractice = previewEntity != null;
    }

    public String getResultId(){
        return mResultId;
    }

    public boolean isPractice() {
        return mIsPractice;
    }

    /**
     * A null list leaves all state untouched. Example with three rows: they get indexes 0, 1 and
     * 2, only row 0 starts expanded and becomes lastRolePlayItem, so opening row 2 later collapses
     * row 0. Outside practice mode the list is cached to the server right away as a non-jump save.
     */
    public void loadData(List<RolePlayItem> list, String resultId, String category, boolean isComplete) {
        if (list != null) {
            int i = 0;
            for (RolePlayItem item : list) {
                item.preViewParent = this;
                item.isPractice = isPractice();
                item.index = i;
                item.isExpand = (i == 0);
                i++;
            }
            mItemArrayList = list;
            // lastRolePlayItem is only replaced for a non-empty list; with an empty list it keeps
            // its earlier value.
            if (CollectionUtils.isNotEmpty(mItemArrayList)) {
                lastRolePlayItem = mItemArrayList.get(0);
            }
            mResultId = TextUtils.isEmpty(resultId) ? "" : resultId;
            mCategory = TextUtils.isEmpty(category) ? "" : category;
            mIsComplete = isComplete;
            notifyShowPreviewData(list);
            // Practice answers are not cached on load; they live in previewEntity instead.
            if (!isPractice()) {
                justSaveQuestionCache(false);
            }
        }
    }

    private void notifyShowPreviewData(List<RolePlayItem> datas) {
        if (isAttached()) {
            mUIOption.ShowPreviewDatas(datas);
        }
    }

    public void makeItemVisible(RolePlayItem rolePlayItem, boolean needScroll) {
        if (isAttached()) {
            // indexOf gives -1 for a row not in the list, and that value is passed to the view
            // unchanged.
            int indexOf = mItemArrayList.indexOf(rolePlayItem);
            mUIOption.makeItemVisible(indexOf, needScroll);
        }
    }

    public void makeItemScrollable(RolePlayItem itemParent) {
        if (isAttached()) {
            int indexOf = mItemArrayList.indexOf(itemParent);
            mUIOption.makeItemScrollable(indexOf);
        }
    }

    /**
     * Prefers the locally recorded file; otherwise it falls back to the network copy, where an
     * empty URL ends in audioPlayError.
     */
    public void playMyItem(RolePlayItem rolePlayItem, AudioStateCallback audioStateCallback) {
        String myMsgAudio = rolePlayItem.myMsgAudio;
        if (FileUtil.isExisted(myMsgAudio)) {
            playWithLocalPath(audioStateCallback, myMsgAudio);
        } else {
            String myMsgNetAudio = rolePlayItem.myMsgNetAudio;
            playWithNetUrl(audioStateCallback, myMsgNetAudio);
        }
    }

    /**
     * Cache path comes from FileUtil.getAudioPath, with .mp3 appended when the URL lacks that
     * suffix. Example: a URL ending in "/clip" gives the cached path plus ".mp3" and a download
     * name of "clip.mp3", while "/x.mp3" keeps "x.mp3". A cached file plays at once; otherwise the
     * view shows a loading state and the file is downloaded first.
     */
    private void playWithNetUrl(AudioStateCallback audioStateCallback, String url) {
        if (!TextUtils.isEmpty(url)) {
            String filePath = FileUtil.getAudioPath(url);
            boolean endsWithMp3 = url.endsWith(".mp3");
            if (!endsWithMp3) {
                filePath = filePath + (".mp3");
            }
            if (FileUtil.isExisted(filePath)) {
                playWithLocalPath(audioStateCallback, filePath);
            } else {
                notifyShowFileDownloading();
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                // The download name is the last path segment of the URL; if that name is empty the
                // manager gets only the URL and folder.
                String[] split = url.split("/");
                String runName = split[split.length - 1] + (endsWithMp3 ? "" : ".mp3");
                if (TextUtils.isEmpty(runName)) {
                    fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, url, mMusicDownloadPath);
                } else {
                    fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, url, mMusicDownloadPath, "mp3", runName);
                }
                // Failure reports the error to both the view and the row callback; success retries
                // the whole method.
                mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadProgress(int downloadNum, int amount) {

                    }

                    @Override
                    public void downloadFilesFailed(int downloadTag, String errMsg, FileDownloadEntity fileDownloadEntity) {
                        notifyShowFileDownloadError();
                        audioStateCallback.audioPlayError();
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> task) {

                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity task) {
                        notifyShowFileDownloadSuccess();
                        // Re-entering with the same URL now finds the downloaded file and plays it
                        // through playWithLocalPath.
                        playWithNetUrl(audioStateCallback, url);
                    }

                });
                mDownLoadManager.startDownloadTask(fileDownloadEntity);
            }
        } else {
            audioStateCallback.audioPlayError();
        }
    }

    private void notifyShowFileDownloadSuccess() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingSuccess();
        }
    }

    private void notifyShowFileDownloadError() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingError();
        }
    }

    private void notifyShowFileDownloading() {
        if (isAttached()) {
            mUIOption.showFileDownLoading();
        }
    }


    /**
     * Any clip already playing is paused first so only one plays; the row callback is registered
     * after playback starts.
     */
    private void playWithLocalPath(AudioStateCallback audioStateCallback, String myMsgAudio) {
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
        ijkAudioPlayer.onPlay(true, myMsgAudio);
        ijkAudioPlayer.regist(audioStateCallback);
    }

    /**
     * Unlike playMyItem, an empty network URL is caught here and reported before playWithNetUrl is
     * reached.
     */
    public void playMsgItem(RolePlayItem rolePlayItem, AudioStateCallback audioStateCallback) {
        String msgAudio = rolePlayItem.msgAudio;
        if (FileUtil.isExisted(msgAudio)) {
            playWithLocalPath(audioStateCallback, msgAudio);
        } else {
            String msgNetAudio = rolePlayItem.msgNetAudio;
            if (!TextUtils.isEmpty(msgNetAudio)) {
                playWithNetUrl(audioStateCallback, msgNetAudio);
            } else {
                audioStateCallback.audioPlayError();
            }
        }
    }

    public void startItemRecord(RolePlayItem rolePlayItem, XSSoundEngineHelper.XSSoundCallBack callBack) {
        // The callback is set before recording starts so engine results reach the row that asked;
        // the evaluation text is built from the row's message and evaluation fields.
        mEvalEngine.setSoundCallBack(callBack);
        mEvalEngine.startRecord(EvalEntity.newPreInstance(HelpUtils.getEvalStr(rolePlayItem.msg, rolePlayItem.evaluation)));
    }

    /**
     * Example: row A is expanded, so lastRolePlayItem is A; opening B sets A.isExpand to false,
     * refreshes A, then stores B. Closing B finds lastRolePlayItem equal to B, so nothing is
     * refreshed and it becomes null.
     */
    public void setHasExpand(RolePlayItem rolePlayItem, boolean isExpand) {
        this.hasExpand = isExpand;
        if (lastRolePlayItem != null && lastRolePlayItem != rolePlayItem) {
            lastRolePlayItem.isExpand = false;
            notifyRefreshItem(lastRolePlayItem);
        }
        if (isExpand) {
            lastRolePlayItem = rolePlayItem;
        } else {
            lastRolePlayItem = null;
        }
    }

    private void notifyRefreshItem(RolePlayItem rolePlayItem) {
        if (isAttached()) {
            mUIOption.showRefreshItem(mItemArrayList.indexOf(rolePlayItem), rolePlayItem);
        }
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public void stopRecordItem() {
        mEvalEngine.stopRecord();
    }

    public boolean isHasSaved() {
        return hasSaved;
    }

    /**
     * Builds two maps from the same result id and category; only the first gets answers, the
     * second is sent as the origin. The last-row flag is true only for the final row and only when
     * not jumping. Example with three rows: isJump false gives false, false, true; isJump true
     * gives all false.
     */
    public void justSaveQuestionCache(final boolean isJump) {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> originMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        // Index of the final row; an empty list gives -1, which no row index matches.
        int listSize = mItemArrayList.size() - 1;
        int index = 0;
        for (RolePlayItem rolePlayItem : mItemArrayList) {
                JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap,
                        rolePlayItem.msgId,
                        String.valueOf(rolePlayItem.score),
                        rolePlayItem.evalJsonStr,
                        "",
                        mIsComplete,
                        !isJump && index == listSize);
            index++;
        }
        LogUtils.error(paramsMap.toString());
        notifyShowSaveQuestionDialog();
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, originMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                        hasSaved = true;
                        // Only a jump save tells the view it succeeded, with score 0 and not
                        // complete all.
                        if (isJump) {
                            notifyCacheQuestionSuccess(0, false, false);
                        }
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 3001 opens the delete dialog, other server codes only close the
                        // progress dialog, and any other error goes to the default XSObserver
                        // handling.
                        if (e instanceof XSServerException) {
                            XSServerException exception = ((XSServerException) e);
                            if (exception.code == 3001) {
                                showWorkDeleteDialig();
                            }
                        } else {
                            super.onError(e);
                        }
                        notifyCloseSaveQuestionDialog();
                    }
                });
    }

    /**
     * Nothing is saved unless every row has an evaluation. Complete work goes to the practice
     * submit or the full final submit; unfinished work either closes the page in practice mode or
     * does a jump cache save.
     */
    public void saveQuestionCache() {
        if (isComplete()) {
            if (mIsComplete) {
                if (isPractice()) {
                    saveCacheOfPractice();
                } else {
                    saveAnswerWithCache();
                }
            } else {
                if (isPractice()) {
                    finishPage();
                } else {
                    justSaveQuestionCache(true);
                }
            }
        }
    }

    /**
     * Walks rows in order and stops at the first with an empty evalJsonStr, showing an error and
     * scrolling there before returning false. A null or empty list counts as complete.
     */
    private boolean isComplete() {
        boolean isComplete = true;
        if (CollectionUtils.isNotEmpty(mItemArrayList)) {
            int index = 0;
            for (RolePlayItem rolePlayItem : mItemArrayList) {
                if(TextUtils.isEmpty(rolePlayItem.evalJsonStr)){
                    isComplete = false;
                    showErrorInfo(XSResourceUtil.getString(com.galnerex.interactive.R.string.ssound_txt_save_error_and_again_work));
                    scrollSpecialPosition(index);
                    return isComplete;
                }
                index++;
            }
        }
        return isComplete;
    }

    private void finishPage() {
        if(isAttached()){
            mUIOption.finishPage();
        }
    }

    /**
     * 提交练习结果
     */
    private void saveCacheOfPractice() {
        //@formatter:off
        Map<String, Object> objectMap = JobDetailSaveHelper.getParamsMapForPractice(previewEntity);
        // Params come from previewEntity, whose cacheJson changeCache keeps up to date. The
        // response data is cast to PracticeSubmitEntity and passed to the view; errors get the
        // default XSObserver handling, since onError is not overridden.
        Api.instance().getPracticeService().submitPractice(objectMap)
                .map(rentity -> (PracticeSubmitEntity) rentity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity entity) {
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                            mUIOption.startResults(entity);
                        }
                    }
                });
        //@formatter:on
    }

    /**
     * Final submit chain: cache all rows with the last-row flag on the final row, then submit the
     * category, then switch to the main thread. If the category result reports isCompleteAll, a
     * further submitAllTasks call runs before the view is told; otherwise the view gets the score
     * at once.
     */
    private void saveAnswerWithCache() {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> originMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        List<RolePlayItem> roleInfos = mItemArrayList;
        int listSize = roleInfos.size() - 1;
        int index = 0;
        for (RolePlayItem rolePlayItem : roleInfos) {
            JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap,
                    rolePlayItem.msgId,
                    String.valueOf(rolePlayItem.score),
                    rolePlayItem.evalJsonStr,
                    "",
                    mIsComplete,
                    index == listSize);
            index++;
        }
        LogUtils.error(paramsMap.toString());
        notifyShowSaveQuestionDialog();
        //@formatter:off
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, originMap)
                .flatMap(new Function<BaseEntity<List<String>>, ObservableSource<BaseEntity<XSSubmitResEntity>>>() {
                    @Override
                    public ObservableSource<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> listBaseEntity) throws Exception {
                        // A null cache response returns a null source, which RxJava 2 turns into
                        // an error delivered to onError.
                        Observable<BaseEntity<XSSubmitResEntity>> submitObsever = null;
                        // The category is submitted once the cache call succeeds, even when it
                        // returns an empty data list.
                        if (listBaseEntity != null) {
                            Map<String, Object> taskMap = JobDetailSaveHelper.getParamsMap(mResultId);
                            JobDetailSaveHelper.addParamsCategory(taskMap, mCategory);
                            submitObsever = Api.instance().getTaskService().submitCategoryTask(taskMap);
                        }
                        return submitObsever;
                    }
                })
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> stringBaseEntity) throws Exception {
                        return stringBaseEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> s) {
                        // When data is null no success is reported; only the progress dialog is
                        // closed.
                        XSSubmitResEntity xsSubmitResEntity = s.data;
                        if(xsSubmitResEntity != null){
                            // Score and redo are captured here so the nested submitAllTasks
                            // callback can pass them to the view.
                            int totalScore = xsSubmitResEntity.totalScore;
                            boolean isCompleteAll = xsSubmitResEntity.isCompleteAll;
                            boolean redo = xsSubmitResEntity.isRedo();
                            if (isCompleteAll) {
                                notifyShowSaveQuestionDialog();
                                Map<String, Object> objectMap = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                //@formatter:off
                                Api.instance().getTaskService().submitAllTasks(objectMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> s) {
                                                notifyCacheQuestionSuccess(totalScore, true, redo);
                                                notifyCloseSaveQuestionDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                notifyCloseSaveQuestionDialog();
                                                // Server code 3001 opens the delete dialog and 3002
                                                // the redo dialog with the server's result text;
                                                // other server codes get default handling.
                                                // Non-server errors first show the network error
                                                // state.
                                                if (e instanceof XSServerException) {
                                                    XSServerException exception = ((XSServerException) e);
                                                    int code = exception.code;
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (code == 3002) {
                                                        String result = ((XSServerException) e).result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                }else{
                                                    notifySubmitAllTaskErrorByNet();
                                                    super.onError(e);
                                                }
                                            }
                                        });
                                //@formatter:on
                            } else {
                                notifyCacheQuestionSuccess(totalScore, false, redo);
                            }
                        }
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same split as the nested handler, but with no 3002 case at this stage.
                        notifyCloseSaveQuestionDialog();
                        if(e instanceof XSServerException){
                            if(((XSServerException)e).code == 3001){
                                showWorkDeleteDialig();
                            }else{
                                super.onError(e);
                            }
                        }else{
                            notifySubmitAllTaskErrorByNet();
                            super.onError(e);
                        }
                    }
                });
        //@formatter:on
    }

    /**
     * Category and result id are passed along with the score so the view can act on them.
     */
    private void notifyCacheQuestionSuccess(int totalScore, boolean isCompleteAll, boolean redo) {
        if (isAttached()) {
            mUIOption.showCacheQuestionSuccess(totalScore, mCategory, mResultId, redo, isCompleteAll);
        }
    }

    private void notifyShowSaveQuestionDialog() {
        if(isAttached()){
            mUIOption.showSaveQuestionDialog();
        }
    }

    private void notifyCloseSaveQuestionDialog() {
        if(isAttached()){
            mUIOption.closeSaveQuestionDialog();
        }
    }

    private void notifySubmitAllTaskErrorByNet(){
        if(isAttached()){
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showWorkRedoDialig(String result) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(result);
        }
    }

    public void setIsRunning(boolean isRunning) {
        mItemIsRunning = isRunning;
    }

    public boolean isItemIsRunning() {
        return mItemIsRunning;
    }

    /**
     * Pauses only while something is playing; the player stays registered.
     */
    public void pauseAudio() {
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused and unregistered and the engine deleted after the base cleanup, so
        // no audio or recording outlives the screen.
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
    }

    public void pauseLastItem() {
    }

    /**
     * Saves a single row with the same maps as a full save. The last-row flag is true when the row
     * sits at the final index; for example, with four rows, saving the row at index 3 sets it.
     */
    public void saveQuestionCacheItem(RolePlayItem rolePlayItem) {
        final int listSize = mItemArrayList.size() - 1;

        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> originMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);

        JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap
                , rolePlayItem.msgId
                , String.valueOf(rolePlayItem.score)
                , rolePlayItem.evalJsonStr
                , ""
                , mIsComplete
                , mItemArrayList.indexOf(rolePlayItem) == listSize);
        LogUtils.error(paramsMap.toString());
        notifyShowSaveQuestionDialog();
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, originMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            XSServerException exception = ((XSServerException) e);
                            if (exception.code == 3001) {
                                showWorkDeleteDialig();
                            }
                        } else {
                            super.onError(e);
                        }
                        notifyCloseSaveQuestionDialog();
                    }
                });
    }

    /**
     * Replaces every entry in previewEntity.cacheJson whose content_id equals uuid with a new
     * entry built from the result and its score, keeping order and all other entries. Example:
     * entries a, b with uuid b become a, new. No match rebuilds the same entries. Needs
     * previewEntity to be set, as in practice mode.
     */
    public void changeCache(JSONObject result, String uuid) {
        try {
            List<JSONObject> objs = new ArrayList<>();
            JSONObject newObj = HelpUtils.setCache(uuid, String.valueOf(HelpUtils.getScore(result)), result.toString());
            JSONArray cacheArr = new JSONArray(previewEntity.cacheJson);
            for (int i = 0; i < cacheArr.length(); i++) {
                // Each element is read with optString and parsed again, so an element that is not
                // JSON object text throws JSONException; cacheJson is then left as it was, because
                // it is assigned last.
                JSONObject itemObj = new JSONObject(cacheArr.optString(i));
                String content_id = itemObj.optString("content_id");
                if(TextUtils.equals(content_id, uuid)){
                    objs.add(newObj);
                }else{
                    objs.add(itemObj);
                }
            }
            JSONArray lastCacheArr = new JSONArray();
            for (JSONObject obj : objs) {
                lastCacheArr.put(obj);
            }
            // Written back only after the whole array has been rebuilt, so a parse failure partway
            // through changes nothing.
            previewEntity.cacheJson = lastCacheArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showErrorInfo(String errorInfo){
        if(isAttached()){
            mUIOption.showErrorInfo(errorInfo);
        }
    }

    /**
     * Used by isComplete to bring the first unevaluated row into view.
     */
    private void scrollSpecialPosition(int index){
        if(isAttached()){
            mUIOption.scrollSpecialPosition(index);
        }
    }
}
