/*
 * Loads a job's questions from cached JSON, restores saved answers into them, and drives a
 * one-item-at-a-time choose-answer screen through the attached view. loadData must run first,
 * because it fills the ids, the question list and the screenshot folder that every later call
 * reads. The single-choice category treats each question as one item, while other categories step
 * through the children of each question. The question index, the child index, totalSize and the
 * isSmallQuestion flag are the shared navigation state; nextQuestion and scrollToIndex move it,
 * and updateBtnChange then chooses the button. performClickFun only switches the page after a
 * screenshot and a successful server save, unless the current item has no answer.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSChooseAnswerPresenter extends XSCommonPresenter<XSChooseAnswerUIOption> {

    /**
     * Item count passed to the view: the number of questions for single choice, or the summed
     * child counts of the questions for other categories.
     */
    private int totalSize;
    /**
     * Raw cached-answer JSON from the job cache, parsed into a map keyed by question or child id.
     */
    private String mCacheJson;
    private String mResultId;
    private String mTaskId;

    private String mWorkName;
    private int mCategory;
    private List<XSFinishSentenceEntity> mQuestionList = new ArrayList<>();

    /**
     * 第几道题
     */
    private int    indexQuestion;
    /**
     * 第几道题的第几个小题
     */
    private int    indexQuestionChildren;
    /**
     * Screenshot folder for this job, ending with a path separator so a file name can be appended
     * directly.
     */
    private String mShotScreenPicPath;
    /**
     * true 不是小题
     * false 是小题
     */
    private boolean isSmallQuestion;

    /**
     * Entry point. It returns silently on a null entity or empty dataJson, leaving all state
     * untouched. A JSONException is printed and swallowed, so the view gets no data and no button
     * update.
     */
    public void loadData(JobCacheEntity jobCacheEntity) {
        if (jobCacheEntity == null || TextUtils.isEmpty(jobCacheEntity.dataJson)) {
            return;
        }
        mCategory = jobCacheEntity.category;
        mWorkName = jobCacheEntity.workName;
        mResultId = jobCacheEntity.resultId;
        mTaskId = jobCacheEntity.taskId;

        String dataJson = jobCacheEntity.dataJson;
        mCacheJson = jobCacheEntity.cacheJson;

        // Must run after mWorkName is assigned above, because the work name is part of the folder
        // path.
        createPicParentPath();

        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray contentArray = jsonObject.optJSONArray("content");
            // Without a "content" array, or when Gson yields null, nothing is shown and
            // updateBtnChange is skipped.
            if (contentArray != null) {
                Gson gson = new Gson();
                mQuestionList = gson.fromJson(
                        contentArray.toString(),
                        new TypeToken<List<XSFinishSentenceEntity>>() {
                        }.getType()
                );
                if (mQuestionList != null) {
                    switch (mCategory) {
                        case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                            performChooseSingle();
                            break;
                        default:
                            performChooseNormal(mQuestionList, mCacheJson);
                            break;
                    }
                    // Runs after the category branch has set the indexes, so the button reflects
                    // the restored position.
                    updateBtnChange();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the folder as the mock-exam screenshot root, then today's date string, then the work
     * name. For example, root + day + separator + workName + separator. mkdirs creates any missing
     * parents, and its boolean result is ignored.
     */
    private void createPicParentPath() {
        String todayDataStr = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs
                .getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication())
                + todayDataStr
                + File.separator
                + mWorkName
                + File.separator;
        File file = new File(mShotScreenPicPath);
        //自动创建目录，子目录也可以创建
        file.mkdirs();
    }

    /**
     * 先进行数据转换，直接拼接到数据源中，方便后续使用
     */
    private void performChooseNormal(List<XSFinishSentenceEntity> mQuestionList,
                                     String json) {
        // Cached answers here are looked up by child id, not by question id.
        Map<String, CacheEntity> answerEntities = CacheEntity.objectFromListData(json);
        for (XSFinishSentenceEntity sentenceEntity : mQuestionList) {
            List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
            if (children != null) {
                // Adds each question's child count, so questions with 3 and 2 children give a
                // totalSize of 5.
                totalSize += children.size();
                //填写答案
                if (answerEntities != null) {
                    for (XSFinishSentenceEntity.ChildrenBean childrenBean : children) {
                        String childrenBeanId = childrenBean.getId();
                        CacheEntity cacheEntity = answerEntities.get(childrenBeanId);
                        if (cacheEntity != null) {
                            LogUtils.error(cacheEntity.toString());
                            //填写大题答案回来,此处本地记录简单的答案直接存入
                            XSFinishSentenceEntity.ChildrenBean.AnswerBean childrenBeanCustomAnswer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                            // Unlike fillCacheAnswer, no option lookup is done, so both id and
                            // title hold the raw cached result, and the flag is copied from the
                            // child.
                            childrenBeanCustomAnswer.setId(cacheEntity.getResult());
                            childrenBeanCustomAnswer.setTitle(cacheEntity.getResult());
                            childrenBeanCustomAnswer.setFlag(childrenBean.getFlag());
                            childrenBeanCustomAnswer.setFinish(true);
                            childrenBeanCustomAnswer.setQ_id(childrenBean.getId());

                            childrenBean.setCustomAnswer(childrenBeanCustomAnswer);
                        }
                    }
                }
            } else {
                // A question without children adds its option count instead. The break then stops
                // the scan, so questions after it are neither counted nor filled.
                List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = sentenceEntity.getAnswer();
                if (answer != null) {
                    totalSize += answer.size();
                }

                break;
            }
        }
        // The restore position is chosen only after answers are attached, because it looks for the
        // first child without a customAnswer.
        getCurrentDataIndexV1();
        notifyShowData();
    }

    /**
     * Order matters: answers are filled first, then the first unanswered question is found. The
     * list must hold at least one question, because getCurrentDataIndex leaves -1 for an empty
     * list.
     */
    private void performChooseSingle() {
        fillCacheAnswer();
        getCurrentDataIndex();
        totalSize = mQuestionList.size();
        XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = sentenceEntity.getAnswer();
        if (answer != null) {
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(sentenceEntity);
            notifyShowData(itemEntity);
        }
    }

    /**
     * 作为选择题的答案传递
     * 后续进度的计算也是根据此处到的答案功能选择跳转
     */
    private void fillCacheAnswer() {
        // For single choice, cached answers are keyed by question id.
        Map<String, CacheEntity> answerEntities = CacheEntity.objectFromListData(mCacheJson);
        for (XSFinishSentenceEntity sentenceEntity : mQuestionList) {
            String sentenceId = sentenceEntity.getId();
            CacheEntity cacheEntity = answerEntities.get(sentenceId);
            if (cacheEntity != null) {
                String result = cacheEntity.getResult();
                String title = null;
                List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = sentenceEntity.getAnswer();
                // Finds the option whose id equals the cached result, to recover its display
                // title. For example, a cached result "b2" matches the option with id "b2" and
                // takes that option's title.
                for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : answer) {
                    String chooseId = answerBean.getId();
                    if (TextUtils.equals(result, chooseId)) {
                        title = answerBean.getTitle();
                        break;
                    }
                }
                //填写大题答案回来,此处本地记录简单的答案直接存入
                XSFinishSentenceEntity.ChildrenBean.AnswerBean sentenceBeanCustomAnswer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                sentenceBeanCustomAnswer.setId(result);
                // If no option matched, or the title is empty, a single space is stored so the
                // answer still has a title.
                String showContent = TextUtils.isEmpty(title) ? " " : title;
                sentenceBeanCustomAnswer.setTitle(showContent);
                sentenceBeanCustomAnswer.setFinish(true);
                sentenceBeanCustomAnswer.setQ_id(sentenceId);

                sentenceEntity.customAnswer = sentenceBeanCustomAnswer;
            }
        }
    }

    /**
     * Passes indexQuestion as the position, since each question is one item in this mode.
     */
    private void notifyShowData(XSChooseAnswerItemEntity entity) {
        mUIOption.showDataView(entity, totalSize, indexQuestion, isSmallQuestion());
    }

    public String getCategory() {
        return String.valueOf(mCategory);
    }

    public String getResultId() {
        return mResultId;
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * Serialises the whole question list with Gson, including any answers filled in by loadData.
     */
    public String getDataString() {
        Gson gson = new Gson();
        return gson.toJson(mQuestionList);
    }

    /**
     * Shows the item at the current indexes. Nothing happens when the view is detached or
     * indexQuestion is past the end. A question with children shows one child at a time, and a
     * question without children shows as a whole.
     */
    private void notifyShowData() {
        if (!isAttached()) {
            return;
        }
        int size = mQuestionList.size();
        if (indexQuestion < size) {
            XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
            List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
            if (children != null) {
                int size1 = children.size();
                if (indexQuestionChildren < size1) {
                    XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(indexQuestionChildren);
                    XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(sentenceEntity, childrenBean);
                    // The view gets the flattened child position, not the question index.
                    int currentIndex = getCurrentIndex();
                    mUIOption.showDataView(itemEntity, totalSize, currentIndex, isSmallQuestion());
                }
            } else {
                List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = sentenceEntity.getAnswer();
                if (answer != null) {
                    XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(sentenceEntity);
                    notifyShowData(itemEntity);
                }
            }
        }
    }

    /**
     * Dispatches on the category stored by loadData, so it must be called after loadData.
     */
    public void nextQuestion() {
        switch (mCategory) {
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                performNextQuestionChooseSingle();
                break;
            default:
                performNextQuestionNormal();
                break;
        }
    }

    /**
     * With no answer on the current item, the page switches at once. Otherwise the screen is
     * captured and the answer is saved, and the page switches only when the save succeeds.
     */
    public void performClickFun(boolean isNext) {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = getCustomAnswer();
        if (answerBean == null) {
            switchPage(isNext);
        } else {
            shotScreen();
            performSmallSave(isNext);
        }
    }

    /**
     * 进行截图
     */
    private void shotScreen() {
        // The file is named after the child id for cloze and reading-comprehension questions, and
        // after the question id for single choice. Any exception, such as a bad index or a failed
        // capture, is swallowed, so the save still goes ahead.
        try {
            String mCurrTimeStr = "";
            switch (mCategory) {
                case QuestionType.TASK_JOB_TYPE_CLOSE:
                case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                    XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
                    List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
                    int index = indexQuestionChildren;
                    XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(index);
                    mCurrTimeStr = childrenBean.getId();
                    break;
                case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                    sentenceEntity = mQuestionList.get(indexQuestion);
                    mCurrTimeStr = sentenceEntity.getId();
                    break;
                // Other categories keep the empty name, giving just ".jpg" inside the folder.
                default:
            }
            String filePath = mShotScreenPicPath
                    + mCurrTimeStr
                    + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(),
                    filePath);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when indexQuestion is out of range. Single choice reads the question's own
     * answer, and other categories read the answer of the current child.
     */
    private XSFinishSentenceEntity.ChildrenBean.AnswerBean getCustomAnswer() {
        if (!CollectionUtils.isInnerOfBounds(mQuestionList, indexQuestion)) {
            return null;
        }
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = null;
        XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
        switch (mCategory) {
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE: {
                answerBean = sentenceEntity.customAnswer;
            }
            break;
            default: {
                List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
                // For categories other than single choice, this expects the question to have
                // children.
                answerBean = children.get(indexQuestionChildren).getCustomAnswer();
            }
            break;
        }
        return answerBean;
    }

    /**
     * 小题之间进行保存，返回结果后进行切页
     */
    private void performSmallSave(boolean isNext) {
        // Both maps start from the same resultId and category, but only the first one gets the
        // content id and result. The request runs on the io scheduler and is observed on the main
        // thread, so view calls in the callbacks happen on the UI thread.
        showDialog();
        Map<String, Object> judgeParamsMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        Map<String, Object> cacheParamsMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        addContentIdAndResult(judgeParamsMap);
        Api.instance().getTaskService().submitWorkByXTBC(judgeParamsMap, cacheParamsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        // The page switches before the loading dialog closes. On error there is no
                        // switch, so the user stays on the item.
                        switchPage(isNext);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server error code 3001 opens the work-deleted dialog. Other server codes
                        // get only the dialog dismissal, while non-server errors go to the
                        // observer's default handling.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Relies on getCustomAnswer being non-null, which performClickFun checks before this path.
     * q_id is the child id, or the question id for single choice, and the answer id is the chosen
     * result.
     */
    private void addContentIdAndResult(Map<String, Object> judgeParamsMap) {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = getCustomAnswer();
        String contentId = customAnswer.getQ_id();
        String result = customAnswer.getId();

        JobDetailSaveHelper.addWrittenQuestionAnswerParams(judgeParamsMap,
                result,
                contentId);
    }

    /**
     * Advances only when another question exists. On the last question, calling this does nothing
     * and does not update the buttons.
     */
    private void performNextQuestionChooseSingle() {
        int size = mQuestionList.size();
        LogUtils.error("laseQuestion: nextQuestion" + "   " + indexQuestion);
        if ((indexQuestion + 1) < size) {
            indexQuestion++;
            XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
            List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = sentenceEntity.getAnswer();
            if (answer != null) {
                XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(sentenceEntity);
                notifyShowData(itemEntity);
            }
            updateBtnChange();
        }

    }

    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * Moves to the next child. After the last child, it moves to child 0 of the next question, if
     * there is one. A question without children simply advances the question index.
     */
    private void performNextQuestionNormal() {
        int size = mQuestionList.size();
        LogUtils.error("laseQuestion: nextQuestion" + "   " + indexQuestion);
        // This is the same as indexQuestion < size, and the bounds check below repeats it.
        if ((indexQuestion + 1) <= size) {
            if (CollectionUtils.isInnerOfBounds(mQuestionList, indexQuestion)) {
                XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
                List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
                if (children != null) {
                    int size1 = children.size();
                    // At the last child of the last question, neither index moves.
                    if ((indexQuestionChildren + 1) >= size1) {
                        boolean hasNext = hasNextQuestion();
                        if (hasNext) {
                            indexQuestion++;
                            indexQuestionChildren = 0;
                            notifyShowData();
                        }
                    } else {
                        indexQuestionChildren++;
                        notifyShowData();
                    }
                    // The flag is set after notifyShowData, so the view above got the previous
                    // value, while updateBtnChange below sees this new one. It is computed from
                    // the children list read before any move.
                    isSmallQuestion = CollectionUtils.isLast(children, indexQuestionChildren);
                } else {
                    indexQuestion++;
                    notifyShowData();
                }
                updateBtnChange();
            }
        }

    }

    private void notifyShowCompleteBtn() {
        if (isAttached()) {
            mUIOption.showBtnCompleteTxt();
        }
    }

    /**
     * Priority order: the complete button on the last item, then the small-next button while
     * isSmallQuestion() is true, and otherwise the plain next button.
     */
    private void updateBtnChange() {
        boolean laseQuestion = isLaseQuestionCompat();
        LogUtils.error("laseQuestion: " + " " + laseQuestion + "  " + indexQuestion);
        if (laseQuestion) {
            notifyShowCompleteBtn();
        } else {
            if (isSmallQuestion()) {
                notifyShowSmallNextBtn();
            } else {
                notifyShowNextBtn();
            }
        }
    }

    /**
     * Returns the inverse of the field. With the field still false, as it starts, this returns
     * true.
     */
    private boolean isSmallQuestion() {
        return !isSmallQuestion;
    }

    private void notifyShowSmallNextBtn() {
        if (isAttached()) {
            mUIOption.showSmallQuestionNextBtn();
        }
    }

    /**
     * 考虑大小题
     * true 是最后一题
     */
    private boolean isLaseQuestionCompat() {
        // Single choice is last once indexQuestion reaches size - 1. For other categories, a
        // question with children is last only on the final question's final child. For example,
        // with 3 questions and 4 children in the third, index 2 with child 3 is last, but child 2
        // is not.
        boolean laseQuestion = false;
        int size = mQuestionList.size();
        switch (mCategory) {
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE: {
                if (indexQuestion >= (size - 1)) {
                    laseQuestion = true;
                }
            }
            break;
            default: {
                if (indexQuestion < size) {
                    XSFinishSentenceEntity sentenceEntity = mQuestionList.get(indexQuestion);
                    List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
                    if (children != null) {
                        if (((indexQuestion + 1) == size)) {
                            int size1 = children.size();
                            if ((indexQuestionChildren + 1) >= size1) {
                                laseQuestion = true;
                            }
                        }
                    } else {
                        if ((indexQuestion + 1) >= size) {
                            laseQuestion = true;
                        }
                    }
                } else {
                    // An index at or past the end also counts as last, so the complete button is
                    // shown.
                    laseQuestion = true;
                }
            }
            break;
        }
        return laseQuestion;
    }

    private boolean hasNextQuestion() {

        return (indexQuestion + 1) < mQuestionList.size();
    }

    /**
     * @param questionChildrenAdapterPos 父上标
     * @param prepareChildrenPos         子下标
     */
    public void scrollToIndex(int prepareChildrenPos, int questionChildrenAdapterPos) {
        // The second argument is the question position and the first is the child position. For a
        // question without children, the first argument is used as the question index instead. A
        // value of -1 for the question position is treated as 0.
        int size = mQuestionList.size();
        if (questionChildrenAdapterPos > size) {
            return;
        }
        if (questionChildrenAdapterPos == -1) {
            questionChildrenAdapterPos = 0;
        }
        XSFinishSentenceEntity sentenceEntity = mQuestionList.get(questionChildrenAdapterPos);
        List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
        if (children != null) {
            int size1 = children.size();
            // A position above the child count returns with no change to the indexes.
            if (prepareChildrenPos > size1) {
                return;
            }
            XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(prepareChildrenPos);
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(sentenceEntity, childrenBean);
            indexQuestionChildren = prepareChildrenPos;
            indexQuestion = questionChildrenAdapterPos;

            int currentIndex = getCurrentIndex();
            mUIOption.showDataView(itemEntity, totalSize, currentIndex, isSmallQuestion());
            // As in performNextQuestionNormal, the flag changes after the view has been told, so
            // only updateBtnChange uses the new value.
            isSmallQuestion = CollectionUtils.isLast(children, indexQuestionChildren);
        } else if (prepareChildrenPos < size) {
            XSFinishSentenceEntity sentence = mQuestionList.get(prepareChildrenPos);
            indexQuestion = prepareChildrenPos;

            XSChooseAnswerItemEntity item = XSChooseAnswerItemEntity.create(sentence);
            notifyShowData(item);

        }
        updateBtnChange();
    }

    private void notifyShowNextBtn() {
        if (isAttached()) {
            mUIOption.showBtnNextTxt();
        }
    }

    private void switchPage(boolean isNext) {
        if (isAttached()) {
            mUIOption.switchPage(isNext);
        }
    }

    public void handleSaveData() {

    }

    /**
     * 计算第几个小题
     */
    public int getCurrentIndex() {
        // Flattens the two indexes into one position by adding the child counts of all earlier
        // questions. With child counts 3, 2 and 4, question 2 and child 1 give 3 + 2 + 1 = 6.
        // Every earlier question must have children.
        int currIndex = 0;
        for (int i = 0; i < indexQuestion; i++) {
            XSFinishSentenceEntity sentenceEntity = mQuestionList.get(i);
            currIndex += sentenceEntity.getChildren().size();
        }
        currIndex = indexQuestionChildren + currIndex;

        return currIndex;
    }

    /**
     * Picks the first question without a restored answer, or the last question when all are
     * answered. For example, with 5 questions and the first two answered, the result is 2, and
     * with all answered it is 4.
     */
    private void getCurrentDataIndex() {
        int size = mQuestionList.size();
        int pos = size - 1;
        for (int i = 0; i < size; i++) {
            XSFinishSentenceEntity sentenceEntity = mQuestionList.get(i);
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = sentenceEntity.customAnswer;
            if (answerBean == null) {
                pos = i;
                break;
            }
        }
        indexQuestion = pos;
    }

    /**
     * 获取当前做到第几个任务
     */
    private void getCurrentDataIndexV1() {
        // The default position is the last child of the last question, used when every child
        // already has an answer. Every question must have children, because getChildren() is used
        // without a null check.
        int questionPos = mQuestionList.size() - 1;
        int childrenPos = mQuestionList.get(questionPos).getChildren().size() - 1;

        // Scans questions and children in order and stops at the first child without an answer.
        // For example, with child counts 2 and 3 and only the first question fully answered, the
        // result is question 1, child 0.
        outer:
        for (int i = 0; i < mQuestionList.size(); i++) {
            XSFinishSentenceEntity sentenceEntity = mQuestionList.get(i);
            List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
            for (int j = 0; j < children.size(); j++) {
                XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(j);
                if (childrenBean.getCustomAnswer() == null) {
                    questionPos = i;
                    childrenPos = j;
                    break outer;
                }
            }
        }
        indexQuestion = questionPos;
        indexQuestionChildren = childrenPos;
    }
}
