/*
 * Shows every dictation answer for review, lets the user edit any of them, then submits the
 * category. Each list item keeps inputStr, the text as edited, and result, the last value
 * confirmed saved; an item whose two values differ still needs saving. showEdit and setAnswer move
 * the single edit slot (currentIndex) between items and save through performSetCache, which takes
 * a screenshot and posts one answer. isSubmitAnswers saves the first pending item and then calls
 * submitAnswers. If the server reports the whole job complete, submitAnswers also submits all
 * tasks before the score dialog opens.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XSDictationPreviewPresenter extends XSCommonPresenter<XSDictationPreviewUIOption> {
    /**
     * Built from the cached answers by HelpUtils; every index used by the methods below points
     * into this list.
     */
    private List<XSDictationPreviewEntity> totalList;//需要预览的数据
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Category and result id are copied from the entity in parseData and then used as parameters
     * for every save and submit request.
     */
    private int mCategory;
    private String mResultId;
    private PreviewCacheEntity entity;
    private boolean mIsRedo;
    private String mWorkName;
    /**
     * Ends with a separator; shotScreen appends "<id>.jpg".
     */
    private String mShotScreenPicPath;

    public XSDictationPreviewPresenter() {
        totalList = new ArrayList<>();
    }

    public String getResultId() {
        return mResultId;
    }

    /**
     * An entity with an empty cacheJson is treated as no data. The list is cleared before it is
     * filled, so calling this again replaces the items rather than adding to them.
     */
    public void parseData(Parcelable parcelable) {
        //解析的数据保存在 cacheJson 里面
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        if (entity == null || TextUtils.isEmpty(entity.cacheJson)) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_empty_data));
            return;
        }
        mCategory = entity.category;
        mResultId = entity.resultId;
        mWorkName = entity.workName;
        totalList.clear();
        totalList.addAll(HelpUtils.getDictationPreviewData(entity));
        notifyList();
        createPicParentPath();
    }

    /**
     * 创建截图文件夹
     */
    private void createPicParentPath() {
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
    private void shotScreen(String id) {
        try {
            //补充截图字段
            String filePath = mShotScreenPicPath + id + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), filePath);
        } catch (Exception e) {
        }
    }


    private void showErrorInfo(String name) {
        if (isAttached()) {
            mUIOption.showErrorInfo(name);
        }
    }

    public void notifyList() {
        if (isAttached()) {
            ((XSDictationPreviewUIOption) mUIOption).nofityList(totalList);
        }
    }

    /**
     * Refreshes whichever row currentIndex points at, so the callers' order decides the row:
     * updating currentIndex before or after this call picks the new or the old row.
     */
    public void notifyItemChange() {
        if (isAttached()) {
            mUIOption.notifyItemChange(currentIndex);
        }
    }

    /**
     * A call made while audio is already playing is ignored rather than restarting playback.
     */
    public void playSound(String playUrl) {
        if (!mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(true, playUrl);
        }
    }

    public void stopSound() {
        mAudioRecorder.onPlay(false, "");
        //取消正在播放状态
    }

    /**
     * Index of the item in edit mode, or -1 when no item is being edited.
     */
    private int currentIndex = -1;

    /**
     * Updates only inputStr, without notifying the view, so the item differs from result and
     * counts as pending until it is saved. A pos at or beyond the list size is ignored.
     */
    public void setInputData(int pos, String str) {
        if (pos < totalList.size()) {
            totalList.get(pos).inputStr = str;
        }
    }

    /**
     * The first notify refreshes the previous row while currentIndex still points at it; the
     * second refreshes the new row. An out-of-range position such as -1 only closes the old
     * editor. The save below targets the first pending item in the list, which need not be the one
     * just closed.
     */
    public void showEdit(int position) {
        if (CollectionUtils.isInnerOfBounds(totalList, currentIndex)) {
            XSDictationPreviewEntity writtenPreviewModel = totalList.get(currentIndex);
            writtenPreviewModel.isInput = false;
            notifyItemChange();
        }
        currentIndex = position;
        if (CollectionUtils.isInnerOfBounds(totalList, position)) {
            XSDictationPreviewEntity writtenPreviewModel = totalList.get(position);
            writtenPreviewModel.isInput = true;
            notifyItemChange();
        }
        //这里可以更新缓存
        XSDictationPreviewEntity xsDictationPreviewEntity = isNeedXTBC();
        if (xsDictationPreviewEntity != null) {
            performSetCache(xsDictationPreviewEntity, false, true);
        }
    }

    /**
     * 是否包含未输入的内容
     */
    private boolean isHasEmpty() {
        boolean isEmpty = false;
        int len = totalList.size();
        for (int i = 0; i < len; i++) {
            XSDictationPreviewEntity xsDictationPreviewEntity = totalList.get(i);
            if (TextUtils.isEmpty(xsDictationPreviewEntity.inputStr)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * 渲染输入的答案判断是否需要重新请求校验答案 便利怕见列表检查inputAnswer 和 ansewer不一致的item
     */
    private XSDictationPreviewEntity isNeedXTBC() {
        XSDictationPreviewEntity tempString = null;
        int len = totalList.size();
        for (int i = 0; i < len; i++) {
            XSDictationPreviewEntity xsDictationPreviewEntity = totalList.get(i);
            if (!TextUtils.equals(xsDictationPreviewEntity.inputStr, xsDictationPreviewEntity.result)) {
                tempString = xsDictationPreviewEntity;
                break;
            }
        }
        return tempString;
    }

    /**
     * 设置输入来的结果
     */
    public void setAnswer(int position, String answer) {
        if (CollectionUtils.isInnerOfBounds(totalList, position)) {
            XSDictationPreviewEntity writtenPreviewModel = totalList.get(position);
            writtenPreviewModel.isInput = false;
            writtenPreviewModel.result = answer;
            writtenPreviewModel.inputStr = answer;
            notifyItemChange();
            currentIndex = -1;
            performSetCache(writtenPreviewModel, false, false);
        }
    }

    /**
     * The answer is read once into a final variable, so an edit made while the request runs does
     * not change what is recorded. If "cat" is sent and the text becomes "dog" in the meantime,
     * result becomes "cat" and the item stays pending.
     */
    private void performSetCache(XSDictationPreviewEntity writtenPreviewModel, boolean isSubmitAll, boolean isNotifyList) {
        //执行截屏操作
        shotScreen(writtenPreviewModel.id);

        Map<String, Object> baseMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        Map<String, Object> netparamMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        final String answer = writtenPreviewModel.inputStr;
        //调取接口
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(baseMap,writtenPreviewModel.id,answer,true);
        notifyShowAnswerSaveLoading();
        Api.instance().getTaskService().submitWorkByXTBC(baseMap, netparamMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                        writtenPreviewModel.result = answer;
                        // Submission starts only after this save succeeds; on error the submit
                        // step is not reached.
                        if (isSubmitAll) {
                            submitAnswers();
                        }
                        // Refreshes the row currentIndex now points at, which after showEdit is
                        // the newly opened item.
                        if (isNotifyList) {
                            notifyItemChange();
                        }
                        notifyShowAnswerSaveComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // setAnswer shows the answer as saved before the request; a failed save
                        // leaves it unsaved, so the next save or submit sends it again.
                        if (TextUtils.equals(writtenPreviewModel.result, answer)) {
                            writtenPreviewModel.result = null;
                        }
                        notifyShowAnswerSaveComplete();
                    }
                });
    }


    /**
     * Every performSetCache shows this loading state, and both of its callbacks end it.
     */
    private void notifyShowAnswerSaveLoading() {
        if (isAttached()) {
            mUIOption.showAnswerSaveLoading();
        }
    }

    private void notifyShowAnswerSaveComplete() {
        if (isAttached()) {
            mUIOption.showAnswerSaveComplete();
        }

    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);

        mAudioRecorder = IJKAudioRecorder.getInstance();
        // The callbacks do nothing; the registration is still paired with the unregist call in
        // deAttach.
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
    }


    @Override
    public void deAttach() {
        super.deAttach();
        mAudioRecorder.unregist();
    }


    /**
     * Blocks submission while any answer is empty. Otherwise it first saves the first unsaved edit
     * and then submits; if there are no pending edits, it submits directly. isNeedXTBC only finds
     * the pending edit; the item is marked saved once its save request succeeds.
     */
    public void isSubmitAnswers() {
        XSDictationPreviewEntity xsDictationPreviewEntity = isNeedXTBC();
        if (isHasEmpty()) {
            showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_input_is_empty));
        } else if (xsDictationPreviewEntity != null) {
            //调用设置缓存
            performSetCache(xsDictationPreviewEntity, true, false);
        } else {
            submitAnswers();
        }
    }

    /**
     * Submits the category. When the response reports isCompleteAll, a second request submits all
     * tasks and the score dialog opens only when that request succeeds, with isAddTask true.
     * Otherwise the dialog opens at once with false.
     */
    private void submitAnswers() {
        Map<String, Object> options = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(options, String.valueOf(mCategory));

        notifyShowSubmitAnswerLoading();
        Api.instance().getTaskService()
                .submitCategoryTask(options).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> baseEntity) {
                        if (baseEntity.data != null) {
                            int score = baseEntity.data.totalScore;
                            boolean isAddTask = baseEntity.data.isCompleteAll;
                            // Captured before the nested request so that its callback can pass the
                            // same redo flag to the score dialog.
                            final boolean redo = baseEntity.data.isRedo();
                            if (isAddTask) {
                                notifyShowSubmitAnswerLoading();
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Map<String, Object> options = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService().submitAllTasks(options)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> response) {
                                                notifyShowSuccessScoreDialog(score, true, redo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    // Code 3001 opens the delete dialog and code 3002
                                                    // passes the server's result string to the redo
                                                    // dialog. Only errors that are not server exceptions
                                                    // also end the loading state and report the
                                                    // submit-all error.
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
                                                    notifyShowSubmitAnswerComplete();
                                                    notifyShowSubmitAllTaskError();
                                                }
                                            }
                                        });
                            } else {
                                notifyShowSuccessScoreDialog(score, false, redo);
                            }
                        }
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as a failed save: code 3001 opens the delete dialog and
                        // anything else goes to XSObserver's default handling. Either way the
                        // loading state ends.
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        notifyShowSubmitAnswerComplete();
                    }
                });

    }

    /**
     * Like the other notify wrappers, this does nothing once the view is detached, so late network
     * callbacks are dropped.
     */
    private void notifyShowSubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAddTaskError();
        }
    }

    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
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

    private void notifyShowSuccessScoreDialog(int score, boolean isAddTask, boolean redo) {
        if (isAttached()) {
            mUIOption.showSuccessScoreDialog(String.valueOf(mCategory), mResultId, score,
                    redo, isAddTask);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }
}
