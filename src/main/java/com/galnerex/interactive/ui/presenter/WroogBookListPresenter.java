/*
 * Loads the wrong-answer list, or a second list when the Intent flag is false, page by page from
 * the task service. Each response is post-processed by dealData, which sets a description and id
 * on each day question. The items are then flattened into one list with a date header inserted the
 * first time each date appears. An empty first page turns into a header for the chosen or current
 * date plus an empty-state entry with scrolling disabled. The same flat list is used later to map
 * a tapped row to a question index and to build the id list for the detail screen.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WroogBookListPresenter extends XSCommonPresenter<WroogBookListUIOption> {
    /**
     * An empty value means no date was chosen. The request sends this raw value, while the
     * empty-state header falls back to today's date through getTime.
     */
    private String time = "";
    private int page = 0;
    /**
     * Paging cursor taken from the last response and sent with the next request; a refresh resets
     * it to 0.
     */
    private int offset = 0;
    /**
     * Starts false, so the first call only loads data when isRefresh is true.
     */
    private boolean hasMore;
    /**
     * Dates that already have a header across all loaded pages, so a day that continues onto the
     * next page does not get a second header.
     */
    private List<String> timeList = new ArrayList<>();
    private boolean isWroog;
    private String list;

    public WroogBookListPresenter(Intent intent) {
        // When the extra is missing, the default is true, and list becomes "1"; otherwise list is
        // "2".
        isWroog = intent.getBooleanExtra("xs_wroog_book_is_wroog", true);
        list = isWroog ? "1" : "2";
    }

    public boolean isWroog() {
        return isWroog;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String getTime() {
        return TextUtils.isEmpty(time) ? TimeUtil.getTodayData() : time;
    }

    public void getWroogBookList(boolean isRefresh) {
        // A load-more call is silently ignored when the last response reported no more data.
        if (isRefresh || hasMore) {
            if (isRefresh) {
                page = 0;
                offset = 0;
                timeList.clear();
            } else {
                page++;
            }
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(0));
            params.put("offset", String.valueOf(offset));
            params.put("list", list);
            params.put("time", time);
            showLoadingDialog();
            // The request runs on the io scheduler, and onNext and onError run on the Android main
            // thread.
            Api.instance().getTaskService()
                    .errorList(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new XSObserver<BaseEntity<ErrorListEntity>>() {
                        @Override
                        public void onNext(BaseEntity<ErrorListEntity> data) {
                            // dealData fills desc and qId on the same question objects that are
                            // added to temp below, so it has to run first.
                            dealData(data);
                            ErrorListEntity entity = data.data;
                            List temp = new ArrayList<>();
                            if (null != entity) {
                                hasMore = entity.hasMore;
                                offset = entity.offset;
                                List<ErrorListEntity.ContentBean> content = entity.content;
                                for (ErrorListEntity.ContentBean contentBean : content) {
                                    String time = contentBean.time;
                                    // For example, if page one covers days D1 and D2 and page two
                                    // starts with D2, page two adds no header for D2 and appends
                                    // its questions directly.
                                    if (!timeList.contains(time)) {
                                        timeList.add(time);
                                        temp.add(WroogBookListTimeEntity.createEntity(time,isWroog()));
                                    }
                                    temp.addAll(contentBean.dayQuestion);
                                }
                            }
                            // The empty state is built only on a refresh; an empty load-more page
                            // just appends nothing and re-enables scrolling.
                            if (!CollectionUtils.isNotEmpty(temp) && isRefresh) {
                                temp.add(WroogBookListTimeEntity.createEntity(getTime(),isWroog()));
                                EmptyEntity emptyData = new EmptyEntity();
                                emptyData.defaultLogo = R.drawable.ssound_ic_no_need_correct_wroog_book;
                                emptyData.tipsRes = isWroog()?R.string.ssound_txt_no_need_correct:R.string.ssound_txt_no_need_correct_1;
                                temp.add(emptyData);
                                setScrollEnable(false);
                            } else {
                                setScrollEnable(true);
                            }
                            showList(temp, isRefresh);
                            dismissLoadingDialog();
                            if (isWroog()) {
                                // Only the first list type posts the id list, and it covers only
                                // the items in this response, not earlier pages.
                                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_WROOG_BOOK_DETAIL_DIALOG, getDetailIdList(temp)));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    public void startWroogDetail(List temp, int position) {
        startWroogDetailActivity(getDetailIdList(temp), getFinalPostion(temp, position));
    }

    /**
     * Counts headers among the first position items, stopping after position of them, and
     * subtracts that count. For example, in [Header, Q, Q, Header, Q] with position 4, the loop
     * counts 2 headers, so the result is 2: the index of that question among questions only.
     */
    private int getFinalPostion(List temp, int position) {
        int num = 0;
        int current = 0;
        for (Object o : temp) {
            if (o instanceof WroogBookListTimeEntity) {
                num++;
            }
            current++;
            if (current >= position) {
                break;
            }
        }
        return position - num;
    }

    /**
     * Keeps the day-question items in list order and skips headers and empty entries, so indices
     * match those from getFinalPostion.
     */
    private ArrayList<DetailIdInfoEntity> getDetailIdList(List temp) {
        ArrayList<DetailIdInfoEntity> idEntity = new ArrayList<>();
        for (Object o : temp) {
            if (o instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
                ErrorListEntity.ContentBean.DayQuestionBean entity = (ErrorListEntity.ContentBean.DayQuestionBean) o;
                DetailIdInfoEntity detailIdInfoEntity = DetailIdInfoEntity.createEntity(entity.resultId, entity.qId);
                idEntity.add(detailIdInfoEntity);
            }
        }
        return idEntity;
    }

    /**
     * For each day question, walks the nested question lists to build a display text from qname
     * values and to pick an id.
     */
    private void dealData(BaseEntity<ErrorListEntity> data) {
        ErrorListEntity entity = data.data;
        if (entity != null) {
            List<ErrorListEntity.ContentBean> content = entity.content;
            for (ErrorListEntity.ContentBean contentBean : content) {
                List<ErrorListEntity.ContentBean.DayQuestionBean> dayQuestions = contentBean.dayQuestion;
                for (ErrorListEntity.ContentBean.DayQuestionBean dayQuestion : dayQuestions) {
                    StringBuilder sb = new StringBuilder();
                    String qId = "";
                    String id = "";
                    for (List<ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean> questionBeans : dayQuestion.question) {
                        for (ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean questionBean : questionBeans) {
                            // id becomes the first non-empty id seen. qId becomes the first
                            // non-empty qId; if none exists, the fallback below uses id.
                            if (TextUtils.isEmpty(id)) {
                                id = questionBean.id;
                            }
                            if (!TextUtils.isEmpty(questionBean.qId)&&TextUtils.isEmpty(qId)){
                                qId = questionBean.qId;
                            }
                            int category = questionBean.category;
                            //最终展示 选择的时候(选择题,口语表达) 展示问题内容
                            if (QuestionType.isSingleChoice(category) || QuestionType.isOralExpression(category)) {
                                if (WroogBookDetailHelper.isQuestion(questionBean.type)) {
                                    sb.append(questionBean.qname);
                                }
                            } else if (QuestionType.isReadingComprehension(category) || QuestionType.isCompleteSentence(category) || QuestionType.isCloze(category) ||
                                    QuestionType.isFillBlank(category) || QuestionType.isTranslation(category)) { //展示文章和短文内容  上半部ssound_part
                                if (WroogBookDetailHelper.isTopic(questionBean.type)) {
                                    sb.append(questionBean.qname);
                                }
                            } else { //原型 和朗读和跟读都是一样的规则  这类型的习题规则是原题上一行展示
                                if (WroogBookDetailHelper.isOriginal(questionBean.type)) {
                                    sb.append(questionBean.qname).append("\n");
                                }
                            }
                        }

                    }
                    // The joined text is converted through WroogBookDetailHelper.getSpanned and
                    // stored on the bean that the list displays.
                    dayQuestion.desc = WroogBookDetailHelper.getSpanned(sb.toString());
                    dayQuestion.qId = TextUtils.isEmpty(qId)?id:qId;
                }
            }
        }
    }

    private void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> idList, int position) {
        if (isAttached()) {
            mUIOption.startWroogDetailActivity(idList, position, isWroog());
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showList(List temp, boolean isRefresh) {
        if (isAttached()) {
            mUIOption.showList(temp, isRefresh);
        }
    }

    private void setScrollEnable(boolean isScrollEnable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(isScrollEnable);
        }
    }
}
