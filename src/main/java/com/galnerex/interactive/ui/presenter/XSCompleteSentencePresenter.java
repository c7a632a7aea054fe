/*
 * Presenter for a sentence-answering job that parses cached job JSON into one page item per
 * content entry, copies previously cached answers onto each sub-question and tracks the current
 * page (indexQuestion) and sub-question (indexQuestionChildren). loadData must run first, because
 * every other method reads the lists, the cache map and the category it sets. Paging goes through
 * performClickFun: when the current page holds an answer, it takes a screenshot, submits the
 * answers over the network and switches page only after the server accepts them. Each UI call goes
 * through mUIOption and only while isAttached() is true.
 */
package com.galnerex.interactive.ui.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XSCompleteSentencePresenter extends XSCommonPresenter<XSCompleteSentenceUIOption> {
    /**
     * Page items built by formatToItem; the same list object as
     * xsInteractiveCompleteSentenceEntity.list, and null until loadData finds a "content" array.
     */
    private List<XSInteractiveItemCompleteSentenceEntity> mItemList;
    /**
     * Parsed job content; its contentDatas and list have the same length, so indexQuestion
     * addresses both.
     */
    private XSInteractiveCompleteSentenceEntity xsInteractiveCompleteSentenceEntity;
    private int category;
    private String mWorkName;
    //当前填选的index
    private int indexQuestion;
    //选中内部子问题的index
    private int indexQuestionChildren;
    /**
     * Cached answers keyed by sub-question id, built from cacheJson; read by formatToItem and
     * setCurrentPosition.
     */
    private Map<String, CacheEntity> mCacheEntityMap;
    private String resultId;
    private String taskId;
    /**
     * Screenshot directory, built as base path + today's string + separator + work name +
     * separator, so a file name can be appended directly.
     */
    private String mShotScreenPicPath;
    /**
     * Used only by the default-category branch of nextPosition.
     */
    private int currentPosition;
    /**
     * Set to the page count in both branches of loadData; read by progress, by isLastQuestion and
     * by showNextQuestionView.
     */
    private int totalSize;

    public String getCategory() {
        return String.valueOf(category);
    }

    /**
     * The cache map is built before parsing because formatToItem reads it. Malformed JSON is
     * printed and swallowed, which can leave fields only partly set.
     */
    public void loadData(JobCacheEntity jobCacheEntity) {
        String dataJson = jobCacheEntity.dataJson;
        category = jobCacheEntity.category;
        resultId = jobCacheEntity.resultId;
        mWorkName = jobCacheEntity.workName;
        taskId = jobCacheEntity.taskId;
        String cacheJson = jobCacheEntity.cacheJson;
        mCacheEntityMap = CacheEntity.objectFromListData(cacheJson);
        List<XSFinishSentenceEntity> list = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray content = jsonObject.optJSONArray("content");
            // Without a "content" array nothing below runs, so mItemList stays null and no
            // screenshot directory is made.
            if (null != content) {
                list = gson.fromJson(content.toString(),
                        new TypeToken<List<XSFinishSentenceEntity>>() {
                        }.getType());
                xsInteractiveCompleteSentenceEntity = formatToItem(list);
                xsInteractiveCompleteSentenceEntity.title = jobCacheEntity.title;
                xsInteractiveCompleteSentenceEntity.category = category;
                xsInteractiveCompleteSentenceEntity.resultId = jobCacheEntity.resultId;
                mItemList = xsInteractiveCompleteSentenceEntity.list;
                currentPosition = 0;
                // Only these three categories get the title, restored position, progress, button
                // and first page; any other category only records the page count.
                switch (category) {
                    case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                    case QuestionType.TASK_JOB_TYPE_COMPLETION:
                    case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                        initCommonQuestion();
                        break;
                    default:
                        totalSize = mItemList.size();
                        break;
                }
                createPicParentPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs reports nothing here, so a directory that already exists or cannot be created is
     * passed over silently. Example: base B, today T and work W give B + T + "/" + W + "/".
     */
    private void createPicParentPath() {
        String todayDataStr = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(
                BuildConfigs.getInstance().getApplication());
        mShotScreenPicPath = mShotScreenPicPath + todayDataStr +
                File.separator + mWorkName + File.separator;
        File file = new File(mShotScreenPicPath);
        file.mkdirs();
    }

    /**
     * totalSize is set first because updateProcess reads it, and setCurrentPosition runs before
     * the three view updates because they all read indexQuestion.
     */
    private void initCommonQuestion() {
        totalSize = mItemList.size();
        // 显示标题 显示标题进度
        notifyShowCenterTitle(xsInteractiveCompleteSentenceEntity.title);
        setCurrentPosition();
        updateProcess();
        // 更新按钮状态
        updateBottomBtn();
        // 显示当前题对应的页码
        notifyShowCompletionQuestion();
    }

    /**
     * 切换页数，如果当前需要进行存储，先实现存储
     *
     * @param isNext 是否是下一页
     */
    public void performClickFun(boolean isNext) {
        // The save runs only when some sub-question on the current page has an answer with a
        // non-empty id; otherwise the page switches at once with no request.
        if (isWriteAnswer()) {
            shotScreen();
            performSmallSave(isNext);
        } else {
            switchPage(isNext);
        }

    }

    /**
     * The screenshot is named after the content id at indexQuestion. Any exception, including a
     * bad index, is swallowed, so the save goes ahead even without the image.
     */
    private void shotScreen() {
        try {
            String id = xsInteractiveCompleteSentenceEntity.contentDatas
                    .get(indexQuestion).getId();
            String dir = mShotScreenPicPath;
            String filePath = dir + id + ".jpg";
            ShotScreenUtils.screenShot(
                    ActivityManager.getInstance().getTopActivity(), filePath);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否答题
     *
     * @return 是否进行答题的操作
     */
    private boolean isWriteAnswer() {
        // Returns true on the first child whose answer id is non-empty; children with no
        // customAnswer are skipped.
        boolean showNext = false;
        boolean isNoAns = true;
        List<ChildrenBean> children = getChildren();
        for (ChildrenBean child : children) {
            ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
            if (null == customAnswer) {
                continue;
            }
            String id = customAnswer.getId();
            isNoAns = TextUtils.isEmpty(id);
            if (!isNoAns) {
                showNext = true;
                break;
            }
        }
        return showNext;
    }

    /**
     * Reads the sub-questions of the page at indexQuestion in mItemList.
     */
    private List<ChildrenBean> getChildren() {
        XSInteractiveItemCompleteSentenceEntity entity =
                mItemList.get(indexQuestion);
        return entity.finishSentenceEntity.getChildren();
    }

    /**
     * 进行小保存
     */
    private void performSmallSave(final boolean isNext) {
        // The two parameter maps are built separately, and only the first one receives the
        // answers. On success the page switches before the dialog closes; on error the page stays.
        // A server exception with code 3001 opens the work-delete dialog, other server codes are
        // only dismissed, and non-server errors go to the base observer.
        showDialog();
        Map<String, Object> paramsMap =
                JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
        Map<String, Object> getParamsMap =
                JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
        addContentIdAndResult(paramsMap);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // view calls inside them happen on the UI thread.
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, getParamsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> s) {
                        switchPage(isNext);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            XSServerException xse = (XSServerException) e;
                            if (xse.code == 3001) {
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
     * Adds one answer per child that has a customAnswer, using the answer id as content id and its
     * title as the result text; children without answers are skipped.
     */
    private void addContentIdAndResult(Map<String, Object> paramsMap) {
        List<ChildrenBean> childrens = getChildren();
        for (ChildrenBean children : childrens) {
            ChildrenBean.AnswerBean customAnswer = children.getCustomAnswer();
            if (null == customAnswer) {
                continue;
            }
            String contentId = customAnswer.getId();
            String result = customAnswer.getTitle();
            JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap, result, contentId);
        }
    }

    /**
     * 设置当前答案填写的position
     */
    private void setCurrentPosition() {
        // Finds the first page that has a sub-question without a non-empty cached result. Example:
        // of three pages, if page 0 is fully cached and page 1 is missing one, index ends at 1.
        // Pages with null children count as complete.
        boolean isAllComplete = true;
        int index = 0;
        out:
        for (XSFinishSentenceEntity entity :
                xsInteractiveCompleteSentenceEntity.contentDatas) {
            List<ChildrenBean> children = entity.getChildren();
            if (null != children) {
                for (ChildrenBean child : children) {
                    CacheEntity cacheEntity = mCacheEntityMap.get(child.getId());
                    if (null != cacheEntity
                            && !TextUtils.isEmpty(cacheEntity.getResult())) {
                        continue;
                    }
                    isAllComplete = false;
                    // The labeled break leaves both loops, so index is not incremented past the
                    // incomplete page.
                    break out;
                }
            }
            index++;
        }
        // When every page is complete the loop has counted past the end, for example 3 for three
        // pages, so the decrement lands on the last page, 2.
        if (isAllComplete) {
            index--;
        }
        indexQuestion = index;
    }

    /**
     * 通知view显示切换页面
     */
    private void notifyShowCompletionQuestion() {
        // The bound check protects the get; the page is sent to the view only while it is
        // attached.
        if (indexQuestion < mItemList.size()) {
            XSInteractiveItemCompleteSentenceEntity sentenceEntity =
                    mItemList.get(indexQuestion);
            if (isAttached()) {
                mUIOption.showCompletionPage(sentenceEntity);
            }
        }
    }

    /**
     * 通知view显示标题
     */
    private void notifyShowCenterTitle(String title) {
        if (isAttached()) {
            mUIOption.showCenterTitle(title);
        }
    }


    public String getResultId() {
        return resultId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Serializes the whole content, including customAnswer values copied from the cache.
     */
    public String getXsInteractiveCompleteSentenceEntityString() {
        Gson gson = new Gson();
        return gson.toJson(xsInteractiveCompleteSentenceEntity);
    }

    /**
     * Both sentence categories take the same page-advance path.
     */
    public void nextPosition() {
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                performNextQuestionForCompleteSentence();

                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                performNextQuestionForCompletion();
                break;
            default:
                int size = mItemList.size();
                // The check allows currentPosition to reach size itself. Example: with size 3 it
                // goes 0, 1, 2, 3 and then stops.
                if (currentPosition + 1 <= size) {
                    currentPosition = currentPosition + 1;
                    notifyShowNextDataView(currentPosition);
                }
                break;
        }
    }

    /**
     * 下一题的逻辑
     */
    private void performNextQuestionForCompleteSentence() {
        nextCompletionPage();
    }

    /**
     * 阅读填空下一页
     */
    private void performNextQuestionForCompletion() {
        nextCompletionPage();
    }

    /**
     * The sub-question index is reset on every advance. Example: with 4 pages, index 3 becomes 4,
     * is clamped back to 3 and the page is not redrawn, but progress and button are still
     * refreshed.
     */
    private void nextCompletionPage() {
        indexQuestionChildren = 0;
        indexQuestion++;
        int size = mItemList.size();
        if (indexQuestion >= size) {
            indexQuestion = size - 1;
        } else {
            //更新view的显示
            notifyShowCompletionQuestion();
        }
        updateProcess();
        updateBottomBtn();
    }

    /**
     * Progress is 1-based. Example: indexQuestion 2 with totalSize 5 sends (5, 3). Other
     * categories get no progress.
     */
    private void updateProcess() {
        if (isAttached()) {
            int total = 0;
            int position = 0;
            switch (category) {
                case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                case QuestionType.TASK_JOB_TYPE_COMPLETION:
                case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                    total = totalSize;
                    position = indexQuestion + 1;
                    mUIOption.refreshProcess(total, position);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateComplete() {
        if (isAttached()) {
            mUIOption.showBtnCompleteTxt();
        }
    }

    private void updateNext() {
        if (isAttached()) {
            mUIOption.showBtnNextTxt();
        }
    }

    /**
     * Shows complete text on the last page and next text otherwise; other categories leave the
     * button untouched.
     */
    public void updateBottomBtn() {
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                if (isLastQuestion()) {
                    updateComplete();
                } else {
                    updateNext();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当前是否是最后一题
     *
     * @return 是否是最后一题
     */
    private boolean isLastQuestion() {
        // Fill-blank, complete-sentence and translation categories are last on any index at or
        // beyond the final page. Other categories are last only on the final page, and only when
        // indexQuestionChildren plus the sub-question count of all earlier pages equals totalSize
        // - 1.
        boolean isLast = false;
        int size = mItemList.size();
        if (isCompletion()) {
            if (indexQuestion >= size - 1) {
                isLast = true;
            } else {
                isLast = false;
            }
        } else if (isCompleteSentence()) {
            if (indexQuestion >= size - 1) {
                isLast = true;
            } else {
                isLast = false;
            }
        } else if (isTrans()) {
            if (indexQuestion >= size - 1) {
                isLast = true;
            } else {
                isLast = false;
            }
        } else {
            if (indexQuestion == size - 1) {
                int childrenBefore = 0;
                // Example: earlier pages with 2 and 3 sub-questions give childrenBefore 5; pages
                // with null children add nothing.
                for (int i = 0; i < indexQuestion; i++) {
                    XSInteractiveItemCompleteSentenceEntity page = mItemList.get(i);
                    List<ChildrenBean> children = page.children;
                    if (null != children) {
                        childrenBefore += children.size();
                    }
                }
                if (indexQuestionChildren + childrenBefore == totalSize - 1) {
                    isLast = true;
                } else {
                    isLast = false;
                }
            } else {
                isLast = false;
            }
        }
        return isLast;
    }

    /**
     * 通知view显示下一页的数据
     */
    private void notifyShowNextDataView(int currentPosition) {
        if (isAttached()) {
            mUIOption.showNextQuestionView(currentPosition, totalSize);
        }
    }

    /**
     * Mutates the parsed beans in place: for each child with a cache entry it sets a new answer
     * holding the child id, the child pid as q_id and the cached result as title. A child without
     * a cache entry keeps the customAnswer it came with. Each content entry becomes exactly one
     * page, in order.
     */
    private XSInteractiveCompleteSentenceEntity formatToItem(@NonNull List<XSFinishSentenceEntity> list) {
        XSInteractiveCompleteSentenceEntity completeSentenceEntity
                = new XSInteractiveCompleteSentenceEntity();
        ArrayList<XSInteractiveItemCompleteSentenceEntity> entities = new ArrayList<>();
        for (XSFinishSentenceEntity entity : list) {
            List<ChildrenBean> children = entity.getChildren();
            if (null != children) {
                for (ChildrenBean child : children) {
                    CacheEntity cacheEntity = mCacheEntityMap.get(child.getId());
                    if (null != cacheEntity) {
                        ChildrenBean.AnswerBean customAnswer =
                                new ChildrenBean.AnswerBean();
                        customAnswer.setId(child.getId());
                        customAnswer.setQ_id(child.getPid());
                        customAnswer.setTitle(cacheEntity.getResult());
                        child.setCustomAnswer(customAnswer);
                    }
                }
            }


            XSInteractiveItemCompleteSentenceEntity sentenceEntity =
                    XSInteractiveItemCompleteSentenceEntity.createEntity(entity);
            entities.add(sentenceEntity);
        }
        completeSentenceEntity.list = entities;
        completeSentenceEntity.contentDatas = list;
        completeSentenceEntity.totalSize = list.size();
        return completeSentenceEntity;
    }

    /**
     * @return 是否是完型
     */
    private boolean isCompleteSentence() {
        return QuestionType.isCompleteSentence(category);
    }

    private boolean isTrans() {
        return QuestionType.isTranslation(category);
    }

    /**
     * @return 是否是阅读填空
     */
    private boolean isCompletion() {
        return QuestionType.isFillBlank(category);
    }

    /**
     * @param position 父position(-2 内部子问题的index，其余负数为题目index) index 子position
     */
    public void scrollToIndex(int position, int index) {
        // A position of -2 changes only the sub-question index, and only outside
        // complete-sentence, then returns without the shared refresh at the end.
        int size = mItemList.size();
        if (position == -2) {
            if (!isCompleteSentence()) {
                indexQuestionChildren = index;
                updateBottomBtn();
                updateProcess();
            }
        } else {
            // Any other negative position takes the page number from index, but only for
            // complete-sentence or translation; progress and button are refreshed either way.
            if (position < 0) {

                if (isCompleteSentence() || isTrans()) {
                    indexQuestion = index;
                    indexQuestionChildren = 0;
                    notifyShowCompletionQuestion();
                }
            } else if (position < size) {
                // Every page's selectedIndex is cleared first, so only the chosen page keeps a
                // selection. A position at or above size changes nothing but still refreshes
                // progress and button.
                Iterator<XSInteractiveItemCompleteSentenceEntity> iterator =
                        mItemList.iterator();
                while (iterator.hasNext()) {
                    XSInteractiveItemCompleteSentenceEntity next = iterator.next();
                    next.selectedIndex = -1;
                }
                XSInteractiveItemCompleteSentenceEntity entity = mItemList.get(position);
                entity.selectedIndex = index;
                // Complete-sentence and completion redraw the page; other categories ask the view
                // to scroll. Both reset the sub-question index to 0.
                switch (category) {
                    case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                    case QuestionType.TASK_JOB_TYPE_COMPLETION:
                        indexQuestion = position;
                        indexQuestionChildren = 0;
                        notifyShowCompletionQuestion();
                        break;
                    default:
                        indexQuestion = position;
                        indexQuestionChildren = 0;
                        notifyScrollToIndex(position);
                        break;
                }
            }
            updateProcess();
            updateBottomBtn();
        }
    }

    /**
     * 通知view滚动到对应的index
     *
     * @param position 要滚动到的位置
     */
    private void notifyScrollToIndex(int position) {
        if (isAttached()) {
            mUIOption.scrollToPosition(position);
        }
    }

    public void handleSaveData() {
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

    /**
     * The page switch itself is done by the view; this presenter only calls it, and only when
     * attached.
     */
    private void switchPage(boolean isNext) {
        if (isAttached()) {
            mUIOption.switchPage(isNext);
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }
}
