/*
 * Drives a paragraph-by-paragraph English read-aloud exercise: it parses one article from the
 * cached job JSON into a list of paragraph entities, plays each paragraph's audio, records and
 * scores the learner's reading, then submits all scores and refreshes the local answer cache.
 * Progress is kept in index, which evalSuccess advances and playSound reads to play the next
 * paragraph or finish. attach must run before playSound or startEva, because it creates the audio
 * recorder and the evaluation engine that those methods use. View updates all pass through small
 * helpers that do nothing once the view is detached.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:文本互动
 */

public class XSTextPresenter extends XSCommonPresenter<XSTextUIOption> implements XSSoundEngineHelper.ReEvalNumListener {
    private IJKAudioRecorder mAudioRecorder;
    private JobCacheEntity entity;
    private XSSoundEngineHelper mEvalEngine;
    /**
     * One entry per paragraph that has a sentence array, in article order; index points into this
     * list.
     */
    private List<XSTextEntity> totalList = new ArrayList<>();
    /**
     * Position of the paragraph now being played or evaluated; reaching totalList.size() means
     * every paragraph is done.
     */
    private int index = 0;
    private long startTime;
    /**
     * Directory handed to the evaluation engine for storing recordings.
     */
    private String recordParentFile;

    /**
     * Must run after attach so the title, progress and list reach the view.
     */
    public void parseData() {
        startTime = System.currentTimeMillis();
        recordParentFile = NativeConfigs.getTaskRecordPath();
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(JobCacheEntity.class);
        try {
            JSONObject json = new JSONObject(entity.dataJson);
            if (json.has("content")) {
                JSONArray content = json.optJSONArray("content");
                if (content.length() >= 1) {
                    // Only the article at lastPosition is parsed; if lastPosition is out of range
                    // the list stays empty but progress is still reported.
                    if (content.length() > entity.lastPosition) {
                        JSONObject obj = content.optJSONObject(entity.lastPosition);
                        String pianName = obj.optString("pian_name");
                        setTitleText(entity.title, pianName);
                        if (obj.has("duan")) {
                            JSONArray duan = obj.optJSONArray("duan");
                            for (int i = 0; i < duan.length(); i++) {
                                // This local entity is the paragraph and shadows the
                                // JobCacheEntity field for the rest of the loop.
                                XSTextEntity entity = new XSTextEntity();
                                StringBuilder sb = new StringBuilder();
                                StringBuilder sbWithSymbol = new StringBuilder();
                                JSONObject object = duan.optJSONObject(i);
                                // Paragraphs without a sentence array are skipped, so pos (the
                                // index in duan) can differ from the entity's position in
                                // totalList.
                                if (object.has("sentence")) {
                                    JSONArray sentence = object.optJSONArray("sentence");
                                    List<String> fileUrlList = new ArrayList<>();
                                    List<String> contentId = new ArrayList<>();
                                    for (int j = 0; j < sentence.length(); j++) {
                                        JSONObject jsonObject = sentence.optJSONObject(j);
                                        // Left empty when the sentence has no text, so the
                                        // evaluation string below is then built from an empty
                                        // text.
                                        String text = "";
                                        if (jsonObject.has("text")) {
                                            text = jsonObject.optString("text");
                                            // Sentences are joined with a trailing space, e.g.
                                            // "Hi" and "there" give "Hi there ".
                                            sb.append(text).append(" ");
                                        }
                                        if (jsonObject.has("evaluation")) {
                                            String evaluation = jsonObject.optString("evaluation");
                                            sbWithSymbol.append(HelpUtils.getEvalStr(text, evaluation)).append("#");
                                        }
                                        if (jsonObject.has("sound")) {
                                            String sound = jsonObject.optString("sound");
                                            // Built as an ArrayList, which lets playSound cast it
                                            // to ArrayList for onPlayList.
                                            fileUrlList.add(FileUtil.getAudioPath(sound));
                                        }
                                        if (jsonObject.has("id")) {
                                            String id = jsonObject.optString("id");
                                            contentId.add(id);
                                        }
                                    }
                                    entity.text = sb.toString();
                                    entity.pos = i;
                                    entity.textWithSymbol = sbWithSymbol.toString();
                                    entity.fileUrlList = fileUrlList;
                                    entity.content_id = contentId;
                                    entity.presenter = this;
                                    totalList.add(entity);
                                }
                            }
                        }
                    }
                }
                // Reports lastPosition + 1 out of the number of articles, e.g. lastPosition 0 with
                // 3 articles shows 1 of 3.
                notifyProgress(content.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkResultId(1, "");
        notifyList();
    }

    private void checkResultId(int position, String... contentId) {
        if (TextUtils.isEmpty(entity.resultId)) {
            UploadESLogUtil.uploadToES(entity.resultId, entity.category, position, 1, contentId);
        }
    }

    /**
     * 获取保存缓存结果
     */
    private JSONArray setParams(Map<String, Object> options) {
        // Builds the cache list sent to preview: earlier cached answers that belong to this
        // article, then one fresh entry per sentence id, which is also added to options under
        // question_and_answer[id].
        List<String> textCacheContentId = HelpUtils.getTextCacheContentId(entity.dataJson, entity.lastPosition);
        JSONArray cache = new JSONArray();
        try {
            JSONArray array = new JSONArray(entity.cacheJson);
            for (int i = 0; i < array.length(); i++) {
                // A cached entry that fails to parse or lacks content_id throws, which ends the
                // copy loop, so the entries after it are dropped from the cache.
                JSONObject json = new JSONObject(array.getString(i));

                String content_id = json.getString("content_id");
                if (textCacheContentId.contains(content_id)) {
                    cache.put(array.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        for (int i = 0; i < totalList.size(); i++) {
            XSTextEntity entity = totalList.get(i);
            // Every sentence id in a paragraph gets the same paragraph-level score and quality.
            for (int j = 0; j < entity.content_id.size(); j++) {
                String content_id = entity.content_id.get(j);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("content_id", content_id);
                    obj.put("score", entity.score);
                    // quality holds the raw evaluation JSON saved by evalSuccess and is parsed
                    // back into an object here.
                    obj.put("quality", new JSONObject(entity.quality));
                    //空
                    obj.put("result", "");
                    //最后一个位置的最后一题需要加入字段
                    if (i == totalList.size() - 1 && j == entity.content_id.size() - 1) {
                        obj.put("isOver", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String key = "question_and_answer[" + content_id + "]";
                options.put(key, obj);
                cache.put(obj.toString());
            }
        }
        return cache;
    }

    /**
     * Collects every sentence id in list order for the log call, then submits only if
     * HelpUtils.canSave accepts the resultId.
     */
    public void saveData() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < totalList.size(); i++) {
            XSTextEntity entity = totalList.get(i);
            for (int j = 0; j < entity.content_id.size(); j++) {
                String content_id = entity.content_id.get(j);
                ids.add(content_id);
            }
        }
        String[] contentIds = ids.toArray(new String[ids.size()]);
        checkResultId(2, contentIds);
        if (HelpUtils.canSave(entity.resultId)) {
            Map<String, Object> options = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
            // Built the same way as options but not passed to setParams, so it carries no
            // question_and_answer entries.
            Map<String, Object> getOptions = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
            // Final so the observer can read it when the submit succeeds.
            final JSONArray cacheJson = setParams(options);

            Api.instance().getTaskService().submitWorkByXTBC(options, getOptions)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                        @Override
                        public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                            // On success the preview gets the submitted cache list, not the
                            // cacheJson loaded with the job.
                            PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
                            previewCacheEntity.resultId = entity.resultId;
                            previewCacheEntity.category = entity.category;
                            previewCacheEntity.dataJson = entity.dataJson;
                            previewCacheEntity.cacheJson = cacheJson.toString();
                            closeDialog();
                            startPreview(previewCacheEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            closeDialog();
                            setBottomState(4);
                            if (e instanceof XSServerException) {
                                // Server code 3001 opens the work-deleted dialog; any other
                                // failure shows the save-failed message.
                                if (((XSServerException) e).code == 3001) {
                                    showWorkDeleteDialig();
                                } else {
                                    showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_save_failed));
                                }
                            } else {
                                showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_save_failed));
                            }
                        }
                    });
        }
    }

    /**
     * Finishes the run when index is past the last paragraph; otherwise marks only the current
     * paragraph and plays its sentence audio in order.
     */
    public void playSound() {
        if (index >= totalList.size()) {
            setBottomState(0);
            notifyItemChange();
            setRecyclerPosition();
        } else {
            // Clears every highlight first so only one paragraph is ever current.
            for (int i = 0; i < totalList.size(); i++) {
                XSTextEntity entity = totalList.get(i);
                entity.isCurrent = false;
            }

            XSTextEntity entity = totalList.get(index);
            entity.isCurrent = true;
            notifyItemChange();
            setRecyclerPosition();
            setBottomState(1);
            mAudioRecorder.onPlayList(true, (ArrayList<String>) entity.fileUrlList);
        }
    }

    /**
     * Clears the highlight before stopping so the list no longer shows a playing paragraph.
     */
    public void stopSound() {
        for (int i = 0; i < totalList.size(); i++) {
            XSTextEntity entity = totalList.get(i);
            entity.isCurrent = false;
        }
        notifyItemChange();
        setRecyclerPosition();
        onlyStopSound();
    }

    private void setBottomState(int type) {
        if (isAttached()) {
            // The second argument tells the view whether all paragraphs are finished.
            mUIOption.setBottomState(type, index >= totalList.size());
        }
    }

    public void startEva(String refText, XSSoundEngineHelper.XSSoundCallBack callBack) {
        if (isAttached()) {
            if (isAttached()) {
                mUIOption.setRecyclerPosition(index);
            }
            // The callback is set before recording starts so this recording's results reach the
            // caller.
            mEvalEngine.setSoundCallBack(callBack);
            setBottomState(3);
            mEvalEngine.startRecord(refText, "en.pred.score", recordParentFile, 1.07f);
        }
    }

    public void stopEva() {
        if (isAttached()) {
            mEvalEngine.stopRecord();
        }
    }

    public void onlyStopSound() {
        mAudioRecorder.onPlay(false, "");
        setBottomState(2);
    }

    /**
     * Runs on the main thread because the list and view are updated. It stores the score, colored
     * text and raw JSON on the current paragraph, then moves index forward and calls playSound,
     * which plays the next paragraph or ends the run.
     */
    public void evalSuccess(final JSONObject json) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSTextEntity entity = totalList.get(index);
                int score = HelpUtils.getScore(json);
                entity.score = score;
                entity.textWithColor = HelpUtils.getTextWithColorByParagraph(json);
                entity.quality = json.toString();
                entity.isCurrent = false;
                notifyItemChange();
                // Must come after the item refresh so the refresh targets the paragraph just
                // scored.
                index++;
                playSound();
            }
        });
    }

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        // Gets the shared recorder and registers callbacks that do nothing, so playback events
        // need no handling here.
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long length) {
            }
        });

        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setReEvalNumListener(this);
        // Fixed limit passed to the engine; reEvalNum and reEvalComplete receive its callbacks.
        mEvalEngine.setEvalLimitNum(2);
    }

    @Override
    public void deAttach() {
        // Playback is paused before the callback is removed, and the recorder reference is
        // cleared, so attach must run again before any playback.
        super.deAttach();
        mAudioRecorder.pausePlaying();
        mAudioRecorder.unregist();
        mAudioRecorder = null;
        mEvalEngine.deleteEngine();
    }

    @Override
    public void reEvalNum(int num, int totalReEvalNum) {
        if (isAttached()) {
            // Both counts are shifted up by one for display, e.g. num 0 and total 2 are shown as 1
            // and 3.
            mUIOption.showReEvalNumDialog(num + 1, totalReEvalNum + 1);
        }
    }

    @Override
    public void reEvalComplete(String code) {
        if (isAttached()) {
            mUIOption.reEvalComplete(code);
        }
    }

    private void closeDialog() {
        if (isAttached()) {
            mUIOption.clossDialog();
        }
    }

    private void showErrorInfo(String info) {
        if (isAttached()) {
            mUIOption.showErrorInfo(info);
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void startPreview(PreviewCacheEntity previewCacheEntity) {
        if (isAttached()) {
            mUIOption.startPreview(previewCacheEntity);
        }
    }

    private void setTitleText(String title, String pianName) {
        if (isAttached()) {
            mUIOption.setTitleText(title, pianName);
        }
    }

    private void notifyProgress(int totalSize) {
        if (isAttached()) {
            mUIOption.notifyProgress(entity.lastPosition + 1, totalSize);
        }
    }

    private void notifyList() {
        if (isAttached()) {
            mUIOption.notifyList(totalList);
        }
    }

    private void notifyItemChange() {
        if (isAttached()) {
            // Refreshes only the row at index, so callers change index after refreshing the row
            // they mean.
            mUIOption.notifyItemChange(index);
        }
    }

    private void setRecyclerPosition() {
        if (isAttached()) {
            mUIOption.setRecyclerPosition(index);
        }
    }
}
