/*
 * Builds the practice home list for one kind of course. It fetches the user's current textbook,
 * then that book's units and lessons, and flattens them into a list of mixed row objects for the
 * view. The constructor flag chooses the request type and whether section titles and a picture row
 * are added. mTextBookInfo and chooseTextBookEntity are set by the first request and reused by
 * refresh and by the detail builder, so initLayout must succeed before details can load. showData
 * later expands or collapses a unit's lessons inside the adapter's list.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextPicEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.TitleTextEntity;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NPracticePresenter extends XSCommonPresenter<XSNPracticeUIOption> {
    private TextBookInfo mTextBookInfo;
    private boolean isSynClass;
    private String type;

    private ChooseTextBookEntity chooseTextBookEntity;


    public NPracticePresenter(boolean isSynClass) {
        this.isSynClass = isSynClass;
        // The same string is sent as the request type and stored as the header entity's period.
        type = isSynClass ? "0" : "1";
    }


    /**
     * 加载课本信息
     */

    public void initLayout() {
        // A textbook with an empty id means none is chosen yet, which shows the choose-textbook
        // state instead of loading details.
        Api.instance().getPracticeService().getTextBookInfo(type)
                .map(textBookInfoBaseEntity -> textBookInfoBaseEntity.data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<TextBookInfo>() {
                    @Override
                    public void onNext(TextBookInfo textBookInfo) {
                        mTextBookInfo = textBookInfo;
                        chooseTextBookEntity = new ChooseTextBookEntity();
                        chooseTextBookEntity.textBook = textBookInfo;
                        chooseTextBookEntity.period = type;
                        chooseTextBookEntity.isSynClass = isSynClass;
                        if (TextUtils.isEmpty(textBookInfo.getId())) {
                            //未设置课本
                            notifyShowEmptyTextBookInfo();
                        } else {
                            // Details are requested only while the view is attached; otherwise
                            // nothing more loads until refresh.
                            if (isAttached()) {
                                performLoadTextBookDetails(textBookInfo);

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowNetError();
                    }
                });
    }

    public void refresh() {
        // Once a book is chosen, refresh skips the book request and reloads only its details; with
        // none chosen yet it asks for the book again.
        if (mTextBookInfo != null && !TextUtils.isEmpty(mTextBookInfo.getId())) {
            performLoadTextBookDetails(mTextBookInfo);
        } else {
            initLayout();
        }
    }

    /**
     * Null until the first textbook request succeeds.
     */
    public ChooseTextBookEntity getChooseBookEntity() {
        return chooseTextBookEntity;
    }


    /**
     * 加载课本详细信息
     *  @param textBookInfo
     */
    private void performLoadTextBookDetails(TextBookInfo textBookInfo) {

        // Requested by book id; only the data payload of the response is passed on.
        Api.instance().getPracticeService().getTextBookDetailInfo(textBookInfo.getBook_id())
                .map(new Function<BaseEntity<List<TextBookDetail>>, List<TextBookDetail>>() {
                    @Override
                    public List<TextBookDetail> apply(BaseEntity<List<TextBookDetail>> listBaseEntity) throws Exception {
                        return listBaseEntity.data;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onNext(List<TextBookDetail> textBookDetails) {
                        // Row order: the header card for the chosen book; for the sync course, two
                        // section titles around a picture row; then one unit row for each unit
                        // that keeps at least one lesson. Lesson rows are not added here; they
                        // appear only when showData expands a unit.
                        List<Object> mDatas = new ArrayList<>();
                        mDatas.add(chooseTextBookEntity);
                        if (isSynClass) {
                            mDatas.add(TitleTextEntity.createEntity("按题型训练", com.galnerex.practive.R.color.ssound_white));
                            mDatas.add(new TextPicEntity(
                                    com.galnerex.practive.R.mipmap.ssound_practice_word,
                                    com.galnerex.practive.R.mipmap.ssound_practice_sent,
                                    com.galnerex.practive.R.mipmap.ssound_practice_pred,
                                    textBookInfo));
                            mDatas.add(TitleTextEntity.createEntity("按单元训练", com.galnerex.practive.R.color.ssound_color_f9f9f9));
                        }

                        // itemPos is the 1-based position of the unit in the response and counts
                        // dropped units too, so if unit 2 is dropped, units 1 and 3 keep positions
                        // 1 and 3.
                        int itemPos = 0;
                        for (TextBookDetail textBookDetail : textBookDetails) {
                            itemPos++;
                            String unit_name = textBookDetail.getUnit_name();
                            //获取课程items
                            List<TextBookDetail.LessonsBean> lessons = textBookDetail.getLessons();
                            //只保留课程类型为空或为1的课程
                            List<TextDetailLessonEntity> textDetailLessonEntities = new ArrayList<>();
                            TextDetailLessonEntity textDetailLessonEntity;
                            for (TextBookDetail.LessonsBean lessonsBean : lessons) {
                                String lessonType = lessonsBean.getLesson_type();
                                if (TextUtils.isEmpty(lessonType) || TextUtils.equals(lessonType, "1")) {
                                    textDetailLessonEntity = new TextDetailLessonEntity();
                                    textDetailLessonEntity.textBookDetail = textBookDetail;
                                    textDetailLessonEntity.lessonsBean = lessonsBean;
                                    textDetailLessonEntity.parentPos = itemPos;
                                    // Example: version name "V", content name "C" and unit "U1"
                                    // give "V C-U1".
                                    textDetailLessonEntity.fullName = textBookInfo.getVersion_name() + " " + textBookInfo.getContent_name() + "-" + unit_name;
                                    textDetailLessonEntity.isSynClass = true;
                                    textDetailLessonEntities.add(textDetailLessonEntity);
                                }
                            }
                            if (CollectionUtils.isNotEmpty(textDetailLessonEntities)) {
                                // Units start collapsed (false); the unit keeps its itemPos and
                                // its own lesson list for later expansion.
                                TextUnitsEntity textUnitsEntity = TextUnitsEntity.createEntity(unit_name, textDetailLessonEntities, false, NPracticePresenter.this, itemPos);
                                mDatas.add(textUnitsEntity);
                            }

                        }
                        notifyShowTextBookDetailInfo(mDatas);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only network failures show the no-network state; any other error is
                        // shown as if no textbook were chosen.
                        if (e instanceof XSNetWorkException) {
                            notifyShowNetError();
                        } else {
                            notifyShowEmptyTextBookInfo();
                        }
                    }
                });
    }

    /**
     * Toggles a unit in the adapter's list, and does nothing when that list is empty. Example:
     * [head, U1, U2]; expanding U1 at pos 1 inserts its lessons at 2, giving [head, U1, l1, l2,
     * U2]; collapsing removes them from the list and reports a removed range that starts at pos +
     * 1 and spans lessons.size() rows.
     */
    public void showData(PracticeAdapter mAdapter, TextUnitsEntity entity) {
        List list = mAdapter.getList();
        if (CollectionUtils.isNotEmpty(list)) {
            boolean isExpand = entity.isExpand;
            int pos = list.indexOf(entity);
            List<TextDetailLessonEntity> lessons = entity.textDetailLessonEntities;
            if (isExpand) {
                entity.isExpand = false;
                list.removeAll(lessons);
                mAdapter.notifyItemRangeRemoved(pos + 1, lessons.size());
            } else {
                entity.isExpand = true;
                if (pos + 1 < list.size()) {
                    mAdapter.addAll(lessons, pos + 1);
                } else {
                    mAdapter.addAll(lessons);
                }
            }
        }
    }

    private void notifyShowTextBookDetailInfo(List<Object> textBookDetails) {
        if (isAttached())
            mUIOption.showUIAllDetails(textBookDetails);
    }

    private void notifyShowEmptyTextBookDetailInfo() {

    }

    /**
     * 显示空界面 结束加载数据
     */
    private void notifyShowEmptyTextBookInfo() {
        if (isAttached()) {
            mUIOption.showUINotChooseTextBook();
        }
    }

    /**
     * 显示网路错误 不能拉取服务器数据
     */
    private void notifyShowNetError() {
        if (isAttached())
            mUIOption.showUINoNet();
    }
}
