/*
 * Presents a preview list of words, sentences or a text passage for speech practice. The list is
 * built from a cached preview entity, and any missing reference audio is downloaded before the
 * list is shown. A recording is evaluated through the engine, and the result is saved to the
 * server or, in practice mode, only merged into the local cache. Submission checks that every item
 * has a result and then submits either a practice record or the task category, followed by the
 * whole task once the server reports it complete. attach must run before any playback or
 * evaluation because it creates the recorder and the engine, and deAttach releases them.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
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
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词、句子、课文 预览Presenter
 */

public class XSWordPreviewPresenter extends XSCommonPresenter<XSWordPreviewUIOption> {
    /**
     * Preview data read by parseData or parseDataForText; null until one of them runs, yet the
     * save, cache and practice-submit paths read it. In practice mode changeCache rewrites its
     * cacheJson in place.
     */
    private PreviewCacheEntity entity = null;
    /**
     * Created in attach and deleted in deAttach; startEval and stopEva use it without a null
     * check.
     */
    private XSSoundEngineHelper mEvalEngine;
    /**
     * Rows shown in the list; each parse clears and refills it, and both position and lastData
     * refer to its items.
     */
    private List<XSWordPreviewEntity> totalList = new ArrayList<>();
    private String mResultId;
    private int mCategory;
    /**
     * A value of 2 marks text mode (set by parseDataForText), which makes evalSuccess save the
     * whole text instead of a single item.
     */
    private int type = 0;
    private DownLoadManagerNew mDownLoadManager;
    /**
     * Set only when at least one audio file has to be downloaded; used as the target folder for
     * every download entry.
     */
    private String urlRecordParentFile;
    private boolean mIsRedo;
    private IJKAudioRecorder mAudioRecorder;
    /**
     * The item whose detail was last toggled, so that setItemVisible can collapse it when a
     * different item is toggled.
     */
    private XSWordPreviewEntity lastData;
    /**
     * Computed only in text mode from dataJson and cacheJson; after a full-redo text save it
     * decides whether the category is submitted.
     */
    private boolean lastText;
    /**
     * Index into totalList, set by startEval and read later by evalSuccess and
     * saveDataForWordAndSentence to find the item being evaluated.
     */
    private int position;

    private final int TYPE_PRACTICE = 1;
    /**
     * Starts at 0, so the presenter is not in practice mode until makeTypePractice sets it to
     * TYPE_PRACTICE.
     */
    private int TYPE_CURRENT;

    /**
     * 解析单词、句子的预览数据
     * @param type
     */
    public void parseData(int type) {
        this.type = type;
        // Replaces any previously loaded entity; the fields below are all read from this fresh
        // copy.
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        // Having both a lesson id and a unit id switches to practice mode; this happens before the
        // empty-data check, so the mode is set even when the method returns early.
        if(!TextUtils.isEmpty(entity.lessionsId) && !TextUtils.isEmpty(entity.unitId)){
            makeTypePractice();
        }
        // If either JSON string is empty, an error is shown and totalList and the result id keep
        // their previous values.
        if (TextUtils.isEmpty(entity.cacheJson) || TextUtils.isEmpty(entity.dataJson)) {
            showErrorInfo(BuildConfigs.getInstance().getApplication().getString(R.string.ssound_txt_empty_data));
            return;
        }
        mResultId = entity.resultId;
        mCategory = entity.category;
        // Stage 1 marks loading; a log is uploaded only when the result id is empty and the mode
        // is not practice.
        checkResultId(1, "");
        totalList.clear();
        totalList.addAll(HelpUtils.getWordAndSetencePreviewData(type,entity,this));
        // The first row becomes lastData, so toggling any other row first collapses it.
        if(CollectionUtils.isNotEmpty(totalList)) {
            lastData = totalList.get(0);
        }
        //首先检查是否有资源文件没下载，没下载就下载
        isDownAudio();
    }

    /**
     * position is passed through as the stage (1 on load, 2 on save), and contentId lists the ids
     * being loaded or saved.
     */
    private void checkResultId(int position, String... contentId) {
        if (TextUtils.isEmpty(mResultId)) {
            if (!isTypePractice()) {
                UploadESLogUtil.uploadToES(mResultId, mCategory, position, 2, contentId);
            }
        }
    }

    public boolean isTypePractice(){
        return TYPE_CURRENT ==  TYPE_PRACTICE;
    }


    /**
     * 修改为练习型
     */
    public void makeTypePractice(){
        TYPE_CURRENT= TYPE_PRACTICE;
    }

    /**
     * Resolves each item's local audio path and collects the URLs whose files are absent. An item
     * whose myRecordPath already exists keeps it unchanged. Otherwise myRecordPath is pointed at
     * the local copy of the quality audio URL plus ".mp3", and the URL is queued only if that copy
     * is missing too. Example: with three items where two have local files, one URL is queued.
     */
    private void isDownAudio() {
        List<String> urls = new ArrayList<>();
        //判断资源是否存在，不存在就下载
        for(XSWordPreviewEntity data:totalList){
            if(!FileUtil.fileIsExists(data.myRecordPath)){
                String audioUrl = HelpUtils.getAudioUrl(data.quality) + ".mp3";
                String fileUrl = FileUtil.getAudioPath(audioUrl);
                data.myRecordPath = fileUrl;
                if (!FileUtil.fileIsExists(fileUrl)){
                    urls.add(audioUrl);
                }
            }
        }
        // With nothing to download the list is shown at once; otherwise it is shown only after the
        // download finishes.
        if(urls.size()<=0){
            notifyList();
        }else{
            urlRecordParentFile = NativeConfigs.getTaskDownloadPath();
            mDownLoadManager = new DownLoadManagerNew(null);
            downAudio(urls);
        }
    }

    /**
     * 下载预览数据
     */
    private void downAudio(List<String> urls) {
        //判断存储空间是否足够
        if (FileUtil.hasEnoughStorageSpace()) {
            showLoadingDialog();
            ArrayList<FileDownloadEntity> list = new ArrayList<>();
            for (String url : urls) {
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                // Every entry is tagged "SSound" and saved under the task download folder chosen
                // in isDownAudio.
                fileDownloadEntity.setFileDownloadInfo("SSound", url, urlRecordParentFile);
                list.add(fileDownloadEntity);
            }
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadProgress(int downloadNum, int totalNum) {

                }

                @Override
                public void downloadFilesFailed(int eCode, String eMsg, FileDownloadEntity entity) {

                }

                // Only the completion callback acts: it hides the loading dialog and shows the
                // list, whatever individual files did.
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> list) {
                    dismissLoadingDialog();
                    notifyList();
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {

                }
            });
            mDownLoadManager.startDownloadTask(list);
        } else {
            showNoEnoughSpaceDialog();
        }
    }
    /**
     * The null check covers the case where no download was ever needed; deAttach relies on this.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * 预览的是课文的内容
     */
    public void parseDataForText(){
        // Text mode always uses type 2 and, unlike parseData, never switches to practice mode.
        type = 2;
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        if (TextUtils.isEmpty(entity.cacheJson) || TextUtils.isEmpty(entity.dataJson)) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_empty_data));
            return;
        }
        mResultId = entity.resultId;
        mCategory = entity.category;
        checkResultId(1, "");
        totalList.clear();
        totalList.addAll(HelpUtils.getTextPreviewData(type,entity,this));
        if(CollectionUtils.isNotEmpty(totalList)){
            lastData = totalList.get(0);
        }
        // Computed after the list is filled; it is later passed to startPreview and gates
        // submitWordsTask after a full save.
        lastText = HelpUtils.isLastText(entity.dataJson,entity.cacheJson);
        isDownAudio();
    }

    /**
     * 切换item的显示状态
     */
    public void setItemVisible(int position, XSWordPreviewEntity data,int visStatus){
        // VISIBLE sets isShow to false and re-enables scrolling, GONE sets it to true, and any
        // other status leaves it false.
        boolean flag = false;
        if(visStatus == View.VISIBLE){
            flag = false;
            setScrollEnable(true);
        }else if(visStatus == View.GONE){
            flag = true;
        }
        // A different previously toggled item is collapsed and its row refreshed before the new
        // item is recorded.
        if(lastData != null && lastData != data){
            lastData.isShow = false;
            int index = totalList.indexOf(lastData);
            notifyListByItem(index);
        }
        lastData = data;
        data.isShow = flag;
        notifyListByItem(position);
    }

    /**
     * 停止测评
     */
    public void stopEva(){
        // Needs attach to have run, because mEvalEngine is created there.
        mEvalEngine.stopRecord();
    }
    /**
     * 播放音频
     */
    public void playSound(String path) {
        if (FileUtil.fileIsExists(path)) {
            // Plays only an existing local file; a missing file shows the no-audio message instead
            // of trying a download.
            mAudioRecorder.onPlay(true,path);
        } else {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
        }
    }

    public void playSoundList(List<String> soundList){
        // The list is cast, so callers must pass an ArrayList or the cast throws.
        mAudioRecorder.onPlayList(true, (ArrayList<String>) soundList);
    }

    /**
     * 停止播放
     */
    public void stopSound(){
        mAudioRecorder.onPlay(false,"");
    }

    /**
     *提交课文模式的数据
     */
    public void saveDataForText(final boolean isTotalRedo){
        // Flattens the content ids of every item in list order. An item owning ids [a, b]
        // contributes both, and the list serves both the log upload and the filtering of the old
        // cache below.
        List<String> idList = new ArrayList<>();
        int size = totalList.size();
        for (int i = 0; i < size; i++) {
            XSWordPreviewEntity entity = totalList.get(i);
            int sizeForId = entity.contentIdList.size();
            for (int j = 0; j < sizeForId; j++) {
                String content_id = entity.contentIdList.get(j);
                idList.add(content_id);
            }
        }

        checkResultId(2, idList.toArray(new String[idList.size()]));
        //检查是否能保存数据
        if(HelpUtils.canSave(mResultId)){
            // Both maps start from the same base parameters: only savaMap receives the answers,
            // while stringObjectMap is sent unchanged alongside it.
            Map<String, Object> savaMap = JobDetailSaveHelper.getParamsMap(mResultId,String.valueOf(entity.category));
            Map<String, Object> stringObjectMap = JobDetailSaveHelper.getParamsMap(mResultId,String.valueOf(entity.category));
            JSONArray cache = new JSONArray();
            // Each content id gets its own answer parameter and cache entry, all carrying the
            // owning item's score and quality. Example: an item with ids [a, b] yields two entries
            // with the same score.
            for (int i = 0; i < size; i++) {
                XSWordPreviewEntity entity = totalList.get(i);
                int sizeForId = entity.contentIdList.size();
                for (int j = 0; j < sizeForId; j++) {
                    String content_id = entity.contentIdList.get(j);
                    JobDetailSaveHelper.addEvalQuestionAnswerParams(
                            savaMap, content_id, entity.score, entity.quality);
                    JSONObject cacheItem = HelpUtils.setCache(content_id,entity.score,entity.quality);
                    cache.put(cacheItem.toString());
                }
            }
            // Old cache entries whose content_id is not on this page are appended after the new
            // ones, so results for other parts survive. A JSON error stops the merge at that
            // entry, but the save still goes ahead with what was collected.
            try {
                JSONArray array = new JSONArray(entity.cacheJson);
                for (int i = 0; i < array.length(); i++) {
                    String value = array.optString(i);
                    JSONObject object = new JSONObject(value);
                    String content_id = object.optString("content_id");
                    if (!idList.contains(content_id)) {
                        //保留不在当前列表中的缓存
                        cache.put(value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isText is true, and isTotalRedo decides whether a successful save reopens the
            // preview and may submit the category.
            saveData(savaMap,stringObjectMap,cache,true,isTotalRedo);
        }

    }

    /**
     * 提交单词或句子
     */
    public void saveDataForWordAndSentence(){
        // Uses the index stored by the last startEval; the local variable shadows the field, which
        // is why this.entity supplies the category.
        XSWordPreviewEntity entity = totalList.get(position);
        checkResultId(2, entity.content_id);
        if(HelpUtils.canSave(mResultId)){
            Map<String, Object> saveMap = JobDetailSaveHelper.getParamsMap(mResultId,String.valueOf(this.entity.category));
            Map<String, Object> stringObjectMap = JobDetailSaveHelper.getParamsMap(mResultId,String.valueOf(this.entity.category));
            JobDetailSaveHelper.addEvalQuestionAnswerParams(saveMap,entity.content_id,entity.score,entity.quality);
            // The cache is null and isText is false, so a successful response triggers nothing
            // further.
            saveData(saveMap,stringObjectMap,null,false,false);
        }
    }

    /**
     * Sends the answers, then reacts to success only when isText and isSubmitAll are both true. In
     * that case it rebuilds the preview from the current dataJson and merged cache and, for the
     * last text, submits the category.
     */
    private void saveData(Map<String, Object> saveMap,final Map<String, Object> single,final JSONArray cache,final boolean isText,final boolean isSubmitAll) {
        Api.instance().getTaskService().submitWorkByXTBC(saveMap,single)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                        if(isText && isSubmitAll){
                            JobCacheEntity entity = JobCacheEntity.createEntityForText(mResultId, mCategory, "", XSWordPreviewPresenter.this.entity.dataJson, cache.toString());
                            startPreview(entity,lastText);
                            if(lastText){
                                if (isSubmitAll){
                                    submitWordsTask();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Server code 3001 shows the deleted-work dialog; other server codes get
                        // no further handling, and non-server errors go to the base observer. The
                        // dialog is dismissed in every case.
                        if (e instanceof XSServerException){
                            if (((XSServerException) e).code == 3001){
                                showWorkDeleteDialig();
                            }
                        }else{
                            super.onError(e);
                        }
                        dimissDialog();
                    }
                });
    }

    /**
     * 开始录音测评
     */
    public void startEval(final String refText, int pos, String coreType, XSSoundEngineHelper.XSSoundCallBack callBack){
        // The callback is set before recording starts so that results reach this caller, and pos
        // is saved so evalSuccess can locate the item.
        mEvalEngine.setSoundCallBack(callBack);
        position = pos;
        mEvalEngine.startRecord(refText,coreType, NativeConfigs.getTaskRecordPath(),1.07f);
    }

    //测评成功回调
    public void evalSuccess(final JSONObject object, final XSWordPreviewEntity data) {
        // Runs on the main thread because it changes totalList and refreshes rows. The item
        // updated is the one at position, while the refreshed row is found through data, so both
        // are expected to be the same item.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                 XSWordPreviewEntity entity = totalList.get(position);;
                entity.quality = object.toString();
                HelpUtils.parseEvaData(type,entity,object);
                notifyListByItem(totalList.indexOf(data));
                // Practice mode only updates the local cache. Otherwise text mode saves the whole
                // page without a full submit, and word or sentence mode saves the current item.
                if(isTypePractice()){
                    changeCache(entity);
                }else{
                    if(type == 2){
                        saveDataForText( false);
                    }
                    else{
                        saveDataForWordAndSentence();
                    }
                }
            }
        });
    }

    /**
     * Replaces the cache entry whose content_id matches the evaluated item and keeps every other
     * entry in place. Example: [a, b, c] with b re-evaluated becomes [a, b', c]. If no entry
     * matches, nothing is added. Because cacheJson is assigned only after both loops, a parse
     * error leaves it unchanged.
     */
    private void changeCache(XSWordPreviewEntity entity){
        try {
            List<JSONObject> objs = new ArrayList<>();
            JSONObject newObj = HelpUtils.setCache(entity.content_id,entity.score,entity.quality);
            JSONArray cacheArr = new JSONArray(this.entity.cacheJson);
            for (int i = 0; i < cacheArr.length(); i++) {
                JSONObject itemObj = new JSONObject(cacheArr.optString(i));
                String content_id = itemObj.optString("content_id");
                if (TextUtils.equals(content_id,entity.content_id)) {
                    objs.add(newObj);
                }else{
                    objs.add(itemObj);
                }
            }
            JSONArray lastCacheArr = new JSONArray();
            for(JSONObject obj:objs){
                lastCacheArr.put(obj);
            }

            this.entity.cacheJson = lastCacheArr.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        // The recorder is a shared instance registered with empty callbacks; the engine is created
        // anew on each attach.
        mAudioRecorder =  IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long duration) {

            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Playback is stopped before the recorder is unregistered. The engine is then deleted and
        // any pending downloads are cancelled.
        stopSound();;
        mAudioRecorder.unregist();
        mEvalEngine.deleteEngine();
        cancelDownload();
    }

    /**
     * Nothing is sent unless every item has a result; the loading state is shown before either
     * submit path starts.
     */
    public void submit(){
        if (isComplete()) {
            notifyShowSubmitAnswerLoading();
            if (isTypePractice()){
                submitWithPractice();
            }else{
                submitWordsTask();
            }
        }
    }

    /**
     * Stops at the first item with an empty quality, shows an error and scrolls to it. Example:
     * qualities [x, "", y] scroll to index 1. An empty list counts as complete.
     */
    private boolean isComplete() {
        boolean isComplete = true;
        if (CollectionUtils.isNotEmpty(totalList)) {
            int index = 0;
            for (XSWordPreviewEntity previewEntity : totalList) {
                if (TextUtils.isEmpty(previewEntity.quality)) {
                    isComplete = false;
                    showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_save_error_and_again_work));
                    scrollSpecialPosition(index);
                    break;
                }
                index++;
            }
        }
        return isComplete;
    }

    private void submitWithPractice(){
        // Parameters come from the whole preview entity, including any cacheJson rewritten by
        // changeCache.
        Map<String, Object> option = JobDetailSaveHelper.getParamsMapForPractice(entity);
        Api.instance().getPracticeService().submitPractice(option)
                .map(new Function<BaseEntity, PracticeSubmitEntity>() {
                    @Override
                    public PracticeSubmitEntity apply(BaseEntity baseEntity) throws Exception {
                        return (PracticeSubmitEntity) baseEntity.data;
                    }
                }) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity practiceSubmitEntity) {
                        // The results screen opens only while a view is attached, but the submit
                        // loading state is cleared either way.
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                             mUIOption.startResults(practiceSubmitEntity);
                        }
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowSubmitAnswerComplete();
                    }
                });
    }
    /**
     * 提交当前分类的作业，全部完成时再提交整份作业
     */
    public void submitWordsTask() {
        // First submits the current category. If the server reports every category done, it then
        // submits the whole task and shows the score dialog as complete; otherwise it shows the
        // score dialog for this category only.
        Map<String, Object> submitMap = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(submitMap, String.valueOf(mCategory));
        Api.instance().getTaskService().submitCategoryTask(submitMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> response) {
                        XSSubmitResEntity data = response.data;
                        if (data != null) {
                            final int totalScore = data.totalScore;
                            //是否全部完成，是否可以提交
                            final boolean isCompleteAll = data.isCompleteAll;
                            final boolean redo = data.isRedo();
                            if (isCompleteAll) {
                                // The loading state is shown again for the second request.
                                notifyShowSubmitAnswerLoading();
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService().submitAllTasks(paramsMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> s) {
                                                notifyShowSuccessScoreDialog(totalScore, true, redo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                notifyShowSubmitAnswerComplete();
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    // 3001 shows the deleted-work dialog and 3002 shows
                                                    // the redo dialog with the server's result text.
                                                    // Other server codes go to the base observer, and
                                                    // non-server errors also show the network error.
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (code == 3002) {
                                                        String result = ((XSServerException) e).result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    super.onError(e);
                                                    notifySubmitAllTaskErrorByNet();
                                                }
                                            }
                                        });
                            } else {
                                notifyShowSuccessScoreDialog(totalScore, false, redo);
                            }
                        }
                        // Runs for every response, including right after the whole-task request is
                        // started, so it does not wait for that request to finish.
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyShowSubmitAnswerComplete();
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            // For non-server failures the network-specific error is shown before
                            // the base observer handles the throwable.
                            notifySubmitAllTaskErrorByNet();
                            super.onError(e);
                        }
                    }
                });
    }

    private void notifySubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskError();
        }
    }

    private void notifySubmitAllTaskErrorByNet() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }

    /**
     * Like the other helpers below, this forwards to the view only while it is attached, so
     * callbacks arriving after detach do nothing.
     */
    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
        }
    }

    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean isRedo) {
        if (isAttached()) {
            // The view method takes isRedo before isCompleteAll, the reverse of this helper's
            // parameter order.
            mUIOption.showSuccessScoreDialog(String.valueOf(mCategory), mResultId, totalScore, isRedo, isCompleteAll);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }

    private void showNoEnoughSpaceDialog(){
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void showLoadingDialog(){
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog(){
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void dimissDialog(){
        if (isAttached()) {
            mUIOption.dimissDialog();
        }
    }

    private void showWorkDeleteDialig(){
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialig(String result){
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(result);
        }
    }

    private void startPreview(JobCacheEntity entity,boolean lastText){
        if (isAttached()) {
            mUIOption.startPreview(entity,lastText);
        }
    }

    private void notifyList(){
        if (isAttached()) {
            mUIOption.showPreviewList(totalList);
        }
    }

    private void showErrorInfo(String info){
        if (isAttached()) {
            mUIOption.showErrorInfo(info);
        }
    }




    private void  scrollSpecialPosition(int index) {
        if (isAttached()) {
            mUIOption.scrollSpecialPosition(index);
        }
    }

    public void setScrollEnable(boolean isScrollEnable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(isScrollEnable);
        }
    }


    public void setButtonEnable(boolean isButtonEnable) {
        if (isAttached()) {
            mUIOption.setButtonEnable(isButtonEnable);
        }
    }

    /**
     * Asks the view to refresh the row at the given index.
     */
    public void notifyListByItem(int index){
        if(isAttached()){
            mUIOption.setItemVisible(index);
        }
    }

    /**
     * Null until a parse method has read the preview entity.
     */
    public String getResultId() {
        return mResultId;
    }
}
