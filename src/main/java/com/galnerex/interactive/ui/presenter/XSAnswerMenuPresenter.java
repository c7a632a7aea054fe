/*
 * Builds an answer-card menu from answer data carried in a DataTagEntity, tells the view whether
 * every question is answered, and submits the answers through the task service. loadData parses
 * the tag into a category code and a result id. It then picks a handler by category that
 * deserializes the JSON object, or for category 200 reads the list held in
 * XSOpenQuestionPresenter.totals; the handler stores the result in a field and pushes menu items
 * to the view. submitAnswers reads those same fields, so loadData must run first with the same
 * category. Categories 180–185 upload answers and then call submitTask, while 200 calls submitTask
 * directly. When the server reports every task complete, a final sync request follows, and all
 * view updates are dropped while no view is attached.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.entity.DataTagEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des:答题卡
 */

public class XSAnswerMenuPresenter extends XSCommonPresenter<XSAnswerMenuUIOption> {
    /**
     * Filled by handleAnswers and handleAnswersChildrenReading from the tag's JSON object. The
     * submit branches for categories 180, 182 and 183 read it back, so it has to be set before
     * those submit.
     */
    private List<XSFinishSentenceEntity> xsFinishSentenceEntities;
    /**
     * Set by handleChildren and handleChildrenSingle. The submit branches for categories 181, 184
     * and 185 read its list for both the completeness check and the request parameters.
     */
    private XSInteractiveCompleteSentenceEntity xsInteractiveCompleteSentenceEntity;
    /**
     * Taken from tag1 in loadData. It is sent with every submit request and passed to the score
     * view.
     */
    private String resultId;
    /**
     * Parsed from the tag in loadData. It selects both the load handler and the submit branch, so
     * the codes in the two switches must stay in step.
     */
    private int categoryInt;
    /**
     * Holds the same list object as XSOpenQuestionPresenter.totals, because only the reference is
     * assigned. Changes made through that static list are therefore seen when category 200 checks
     * completeness at submit time. Each inner list holds the mixed content entries of one
     * question.
     */
    private List<List> totals;

    /**
     * Result id from the last loadData call with a non-null entity; it is null before that call.
     */
    public String getResultId() {
        return resultId;
    }

    public void loadData(DataTagEntity entity) {
        // A null entity returns at once and leaves every field as it was.
        if (entity == null) {
            return;
        }
        Gson gson = new Gson();
        String category = entity.tag;
        resultId = entity.tag1;
        categoryInt = XSNumberFormatUtils.stringFormatInt(category);
        // Categories 182/183 share one handler and 181/185 share another. Every other code, 180
        // included, falls to handleAnswers, which turns the whole list into a single menu item.
        switch (categoryInt) {
            case 182://阅读理解
                handleAnswersChildrenReading(entity, gson);
                break;
            case 183://阅读理解2
                handleAnswersChildrenReading(entity, gson);
                break;
            case 184://完形填空
                handleChildren(entity, gson);
                break;
            case 181://完形填空2
                handleChildrenSingle(entity, gson);
                break;
            case 185://完形填空3
                handleChildrenSingle(entity, gson);
                break;
            case 200:
                handleChildrenForOpenQuestion(entity, gson);
                break;
            default:
                handleAnswers(entity, gson);
                break;
        }
    }

    /**
     * Used only to tell the score view whether the submitted category was 200.
     */
    private boolean isOpenQuestion() {
        return categoryInt == 200;
    }

    private void handleChildrenForOpenQuestion(DataTagEntity entity, Gson gson) {
        // With no static list, the method returns before notifying the view, so no menu is shown.
        if (XSOpenQuestionPresenter.totals == null) {
            return;
        }
        totals = XSOpenQuestionPresenter.totals;
        ArrayList<XSAnswerMenuItemEntity> mData = new ArrayList<>();
        if (totals != null) {
            int size = totals.size();
            for (int i = 0; i < size; i++) {
                List contents = totals.get(i);
                // Creates one menu item per question, indexed from 0 in list order.
                XSAnswerMenuItemEntity item = XSAnswerMenuItemEntity.create(i, contents);
                mData.add(item);
            }
            // The completion check runs before the menu is pushed, so the view receives the
            // all-finished status ahead of the menu data.
            isShowAllFinishedForOpen();
        }
        notifyShowAnswerMenu(mData);
    }

    private void handleAnswersChildrenReading(DataTagEntity entity, Gson gson) {
        String info = entity.object;
        // A null or empty object string returns without showing any menu and leaves
        // xsFinishSentenceEntities unchanged.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The anonymous TypeToken subclass supplies the generic List<XSFinishSentenceEntity> type
        // that Gson needs to build typed elements.
        xsFinishSentenceEntities = gson.fromJson(info, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());
        ArrayList<XSAnswerMenuItemEntity> mData = new ArrayList<>();
        if (xsFinishSentenceEntities != null) {
            int size = xsFinishSentenceEntities.size();
            for (int i = 0; i < size; i++) {
                XSFinishSentenceEntity finish=xsFinishSentenceEntities.get(i);
                // Creates one menu item per parsed entity, with its position as the index.
                XSAnswerMenuItemEntity item = XSAnswerMenuItemEntity.create(i, finish);;
                mData.add(item);
            }
            isFinishSentenceChildren(xsFinishSentenceEntities);
        }
        notifyShowAnswerMenu(mData);
    }


    /**
     * Every notify helper follows this pattern: the call is dropped when no view is attached, so a
     * response that arrives after the view detaches has no UI effect.
     */
    private void notifyShowAllFinished() {
        if (isAttached()) {
            mUIOption.showAllFinishStatus();
        }
    }

    private void handleAnswers(DataTagEntity entity, Gson gson) {
        // There is no empty check here, and Gson returns null for a null string. In that case the
        // menu is shown with no items and no completion check runs.
        xsFinishSentenceEntities = gson.fromJson(entity.object, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());
        ArrayList<XSAnswerMenuItemEntity> mData = new ArrayList<>();
        if (xsFinishSentenceEntities != null) {
            // Unlike the reading handler, this path turns the whole list into one menu item.
            XSAnswerMenuItemEntity item = XSAnswerMenuItemEntity.create(xsFinishSentenceEntities);
            mData.add(item);
            isFinishSentence(xsFinishSentenceEntities);
        }
        notifyShowAnswerMenu(mData);
    }

    /**
     * Returns true unless a RecordEntity has an empty mp3Url, an ImgEntity has an empty imgUrl, or
     * a TextEntity has an empty inputStr; entries of any other type are ignored. finish is only
     * ever cleared, so the inner break skips the rest of one question while scanning goes on with
     * the next. An empty totals list returns true. For example, two questions where the second
     * holds a TextEntity with inputStr "" give false.
     */
    private boolean isFinishForQuestion() {
        boolean finish = true;
        for (List contents : totals) {
            for (Object contents1 : contents) {
                if (contents1 instanceof RecordEntity) {
                    String answer = ((RecordEntity) contents1).mp3Url;
                    if (TextUtils.isEmpty(answer)) {
                        finish = false;
                        break;
                    }
                }
                if (contents1 instanceof ImgEntity) {
                    String answer = ((ImgEntity) contents1).imgUrl;
                    if (TextUtils.isEmpty(answer)) {
                        finish = false;
                        break;
                    }
                }
                if (contents1 instanceof TextEntity) {
                    String answer = ((TextEntity) contents1).inputStr;
                    if (TextUtils.isEmpty(answer)) {
                        finish = false;
                        break;
                    }
                }
            }
        }
        return finish;
    }

    private void isShowAllFinishedForOpen() {
        boolean isFinish = isFinishForQuestion();
        if (isFinish) {
            notifyShowAllFinished();
        }
    }

    /**
     * Sends the all-finished status only when every child examined has a custom answer whose
     * isFinish() is true. finish holds the value for the last child examined and starts false, so
     * a list with no children at all sends nothing. The labelled break stops at the first
     * unfinished child: children [done, done] then [done, missing] stop on the fourth with false.
     */
    private void isFinishSentenceChildren(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {
        boolean finish = false;
        xsOut:
        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = xsFinishSentenceEntity.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
                finish = customAnswer != null && customAnswer.isFinish();
                if (!finish) {
                    break xsOut;
                }
            }
        }
        if (finish) {
            notifyShowAllFinished();
        }
    }

    /**
     * Applies the same rule to each entity's own customAnswer instead of to children. An empty
     * list leaves finish false, so no status is sent.
     */
    private void isFinishSentence(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {
        boolean finish = false;
        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = xsFinishSentenceEntity.customAnswer;
            finish = customAnswer != null && customAnswer.isFinish();
            if (!finish) {
                break;
            }
        }
        if (finish) {
            notifyShowAllFinished();
        }
    }

    /**
     * Performs the same test as isFinishSentenceChildren but returns the result for submitAnswers;
     * the two breaks together act like the labelled break. An entity with null children is skipped
     * and keeps the previous value. For example, entities with children [done] and then null give
     * true, while null children alone give false.
     */
    private boolean isFinishSentenceChildrenAll() {
        boolean finish = false;
        if (xsFinishSentenceEntities == null) {
            return false;
        }
        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = xsFinishSentenceEntity.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
                finish = customAnswer != null && customAnswer.isFinish();
                if (!finish) {
                    break;
                }
            }
            if (!finish) {
                break;
            }
        }
        return finish;
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true only when every top-level
     * customAnswer is present and finished.
     */
    private boolean isFinishSentenceAll() {
        if (xsFinishSentenceEntities != null) {
            boolean finish = false;
            for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = xsFinishSentenceEntity.customAnswer;
                finish = customAnswer != null && customAnswer.isFinish();
                if (!finish) {
                    break;
                }
            }
            return finish;
        }
        return false;
    }

    /**
     * Presents the parsed list as a single menu item built by createEntity, whereas handleChildren
     * makes one item per element. Both handlers then run the same completion check.
     */
    private void handleChildrenSingle(DataTagEntity entity, Gson gson) {
        String info = entity.object;
        if (TextUtils.isEmpty(info)) {
            return;
        }
        xsInteractiveCompleteSentenceEntity = gson.fromJson(info, XSInteractiveCompleteSentenceEntity.class);
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity.list;
        ArrayList<XSAnswerMenuItemEntity> mData = new ArrayList<>();
        if (list != null) {
            XSAnswerMenuItemEntity item = XSAnswerMenuItemEntity.createEntity(list);
            mData.add(item);
            isFinishComplete(list);
        }
        notifyShowAnswerMenu(mData);
    }

    private void handleChildren(DataTagEntity entity, Gson gson) {
        String info = entity.object;
        if (TextUtils.isEmpty(info)) {
            return;
        }
        xsInteractiveCompleteSentenceEntity = gson.fromJson(info, XSInteractiveCompleteSentenceEntity.class);
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity.list;
        ArrayList<XSAnswerMenuItemEntity> mData = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                XSAnswerMenuItemEntity item = XSAnswerMenuItemEntity.create(i, list.get(i));
                mData.add(item);
            }
            isFinishComplete(list);
        }
        notifyShowAnswerMenu(mData);
    }

    /**
     * Checks each child's custom answer across every item and uses the same last-value rule as
     * isFinishSentenceChildren. An empty list, or items whose children lists are all empty, send
     * no all-finished status.
     */
    private void isFinishComplete(List<XSInteractiveItemCompleteSentenceEntity> list) {
        boolean finish = false;
        xsOut:
        for (XSInteractiveItemCompleteSentenceEntity xsInteractiveItemCompleteSentenceEntity : list) {
            List<XSFinishSentenceEntity.ChildrenBean> children = xsInteractiveItemCompleteSentenceEntity.children;
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
                finish = customAnswer != null && customAnswer.isFinish();
                if (!finish) {
                    break xsOut;
                }
            }
        }
        if (finish) {
            notifyShowAllFinished();
        }
    }

    /**
     * The list is sent even when it is empty, so the view is always told after a handler parses
     * data successfully.
     */
    private void notifyShowAnswerMenu(ArrayList<XSAnswerMenuItemEntity> mData) {
        if (isAttached()) {
            ((XSAnswerMenuUIOption) mUIOption).showAnswerMenuView(mData);
        }
    }

    /**
     * Non-skip form of submitAnswers: when answers are incomplete, it shows the not-finished
     * dialog instead of submitting.
     */
    public void submitAnswers() {
        submitAnswers(false);
    }

    /**
     * isSkip bypasses the completeness check, so partial answers are sent as well. Category codes
     * not listed in this switch do nothing at all, including any code that loadData sent to
     * handleAnswers other than 180.
     */
    public void submitAnswers(boolean isSkip) {
        switch (categoryInt) {
            case 180:
                if (isSkip || isFinishSentenceAll()) {
                    formatToParamsSingleChooseV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 182://阅读理解
                if (isSkip || isFinishSentenceChildrenAll()) {
                    formatToParamsReadingComprehensionV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 183://阅读理解
                if (isSkip || isFinishSentenceChildrenAll()) {
                    formatToParamsReadingComprehensionV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 184://完形填空
                if (isSkip || isFinishCompleteSentenceAll()) {
                    formatToParamsCompletionV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 181://完形填空
                if (isSkip || isFinishCompleteSentenceAll()) {
                    formatToParamsCompletionV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 185://完形填空
                if (isSkip || isFinishCompleteSentenceAll()) {
                    formatToParamsCompletionV1();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            case 200:
                // Category 200 skips the answer upload and goes straight to submitTask, using the
                // totals list that loadData took from XSOpenQuestionPresenter.
                if (isSkip || isFinishForQuestion()) {
                    submitTask();
                } else {
                    notifyShowNotFinishAll();
                }
                break;

        }

    }

    /**
     * Uses each item's own isFinish() rather than the children's custom answers that
     * isFinishComplete examined during loading. A missing or empty list returns false.
     */
    private boolean isFinishCompleteSentenceAll() {
        boolean finish = false;
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity == null ? null : xsInteractiveCompleteSentenceEntity.list;
        if (list != null) {
            for (XSInteractiveItemCompleteSentenceEntity entity : list) {
                finish = entity.isFinish();
                if (!finish) {
                    break;
                }
            }
        }

        return finish;
    }

    private void notifyShowNotFinishAll() {
        if (isAttached()) {
            mUIOption.showNotFinishAllDialog();
        }
    }

    /**
     * Builds two maps from the same resultId and category. Only the first receives answers; the
     * second goes to the server exactly as created. Each answer id is passed to
     * addWrittenQuestionAnswerParams with its text, and a null or empty text becomes "", so
     * unanswered blanks still appear: answers (a, "x") and (b, null) pass a→"x" and b→"".
     */
    private void formatToParamsCompletionV1() {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(resultId,
                String.valueOf(categoryInt));
        Map<String, Object> paramsMapWithAll = JobDetailSaveHelper.getParamsMap(resultId,
                String.valueOf(categoryInt));
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity.list;
        for (XSInteractiveItemCompleteSentenceEntity entity : list) {
            List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> answers = entity.answers;
            for (XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity answer : answers) {
                String str = answer.answer;
                if (TextUtils.isEmpty(str)) {
                    str = "";
                }
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap, answer.id, str, false);
            }
        }
        performSubmitFunction(paramsMap, paramsMapWithAll);
    }

    /**
     * First submission stage. The loading indicator is shown before the request and is hidden here
     * on error or when no data comes back; otherwise it stays visible while submitTask continues.
     * Server code 3001 shows the deleted-work dialog instead of the default error handling.
     */
    private void performSubmitFunction(Map<String, Object> paramsMap, Map<String, Object> paramsMapWithAll) {
        notifyShowSubmitAnswerLoading();
        // The request runs on the io scheduler and results are observed on the Android main
        // thread, so the view callbacks run on the UI thread.
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, paramsMapWithAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        //答题成功
                        if (listBaseEntity.data == null) {
                            notifyShowSubmitAnswerComplete();
                            return;
                        }
                        List<String> data = listBaseEntity.data;
                        // A non-empty data list continues to submitTask and keeps the loading
                        // indicator shown. An empty list ends the flow with a centered toast that
                        // appends the list's text.
                        if (!data.isEmpty()) {
                            submitTask();
                        } else {
                            notifyShowSubmitAnswerComplete();
                            ToastUtils.showCenterToast("有题目遗漏!!," + data.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden first. Server errors with codes other
                        // than 3001 get no further handling here, while other throwables go to
                        // XSObserver's default handling.
                        notifyShowSubmitAnswerComplete();
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                showWorkDeleteDialig();
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * The request carries only the result id and the category string, not any answers. Categories
     * 180–185 reach it after the answer upload, and 200 reaches it directly.
     */
    private void submitTask() {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(resultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(categoryInt));
        // A null response is filtered out, so onNext never receives null. A response whose data is
        // null is dropped without a dialog; the loading indicator is hidden.
        Api.instance().getTaskService().submitCategoryTask(paramsMap).filter(
                new Predicate<BaseEntity<XSSubmitResEntity>>() {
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
                        XSSubmitResEntity data = s.data;
                        if (data != null) {
                            // totalScore and isRedo are read once from this response and captured
                            // by the inner observer. The score view therefore shows these values,
                            // not anything from the final sync response.
                            int totalScore = data.totalScore;
                            boolean isCompleteAll = data.isCompleteAll;
                            boolean isRedo = data.isRedo();
                            // When isCompleteAll is true, a third request starts: the loading
                            // indicator is shown again, an analytics event is logged, and
                            // submitAllTasks is called with the app-memo params. The score view
                            // waits for that request to succeed and is not shown if it fails.
                            if (isCompleteAll) {
                                notifyShowSubmitAnswerLoading();
                                Map<String, Object> paramsMapWithAppMemo = JobDetailSaveHelper.getParamsMapWithAppMemo(resultId);
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Api.instance().getTaskService().submitAllTasks(paramsMapWithAppMemo)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> s) {
                                                // The score view is shown before the loading
                                                // indicator is hidden, and isCompleteAll is passed
                                                // as true.
                                                notifyShowSuccessScoreDialog(totalScore, true, isRedo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Code 3001 leads to the deleted-work dialog, and
                                                // 3002 leads to the redo dialog using the new id
                                                // that the server puts in result. In both of these
                                                // cases the loading indicator is left for the dialog
                                                // flow to handle; it is hidden on success and on
                                                // every other error.
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (code == 3002) {
                                                        String newWorkId = ((XSServerException) e).result;
                                                        showWorkRedoDialig(newWorkId);
                                                    } else {
                                                        super.onError(e);
                                                        notifyShowSubmitAnswerComplete();
                                                    }
                                                } else {
                                                    super.onError(e);
                                                    notifyShowSubmitAnswerComplete();
                                                    // Only failures that are not server exceptions also
                                                    // trigger showCommitAllTaskError.
                                                    notifyShowCommitAllTaskError();
                                                }
                                            }
                                        });
                            } else {
                                // When not every task is complete, the score view is shown at once
                                // with isCompleteAll false and no further request.
                                notifyShowSuccessScoreDialog(totalScore, false, isRedo);
                                notifyShowSubmitAnswerComplete();
                            }
                        } else {
                            notifyShowSubmitAnswerComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike performSubmitFunction, server codes other than 3001 go to
                        // XSObserver's default handling. The loading indicator is hidden in every
                        // case after the dialog choice.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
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

    private void notifyShowCommitAllTaskError() {
        if (isAttached()) {
            mUIOption.showCommitAllTaskError();
        }
    }

    /**
     * For each child that has a customAnswer, passes its q_id with its answer id, turning null or
     * empty into "". A child without one passes its own id with "". Entities with null children
     * add nothing: child c1 answered with q_id q1 and id a3 gives q1→a3, and unanswered c2 gives
     * c2→"". The second map is passed unchanged.
     */
    private void formatToParamsReadingComprehensionV1() {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        Map<String, Object> paramsMapWithAll = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
            List<XSFinishSentenceEntity.ChildrenBean> children1 = xsFinishSentenceEntity.getChildren();
            if (children1 == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean childrenBean : children1) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = childrenBean.getCustomAnswer();
                String a_id_2 = "";
                if (customAnswer != null) {
                    a_id_2 = customAnswer.getId();
                    if (TextUtils.isEmpty(a_id_2)) {
                        a_id_2 = "";
                    }
                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap,customAnswer.getQ_id(), a_id_2, false);
                }else{
                    //这个是如果是空的  向服务端发送空map
                    a_id_2 = "";
                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap,childrenBean.getId(), a_id_2, false);
                }

            }
        }
        performSubmitFunction(paramsMap, paramsMapWithAll);
    }

    /**
     * Applies the same rule at entity level: an entity's customAnswer gives its q_id with its
     * answer id, or the entity id with "" when there is no answer. Only the first map receives
     * answers.
     */
    private void formatToParamsSingleChooseV1() {
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        Map<String, Object> paramsMapWithAppMemo = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = xsFinishSentenceEntity.customAnswer;
            String a_id_1 = "";
            if (customAnswer != null) {
                String a_id = customAnswer.getId();
                if (TextUtils.isEmpty(a_id)) {
                    a_id = "";
                }
                a_id_1 = a_id;
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap,customAnswer.getQ_id(), a_id_1, false);
            }else{
                //这个是如果是空的  向服务端发送空map
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(paramsMap,xsFinishSentenceEntity.getId(), a_id_1, false);
            }
        }
        performSubmitFunction(paramsMap, paramsMapWithAppMemo);
    }

    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean isRedo) {
        if (isAttached()) {
            // The category goes to the view as a string, together with the result id, isRedo,
            // isCompleteAll, and whether the category is 200.
            mUIOption.showScoreView(totalScore, String.valueOf(categoryInt), resultId, isRedo, isCompleteAll, isOpenQuestion());
        }
    }

    /**
     * Hides the loading indicator. It runs on most paths that end a submit flow, but not on the
     * 3001 and 3002 branches of the final sync.
     */
    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitHideLoadingDialog();
        }
    }

    /**
     * Shown for server code 3001 in all three submit requests.
     */
    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * newResultId comes from the result field of a 3002 server error during the final sync.
     */
    private void showWorkRedoDialig(String newResultId) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(newResultId);
        }
    }

    /**
     * In the full chain this runs twice: before the answer upload and again before the final sync.
     */
    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.showSubmitShowLoadingDialog();
        }
    }
}
