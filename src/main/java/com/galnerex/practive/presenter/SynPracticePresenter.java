/*
 * Drives a textbook practice screen: it loads a book's units and lessons as expandable list rows,
 * and when a lesson is chosen it checks storage and network, fetches the lesson's question
 * categories, downloads the audio for the category matching the stored type, then fetches that
 * category's words or sentences, caches the built entity and routes to a task page. getBookList
 * must run before downTopicData, because it sets the type field that picks the category. Every UI
 * call goes through a private helper that checks isAttached, so a response arriving after the view
 * detaches is dropped. One download manager serves every download, and cancelDownload clears its
 * tasks.
 */
package com.galnerex.practive.presenter;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.view.SynPracticeUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：同步练页面控制器逻辑
 */

public class SynPracticePresenter extends XSCommonPresenter<SynPracticeUIOption> {

    private final DownLoadManagerNew mDownLoadManager = new DownLoadManagerNew(null);
    private final String mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    /**
     * Category number parsed in getBookList and compared with each item's category in
     * downTopicData; it stays 0 until getBookList has run.
     */
    private int type;
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";

    public void getBookList(String versionName,String contentName,String bookId,String type) {
        // Integer.valueOf throws NumberFormatException on a non-numeric string before any request
        // is sent; the same string is still passed to the service as is.
        this.type = Integer.valueOf(type);
        Api.instance().getPracticeService().getBookList(bookId,type)
                .map(new Function<BaseEntity<List<TextBookDetail>>, List<TextBookDetail>>() {
        @Override
        public List<TextBookDetail> apply(@NonNull BaseEntity<List<TextBookDetail>> entity) throws Exception {
            // Unwraps the response envelope; if data is null, RxJava's map turns that into a
            // NullPointerException delivered to onError, which then shows the empty state.
            return entity.data;
        }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<List<TextBookDetail>>() {
            @Override
            public void onNext(List<TextBookDetail> textBookDetails) {
                ArrayList<Object> arrayList = new ArrayList<>();
                // One-based unit position: it is incremented before use, so the first unit gets 1.
                int itemPos = 0;
                for (TextBookDetail textBookDetail : textBookDetails) {
                    itemPos++;
                    String unit_name = textBookDetail.getUnit_name();
                    List<TextBookDetail.LessonsBean> lessons = textBookDetail.getLessons();
                    List<TextDetailLessonEntity> textDetailLessonEntities = new ArrayList<>();
                    for (TextBookDetail.LessonsBean lessonsBean : lessons) {
                        TextDetailLessonEntity e = new TextDetailLessonEntity();
                        e.textBookDetail = textBookDetail;
                        e.lessonsBean = lessonsBean;
                        e.parentPos = itemPos;
                        e.presenter = SynPracticePresenter.this;
                        // Example: versionName "V1", contentName "Book3" and unit "Unit 2" give
                        // "V1 Book3-Unit 2".
                        e.fullName = versionName + " " + contentName + "-" + unit_name;
                        e.isSynClass = false;
                        textDetailLessonEntities.add(e);
                    }
                    // A unit with no lessons gets no row, but itemPos has already counted it, so
                    // the positions of later units skip a number.
                    if (CollectionUtils.isNotEmpty(textDetailLessonEntities)) {
                        TextUnitsEntity entity = TextUnitsEntity.createEntity(unit_name, textDetailLessonEntities, false, SynPracticePresenter.this, itemPos);
                        arrayList.add(entity);
                    }
                }
                // The list holds only unit rows; lesson rows are inserted later by showData when a
                // unit is expanded.
                notifyShowTextBookDetailInfo(arrayList);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Network failures show the no-network view; any other error, including parse
                // failures, shows the empty view.
                if (throwable instanceof XSNetWorkException) {
                    notifyShowNetError();
                } else {
                    showEmptyContent();
                }
            }
        });
    }

    /**
     * Toggles one unit row: expanding inserts its lessons directly after the unit, and collapsing
     * removes them and notifies the range that starts just after the unit. Example: a unit at
     * position 3 with 4 lessons fills positions 4 to 7 when expanded, and collapsing notifies
     * removal of 4 items from position 4.
     */
    public void showData(PracticeAdapter mAdapter, TextUnitsEntity entity) {
        List list = mAdapter.getList();
        // With an empty or null adapter list nothing happens and isExpand keeps its value.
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
                // When the unit is the last row, pos + 1 equals the list size, so the lessons are
                // appended instead of inserted at an index.
                if (pos + 1 < list.size()) {
                    mAdapter.addAll(lessons, pos + 1);
                } else {
                    mAdapter.addAll(lessons);
                }
            }
        }
    }

    /**
     * Entry point for starting a lesson: storage is checked first, then the network.
     */
    public void checkSpace(TextDetailLessonEntity data) {
        if (FileUtil.hasEnoughStorageSpace()) {
            checkNet(data);
        }else {
            showSpaceNoEnoughDialog();
        }
    }

    private void checkNet(TextDetailLessonEntity data) {
        // Wi-Fi downloads at once, other connections ask for confirmation through a dialog that
        // receives the lesson, and no connection only shows a toast.
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                downTopicData(data);
            }else {
                showMakeSureDownloadDialog( data);
            }
        }else {
            showNoNetToast();
        }
    }

    public void downTopicData(final TextDetailLessonEntity data) {
        final String lesson_id = data.lessonsBean.getLesson_id();
        final String book_id = data.textBookDetail.getBook_id();
        // Concatenated without a separator, so "Unit 1" and "Lesson A" give "Unit 1Lesson A".
        final String mTitleName = data.textBookDetail.getUnit_name() + data.lessonsBean.getAname();
        Api.instance().getPracticeService().getTextBookDetails(lesson_id,book_id).map(new Function<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>, List<TextBookDetail.LessonsBean.CategorysBean>>() {
            @Override
            public List<TextBookDetail.LessonsBean.CategorysBean> apply(@NonNull BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> entity) throws Exception {
                return entity.data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
            // Empty override without calling super, so XSObserver's own onSubscribe handling does
            // not run for this request.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> categorys) {
                XSInteractiveEntity interactiveEntity = XSInteractiveEntity.createPracticeEntity(mTitleName,lesson_id,categorys);
                for (XSInteractiveItemEntity entity : interactiveEntity.list) {
                    // Only the first item whose category equals type is downloaded; if none
                    // matches, nothing further happens and no message is shown.
                    if (entity.category == type) {
                        performAudioQuestion(data,entity,entity.proLoads);
                        break;
                    }
                }
            }

            // Errors are only passed to XSObserver; no dialog or message is shown here.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 下载音频文件
     */
    private void performAudioQuestion(final TextDetailLessonEntity textDetailLessonEntity, final XSInteractiveItemEntity data, List<String> urls) {
        // The loading dialog stays up until downloadCompleted, or until a -10003 failure closes it
        // early.
        showLoadingDialog();
        ArrayList<FileDownloadEntity> list = new ArrayList<>();
        for (String url : urls) {
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
            // Each URL is taken as a path relative to the data host; every file shares the same
            // tag and target folder.
            fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN,
                    BuildConfigs.getInstance().getDataHost() + url, mMusicDownloadPath);
            list.add(fileDownloadEntity);
        }
        // One-element array so the anonymous callback can clear the flag; downloadCompleted reads
        // it to decide between continuing and reporting failure.
        final boolean[] isSuccess = {true};
        // Enables a download timeout of 6000 milliseconds.
        mDownLoadManager.setDownLoadTimeOut(true, 6000L);
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
                // Code -10003 closes the dialog and reports failure at once without clearing
                // isSuccess; any other code only marks the batch as failed and waits for
                // downloadCompleted.
                if (code == -10003) {
                    dismissLoadingDialog();
                    notifyShowDownloadAudioFailed();
                } else {
                    isSuccess[0] = false;
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                dismissLoadingDialog();
                // Continues to the data request only if no failure other than -10003 was recorded.
                if (isSuccess[0]) {
                    preparePracticeInteractiveData(textDetailLessonEntity,data);
                }else {
                    notifyShowDownloadAudioFailed();
                }
            }

            @Override
            public void downloadProgress(int downloadNum, int total) {
              LogUtils.info("---------downloadProgress: " + downloadNum + "/" + total);
              // The view receives progress as text such as "3/5".
              notifyDownloadProgress(downloadNum + "/" + total);
            }
        });
        mDownLoadManager.startDownloadTask(list);
    }

    private void preparePracticeInteractiveData(final TextDetailLessonEntity lessonEntity, final XSInteractiveItemEntity data) {
        showLoadingDataDialog();
        // Requests the raw data string for the item's lesson and category type; it is parsed
        // differently below depending on the category.
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(data.lessonId, data.getCategoryType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        JobCacheEntity entity;
                        //构建json数据源
                        if (QuestionType.isRolePlay(data.category)) {
                            entity = JobCacheEntity.createEntityForPractice(lessonEntity.lessonsBean.getLesson_id(), lessonEntity.textBookDetail.getUnit_id(),data.category, lessonEntity.textBookDetail.getUnit_name()
                                    + lessonEntity.lessonsBean.getAname(), data.name, HelpUtils.getRoleDataJson(data.lessonId, data.category, s));
                        } else {
                            List<LessonWordEntity> lessonWordEntities = HelpUtils.getPracticeWordAndSentenceEntity(s);
                            entity = JobCacheEntity.createEntityForPractice(lessonEntity.lessonsBean.getLesson_id(), lessonEntity.textBookDetail.getUnit_id(),data.category, lessonEntity
                                    .fullName, data.name, HelpUtils.getPracticeWordAndSentenceDataJson(data.category, lessonWordEntities));
                        }
                        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = data.categoryBean;
                        // The built entity is handed to IntentUtils before the jump below.
                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
                        // A category other than 1, 2 or 4 leads to no navigation, though the
                        // loading dialog is still dismissed.
                        switch (entity.category) {
                            case 1://跟读单词
                                CoreRouter.getInstance().jumpToTaskDetailWords();
                                break;
                            case 2://跟读句子
                                CoreRouter.getInstance().jumpToTaskDetailSentence();
                                break;
                            case 4://角色扮演
                                CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                                break;
                        }
                        dismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The data dialog is closed on failure as well, so it does not stay on
                        // screen.
                        dismissLoadingDataDialog();
                    }
                });
    }

    /**
     * Clears every task of the shared manager, including downloads started for earlier lessons.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * Like every helper below, this forwards to the view only while it is attached and otherwise
     * does nothing.
     */
    private void dismissLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDataDialog();
        }
    }

    private void showLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDataDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    /**
     * The lesson is passed along so the confirmation dialog has the entity it concerns.
     */
    private void showMakeSureDownloadDialog(TextDetailLessonEntity data) {
        if (isAttached()) {
            mUIOption.showMakeSureDownloadDialog(data);
        }
    }

    private void showNoNetToast() {
        if (isAttached()) {
            mUIOption.showNoNetToast();
        }
    }

    private void showSpaceNoEnoughDialog() {
        if (isAttached()) {
            mUIOption.showSpaceNoEnoughDialog();
        }
    }

    /**
     * Receives the unit rows built in getBookList, each a TextUnitsEntity.
     */
    private void notifyShowTextBookDetailInfo(List<Object> textBookDetails) {
        if (isAttached()) {
            mUIOption.showUIAllDetails(textBookDetails);
        }
    }

    private void notifyShowNetError() {
        if (isAttached()) {
            mUIOption.showUINoNet();
        }
    }

    private void showEmptyContent() {
        if (isAttached()) {
            mUIOption.showEmptyContent();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    /**
     * Receives the "done/total" text built in downloadProgress.
     */
    private void notifyDownloadProgress(String str) {
        if (isAttached()) {
            mUIOption.downloadProgress(str);
        }
    }
}
