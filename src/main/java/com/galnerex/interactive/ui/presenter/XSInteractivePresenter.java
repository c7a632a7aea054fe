/*
 * Drives a lesson screen in one of two modes chosen in the constructor from Intent extras: a
 * homework run keyed by a result id, or a practice run keyed by lesson, book, unit and title ids.
 * requestData loads the item list on an IO thread, stores it in mXsInteractiveEntity and hands it
 * to the attached view; later item taps read that stored entity, so it must load first. A tap
 * checks network and Wi-Fi, may download audio into the task download path, then fetches question
 * data and saved answers and routes to a screen through CoreRouter after stashing a cache entity
 * with IntentUtils. handleSubmitAllTasks submits the whole homework, and every view call goes
 * through a helper that does nothing while no view is attached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @title 交互课程presenter
 */
public class XSInteractivePresenter extends XSCommonPresenter<XSInteractiveUIOption> {

    /**
     * FILENAME : -AC32DS43_00100
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";

    /**
     * One downloader serves every item tap. performAudioQuestion sets a fresh callback on it
     * before each download, and cancelDownload clears its tasks.
     */
    private final DownLoadManagerNew mDownLoadManager;
    //data
    private XSInteractiveEntity mXsInteractiveEntity;
    /**
     * Sent as result_id when loading and submitting homework. updataResultId can replace it before
     * the next requestData or submit.
     */
    private String mResultId;
    /**
     * Holds the mode and stays 0 until makeTypePractice or makeTypeHomeWork runs. While it is 0,
     * neither isTypePractice nor isTypeHomeWork is true, and requestData does nothing.
     */
    private int TYPE_CURRENT;
    private final int TYPE_PRACTICE = 1;
    private final int TYPE_HOMEWORK = 2;
    /**
     * A one-shot flag. If set before a homework load, the first incomplete item opens right after
     * loading, and onNext then clears the flag.
     */
    private boolean autoStart = false;
    /**
     * Read once, when the presenter is built. Every audio download entry is written to this
     * directory.
     */
    private final String mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    //练习入口参数
    private String mUnitId;       //单元ID
    private String mLessonId;      //课程ID
    private String mBookId;       //书本ID
    private String mTitleName;    //title名称
    private String mFullName;     //课程名称

    /**
     * Reads all ids from the launching Intent, then picks the mode. Practice takes priority: it
     * needs lesson, book, title and unit all non-empty. Otherwise a non-empty result id selects
     * homework, and with neither the mode stays unset.
     */
    public XSInteractivePresenter(Intent paramsIntent) {
        // The manager is built with a null argument and gets its callback later, in
        // performAudioQuestion.
        mDownLoadManager = new DownLoadManagerNew(null);

        this.mResultId = paramsIntent.getStringExtra("task_detail.result_id");
        mUnitId = paramsIntent.getStringExtra("task_detail.unit_id");
        mLessonId = paramsIntent.getStringExtra("task_detail.lesson_id");
        mBookId = paramsIntent.getStringExtra("task_detail.book_id");
        mTitleName = paramsIntent.getStringExtra("task_detail.title_name");
        mFullName = paramsIntent.getStringExtra("task_detail.full_name");

        // mFullName is not part of the practice check. A missing full name still selects practice
        // and is simply passed through as null.
        if (!TextUtils.isEmpty(mLessonId) && !TextUtils.isEmpty(mBookId) &&
                !TextUtils.isEmpty(mTitleName) && !TextUtils.isEmpty(mUnitId)) {
            makeTypePractice();
        } else {
            if (!TextUtils.isEmpty(mResultId)) {
                makeTypeHomeWork();
            }
        }
    }

    /**
     * Dispatches on the mode fixed in the constructor or set later by makeType*. With no mode set,
     * nothing is requested and no load-complete notice is sent.
     */
    public void requestData() {
        if (isTypeHomeWork()) {
            onStartWithHomeWork();
        } else if (isTypePractice()) {
            onStartWithPractice();
        }
    }

    /**
     * Only stores the id. Call requestData afterwards if the list should be reloaded for the new
     * id.
     */
    public void updataResultId(String taskId) {
        this.mResultId = taskId;
    }

    public void setAutoStart(boolean b) {
        this.autoStart = b;
    }

    /**
     * With an empty result id nothing is requested, so the view gets neither a load-complete nor a
     * load-error notice.
     */
    private void onStartWithHomeWork() {
        String taskId = mResultId;
        if (!TextUtils.isEmpty(taskId)) {
            HashMap<String, String> option = new HashMap<>();
            option.put("result_id", taskId);
            // The access token is read from BuildConfigs on every request, not cached in this
            // presenter.
            option.put("access-token", BuildConfigs.getInstance().getAccessToken());
            Api.instance().getTaskService()
                    .getUnFinishWorkDetailList(option)
                    .map(new Function<BaseEntity<XSUnFinishWorkDetailEntity>, XSInteractiveEntity>() {

                        @Override
                        public XSInteractiveEntity apply(BaseEntity<XSUnFinishWorkDetailEntity> entity) throws Exception {
                            // Only the data field of the response is passed on.
                            // XSInteractiveEntity.createEntity builds the item list and urls from
                            // it.
                            XSUnFinishWorkDetailEntity data = entity.data;
                            return XSInteractiveEntity.createEntity(data);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<XSInteractiveEntity>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(XSInteractiveEntity xsInteractiveEntity) {
                            // This call stores the entity only while a view is attached. The block
                            // below reads the stored field, so a detached view leaves it null and
                            // skips all follow-up dialogs.
                            notifyShowJobDetailsView(xsInteractiveEntity);

                            if (mXsInteractiveEntity != null) {
                                List<XSInteractiveItemEntity> list = mXsInteractiveEntity.list;
                                // With autoStart on, the first item whose state is not 1 is opened
                                // through the same path as a user tap, which includes the Wi-Fi
                                // check.
                                if (autoStart) {
                                    //自动跳转到第一个未完成的task
                                    XSInteractiveItemEntity tempItemEntity = getNextUnCompleteXsInteractiveItemEntity(list);
                                    if (tempItemEntity != null) {
                                        //有未做的任务
                                        handleInteractiveItemClick(tempItemEntity);

                                    } else {
                                        //没有未做的任务
                                        boolean isCompleteAll = isAllXsInteractiveItemEntityCompleted(list);
                                        notifyShowSubmitAble(isCompleteAll); //全部做完才能提交
                                    }
                                    // Cleared after the first load, so a later reload only updates
                                    // the submit button.
                                    autoStart = false;
                                } else {
                                    //未自动跳题
                                    boolean isCompleteAll = isAllXsInteractiveItemEntityCompleted(list);
                                    notifyShowSubmitAble(isCompleteAll); //全部做完才能提交
                                }

                                XSUnFinishWorkDetailEntity xsJobDetailEntity = mXsInteractiveEntity.xsJobDetailEntity;
                                if (xsJobDetailEntity != null && xsJobDetailEntity.task != null) {
                                    // A completed value of 1 overrides the earlier submit flag
                                    // with false, even when every item is done.
                                    if (xsJobDetailEntity.task.getCompleted() == 1) {
                                        //已经提交过作业
                                        ToastUtils.showCenterToast(R.string.ssound_txt_interactive_has_finished_task);
                                        notifyShowSubmitAble(false);
                                    }

                                    String require = xsJobDetailEntity.task.getResultRequire();
                                    // The requirement string is parsed to an int. For example, "2"
                                    // gives 2 and opens the dialog together with the redo count,
                                    // while "0" gives 0 and shows no dialog.
                                    if (XSNumberFormatUtils.stringFormatInt(require) > 0) {
                                        notifyShowWorkRequireDialog(require, xsJobDetailEntity.task.getRedoNumber());
                                    }
                                }
                            }


                            // Reached after every successful load, whether or not the entity was
                            // stored.
                            notifyLoadComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof XSServerException) {
                                XSServerException serverException = (XSServerException) e;
                                // Code 3001 only shows the deleted-task dialog; neither load
                                // complete nor load error is reported on this path, while other
                                // server codes are handled like any other error.
                                if (serverException.code == 3001) {
                                    showWorkDeleteDialig();
                                } else {
                                    // Server codes other than 3001 go through the base observer's
                                    // error handling, then end loading and show the error view,
                                    // just like non-server errors.
                                    super.onError(e);
                                    notifyLoadComplete();
                                    notifyLoadError();
                                }
                            } else {
                                super.onError(e);
                                notifyLoadComplete();
                                notifyLoadError();
                            }
                        }
                    });

        }
    }

    private void notifyLoadError() {
        if (isAttached()) {
            mUIOption.showLoadError();
        }
    }

    private void notifyShowSubmitAble(boolean isCompleteAll) {
        if (isAttached()) {
            mUIOption.showSubmitAble(isCompleteAll);
        }
    }

    private void notifyShowWorkRequireDialog(String require, String redoNumber) {
        if (isAttached()) {
            mUIOption.showWorkRequireDialog(require, redoNumber);
        }
    }

    /**
     * Returns the first item in list order whose categoryBean exists and whose state is not 1.
     * Items with a null categoryBean are skipped rather than treated as incomplete, and null comes
     * back when nothing qualifies.
     */
    private XSInteractiveItemEntity getNextUnCompleteXsInteractiveItemEntity(List<XSInteractiveItemEntity> list) {
        XSInteractiveItemEntity temp = null;
        for (XSInteractiveItemEntity itemEntity : list) {
            XSUnFinishWorkDetailEntity.CategoryBean categoryBean = itemEntity.categoryBean;
            if (categoryBean != null && categoryBean.state != 1) {
                temp = itemEntity;
                break;
            }
        }
        return temp;
    }

    /**
     * 判断所有的任务栏是否都做完了 true:全都做完了
     */
    private boolean isAllXsInteractiveItemEntityCompleted(List<XSInteractiveItemEntity> list) {
        // The flag is reset on every item and the loop stops at the first item not marked done.
        // States [1, 1, 0] give true, true, false, and the loop stops there with false. An empty
        // list never enters the loop and returns false, and a null categoryBean also counts as not
        // done.
        boolean isCompleteAll = false;
        for (XSInteractiveItemEntity itemEntity : list) {
            XSUnFinishWorkDetailEntity.CategoryBean categoryBean = itemEntity.categoryBean;
            if (categoryBean != null && categoryBean.state == 1) {
                isCompleteAll = true;
            } else {
                isCompleteAll = false;
            }
            if (isCompleteAll == false) {
                break;
            }
        }

        return isCompleteAll;
    }

    /**
     * Shows the data-loading dialog and posts the submission built from mResultId. Success reports
     * completion and dismisses the dialog. Errors dismiss it in every branch.
     */
    public void handleSubmitAllTasks() {
        notifyShowLoadingDataDialog();

        // The sync analytics event fires before the request, so it is logged even if the
        // submission fails.
        AnalyticsEventAgent.getInstance().EventTaskSync();
        Api.instance().getTaskService()
                .submitAllTasks(JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId))
                .subscribeOn(Schedulers.io())//归属在 新线程池里去发射数据
                .observeOn(AndroidSchedulers.mainThread())//归属在主线程里去处理接收的数据
                .subscribe(new XSObserver<BaseEntity<Object>>() {
                    @Override
                    public void onNext(BaseEntity<Object> s) {
                        // Completion is reported with the current mResultId before the dialog is
                        // dismissed.
                        notifyShowSubmitAllComplete();
                        notifyDismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            // 3001 shows the deleted-task dialog and 3002 shows the redo dialog
                            // with the exception's result text. Neither of these reaches the base
                            // observer's error handling.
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
                        }
                        // Runs after every error branch, including 3001 and 3002.
                        notifyDismissLoadingDataDialog();
                        notifyShowSubmitAllTaskError();
                    }
                });
    }

    private void notifyShowSubmitAllTaskError() {
    }

    /**
     * Passes mResultId to the view so it can act on the task that was just submitted.
     */
    private void notifyShowSubmitAllComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAllComplete(mResultId);
        }
    }

    private void notifyLoadComplete() {
        if (isAttached()) {
            mUIOption.showLoadCompleteUI();
        }
    }

    /**
     * The entity is kept only when a view is attached. Every later item action reads
     * mXsInteractiveEntity, so a load that lands while detached is dropped completely.
     */
    private void notifyShowJobDetailsView(XSInteractiveEntity xsInteractiveEntity) {
        if (isAttached()) {
            this.mXsInteractiveEntity = xsInteractiveEntity;
            mUIOption.showLoadSuccessUI(xsInteractiveEntity);
        }
    }

    /**
     * Homework item tap. Without network it shows the no-network dialog. On Wi-Fi it prepares the
     * item right away. On any other network it asks the user first, and prepareDataByTraffic
     * resumes once the user confirms.
     */
    public void handleInteractiveItemClick(XSInteractiveItemEntity data) {

        boolean netAvailable = XSNetUtils.isNetAvailable();
        if (netAvailable) {
            boolean wifiState = XSNetUtils.isWifiState();
            if (wifiState) {
                prepareInteractiveData(data);
            } else {
                notifyMakeSureDownloadDialog(data);
            }
        } else {
            notifyNoNetDialog();
        }
    }

    /**
     * Uses the urls of the whole loaded entity, not of the item, so an entity must already be
     * stored.
     */
    private void prepareInteractiveData(XSInteractiveItemEntity data) {
        List<String> urls = mXsInteractiveEntity.urls;
        switch (data.category) {
            // The role play, text, sentence, words and dictation categories always download the
            // audio urls before their data is fetched.
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
            case QuestionType.TASK_JOB_TYPE_TEXT:
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_WORDS:
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                performAudioQuestion(data, urls);
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                prepareOpenQuestionData(data, urls);
                break;
            // Any other category skips downloading. Practice mode fetches lesson words, and
            // homework fetches question detail and cache.
            default:
                if (isTypePractice()) {
                    preparePracticeInteractiveData(data);
                } else {
                    prepareJobDataInfo(data);
                }
                break;
        }
    }

    private void prepareOpenQuestionData(XSInteractiveItemEntity data, List<String> urls) {
        boolean isHaveOpenAudio = false; //是否含有课文音频,需要下载
        for (String url : urls) {
            if (url.startsWith("http")) {
                isHaveOpenAudio = true;
                break;
            }
        }
        // A match in the loop already implies a non-empty list, so the size check never changes
        // the result.
        if (urls.size() > 0 && isHaveOpenAudio) {
            performAudioQuestion(data, urls);
        } else {
            prepareJobDataInfo(data);
        }
    }

    /**
     * Fetches the lesson's word and sentence data as a raw string, using the item's lessonId and
     * category type. It builds a practice cache entity from the presenter's lesson, unit and full
     * name plus the item name, then routes through notifyJumpToTargetActivity.
     */
    private void preparePracticeInteractiveData(XSInteractiveItemEntity data) {
        notifyShowLoadingDataDialog();
        Api.instance().getPracticeService()
                .getTextBookLessonDetailsWords(data.lessonId, data.getCategoryType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The practice-start event is logged only after the data has arrived, and
                        // before any routing.
                        AnalyticsEventAgent.getInstance().EventPracticeStart();
                        //跳转
                        JobCacheEntity entity;
                        // Role play gets its own JSON builder from the raw string. Every other
                        // category is first parsed into LessonWordEntity objects and then
                        // serialised for its category.
                        if (data.category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                            entity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category, mFullName,
                                    data.name, HelpUtils.getRoleDataJson(data.lessonId, data.category, s));
                        } else {
                            List<LessonWordEntity> lessonWordEntities = HelpUtils.getPracticeWordAndSentenceEntity(s);
                            entity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category, mFullName,
                                    data.name, HelpUtils.getPracticeWordAndSentenceDataJson(data.category, lessonWordEntities));
                        }

                        // In practice mode the routing state is 0, so most categories open their
                        // working screen. The close, reading-comprehension and completion
                        // categories are different: they still read categoryBean.state.
                        notifyJumpToTargetActivity(entity, data);

                        notifyDismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyDismissLoadingDataDialog();
                    }
                });

    }

    /**
     * Downloads every url as one batch, then continues to the data fetch that matches the mode.
     * Not enough storage shows a dialog instead and nothing is downloaded.
     */
    private void performAudioQuestion(final XSInteractiveItemEntity data, List<String> urls) {
        //检测空间是否够用
        if (FileUtil.hasEnoughStorageSpace()) {
            //空间够用
            notifyShowLoadingDialog();

            // The loading dialog is already visible at this point, but nothing is downloaded
            // unless an entity has been loaded.
            if (mXsInteractiveEntity != null) {
                ArrayList<FileDownloadEntity> list = new ArrayList<>();
                // 1.读取合理的url
                for (String url : urls) {
                    String resUrl;
                    // Absolute urls are used as they are. A relative one such as "/a.mp3" becomes
                    // the data host followed by "/a.mp3".
                    if (url.startsWith("http")) {
                        resUrl = url;
                    } else {
                        resUrl = BuildConfigs.getInstance().getDataHost() + url;
                    }

                    FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                    // Every entry shares the same tag and target directory.
                    fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, resUrl, mMusicDownloadPath);
                    list.add(fileDownloadEntity);
                }

                // A one-element array lets the anonymous callback change a flag that the enclosing
                // method declared final.
                final boolean[] isSuccess = {true};

                // Passes true and 6 * 1000L, i.e. 6000, to setDownLoadTimeOut before the batch
                // starts.
                mDownLoadManager.setDownLoadTimeOut(true, 6 * 1000L);
                mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadFilesFailed(int code, String msg, FileDownloadEntity fileDownloadEntity) {
                        // For code -10003 the callback closes the loading dialog and reports
                        // failure on the spot. Any other code only clears the flag, and
                        // downloadCompleted then decides.
                        if (code == -10003) {
                            notifyDismissLoadingDialog();
                            notifyShowDownloadAudioFailed();
                        } else {
                            // One failing file is enough to block navigation for the whole batch.
                            isSuccess[0] = false;
                        }
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {

                    }

                    // The loading dialog is closed first. Navigation happens only if no file
                    // cleared the flag; otherwise the view shows the audio-download failure.
                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> arrayList) {
                        notifyDismissLoadingDialog();
                        if (isSuccess[0]) {
                            //成功,跳转
                            if (isTypePractice()) {
                                preparePracticeInteractiveData(data);
                            } else {
                                prepareJobDataInfo(data);
                            }
                        } else {
                            notifyShowDownloadAudioFailed();
                        }
                    }

                    @Override
                    public void downloadProgress(int count, int total) {
                        // The progress text reaches the view as "count/total", for example "3/5".
                        LogUtils.info("---------downloadProgress: " + count + "/" + total);
                        notifyDownloadProgress(count + "/" + total);
                    }
                });
                // Starts the batch. All outcomes arrive later through the callback set just above.
                mDownLoadManager.startDownloadTask(list);
            }
        } else {
            //空间不够
            notifyNoEnoughStorageSpace();
        }
    }

    /*****
     * 准备数据--->跳转
     */
    private void prepareJobDataInfo(final XSInteractiveItemEntity data) {
        // Asks for the question detail and then the saved answer cache, both with the same
        // category and result_id. It picks a detail, preview or answer screen from the item state
        // and from how complete the cache is.
        notifyShowLoadingDataDialog();
        HashMap<String, String> option = new HashMap<>();
        // Copied into a final local so the observer, which runs later, compares against the
        // category of this tap.
        final int category = data.category;
        option.put("category", String.valueOf(category));

        // With no result id on the loaded entity, the dialog is simply closed and nothing is
        // requested.
        final String resultId = mXsInteractiveEntity.getResultId();
        if (TextUtils.isEmpty(resultId)) {
            notifyDismissLoadingDataDialog();
        } else {
            option.put("result_id", resultId);

            // Collects the formatted detail JSON inside flatMap, so the observer can read it after
            // the cache arrives.
            final StringBuilder sb = new StringBuilder();
            Observable<String> loadJobDetailObservable = Api.instance().getTaskService()
                    .getJobDetailInfo(option);

            // Building this observable sends nothing. The cache request starts only when flatMap
            // returns it, which is after the detail passed the filter.
            Observable<String> jobAnswerCache = Api.instance().getTaskService()
                    .getJobAnswerCache(option);

            // The chain runs in order: format the detail, drop it if empty, keep it in sb, then
            // switch to the cache stream. As a result, onNext receives the cache response, not the
            // detail.
            loadJobDetailObservable.map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    return HelpUtils.formatCacheJson(s);
                }
            }).filter(new Predicate<String>() {
                @Override
                public boolean test(String s) throws Exception {
                    // An empty formatted detail ends the chain here: the cache is never requested
                    // and onNext never runs, so onComplete dismisses the loading dialog.
                    return !TextUtils.isEmpty(s);
                }
            }).flatMap(new Function<String, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(String s) throws Exception {
                    // Appends once per emitted detail. A single detail response leaves sb holding
                    // exactly that JSON.
                    sb.append(s);
                    return jobAnswerCache;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // 订阅
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            notifyDismissLoadingDataDialog();
                        }

                        @Override
                        public void onNext(String cache) {
                            // The raw cache picks the analytics event, while the formatted
                            // cacheJson drives routing below.
                            notifyDismissLoadingDataDialog();
                            String cacheJson = HelpUtils.formatCacheJson(cache);

                            // A raw response that is empty counts as a fresh start. Any other
                            // response, even one that formats to "[]", counts as continuing.
                            if (TextUtils.isEmpty(cache)) {
                                //没有缓存
                                AnalyticsEventAgent.getInstance().EventTaskStart();
                            } else {
                                AnalyticsEventAgent.getInstance().EventTaskContinue();
                            }

                            // The result id is saved to preferences before any screen opens,
                            // whatever branch follows.
                            PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeResultId(resultId);
                            // Text questions have their own routing. Every other category falls
                            // through to the generic rule after the else.
                            if (category == QuestionType.TASK_JOB_TYPE_TEXT) {
                                // An item with state 1 goes through notifyJumpToTargetActivity. In
                                // homework mode, state 1 there opens the answer details.
                                if (data.categoryBean != null && data.categoryBean.state == 1) {
                                    //题目做完了，已经有结果,直接去详情页
                                    final JobCacheEntity entity = JobCacheEntity.createEntity(mXsInteractiveEntity.getResultId(), data.category,
                                            data.name, sb.toString(), cacheJson);

                                    if (data.category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                                        entity.lastPosition = getRolePlayLastPosition(entity);
                                    }
                                    entity.taskId = mXsInteractiveEntity.getTaskId();
                                    notifyJumpToTargetActivity(entity, data);
                                } else {
                                    // An empty or "[]" cache, and a cache judged complete, both
                                    // open the text detail screen. Only a partial cache opens the
                                    // text preview.
                                    if (TextUtils.isEmpty(cacheJson)
                                            || TextUtils.equals("[]", cacheJson)) {
                                        //没有缓存
                                        final JobCacheEntity entity = JobCacheEntity.createEntityForText(mXsInteractiveEntity.getResultId(), data.category, data.name,
                                                sb.toString(), cacheJson);
                                        // The entity is stashed before the route call, so the
                                        // target screen has data to read.
                                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                                                .putString(entity);
                                        CoreRouter.getInstance().jumpToTaskDetailText();
                                    } else {
                                        //有缓存
                                        if (HelpUtils.isAnswerCompleteForText(sb.toString(), cacheJson)) {
                                            //做完了
                                            final JobCacheEntity entity = JobCacheEntity.createEntityForText(mXsInteractiveEntity.getResultId(), data.category, data.name,
                                                    sb.toString(), cacheJson);
                                            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                                                    .putString(entity);
                                            CoreRouter.getInstance().jumpToTaskDetailText();
                                        } else {
                                            //没做完，去预览页
                                            final PreviewCacheEntity entity = PreviewCacheEntity.createEntity(mXsInteractiveEntity.title, mXsInteractiveEntity.getResultId(), data.category,
                                                    sb.toString(), cacheJson);
                                            // The preview entity carries the loaded title
                                            // alongside the detail and cache JSON.
                                            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                                                    .putString(entity);
                                            CoreRouter.getInstance().jumpToTaskDetailTextPreview();
                                        }
                                    }
                                }
                            } else {
                                {
                                    Log.e("yxw", "数据: ----" + sb.toString());
                                    // For these categories a complete cache opens the preview, and
                                    // an incomplete one opens the working screen.
                                    if (category == QuestionType.TASK_JOB_TYPE_WORDS
                                            || category == QuestionType.TASK_JOB_TYPE_SENTENCE
                                            || category == QuestionType.TASK_JOB_TYPE_TEXT
                                            || category == QuestionType.TASK_JOB_TYPE_DICTATION) {
                                        // HelpUtils compares the detail JSON with the formatted
                                        // cache for this category to decide whether every question
                                        // has an answer.
                                        if (HelpUtils.isAnswerComplete(sb.toString(), cacheJson, category)) {
                                            //去预览页
                                            final PreviewCacheEntity entity = PreviewCacheEntity.createEntity(mXsInteractiveEntity.title, mXsInteractiveEntity.getResultId(), data.category,
                                                    sb.toString(), cacheJson);
                                            // The preview route is chosen from the entity's own
                                            // category.
                                            notifyJumpToTargetPreviewActivity(entity);

                                        } else {
                                            //去详情页面
                                            final JobCacheEntity entity = JobCacheEntity.createEntity(mXsInteractiveEntity.title, mXsInteractiveEntity.getResultId(), data.category, data.name,
                                                    sb.toString(), cacheJson);
                                            if (data.category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                                                entity.lastPosition = getRolePlayLastPosition(entity);
                                            }
                                            // The task id is set after createEntity returns and
                                            // before the entity is stashed in
                                            // notifyJumpToTargetActivity.
                                            entity.taskId = mXsInteractiveEntity.getTaskId();
                                            notifyJumpToTargetActivity(entity, data);
                                        }
                                    } else {
                                        //去详情页面
                                        final JobCacheEntity entity = JobCacheEntity.createEntity(mXsInteractiveEntity.title, mXsInteractiveEntity.getResultId(), data.category, data.name,
                                                sb.toString(), cacheJson);
                                        // Role play resumes at the number of cached answers,
                                        // worked out by getRolePlayLastPosition.
                                        if (data.category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                                            entity.lastPosition = getRolePlayLastPosition(entity);
                                        }
                                        entity.taskId = mXsInteractiveEntity.getTaskId();
                                        notifyJumpToTargetActivity(entity, data);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            notifyDismissLoadingDataDialog();
                        }
                    });
        }
    }

    /**
     * The resume index equals the length of the cached JSON array. For example, "[{...},{...}]"
     * gives 2, so play continues at the third line. An empty cache, or one that fails to parse,
     * gives 0.
     */
    private int getRolePlayLastPosition(JobCacheEntity entity) {
        String cacheJson = entity.cacheJson;
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                JSONArray cache = new JSONArray(cacheJson);
                return cache.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Stores the entity, then routes by category. Categories with no preview case here are stored
     * but no screen is opened.
     */
    private void notifyJumpToTargetPreviewActivity(PreviewCacheEntity entity) {
        int category = entity.category;
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(entity);
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                CoreRouter.getInstance().jumpToTaskDetailTextPreview();
                break;
        }
    }

    /**
     * Stores the entity, then opens either the answer details or the working screen for the
     * category. Categories with no case here are stored without any navigation.
     */
    private void notifyJumpToTargetActivity(JobCacheEntity entity, XSInteractiveItemEntity data) {
        int category = entity.category;
        int state;
        // The item's state counts only in homework mode. Practice mode, and a missing
        // categoryBean, both give 0, which means the working screen.
        if (data.categoryBean != null && isTypeHomeWork()) {
            state = data.categoryBean.state;
        } else if (isTypePractice()) {
            state = 0;
        } else {
            state = 0;
        }

        // The entity must be stored first, because the route calls below take no data. The only
        // exception is jumpToTaskAnswerDetails.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(entity);


        // For most categories a state of 1 opens the answer details, and anything else opens the
        // category's working screen. Several categories share a screen: single choice uses the
        // close screen, and translation uses the completion screen.
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailWords();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailSentence();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailText();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailDictation();

                }
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                // Reads data.categoryBean.state directly instead of the mode-adjusted state. The
                // reading-comprehension and completion cases below do the same.
                if (data.categoryBean.state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                if (data.categoryBean.state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                if (data.categoryBean.state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;

            case QuestionType.TASK_JOB_TYPE_WRITING:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailWriting();
                }
                break;
            // An open question with state 1 opens nothing. Any other state opens the open-question
            // screen.
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION: {
                //开放问题
                if (state != 1) {
                    CoreRouter.getInstance().jumpToTaskDetailOpen();
                }
            }
            break;
        }
    }

    private void downResourceForOpenQuestion() {

    }


    /**
     * Like the other notify and show helpers in this class, it forwards to mUIOption only while a
     * view is attached. Callbacks that arrive after detach are silently dropped.
     */
    private void notifyDismissLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDataDialog();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * Passes on the result text the server sent with the 3002 submit error.
     */
    private void showWorkRedoDialig(String result) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(result);
        }
    }

    private void notifyShowLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDataDialog();
        }
    }

    private void notifyNoEnoughStorageSpace() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void notifyMakeSureDownloadDialog(XSInteractiveItemEntity data) {
        if (isAttached()) {
            mUIOption.showMakeSureDownloadDialog(data);
        }
    }

    private void notifyNoNetDialog() {
        if (isAttached()) {
            mUIOption.showNoNetDialog();
        }
    }

    private void notifyShowLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    private void notifyDownloadProgress(String s) {
        if (isAttached()) {
            mUIOption.downloadProgress(s);
        }
    }

    private void notifyDismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    /**
     * Clears the downloader's tasks. Tasks cleared before completion may never reach
     * downloadCompleted, so no navigation follows.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * Each type check compares against the single TYPE_CURRENT field, so at most one of the two is
     * true at a time.
     */
    public boolean isTypePractice() {
        return TYPE_CURRENT == TYPE_PRACTICE;
    }

    public void makeTypePractice() {
        TYPE_CURRENT = TYPE_PRACTICE;
    }

    public void makeTypeHomeWork() {
        TYPE_CURRENT = TYPE_HOMEWORK;
    }

    public boolean isTypeHomeWork() {
        return TYPE_CURRENT == TYPE_HOMEWORK;
    }

    /**
     * Fetches the lesson's categories by lesson and book id and wraps them in a practice entity
     * under the title name. It then stores and shows that entity the same way a homework load
     * does.
     */
    private void onStartWithPractice() {

        Api.instance().getPracticeService()
                .getTextBookDetails(mLessonId, mBookId)
                .map(new Function<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>, List<TextBookDetail.LessonsBean.CategorysBean>>() {
                    @Override
                    public List<TextBookDetail.LessonsBean.CategorysBean> apply(BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> loadTextBookLessonDetails) throws Exception {
                        // Only the data list from the response is kept.
                        return loadTextBookLessonDetails.data;

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {

                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> list) {
                        // The practice entity is built from mTitleName, mLessonId and the category
                        // list.
                        XSInteractiveEntity practiceEntity = XSInteractiveEntity.createPracticeEntity(mTitleName, mLessonId, list);
                        notifyShowJobDetailsView(practiceEntity);
                        notifyLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the homework load, every failure takes the same path: the base
                        // handling, then load complete, then the error view.
                        super.onError(e);
                        notifyLoadComplete();
                        notifyLoadError();
                    }
                });
    }

    /**
     * Practice item tap. It makes the same network and Wi-Fi checks as the homework tap, but
     * downloads the item's own proLoads instead of the entity-wide urls.
     */
    public void handlePracticeInteractiveItemClick(XSInteractiveItemEntity data) {
        boolean netAvailable = XSNetUtils.isNetAvailable();
        if (netAvailable) {

            boolean wifiState = XSNetUtils.isWifiState();
            if (wifiState) {
                // Once the download succeeds, the callback sees practice mode and fetches lesson
                // words through preparePracticeInteractiveData.
                performAudioQuestion(data, data.proLoads);
            } else {
                notifyMakeSureDownloadDialog(data);
            }

        } else {
            notifyNoNetDialog();
        }

    }

    /**
     * 确认使用流量后准备数据
     */
    public void prepareDataByTraffic(XSInteractiveItemEntity data) {
        // Called after the user agrees to use mobile data. Practice downloads the item's proLoads,
        // while homework re-enters the category switch that a Wi-Fi tap uses.
        if (isTypePractice()) {
            performAudioQuestion(data, data.proLoads);
        } else {
            prepareInteractiveData(data);
        }
    }
}
