/*
 * Parses a cached dictation job into a list of word items and steps the user through them one at a
 * time, using an index into that list. If the job's cacheJson holds earlier answers, the index
 * resumes from the position HelpUtils computes. Each submitted answer first saves a screenshot
 * into a per-day, per-work folder and then posts the answer. On success the index advances, and
 * after the last item the server's answer cache is fetched and passed to the view as a
 * PreviewCacheEntity. Audio goes through the shared IJKAudioRecorder, which attach registers and
 * deAttach unregisters, so playSound needs attach to have run first.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:听写页面
 *
 */
public class XSDictationPresenter extends XSCommonPresenter<XSDictationUIOption> {
    /**
     * Filled once by parseData from the "word" array of dataJson; the order here is the order the
     * items are asked in.
     */
    private List<XSUnFinishDictationEntity> totalList;//总的数据
    private JobCacheEntity entity;
    /**
     * Zero-based position of the current item; parseData may move it forward to resume, and only a
     * successful save advances it.
     */
    private int index = 0;
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Reset by setViewStr each time an item is shown, so saveData measures time per item rather
     * than per session.
     */
    private long startTime;
    /**
     * Id of the item shown by the last setViewStr; saveDataAndShotScreen does nothing while it is
     * empty, so setViewStr must run before any save.
     */
    private String content_id;
    private String mWorkName;
    /**
     * Always ends with a separator, so file names can be appended to it directly.
     */
    private String mShotScreenPicPath;

    public XSDictationPresenter() {
        totalList = new ArrayList<>();
    }

    /**
     * Must run before setViewStr. On a missing entity or a JSONException it reports the error and
     * returns, leaving totalList as it was. totalList is not cleared here, so each call appends
     * the parsed items again.
     */
    public void parseData() {
        //解析的数据保存在 dataJson 里面

        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (entity == null) {
            mUIOption.showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_empty_data));
            return;
        }
        if (entity == null) {
            mUIOption.showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_empty_data));
            return;
        }
        try {
            JSONObject object = new JSONObject(entity.dataJson);
            JSONObject contentObject = object.optJSONObject("content");
            JSONArray wordArray = contentObject.optJSONArray("word");
            int len = wordArray.length();
            JSONObject jsonObject;
            Gson gson = new Gson();
            XSUnFinishDictationEntity xsUnFinishDictationEntity;
            //判断是否存在答题记录
            boolean isHasCache = false;
            for (int i = 0; i < len; i++) {
                jsonObject = wordArray.optJSONObject(i);
                xsUnFinishDictationEntity = gson.fromJson(jsonObject.toString(), XSUnFinishDictationEntity.class);
                totalList.add(xsUnFinishDictationEntity);
            }
            // A cache of exactly "[]" counts as no cache, so the index stays 0 and the timer flag
            // passed below is 0.
            if (!TextUtils.isEmpty(entity.cacheJson) && !TextUtils.equals("[]", entity.cacheJson)) {
                isHasCache = true;
                //开始答题的位置
                index = HelpUtils.getPostationForDictation(entity.dataJson,entity.cacheJson);
            }
            // Passes 1 when resuming from a cache and 0 for a fresh start.
            mUIOption.timerShow(isHasCache ? 1 : 0);
            mWorkName = entity.workName;
            // Runs after mWorkName is set, because the folder path includes the work name.
            createPicParentPath();
        } catch (JSONException e) {
            mUIOption.showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_parse_data_error));
            return;
        }

    }

    /**
     * 创建截图文件夹
     */
    private void createPicParentPath() {
        // The folder is built as base path + today's string + separator + work name + separator;
        // for a work named "unit1" that gives base + today + "/unit1/". mkdirs returns false if
        // the folder already exists, and that result is not checked.
        String todayDataStr = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs
                .getInstance()
                .getApplication())
                + todayDataStr
                + File.separator
                + mWorkName
                + File.separator;
        File shoutFile = new File(mShotScreenPicPath);
        shoutFile.mkdirs();
    }

    /**
     * 调用自定义保存的屏幕截图方式
     */
    public void shotScreen() {
        // The file is named after the current item's id, so saving the same item again overwrites
        // its picture. The empty catch means a screenshot failure never stops the save that
        // follows.
        try {
            //补充截图字段
            String id = String.valueOf(totalList.get(index).id);
            String filePath = mShotScreenPicPath + id + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), filePath);
        } catch (Exception e) {
        }
    }

    /**
     * An empty list here means parseData failed or found no words, and the error is shown instead
     * of an item.
     */
    public void setViewStr() {
        if (totalList.size() == 0) {
            mUIOption.showErrorInfo(BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_parse_data_error));
            return;
        }
        startTime = System.currentTimeMillis();
        content_id = String.valueOf(totalList.get(index).id);
        // Passes the 1-based position, the total and whether this is the last item; with 5 items
        // and index 4 the view gets (5, 5, true).
        mUIOption.setViewStr(index + 1, totalList.size(), (index + 1) == totalList.size());
        String tip = BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_tip);
        mUIOption.setTipText(tip, false);
    }

    /**
     * Toggles playback: while audio is playing, the call stops it and tells the view playback
     * ended; otherwise it plays the path FileUtil derives from the current item's soundEngUrl.
     */
    public void playSound() {
        if (mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(false, "");
            mUIOption.playComplete();
        } else {
            String soundEngUrl = totalList.get(index).soundEngUrl;
            if (TextUtils.isEmpty(soundEngUrl)) {
                mUIOption.showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_interactive_music_load_error));
                return;
            }
            String path = FileUtil.getAudioPath(soundEngUrl);
            mAudioRecorder.onPlay(true, path);
        }

    }

    /**
     * Toggles the tip area: if it currently shows the default tip, it switches to the current
     * item's sense1 with the cancel flag set; any other text switches back to the default tip.
     */
    public void setTipText(String currentStr) {
        String tip = BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_tip);
        boolean isShowCancel = TextUtils.equals(currentStr, tip);
        if (isShowCancel) {
            currentStr = totalList.get(index).sense1;
        } else {
            currentStr = tip;
        }
        mUIOption.setTipText(currentStr, isShowCancel);
    }


    /**
     * The guards run in order: fast click, empty answer, no current item id, save already running.
     * Only when all four pass does anything happen.
     */
    public void saveDataAndShotScreen(String answer) {
        if (XSScreenUtils.isFastClick()) {
            mUIOption.showErrorInfo("点击太快了");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            mUIOption.showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_input_answer));
            return;
        }
        if (TextUtils.isEmpty(content_id)) {
            return;
        }
        if (isSaveing) {
            return;
        }
        //执行截屏操作
        shotScreen();
        saveData(answer);
    }

    /**
     * Set in saveData and cleared in both callbacks, so at most one save request per presenter is
     * in flight.
     */
    private boolean isSaveing;

    private void saveData(String answer) {


        showLoadingDialog();
        isSaveing = true;
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime) / 1000; //共用时多少秒

        // The two maps come from the same call, but only baseMap receives the answer and content
        // id below.
        Map<String, Object> baseMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> netparamMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(baseMap,answer,content_id);
        Api.instance().getTaskService().submitWorkByXTBC(baseMap, netparamMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                        // With 5 items, finishing index 4 makes index 5, and 5 + 1 > 5 sends the
                        // flow to the preview. Otherwise the view is told the save succeeded.
                        index++;
                        if (index + 1 > totalList.size()) {
                            //所有的做完了开始获取缓存
                            PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();

                            previewCacheEntity.resultId = entity.resultId;
                            previewCacheEntity.category = entity.category;
                            previewCacheEntity.dataJson = entity.dataJson;
                            previewCacheEntity.workName = mWorkName;
                            getCacheByNet(previewCacheEntity);
                        } else {
                            savaSuccess();
                        }
                        dismisDialog();
                        isSaveing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A server error with code 3001 opens the work-deleted dialog. Other
                        // server codes get no extra handling here, and non-server errors go to
                        // XSObserver's default handling.
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                        dismisDialog();
                        isSaveing = false;
                    }
                });
    }

    /**
     * These wrappers check isAttached so that network callbacks arriving after deAttach do not
     * touch a detached view.
     */
    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }


    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismisDialog() {
        if (isAttached()) {
            mUIOption.dismisDialog();
        }
    }

    private void savaSuccess() {
        if (isAttached()) {
            mUIOption.savaSuccess();
        }
    }

    private void startPreview(PreviewCacheEntity previewCacheEntity) {
        if (isAttached()) {
            mUIOption.startPreview(previewCacheEntity);
        }
    }


    /**
     * Requests the answer cache by category and result_id, formats it with HelpUtils into the
     * preview entity's cacheJson, then opens the preview. No onError is overridden, so failures
     * use XSObserver's default handling.
     */
    private void getCacheByNet(PreviewCacheEntity previewCacheEntity) {
        //获取答案
        HashMap<String, String> options = new HashMap<>();
        options.put("category", String.valueOf(entity.category));
        options.put("result_id", entity.resultId);
        Api.instance().getTaskService().getJobAnswerCache(options).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String content) {
                        //数据格式化
                        String cacheJson = HelpUtils.formatCacheJson(content);
                        previewCacheEntity.cacheJson = cacheJson;
                        startPreview(previewCacheEntity);
                        dismisDialog();
                    }
                });
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        // Of the three callbacks, only the duration callback reaches the view, reporting when the
        // sound is ready and how long it is.
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
            }

            @Override
            public void audioPlayError() {
            }

            @Override
            public void audioUrlDuration(long duration) {
                mUIOption.playSoundReadyComplete(duration);
            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Releases the callback registered in attach so that the shared recorder stops calling
        // into this presenter.
        mAudioRecorder.unregist();
    }
}
