/*
 * Runs a word or sentence read-aloud exercise. It loads the item list and any saved progress from
 * a job entity carried in the intent, plays each item's reference audio, records the learner
 * through an evaluation engine, shows the scored result, and saves the answer before moving on.
 * Shared state ties the methods together: index is the current item, jsonByEva and score hold the
 * last evaluation, and isSaveing, isSaveSuccess and isClickNext decide whether advancing must save
 * first. initPresenter and attach must both run before playback or recording, because attach
 * creates the player and engine. Practice answers collect in cacheArr; other answers go to the
 * server, and after the last item the server's answer cache is fetched before the preview opens.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.ResultBody;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own player, evaluation-result and re-evaluation-count listener, and registers itself
 * for all three in attach.
 */
public class XSWordPresenter extends XSCommonPresenter<XSWordUIOption>
        implements AudioStateCallback,
        XSSoundEngineHelper.XSSoundCallBack,
        XSSoundEngineHelper.ReEvalNumListener {
    /**
     * Values for mType passed to initPresenter; isWords compares only against TYPE_WORDS, so any
     * other value is handled as a sentence.
     */
    public static final int TYPE_WORDS = 0;
    public static final int TYPE_SENTENCE = 1;
    private int mType;//标识，词|句
    /**
     * Exercise items in order; index points into this list and is one past its end once the last
     * item has been passed.
     */
    private List<XSUnFinishWordEntity> totalList;
    /**
     * 底层评测引擎
     */
    private XSSoundEngineHelper mEvalEngine;
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Last evaluation result, read by isHaveNetRecord for the server copy of the recording under
     * the "audioUrl" key.
     */
    private JSONObject lastJson = null;
    /**
     * Zero-based position of the current item; it is set by showTimerAndTips and raised only when
     * the learner moves to the next item.
     */
    private int index = 0;
    /**
     * Local file of the latest recording, derived from the engine token id in stopEva.
     */
    private String path;//录音路径
    private DownLoadManagerNew mDownLoadManager;
    /**
     * When true, the end of original-audio playback starts recording. It is set at start and on
     * each advance, and cleared once recording starts.
     */
    private boolean isNeedAutoRecord = false;
    /**
     * Cleared by every onResult, so a new evaluation makes nextTopic save again before it
     * advances.
     */
    private boolean isSaveSuccess = false;
    /**
     * True while a server save is in flight; nextTopic returns early while it is set, which stops
     * a second submit.
     */
    private boolean isSaveing = false;
    private String contentId;
    /**
     * Tells the save callbacks whether the save came from pressing next, in which case they also
     * advance to the next item.
     */
    private boolean isClickNext = false;
    /**
     * Overall score of the last result; it keeps its old value if a result has no "overall".
     */
    private int score;
    private JSONObject jsonByEva;
    private JobCacheEntity entity;
    private String resultId;
    private boolean isPractice;
    private String recordParentFile;
    private String urlRecordParentFile;
    /**
     * Practice-mode answers merged by contentId, handed to the preview as its cache JSON.
     */
    private JSONArray cacheArr = new JSONArray();
    private String startDate;
    /**
     * Passed to the engine as its evaluation limit in attach.
     */
    public static final int EVEL_NUM = 2;

    public boolean isWords() {
        return mType == TYPE_WORDS;
    }

    /**
     * Needs a JobCacheEntity in the intent, because its fields are read without a null check.
     * entity and totalList are set before showTimerAndTips because that method reads both.
     */
    public void initPresenter(int type) {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(JobCacheEntity.class);
        resultId = entity.resultId;
        isPractice = entity.isPractice;
        String dataJson = entity.dataJson;
        String cacheJson = entity.cacheJson;
        startDate = TimeUtil.getCurrentDateForAnalytics();
        mType = type;
        recordParentFile = NativeConfigs.getTaskRecordPath();
        urlRecordParentFile = NativeConfigs.getTaskDownloadPath();
        mDownLoadManager = new DownLoadManagerNew(null);
        totalList = HelpUtils.parseWordAndSentIntentData(dataJson);
        showTimerAndTips(dataJson, cacheJson);
        // Stage 1 of the result-id log, sent only when resultId is empty outside practice.
        checkResultId(1, "");
    }

    /**
     * An empty cache, or "[]", starts at item 0. Otherwise the resume position comes from
     * HelpUtils and a resume message is shown. Both paths arm auto-record and show the timer.
     */
    private void showTimerAndTips(String dataJson, String cacheJson) {
        // 从第几个开始
        if (TextUtils.isEmpty(cacheJson) || TextUtils.equals("[]", cacheJson)) {
            index = 0;
            isNeedAutoRecord = true;
            showTimer();
            return;
        }
        if (entity != null) {
            index = HelpUtils.getPostationForWordAndSentence(dataJson, cacheJson);
            isNeedAutoRecord = true;
            showTimer();
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_start_before));
        }
    }

    /**
     * pos tags the stage that logs the empty result id: 1 from initPresenter and 2 from saveData.
     */
    private void checkResultId(int pos, String contentId) {
        if (TextUtils.isEmpty(resultId) && !isPractice()) {
            UploadESLogUtil.uploadToES(resultId, entity.category, pos, 1, contentId);
        }
    }

    public boolean isPractice() {
        return isPractice;
    }

    /**
     * Sets contentId, which saveData needs, and shows a 1-based position: index 2 of 10 items
     * displays 3 of 10. Does nothing once index is past the end.
     */
    public void setUIText() {
        if (CollectionUtils.isInnerOfBounds(totalList, index)) {
            final XSUnFinishWordEntity entity = totalList.get(index);
            contentId = String.valueOf(totalList.get(index).id);
            notifyUIText(index + 1, totalList.size(), entity.astring, entity.sense1);
        }
    }

    /**
     * Needs attach to have created the engine.
     */
    public void cancelEngin() {
        mEvalEngine.cancelRecord();
    }

    /**
     * Re-registers before playing so audioPlayComplete reaches this presenter.
     */
    private void playSound(String path) {
        mAudioRecorder.regist(this);
        mAudioRecorder.onPlay(true, path);
    }

    /**
     * getAudioPath returns "" when index is out of range; the no-audio message shows when the file
     * check fails.
     */
    public void playOriginalSound() {
        String path = getAudioPath();
        if (FileUtil.fileIsExists(path)) {
            playSound(path);
            setOriginalUI();
        } else {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
        }
    }


    /**
     * 播放原音
     */
    public void playOriginalSound(boolean play) {
        // The flag is the current playing state: false starts the original audio and true stops
        // it.
        if (!play) {
            playOriginalSound();
        } else {
            stopPlay();
        }
    }

    /**
     * 播放录音，没有则为网络获取
     */
    public void playRecordSound(boolean play) {
        // Uses the local recording from stopEva first and falls back to the server copy named in
        // lastJson.
        if (!play) {
            if (FileUtil.fileIsExists(path)) {
                playSound(path);
                setRecordUI();
            } else {
                isHaveNetRecord();
            }
        } else {
            stopPlay();
        }
    }

    /**
     * Resets the UI first, then stops the shared player with an empty path.
     */
    public void stopPlay() {
        notifyStopPlay();
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * Does nothing before any evaluation. The URL is audioUrl plus ".mp3"; a cached download plays
     * at once, otherwise it is downloaded. A missing key throws JSONException and shows the
     * no-audio message.
     */
    private void isHaveNetRecord() {
        if (null == lastJson) {
            return;
        }
        try {
            final String audioUrl = lastJson.getString("audioUrl") + ".mp3";
            final String record = FileUtil.getAudioPath(audioUrl);
            if (FileUtil.fileIsExists(record)) {
                mAudioRecorder.onPlay(true, record);
                setRecordUI();
            } else {
                downAudio(audioUrl);
            }
        } catch (JSONException e) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_no_audio));
        }

    }

    /**
     * Checks storage before showing the loading dialog. Only the completion callback acts: it
     * dismisses the dialog and plays the file from the same audioUrl-derived path.
     */
    private void downAudio(final String audioUrl) {
        if (FileUtil.hasEnoughStorageSpace()) {
            showLoadingDialog();
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
            fileDownloadEntity.setFileDownloadInfo("SSound",
                    audioUrl, urlRecordParentFile);

            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> successFileList) {
                    dismisLoadingDialog();
                    String record = FileUtil.getAudioPath(audioUrl);
                    mAudioRecorder.onPlay(true, record);
                    setRecordUI();
                }

                @Override
                public void downloadProgress(int progress, int totalNum) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity downloadResult) {

                }

                @Override
                public void downloadFilesFailed(int failCount, String errorReason, FileDownloadEntity downloadResult) {

                }
            });
            mDownLoadManager.startDownloadTask(fileDownloadEntity);
        } else {
            showNoEnoughSpaceDialog();
        }
    }

    /**
     * Also called from deAttach so downloads do not outlive the view.
     */
    public void cancelDownload() {
        if (null != mDownLoadManager) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * Maps the current item's reference sound URL to its local file path, or "" when index is out
     * of range.
     */
    private String getAudioPath() {
        if (!CollectionUtils.isInnerOfBounds(totalList, index)) {
            return "";
        }
        final XSUnFinishWordEntity entity = totalList.get(index);
        return FileUtil.getAudioPath(entity.soundEngUrl);
    }


    public void setClickNext(boolean isClickNext) {
        this.isClickNext = isClickNext;
    }

    /**
     * 开始/停止 录音测评
     *
     * @param start true;        停止录音
     *              false;       开始录音
     */
    public void startEva(boolean start) {
        if (start) {
            stopEva();
        } else {
            mAudioRecorder.onPlay(false, "");
            isNeedAutoRecord = false;
            if (!CollectionUtils.isInnerOfBounds(totalList, index)) {
                return;
            }
            final String astring = totalList.get(index).astring;
            final String keywords = totalList.get(index).evaluation;
            startEva(astring);
            String kCore;
            if (!isWords()) {
                kCore = "en.sent.score";
            } else {
                kCore = "en.word.score";
            }
            mEvalEngine.startRecord(HelpUtils.getEvalStr(astring, keywords), kCore,
                    recordParentFile, 1.07F);
        }
    }

    /**
     * 停止录音
     */
    public void stopEva() {
        if (isAttached()) {
            mUIOption.stopEva();
            mEvalEngine.stopRecord();
        }
        path = FileUtil.getRecordPath(mEvalEngine.getTokenId());
    }

    /**
     * 下一题
     */
    public void nextTopic() {
        showSaveDialog();
        setClickNext(true);
        if (isSaveing) {
            return;
        }
        if (!isSaveSuccess && !isPractice()) {
            saveData();
        } else {
            isNeedAutoRecord = true;
            index++;
            if (index + 1 > totalList.size()) {
                PreviewCacheEntity entity = new PreviewCacheEntity();
                entity.resultId = resultId;
                entity.category = this.entity.category;
                entity.dataJson = this.entity.dataJson;
                if (isPractice()) {
                    // Practice previews take their cache from memory and carry the lesson fields
                    // and start date; other modes fetch the cache from the server.
                    entity.cacheJson = cacheArr.toString();
                    entity.fullName = this.entity.fullName;
                    entity.lessionsId = this.entity.lessionsId;
                    entity.unitId = this.entity.unitId;
                    entity.startDate = startDate;
                    dismisSaveDialog();
                    startPreview(entity);
                } else {
                    getCacheByNet(entity);
                }
            } else {
                dismisSaveDialog();
                // Reports success with the next flag set, for an item that is not the last.
                notifySavaSuccess(true);
            }
        }

    }

    private void startPreview(PreviewCacheEntity entity) {
        if (isAttached()) {
            mUIOption.startPreview(entity);
        }
    }

    /**
     * 保存
     */
    public void saveData() {
        // Without a current item or an evaluation there is nothing to save, so only the dialog is
        // closed.
        if (TextUtils.isEmpty(contentId) || jsonByEva == null) {
            dismisSaveDialog();
            return;
        }
        // Practice answers are kept only in memory, merged into cacheArr by contentId, so nothing
        // goes to the server until the preview. Returns early with no contentId because setUIText
        // has not yet run for any item, or with no evaluation because nothing was read yet.
        if (isPractice()) {
            JSONObject json = HelpUtils.setCache(contentId, String.valueOf(score),
                    jsonByEva.toString());
            cacheArr = HelpUtils.getCacheArr(cacheArr, contentId, json);
            notifySavaSuccess(isClickNext);
        } else {
            AnalyticsEventAgent.getInstance().EventTaskSync();
            checkResultId(2, contentId);
            // Stops with the dialog closed when HelpUtils rejects the result id; stage 2 of the
            // log is sent just before.
            if (!HelpUtils.canSave(resultId)) {
                dismisSaveDialog();
                return;
            }
            Log.e("yxw", "saveData:-11111111- isClickNext: " + isClickNext);

            // Both maps start from the same result id and category, but only the first gets the
            // answer fields.
            Map<String, Object> optionsJobTemp = JobDetailSaveHelper.getParamsMap(resultId,
                    String.valueOf(entity.category));
            Map<String, Object> optionsJobByTemp = JobDetailSaveHelper.getParamsMap(resultId,
                    String.valueOf(entity.category));

            JobDetailSaveHelper.addEvalQuestionAnswerParams(optionsJobTemp,
                    contentId,
                    String.valueOf(score),
                    jsonByEva.toString());

            // Set before subscribing so nextTopic cannot submit again while the request runs.
            isSaveing = true;
            com.ixnevel.corelib.core.network.Api.instance().getTaskService()
                    .submitWorkByXTBC(optionsJobTemp, optionsJobByTemp)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                        @Override
                        public void onNext(BaseEntity<List<String>> response) {
                            Log.e("yxw", "saveData:-222222- isClickNext: " + isClickNext);
                            // Advances only for a save triggered by next. Past the last item it
                            // fetches the server cache for the preview; otherwise it reports
                            // success with the click flag.
                            if (isClickNext) {
                                //开始自动录音
                                isNeedAutoRecord = true;
                                index++;
                            }
                            isSaveSuccess = true;
                            isSaveing = false;
                            if (index + 1 > totalList.size()) {
                                if (isClickNext) {
                                    PreviewCacheEntity entity = new PreviewCacheEntity();
                                    entity.resultId = resultId;
                                    entity.category = XSWordPresenter.this.entity.category;
                                    entity.dataJson = XSWordPresenter.this.entity.dataJson;
                                    getCacheByNet(entity);
                                }
                            } else {
                                notifySavaSuccess(isClickNext);
                            }
                            dismisSaveDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismisSaveDialog();
                            isSaveSuccess = false;
                            isSaveing = false;
                            if (e instanceof XSServerException) {
                                if (((XSServerException) e).code == 3001) {
                                    showWorkDeleteDialig();
                                }
                            } else {
                                if (isClickNext) {
                                    super.onError(e);
                                }
                            }
                        }
                    });
        }
    }

    private void getCacheByNet(final PreviewCacheEntity entity) {
        // Falls back to the result id stored in preferences when this presenter's is empty.
        String ssresultId = PreferencesManager.getInstance(
                BuildConfigs.getInstance().getApplication()).readResultId();

        // resultId 为空时使用本地保存的 resultId
        String resultId = TextUtils.isEmpty(this.resultId) ? ssresultId : this.resultId;
        HashMap<String, String> mapoption = new HashMap<>();
        mapoption.put("category", String.valueOf(this.entity.category));
        mapoption.put("result_id", resultId);

        Api.instance().getTaskService().getJobAnswerCache(mapoption)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {

                    @Override
                    public void onNext(String response) {
                        // The response is converted by HelpUtils before it becomes the preview's
                        // cache JSON; the dialog closes on both success and error.
                        String cacheJson = HelpUtils.formatCacheJson(response);
                        entity.cacheJson = cacheJson;
                        startPreview(entity);
                        dismisSaveDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismisSaveDialog();
                    }
                });

    }

    @Override
    public void onReady() {

    }

    /**
     * Keeps the result as both the save payload and lastJson, and marks it unsaved. Each phone in
     * details[0] gets its display form from the PhoneUtils map. A missing "details" or phone key
     * throws JSONException, which is only printed, so the UI is not updated for that result.
     */
    @Override
    public void onResult(final JSONObject json) {
        jsonByEva = json;
        lastJson = json;
        isSaveSuccess = false;
        List<XSPhoneScoreEntity> list = new ArrayList<>();
        try {
            if (json.has("result")) {
                JSONObject result = json.getJSONObject("result");
                if (result.has("overall")) {
                    final int overall = result.getInt("overall");
                    score = overall;
                }

                JSONArray detailsJA = result.getJSONArray("details");
                JSONObject details0 = detailsJA.getJSONObject(0);
                JSONObject map0json = PhoneUtils.getMapJSONObject();

                if (details0.has("phone")) {
                    JSONArray phoneJA = details0.getJSONArray("phone");
                    for (int i = 0; i < phoneJA.length(); i++) {
                        JSONObject phoneJson = phoneJA.getJSONObject(i);
                        String phone = phoneJson.getString("char");
                        String displayPhone = map0json.getString(phone);
                        if (displayPhone == null) {
                            displayPhone = phone;
                        }
                        double phoneScore = phoneJson.getDouble("score");
                        XSPhoneScoreEntity ent = new XSPhoneScoreEntity();
                        ent.achar = displayPhone;
                        ent.score = phoneScore;
                        list.add(ent);
                    }
                }
                // Runs on the main thread and reads totalList at index when it runs. The phone
                // breakdown goes only to single words in word mode; sentences get colored text.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (isAttached()) {
                        String evalTextRef = totalList.get(index).astring;
                        mUIOption.evaOver(json, String.valueOf(score), HelpUtils.getScoreColor(score)
                                , HelpUtils.getScoreBackGroundDrawable(score),
                                isWords() && HelpUtils.isWord(evalTextRef) ? HelpUtils
                                        .getWordsPhone(json) : null, isWords() ?
                                        new SpannableString(evalTextRef)
                                        : HelpUtils.getTextWithColorBySentence(json), totalList.get(index).sense);

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errNo, String error) {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    /**
     * Restores the view state when the engine reports the end of an evaluation.
     */
    @Override
    public void onEnd(ResultBody body) {
        if (isAttached()) {
            mUIOption.RestoreState();
        }
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onStartRecord() {

    }

    @Override
    public void onRecordingBuffer(byte[] b, int length) {

    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    /**
     * Reaching the end of the original audio with auto-record armed starts recording for the
     * current item, once per arming.
     */
    @Override
    public void audioPlayComplete() {
        notifyAudioPlayComplete();
        if (isNeedAutoRecord) {
            startEva(false);
            isNeedAutoRecord = false;
        }
    }

    @Override
    public void audioPlayError() {
        showErrorInfo("播放音频出错");
    }

    /**
     * Creates the player and a new engine and registers this presenter for callbacks; all engine
     * and player calls depend on this having run.
     */
    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(this);
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setSoundCallBack(this);
        mEvalEngine.setReEvalNumListener(this);
        mEvalEngine.setEvalLimitNum(EVEL_NUM);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        mEvalEngine.deleteEngine();
        mAudioRecorder.onPlay(false, "");
        cancelDownload();
    }

    /**
     * Gets the playback length from the audio file and the recording length from the item text,
     * then sends both to the view; it returns without an update when index is out of range.
     */
    public void getDuration() {
        final String mUri = getAudioPath();
        long duration = FileUtil.getDuration(mUri);
        if (!CollectionUtils.isInnerOfBounds(totalList, index)) {
            return;
        }
        final XSUnFinishWordEntity entity = totalList.get(index);
        long recordDuration = HelpUtils.getRecordTime(entity.astring);
        //同时设置音频播放时长，录音时长
        setAudioDuration(duration, recordDuration);
    }

    /**
     * Adds one to both engine values before display: mark 0 with limit 2 shows 1 and 3.
     */
    @Override
    public void reEvalNum(int mark, int limit) {
        if (isAttached()) {
            mUIOption.showReEvalNumDialog(mark + 1, limit + 1);
        }
    }

    @Override
    public void reEvalComplete(String message) {
        if (isAttached()) {
            mUIOption.reEvalComplete(message);
        }
    }

    /**
     * Like the other UI helpers below, it forwards only while a view is attached, so network or
     * engine callbacks that arrive after detaching are dropped.
     */
    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showTimer() {
        if (isAttached()) {
            mUIOption.showTimer();
        }
    }

    /**
     * index here is the 1-based position shown to the learner, not the list index.
     */
    private void notifyUIText(int index, int totalCount, String astring, String sence) {
        if (isAttached()) {
            mUIOption.notifyUIText(index, totalCount, astring, sence);
        }
    }

    private void setAudioDuration(long duration, long recordDuration) {
        if (isAttached()) {
            mUIOption.setAudioDuration(duration, recordDuration);
        }
    }

    private void notifyStopPlay() {
        if (isAttached()) {
            mUIOption.stopSound();
        }
    }

    private void setOriginalUI() {
        if (isAttached()) {
            mUIOption.setOriginalUI();
        }
    }

    private void setRecordUI() {
        if (isAttached()) {
            mUIOption.setRecordUI();
        }
    }

    private void showNoEnoughSpaceDialog() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismisLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismisLoadingDialog();
        }
    }

    private void notifyAudioPlayComplete() {
        if (isAttached()) {
            mUIOption.audioPlayComplete();
        }
    }

    private void notifySavaSuccess(boolean isClickNext) {
        if (isAttached()) {
            mUIOption.savaSuccess(isClickNext);
        }
    }

    private void showSaveDialog() {
        if (isAttached()) {
            mUIOption.showSaveDialog();
        }
    }

    private void dismisSaveDialog() {
        if (isAttached()) {
            mUIOption.dismissSaveDialog();
        }
    }

    private void showErrorInfo(String errorInfo) {
        if (isAttached()) {
            mUIOption.showErrorInfo(errorInfo);
        }
    }

    /**
     * Updates only the view with the text being read; the engine is started by startEva(boolean).
     */
    private void startEva(String astring) {
        if (isAttached()) {
            mUIOption.startEva(astring);
        }
    }


}
