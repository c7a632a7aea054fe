/*
 * Runs one mock exam over pages of items taken from AnswerHomeActivity's static lists. It renders
 * a page through ITPUIOptionView and, in auto mode, walks that page's items one at a time on a
 * background thread: playing audio or video, showing wait and answer countdowns, recording spoken
 * answers and submitting answers. Each step blocks that thread on a CountDownLatch until a release
 * arrives from playback callbacks, the engine callbacks onResult and onEnd, a submission response,
 * or a view action such as releaseVideoLatch, submitWithEval or againtAnswer. Answers go straight
 * to the exam API when EvalHelper's queue is empty; otherwise, or after a failed request, they are
 * queued there, and queue progress, retry counts and completion come back through the
 * OnQueueComplete callbacks. Shared state is the current page index, a clock lowered each second,
 * and the request, record and connection ids that onResult fills and resetRequestId clears.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.record.WavRecordUtil;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import fm.video.VideoPlayerLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 模考基础类
 */
public class TPCorePresenter
        implements IEngineEndCallback, IEngineResultCallback, EvalHelper.OnQueueComplete {


    public static final String TAG = TPCorePresenter.class.getSimpleName();
    /**
     * Upload attempt limit handed to EvalHelper outside module mode and shown as the maximum in
     * the repeated-failure message; onUploadNumChange compares against a literal 3 of the same
     * value.
     */
    private static final int RE_UPLOAD_NUM = 3;
    /**
     * Paper metadata read from AnswerHomeActivity's static field. Its process_control decides auto
     * mode, and its id goes into every evaluation request built by getEvalParams and
     * doStartRecordAudio.
     */
    private final TestPaperV1Entity.DataBean.PaperDetailDataBean mPaperDetailData;
    /**
     * 是否自动
     */
    private final boolean isAuto;
    /**
     * When true, spoken answers are recorded to a local WAV file and the user confirms them
     * (submitWithEval) or redoes them (againtAnswer), while awaitThreadWithAudio holds the auto
     * chain. The skip control may also show during playback. When false, the engine records
     * directly and the answer is submitted once the answer step ends.
     */
    private final boolean mIsCanStop;
    /**
     * 当前第几份试卷
     */
    private int mCurrentPaper = 0;
    /**
     * 试卷总大小
     */
    private final int mPaperSize;
    /**
     * 小题总量
     */
    private final int mSmallQuestionSize;
    /**
     * 评测id
     */
    private String mCurrentRequestId = "";
    /**
     * 连接id
     */
    private String mCurrentConnectId = "";
    /**
     * 录音id
     */
    private String mCurrentRecordId = "";
    /**
     * Holds the auto-run chain for the current page. nextPaper, prePaper and reStartExam dispose
     * it and put in a new one, and loops that captured the old instance stop at their next
     * isDisposed check.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Single worker thread for user-triggered actions (replay, redo, confirm, manual submit).
     * These block on latches and network calls, so they stay off the calling thread and run one
     * after another in call order.
     */
    private ExecutorService mExecutorService;
    /**
     * 控制等待作答答案是否结束的CountDownLatch
     */
    private CountDownLatchWithTag mCountDownLatch;
    /**
     * Holds the auto chain after a spoken item with answer time while isCanStop is set, until a
     * submission path or deAttach calls releaseAudioLatch.
     */
    private CountDownLatch mCountDownLatch2;
    /**
     * Blocks playResource while a video plays; only releaseVideoLatch counts it down.
     */
    private CountDownLatch mCountDownLatch3;
    /**
     * 定点截图地址文件夹
     */
    private String mShotScreenPicPath;
    /**
     * Remaining exam time, starting at TPTotalTime, lowered by one per clock tick and held at 0;
     * its current value is sent as the time parameter of each submission.
     */
    private long mCurrentTime;
    private ITPUIOptionView mUiOption;
    /**
     * Pages of the paper, each a list of items. An item's position in its page list is the index
     * used for answer ranges, current-reading highlighting and video playback.
     */
    private List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> mPaperPageList;
    private final TPEngineManager mTpEngineManager;
    private final EvalHelper mEvalHelper;
    /**
     * Rendered entities of the page last drawn by drawViewOnPaper; isChooseAnswer scans it for a
     * selected choice.
     */
    private ArrayList<Object> lists;
    private Disposable mClockDisposable;

    /**
     * Identifiers sent with every submission. When uploads keep failing, mExamName and mCreate are
     * saved along with the unsent tasks, and mExamName also names the screenshot folder.
     */
    private final String mResultId;
    private final String mExamName;
    private final String mCreate;
    private final String mTaskId;
    /**
     * Player last obtained from IJKAudioRecorder.getInstance. It is null until the first playback,
     * so stop, pause and isPlaying check it first.
     */
    private IJKAudioRecorder ijkAudioRecorder;
    /**
     * The spoken item whose answer step last started; againtAnswer replays from it and
     * submitWithEval evaluates it.
     */
    private TestPaperV1Entity.DataBean.PaperPageListBean tempStorageBean;

    /**
     * Must run after AnswerHomeActivity's static page list and paper detail are set, because both
     * are read here. currentPaper also decides whether createPicParentPath clears the screenshot
     * folder, and isAuto is true only when process_control equals "0".
     */
    public TPCorePresenter(int currentPaper,
            PublishEntity publishEntity,
            long TPTotalTime,
            String resultId,
            String examName,
            String created,
            ITPUIOptionView view,
            boolean isCanStop,
            TestPaperV1Activity activity) {
        mCurrentPaper = currentPaper;
        mUiOption = view;
        mPaperPageList = AnswerHomeActivity.sPaperPageList;
        mPaperDetailData = AnswerHomeActivity.sPaperDetailData;
        isAuto = TextUtils.equals(mPaperDetailData.getProcess_control(), "0");
        mIsCanStop = isCanStop;

        // Page count and the number of type "3" items across all pages are fixed here; the second
        // is the total in the upload progress shown while the evaluation queue drains.
        mPaperSize = mPaperPageList.size();
        mSmallQuestionSize = getSmallQuestionSize();
        mCompositeDisposable = new CompositeDisposable();
        mExecutorService = Executors.newSingleThreadExecutor();

        mCurrentTime = TPTotalTime;
        mResultId = resultId;
        mExamName = examName;
        mCreate = created;
        mTaskId = publishEntity.taskId;
        // The engine reports evaluation outcomes back through onEnd and onResult of this instance.
        mTpEngineManager = new TPEngineManager(activity); // evaluator
        mTpEngineManager.initSingEnge(); // evaluator
        mTpEngineManager.setIEngineEndCallback(this);
        mTpEngineManager.setIEngineResultCallback(this);

        createPicParentPath();

        // Exam clock ticking once a second on an io thread and clamped at 0; it is kept apart
        // from the container that nextPaper, prePaper and reStartExam dispose, and is released
        // in deAttach.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> {
                    // Example: a TPTotalTime of 600 reads 599 after the first tick, which fires
                    // with no initial delay.
                    mCurrentTime--;
                    if (mCurrentTime <= 0) {
                        mCurrentTime = 0;
                    }
                });
        mClockDisposable = disposable;
        // Creates the latch that onResult and onEnd count down; notifyAnswerTime replaces it
        // before each recording.
        initCountDownLatch();

        // EvalHelper is shared through instance(), and this presenter becomes its queue listener,
        // receiving onQueueSizeChange, onUploadNumChange and onComplete.
        mEvalHelper = EvalHelper.instance();
        mEvalHelper.setOnQueueComplete(this);
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * Builds the folder path as the base screenshot path, then today's date text, then the exam
     * name, each followed by a separator, and creates it. submitWithQueueCompat writes one JPEG
     * into it per non-spoken submission.
     */
    private void createPicParentPath() {
        String todayData = TimeUtil.getTodayData();
        mShotScreenPicPath =
                NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication())
                        + todayData
                        + File.separator
                        + mExamName
                        + File.separator;
        File pathFile = new File(mShotScreenPicPath);

        // 第一份试卷时清空已存在的截图目录
        if (mCurrentPaper == 0 && pathFile.exists()) {
            FileUtil.deleteFile(pathFile);
        }

        pathFile.mkdirs();
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isCanStop() {
        return mIsCanStop;
    }

    /**
     * Counts type "3" items on every page; getSubmitCurrentPaper subtracts the queue size from
     * this total. Example: pages holding 2, 0 and 3 such items give 5.
     */
    private int getSmallQuestionSize() {
        int smallQuestion = 0;
        for (List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPagerListBean : mPaperPageList) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean : paperPagerListBean) {
                String sTitleType = paperPageListBean.getStitle_type();
                if (TextUtils.equals(sTitleType, "3")) {
                    smallQuestion++;
                }
            }
        }

        return smallQuestion;
    }

    private void initCountDownLatch() {
        // 创建一个计数器
        mCountDownLatch = CountDownLatchWithTag.instance(1);
    }

    /**
     * 画试卷dp
     *
     * @param currentPaper 当前试卷索引
     */
    private void drawViewOnPaper(int currentPaper) {
        // Builds the render list for one page synchronously on the calling thread, because no
        // scheduler is involved. Items that PagerVersionHelper.isNeedAppendQ flags get
        // PagerVersionHelper.Q_BEAN emitted ahead of them, and every element is then turned into a
        // view entity by ssTypeFormat.
        List<TestPaperV1Entity.DataBean.PaperPageListBean> selectList = mPaperPageList.get(currentPaper);
        lists = new ArrayList<>();
        Observable.fromIterable(selectList)
                .flatMap(paperPageListBean -> {
                    // Example: a page of items A and B where only B needs the prefix emits A,
                    // Q_BEAN, B, so the render list has one more entry than the page list.
                    if (PagerVersionHelper.isNeedAppendQ((TestPaperV1Entity.DataBean.PaperPageListBean) paperPageListBean)) {
                        List<TestPaperV1Entity.DataBean.PaperPageListBean> beanList = new ArrayList<>();
                        TestPaperV1Entity.DataBean.PaperPageListBean appendBean = PagerVersionHelper.Q_BEAN;
                        beanList.add(appendBean);
                        beanList.add((TestPaperV1Entity.DataBean.PaperPageListBean) paperPageListBean);
                        return Observable.fromIterable(beanList);
                    } else {
                        return Observable.just(paperPageListBean);
                    }
                })
                .filter(paperPageListBean -> true)
                .map(paperPageListBean -> PagerVersionHelper.ssTypeFormat(
                        this, isAuto(), paperPageListBean.getStitle_type(), paperPageListBean))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        // The list is rebuilt on every draw; an error skips the draw, since
                        // onError is empty.
                        lists.add(object);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        notifyUIDrawPaper(lists);
                    } // onComplete
                });
    } // drawViewOnPaper

    private void notifyUIDrawPaper(ArrayList<Object> objects) {
        if (!isAttached()) return;
        // The second argument is true only on the last page.
        mUiOption.drawOnePaperOnView(objects, mCurrentPaper == mPaperSize - 1);
    }

    /**
     * True on the last page when no later item on it has an answer step, which makes the given
     * item the last one that collects answers. Example: on a last page of [question, answer,
     * tips], passing the answer item gives true as long as tips has no answer step.
     */
    private boolean isLastPaper(TestPaperV1Entity.DataBean.PaperPageListBean dataBean) {
        return mCurrentPaper == mPaperSize - 1 && !hasMoreQuestionForSubmit(dataBean);
    }

    /**
     * Also called from the auto chain's own thread in performNextPaper. There, disposing the
     * container ends the current page's chain before startExam begins the next page; stepping past
     * the last page reaches notifyUINoMorePaperData.
     */
    public void nextPaper() {
        mCurrentPaper++;

        pausePlayer();

        // Disposing stops the running page chain and the loops in play and examWithOrderTime at
        // their next check. A disposed CompositeDisposable cannot take new disposables, hence the
        // new instance.
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();

        // Ids from an earlier evaluation must not be attached to a submission on the new page.
        resetRequestId();

        startExam();
    }

    /**
     * Mirror of nextPaper for the previous page; an index below 0 is caught by the range check in
     * startExam.
     */
    public void prePaper() {
        mCurrentPaper--;

        pausePlayer();

        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();

        resetRequestId();

        startExam();
    }

    /**
     * Jumps straight to position without disposing the running chain or clearing ids, unlike
     * nextPaper and reStartExam.
     */
    public void startExam(int position) {
        mCurrentPaper = position;
        startExam();
    }

    /**
     * 重新开始
     */
    public void reStartExam() {
        // Restarts the current page from its first item: the old chain is disposed and a fresh one
        // is drawn and started.
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();

        resetRequestId();

        startExam();
    }

    /**
     * With no pages, or an index outside 0..mPaperSize-1, only the matching notify method is
     * called; otherwise the page is drawn and, in auto mode, run.
     */
    private void startExam() {
        if (mPaperSize == 0) {
            notifyUINoPaperData();
            return;
        }

        if (mCurrentPaper >= 0 && mCurrentPaper < mPaperSize) {
            drawViewOnPaper(mCurrentPaper);
            doStartExamRx(mCurrentPaper);
        } else {
            notifyUINoMorePaperData();
        }
    }

    /**
     * Runs only in auto mode. On a new thread, every item of the page is emitted in order and
     * split by whether it has an order_time list. No later operator switches threads, so each
     * item's steps, blocking included, finish before the next item is emitted, and items are
     * handled one at a time in page order.
     */
    private void doStartExamRx(int contentIndex) {
        if (isAuto()) {
            Disposable disposable = Observable.just(contentIndex)
                    .observeOn(Schedulers.newThread())
                    .flatMap((Function<Integer, ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean>>) integer
                            -> Observable.fromIterable(mPaperPageList.get(contentIndex))
                    ) // 试卷全部题目
                    .groupBy(new Function<TestPaperV1Entity.DataBean.PaperPageListBean, Boolean>() {
                        @Override
                        public Boolean apply(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean)
                                throws Exception {
                            Log.e(TAG, "accept:apply ");
                            // A true key means order_time is non-empty, which picks the
                            // order-driven path.
                            return CollectionUtils.isNotEmpty(paperPageListBean.getOrder_time());
                        }
                    })
                    .flatMap(
                            (Function<GroupedObservable<Boolean, TestPaperV1Entity.DataBean.PaperPageListBean>,
                                    ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean>>)
                                    groupedObservable -> {
                                        if ((boolean) groupedObservable.getKey()) {
                                            return groupedObservable.doOnNext(listBean -> {
                                                if (!isAttached()) return;
                                                Log.e(TAG, "有 doStartExamRx: id--"
                                                        + listBean.getId()
                                                        + "  线程ID："
                                                        + Thread.currentThread().getId());

                                                // All three calls may block this thread: playback,
                                                // the answer step and the wait for a confirmed
                                                // submission each hold it until they end.
                                                examWithOrderTime(listBean);
                                                awaitThreadWithAudio(listBean); //语音题的情况下等待用户作答
                                                // Checked after every item, so the page change or
                                                // completion notice follows directly after the item
                                                // that triggers it.
                                                performNextPaper(listBean);
                                            });
                                        } else {
                                            return groupedObservable.doOnNext(listBean -> {
                                                if (!isAttached()) return;

                                                Log.e(TAG, "无 doStartExamRx: id--"
                                                        + listBean.getId()
                                                        + "  线程ID："
                                                        + Thread.currentThread().getId());

                                                // Same sequence as the order_time branch, but the
                                                // single step is chosen by the fixed priority in
                                                // examWithNoOrderTime.
                                                examWithNoOrderTime(listBean);
                                                awaitThreadWithAudio(listBean); //语音题的情况下等待用户作答
                                                performNextPaper(listBean);
                                            });
                                        }
                                    })
                    .subscribe(TPCorePresenter::ignoreListBean, TPCorePresenter::logThrowable,
                            TPCorePresenter::doNothing);
            mCompositeDisposable.add(disposable);
        }
    }

    private static void ignoreListBean(TestPaperV1Entity.DataBean.PaperPageListBean dataBean)
            throws Exception {

    }

    private static void logThrowable(Throwable throwable) throws Exception {
        Log.e(TAG, "accept: Throwable");
    }

    private static void doNothing() throws Exception {

    }

    /**
     * Decides what follows an item. Before the final answer item, it moves to the next page only
     * if this item was the page's last; otherwise the chain simply continues. At the final answer
     * item, it reports completion at once if nothing is queued, or else shows queue progress and
     * waits for EvalHelper's onComplete.
     */
    private void performNextPaper(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        if (!isLastPaper(listBean)) { // 不为最后一页
            if (!hasMoreQuestionForNextPager(listBean)) { // 当前页没有更多题目
                nextPaper();
            }
        } else {
            if (mEvalHelper.isEmptyQueue()) {
                notifySubmitComplete();
            } else {
                notifyEvalQueueSubmitting();
            }
        }
    }

    /**
     * Performs exactly one step per item, chosen by priority: play when playtime > 0, else wait
     * when wait_time > 0, else answer when answer_time > 0, else play. Example: playtime "0", an
     * empty wait_time and answer_time "30" lead to notifyAnswerTime with 30.0. When all three are
     * zero or empty, play runs, and it does nothing without a resource or a play count.
     */
    private void examWithNoOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        //0.当前阅读索引
        notifyUICurrentIndex(listBean);

        String sPlayTime = listBean.getPlaytime();
        double playtime = formatDoubleSafe(sPlayTime);
        //0.是否默读 1.有无音频 2.等待时间 3.作答时间
        if (isMoreThanZero(playtime)) {
            play(listBean);
        } else {
            String waitTime = listBean.getWait_time();
            double dWaitTime = formatDoubleSafe(waitTime);
            if (isMoreThanZero(dWaitTime)) {
                notifyUIWaitTime(dWaitTime);
            } else {
                String answerTime = listBean.getAnswer_time();
                double dAnswerTime = formatDoubleSafe(answerTime);
                if (isMoreThanZero(dAnswerTime)) {
                    // An is_audio of exactly 1 marks a spoken answer, which is recorded; any other
                    // value is a non-spoken answer.
                    int isAudio = listBean.getIs_audio();
                    boolean isEx = isAudio(isAudio);
                    notifyAnswerTime(isEx, dAnswerTime, listBean);
                } else {
                    play(listBean);
                }
            }
        }
    }

    /**
     * Runs the steps named in order_time in list order, so one item can wait, play and answer in
     * whatever order the paper sets; unknown step names fall through the switch and are skipped.
     */
    private void examWithOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {

        //0.当前阅读索引
        notifyUICurrentIndex(listBean);

        //0.是否默读 1.有无音频 2.等待时间 3.作答时间
        List<String> orderTimes = listBean.getOrder_time();
        // Captured once, so a page change, which swaps the field for a new container, shows up
        // here as this instance being disposed and ends the loop.
        final CompositeDisposable container = mCompositeDisposable;

        for (String orderTime : orderTimes) {
            Log.e(TAG, "accept: " + orderTimes);

            if (container.isDisposed()) {
                break;
            }
            switch (orderTime) {
                case "wait_time":
                    String waitTime = listBean.getWait_time();
                    double dWaitTime = formatDoubleSafe(waitTime);
                    // Unlike the fallback path, the wait step is passed on even when wait_time is
                    // 0 or empty.
                    notifyUIWaitTime(dWaitTime);
                    break;
                case "play_time":
                    String sPlayNum = listBean.getPlaynumber();
                    // Empty means 0 plays. Text that is not an integer throws
                    // NumberFormatException out of the chain, which then ends in logThrowable.
                    int playNum = formatIntSafe(sPlayNum);
                    // Type "7" and "3" items are announced as questions and all others as reading
                    // tips, once before the plays here but before every pass in play().
                    if (isQuestion(listBean)) {
                        notifyUIListenQuestion();
                    } else {
                        notifyUIListenTips();
                    }

                    if (isHaveResource(listBean) && isMoreThanZero(playNum)) {
                        boolean isMulti = playNum > 1;
                        for (int index = 0; index < playNum; index++) {
                            if (container.isDisposed()) {
                                break;
                            }
                            // With more than one play, every pass, the first included, shows its
                            // play number; a single play shows none. Example: playnumber "2" calls
                            // notifyUINumPlayAudio(0) and then (1), whereas play() would show only
                            // 1.
                            if (isMoreThanZero(index) || isMulti) {
                                notifyUINumPlayAudio(index);
                            }
                            // Plays one pass and returns only after it ends.
                            showJump(listBean);
                        }
                    }
                    break;
                case "answer_time":
                    String answerTime = listBean.getAnswer_time();
                    double dAnswerTime = formatDoubleSafe(answerTime);
                    int isAudio = listBean.getIs_audio();
                    boolean isEx = isAudio(isAudio);
                    // Same as the fallback answer step but without the answer_time > 0 test, so a
                    // 0 still runs the full answer step, recording included.
                    notifyAnswerTime(isEx, dAnswerTime, listBean);
                    break;
            }
        }
    }

    /**
     * A URL counts only if it is non-empty and not the literal text "false"; either an audio or a
     * video URL is enough.
     */
    private boolean isHaveResource(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        String audio = listBean.getAudio_url();
        String video = listBean.getVideo_url();
        boolean isAudio = !TextUtils.isEmpty(audio) && !TextUtils.equals("false", audio);
        boolean isVideo = !TextUtils.isEmpty(video) && !TextUtils.equals("false", video);
        return isAudio || isVideo;
    }

    /**
     * Plays the item's resource playnumber times, each pass blocking until done. The listen banner
     * is redrawn before every pass, and the play number is shown from the second pass on.
     */
    private void play(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        String num = listBean.getPlaynumber();
        int playNumber = formatIntSafe(num);
        // Captured for the same reason as in examWithOrderTime: a page change disposes this
        // instance and ends the loop.
        final CompositeDisposable container = mCompositeDisposable;

        if (isHaveResource(listBean) && isMoreThanZero(playNumber)) {
            for (int index = 0; index < playNumber; index++) {
                if (container.isDisposed()) {
                    break;
                }

                if (isQuestion(listBean)) {
                    notifyUIListenQuestion(); // 听题目
                } else {
                    notifyUIListenTips(); // 听阅读材料
                }

                if (isMoreThanZero(index)) {
                    notifyUINumPlayAudio(index);
                }

                showJump(listBean);
            }
        }
    }

    /**
     * Audio wins when both URLs are set. Otherwise the view plays the video and this thread waits
     * until releaseVideoLatch is called.
     */
    private void playResource(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {

        String audio = listBean.getAudio_url();
        boolean isAudio = !TextUtils.isEmpty(audio) && !TextUtils.equals("false", audio);

        if (isAudio) {
            doPlayAudioWithUrl(audio);
        } else {
            playVideo(listBean); // 试卷Activity
            awaitThreadWithVideo(); // 等待视频播放完成
        }
    }

    /**
     * The skip control appears only for types that PagerVersionHelper.canJump accepts and only
     * when isCanStop holds. It is hidden again once playback returns, so it is visible just while
     * the resource plays.
     */
    private void showJump(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        String sTitleType = paperPageListBean.getStitle_type();
        boolean canJumpAudio = PagerVersionHelper.canJump(sTitleType) && isCanStop();
        if (canJumpAudio) {
            notifyUICanJumpAudio(PagerVersionHelper.getDesc(sTitleType));
        }
        playResource(paperPageListBean);
        if (canJumpAudio) {
            notifyUIHideJumpAudio();
        }
    }

    /**
     * True when the current page has fewer than two type "3" items with is_audio 1; counting stops
     * at the second. Example: two spoken items give false, while one spoken item plus a non-spoken
     * type "3" item gives true.
     */
    private boolean isJustOneAudio() {
        boolean isJustOne = true;
        int audioCount = 0;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = mPaperPageList.get(mCurrentPaper);
        for (TestPaperV1Entity.DataBean.PaperPageListBean listBean : listBeans) {
            // 主观题音频只有一个
            String sTitleType = listBean.getStitle_type();
            boolean isSound = TextUtils.equals("3", sTitleType);
            if (isSound) {
                if (listBean.getIs_audio() == 1) {
                    audioCount++;
                }
                if (audioCount >= 2) {
                    isJustOne = false;
                    break;
                }
            }
        }

        return isJustOne;
    }

    /**
     * True when the item stored for redo is the page's first type "3" item, compared by id; false
     * when nothing is stored. againtAnswer reruns the whole page in that case.
     */
    private boolean isFirstAudioOfMultipleOnPager() {
        String onlyOneId = "";
        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = mPaperPageList.get(mCurrentPaper);
        for (TestPaperV1Entity.DataBean.PaperPageListBean listBean : listBeans) {
            String sTitleType = listBean.getStitle_type();
            boolean isSound = TextUtils.equals("3", sTitleType);
            if (isSound) {
                onlyOneId = listBean.getId();
                //只取一个，开始的id
                break;
            }
        }

        boolean isSameFirstOfMultipleId = false;
        if (tempStorageBean != null) {
            String currentId = tempStorageBean.getId();
            isSameFirstOfMultipleId = TextUtils.equals(onlyOneId, currentId);
        }

        return isSameFirstOfMultipleId;
    }

    /**
     * Uses a fresh latch per video, released from another thread through releaseVideoLatch. An
     * interrupt is only printed, and the method returns as if the video had ended.
     */
    private void awaitThreadWithVideo() {
        try {
            mCountDownLatch3 = new CountDownLatch(1);
            mCountDownLatch3.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the auto chain only for a type "3" spoken item with answer_time > 0 while isCanStop
     * holds. In that mode notifyAnswerTime returns right after recording, so the chain must not
     * move on until the submission started by submitWithEval calls releaseAudioLatch; deAttach
     * releases it too.
     */
    private void awaitThreadWithAudio(TestPaperV1Entity.DataBean.PaperPageListBean listBean)
            throws InterruptedException {
        String sTitleType = listBean.getStitle_type();
        if (TextUtils.equals("3", sTitleType)
                && isAudio(listBean.getIs_audio())
                && isMoreThanZero(formatDoubleSafe(listBean.getAnswer_time()))
                && isCanStop()) {
            mCountDownLatch2 = new CountDownLatch(1);
            mCountDownLatch2.await();
            Log.e(TAG, "mCountDownLatch2 end");
        }
    }

    private void notifyUIHideJumpAudio() {
        if (!isAttached()) return;
        mUiOption.hideUICanJumpAudio();
    }

    private void notifyUICanJumpAudio(String desc) {
        if (!isAttached()) return;
        mUiOption.showUICanJumpAudio(desc);
    }

    private void notifyUICurrentIndex(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        //当前第一页，切换到第二页，阅读步骤起始值为1
        int currentIndex = getFilterDisplayList().indexOf(listBean);
        if (currentIndex != -1 && isAttached()) {
            // The previous and current positions are passed, with the first item using 0 for both.
            // Example: index 3 gives (2, 3) and index 0 gives (0, 0); an item missing from the
            // page draws nothing.
            int pos = currentIndex == 0 ? 0 : currentIndex - 1;
            mUiOption.drawUICurrentReading(pos, currentIndex);
        }
    }

    private boolean isCurrentQuestion(TestPaperV1Entity.DataBean.PaperPageListBean dataBean) {
        // Type "3" items are the ones sent for engine evaluation, and they narrow an answer range
        // to the item itself.
        return TextUtils.equals(dataBean.getStitle_type(), "3");
    }

    private void doSubmitQuestionsWithPaper(boolean isAudio,
            TestPaperV1Entity.DataBean.PaperPageListBean dataBean) {
        // Sends the answers of a range of page items to the exam API and blocks the caller until
        // the response is handled. The range ends at the next answerable item, or at the item
        // itself when it is type "3", and starts at the item for spoken answers or at 0 otherwise.
        // Example: on a page of 5, a non-spoken answer at index 1 with the next answer step at
        // index 3 sends 0..3; with no later answer step it sends 0..4.
        if (!isAttached()) return;

        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();
        int currentIndex = listBeans.indexOf(dataBean);
        if (currentIndex == -1) return;

        int nextIndex = getNextQuestionIndex(dataBean);
        if (isCurrentQuestion(dataBean)) {
            int listSize = listBeans.size();
            nextIndex = currentIndex;
            if (currentIndex >= listSize) {
                currentIndex--;
            }
        }

        int formatFrom = isAudio ? currentIndex : 0;
        //获取答案
        Map<String, String> answerOfQuestion =
                mUiOption.getAnswerOfQuestion(formatFrom, nextIndex);
        mUiOption.drawUIPaperSubmitting();

        // "1" marks the final answer item of the paper and "-1" any other; time and ids are
        // captured now for the request.
        final String completed = isLastPaper(dataBean) ? "1" : "-1";
        final String time = String.valueOf(mCurrentTime);
        final String requestId = mCurrentRequestId;
        final String recordId = mCurrentRecordId;
        final String connectionId = mCurrentConnectId;

        Log.e(TAG,
                "doSubmitQuestionsWithPaper: requestId "
                        + requestId
                        + "  recordId "
                        + recordId
                        + "  connectionId  "
                        + connectionId
                        + " TaskId"
                        + mTaskId
                        + " "
                        + answerOfQuestion.toString());

        int finalFormatFrom = formatFrom;
        int finalNextIndex = nextIndex;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        paramsMap.put("task_id", mTaskId);
        paramsMap.put("time", time);
        paramsMap.put("completed", completed);
        paramsMap.put("request_id", requestId);
        paramsMap.put("record_id", recordId);
        paramsMap.put("connection_id", connectionId);
        paramsMap.put("result_id", mResultId);
        String appMemo = BuildConfigs.getInstance().getAppMemo();
        // The app memo goes only with the final submission.
        if (!TextUtils.isEmpty(appMemo) && TextUtils.equals("1", completed)) {
            paramsMap.put("app_memo", appMemo);
        }

        // Counted down by onNext and by the error path that queues the answers, and the caller
        // stays blocked until then.
        CountDownLatchWithTag latchWithTag = new CountDownLatchWithTag(1);
        Api.instance()
                .getMockExamService()
                .startTestTask(paramsMap, answerOfQuestion)
                .subscribe(new XSObserver<BaseEntity<String>>() {

                    @Override
                    public void onNext(BaseEntity<String> stringBaseEntity) {
                        if (!isAttached()) return;

                        // Locks the submitted range in the view. After the last answer item,
                        // drawing the submitted state is left to notifySubmitComplete.
                        mUiOption.disableEdit(finalFormatFrom, finalNextIndex);

                        if (!isLastPaper(dataBean)) { // 最后一页不需要画
                            mUiOption.drawUIPaperSubmitCompleted();
                        }
                        resetRequestId();
                        latchWithTag.countDown();
                        // Releases the auto chain if awaitThreadWithAudio is holding it.
                        releaseAudioLatch();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "doSubmitQuestionsWithPaper: " + e.getMessage());

                        if (!isAttached()) return;

                        boolean flag = false;
                        // A server error with code 3001 shows the work-deleted dialog. Any other
                        // failure still locks the range, queues the answers in EvalHelper as a
                        // submit task to be sent from the queue, and lets the flow continue as if
                        // the answers were sent.
                        if (e instanceof XSServerException) {
                            XSServerException serverException = (XSServerException) e;
                            if (serverException.code == 3001) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            mUiOption.showWorkDeleteDialog();
                        } else {
                            mUiOption.disableEdit(finalFormatFrom, finalNextIndex);
                            boolean isLastQuestion = isLastPaper(dataBean);
                            EvalHelper.EvalParamsEntity paramsEntity =
                                    EvalHelper.EvalParamsEntity.createSubmitTask(answerOfQuestion, time,
                                            completed, mTaskId, mResultId, mCurrentRequestId,
                                            mCurrentConnectId, mCurrentRecordId);
                            paramsEntity.setLastQuestion(isLastQuestion);
                            mEvalHelper.addEvalRunnable(paramsEntity);
                            if (!isLastQuestion) { // 最后一页不需要画
                                mUiOption.drawUIPaperSubmitCompleted();
                            }
                            resetRequestId();
                            latchWithTag.countDown();
                            releaseAudioLatch();
                        }
                    }
                });
        try {
            // Waits for one of the callbacks above.
            latchWithTag.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "doSubmitQuestionsWithPaper: over");
    }

    /**
     * Empty ids mean no evaluation result is at hand, and waitResultAndSubmitAnswer reads that as
     * the evaluation not having succeeded.
     */
    private void resetRequestId() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    /**
     * 回放自定义录音
     */

    public void playCustomRecord(AudioStateCallback callback) {
        // Plays back the last local WAV recording on the worker thread without waiting for it to
        // end; the callback receives the playback events.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String lastRecordPath = WavRecordUtil.getInstance().getLastRecordPath();
                doPlayAudioByUrlWithNoScroll(lastRecordPath, callback);
            }
        });
    }

    private void playStartAudio() {
        playAudio("startrecord.mp3");
    }

    private void playStopAudio() {
        playAudio("stoprecord.mp3");
    }

    /**
     * Plays a bundled prompt from the view's cache folder and blocks until it finishes or fails.
     */
    private void playAudio(String audioName) {
        String nativeCachePath = getNativeCachePath();
        String startAudioPath = nativeCachePath + audioName;
        if (!TextUtils.isEmpty(startAudioPath)) {
            doPlayAudioWithUrl(startAudioPath);
        }
    }

    private String getNativeCachePath() {
        String nativeCachePath = "";
        // The folder comes from the view, so it is only available while attached.
        if (isAttached()) {
            nativeCachePath = mUiOption.getNativeCachePath();
        }
        return nativeCachePath;
    }

    private void playDingAudio() {
        playAudio("ding.mp3");
    }

    private boolean isQuestion(TestPaperV1Entity.DataBean.PaperPageListBean dataBean) {
        String sTitleType = dataBean.getStitle_type();
        // Types "7" and "3" are announced as questions, everything else as reading material.
        return TextUtils.equals(sTitleType, "7") || TextUtils.equals(sTitleType, "3");
    }

    private List<TestPaperV1Entity.DataBean.PaperPageListBean> getFilterDisplayList() {
        // Returns the current page's item list unchanged; the Q_BEAN entries added for rendering
        // are not in it, so indexes here can differ from render positions.
        return mPaperPageList.get(mCurrentPaper);
    }

    private int getNextQuestionIndex(TestPaperV1Entity.DataBean.PaperPageListBean dataBeanParam) {
        // Finds the first item after dataBeanParam with an answer step: "answer_time" in its
        // order_time or, with no order_time, an answer_time above 0. It falls back to the last
        // index, and an item not on the page searches from index 0. Example: with items 0..4 and
        // answer steps at 1 and 3, passing item 1 gives 3 and passing item 3 gives 4.
        int nextQuestionIndex = -1;
        int index;
        boolean isCanSubmit = false;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();

        index = listBeans.indexOf(dataBeanParam) + 1; //应该从当前下一个位置开始
        int size = listBeans.size();
        if (index < size) {
            for (int i = index; i < size; i++) {
                TestPaperV1Entity.DataBean.PaperPageListBean dataBean = listBeans.get(i);
                List<String> orderTimes = dataBean.getOrder_time();
                boolean orderTimeExist = CollectionUtils.isNotEmpty(orderTimes);
                if (orderTimeExist) {
                    for (String orderTime : orderTimes) {
                        if (TextUtils.equals(orderTime, "answer_time")) {
                            isCanSubmit = true;
                            break;
                        }
                    }
                } else {
                    String answerTime = dataBean.getAnswer_time();
                    double dAnswerTime = formatDoubleSafe(answerTime);
                    if (isMoreThanZero(dAnswerTime)) {
                        isCanSubmit = true;
                    }
                }

                if (isCanSubmit) {
                    nextQuestionIndex = i;
                    break;
                }
            }
        }

        if (nextQuestionIndex == -1) {
            nextQuestionIndex = size - 1;
        }

        return nextQuestionIndex;
    }

    private boolean hasMoreQuestionForNextPager(
            TestPaperV1Entity.DataBean.PaperPageListBean dataBeanParam) {
        int index;
        // True whenever any item follows on this page, answerable or not.
        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();

        index = listBeans.indexOf(dataBeanParam) + 1; //应该从当前下一个位置开始
        int size = listBeans.size();

        return index < size;
    }

    /**
     * 是否有题目可以提交答案 为了区分进入下一页和提交的题目
     */
    private boolean hasMoreQuestionForSubmit(
            TestPaperV1Entity.DataBean.PaperPageListBean dataBeanParam) {
        // Same test as getNextQuestionIndex, but returns whether such a later item exists instead
        // of its index.
        int index;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();

        index = listBeans.indexOf(dataBeanParam) + 1; //应该从当前下一个位置开始
        int size = listBeans.size();
        if (index < size) {
            for (int i = index; i < size; i++) {
                TestPaperV1Entity.DataBean.PaperPageListBean dataBean = listBeans.get(i);
                List<String> orderTimes = dataBean.getOrder_time();
                boolean orderTimeExist = CollectionUtils.isNotEmpty(orderTimes);
                if (orderTimeExist) {
                    for (String orderTime : orderTimes) {
                        if (TextUtils.equals(orderTime, "answer_time")) {
                            return true;
                        }
                    }
                } else {
                    String answerTime = dataBean.getAnswer_time();
                    double dAnswerTime = formatDoubleSafe(answerTime);
                    if (isMoreThanZero(dAnswerTime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 开始评测
     */
    public void notifyAudioEvaluating() {
        if (!isAttached()) return;
        mUiOption.drawUIAudioEvaluating();
    }

    /**
     * 评测结束
     */
    public void notifyAudioEvaluateComplete() {
        if (!isAttached()) return;
        mUiOption.drawUIAudioEvaluateComplete();
    }

    /**
     * 是否存活
     */
    public boolean isOnAttached() {
        return isAttached();
    }

    /**
     * 获取录音的名称
     *
     * @return getCustomAudioName
     */
    private String getCustomAudioName() {
        // Hashes the current time text joined with a random number in [500, 1000) using
        // FileUtil.getMd5, then adds a .wav suffix, giving each recording a fresh file name.
        String currentTime = String.valueOf(TimeUtil.getNow());
        String randomG = String.valueOf((Math.random() * 500 + 500));
        String originalName = currentTime + randomG; // 当前时间 + 随机数
        String targetName = FileUtil.getMd5(originalName);
        return targetName + ".wav";
    }

    /**
     * 再次做答
     */
    public void againtAnswer() {
        // 停止当前音频
        stopCurrentAudio();
        // Redo of a spoken answer. If the stored item is the page's only or first spoken item, the
        // whole page chain reruns from its first item on a new thread. Otherwise only that item's
        // steps replay on the worker thread, ending again in notifyAnswerTime.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                notifyHideSubmitUI(); //通知隐藏提交
                if (tempStorageBean != null) {
                    if (isJustOneAudio() || isFirstAudioOfMultipleOnPager()) {
                        doStartExamRx(mCurrentPaper); //回滚当前页
                    } else {
                        if (CollectionUtils.isNotEmpty(tempStorageBean.getOrder_time())) {
                            examWithOrderTime(tempStorageBean);
                        } else {
                            examWithNoOrderTime(tempStorageBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 作答时间
     *
     * @param isAudio 是否录音
     * @param answerTime 作答时间
     * @param listBean 当前题目
     */
    private void notifyAnswerTime(boolean isAudio,
            double answerTime,
            TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        if (!isAttached()) return;

        // Spoken setup: the item is kept for redo and confirm, the start prompt plays to its end,
        // and the ids are cleared and a fresh result latch made before recording starts.
        // waitResultAndSubmitAnswer therefore starts from empty ids and an uncounted latch.
        if (isAudio) {
            //存储起来，等待重做的时候，重新回退回去
            tempStorageBean = listBean;
            playStartAudio();
            resetRequestId();
            initCountDownLatch();
            if (!TextUtils.isEmpty(listBean.getVideo_url())) {
                playVideo(listBean);
            }

            // With isCanStop the answer is recorded to a freshly named local WAV file for later
            // confirmation; otherwise the engine records and evaluates directly.
            if (isCanStop()) {
                String nativePath =
                        NativeConfigs.getMockExamRecordPath(BuildConfigs.getInstance().getApplication())
                                + getCustomAudioName();
                WavRecordUtil.getInstance().startRecord(nativePath);
            } else {
                boolean isSuccess = doStartRecordAudio(listBean, true);
                // doStartRecordAudio fails when no type "3" item is found from this item on, or
                // when no student id is stored. With an id present the failure is final and
                // reported; without one, the user info is fetched, blocking until it arrives, and
                // recording is started again.
                if (!isSuccess) {
                    String studentId = UserInfoConfigs.getInstance().getStudentId();
                    if (!TextUtils.isEmpty(studentId)) {
                        AnalyticsEventAgent.getInstance().EventLabelUnKnow();
                        mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                        return;
                    }
                    ensureUserInfoExist(null);
                    doStartRecordAudio(listBean, true);
                }
            }
        }

        if (!isAttached()) return;
        // The countdown is rounded up; for example 12.2 becomes 13.0.
        mUiOption.drawUIAnswerTime(isAudio, Math.ceil(answerTime));

        //作答结束
        if (!isAttached()) return;

        // Any video started for the answer stops, then one of three endings runs. A local WAV
        // stops and the submit controls appear for the user; engine recording stops and the result
        // is awaited and submitted; a non-spoken answer plays the ding and submits the page's
        // answers.
        stopCurrentVideo();
        if (isAudio) {

            if (isCanStop()) {
                WavRecordUtil.getInstance().stopRecord();
                playStopAudio();
                notifyShowSubmitUI(); //显示提交
                notifyDrawRecordComplete();
            } else {
                doStopRecordAudio();
                playStopAudio();
                waitResultAndSubmitAnswer(listBean);
            }
        } else {
            playDingAudio();
            submitWithQueueCompat(false, listBean);
        }
    }

    /**
     * 等待结果并走提交流程
     *
     * @param listBean 每条数据
     */
    private void waitResultAndSubmitAnswer(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        // While code is -1, waits up to 6 seconds for the latch; onResult sets code 0 and onEnd
        // sets its own non-zero code. Success needs all three ids that onResult fills, and the
        // answer is then submitted directly or through the queue. Otherwise the audio file and its
        // evaluation request are queued in EvalHelper for later evaluation, and the auto chain is
        // released.
        if (mCountDownLatch.code == -1) {
            // 未收到评测结果时最多等待6秒
            if (!isAttached()) return;
            notifyAudioEvaluating();
            try {
                mCountDownLatch.await(6, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!isAttached()) return;

            notifyAudioEvaluateComplete();
        }

        // onEnd, a timeout, or an onResult reply lacking any of the three ids all lead to the
        // queued branch.
        boolean checkEvalSuccess =
                !(TextUtils.isEmpty(mCurrentRequestId)
                        || TextUtils.isEmpty(mCurrentRecordId)
                        || TextUtils.isEmpty(mCurrentConnectId));
        if (checkEvalSuccess) {
            submitWithQueueCompat(true, listBean);
        } else {
            if (isAttached()) {
                JSONObject jsonObject = getEvalParams(listBean);
                List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();
                int currentIndex = listBeans.indexOf(listBean);
                // With no type "3" item from here on there is no request to build, and this
                // returns without queueing anything.
                if (currentIndex == -1 || jsonObject == null) return;
                int nextIndex = getNextQuestionIndex(listBean);
                if (isCurrentQuestion(listBean)) {
                    int listSize = listBeans.size();
                    nextIndex = currentIndex;
                    if (currentIndex >= listSize) {
                        currentIndex--;
                    }
                }

                // Here the range starts at the item itself in both modes, matching the spoken case
                // of doSubmitQuestionsWithPaper.
                Map<String, String> answerOfQuestion = mUiOption.getAnswerOfQuestion(currentIndex, nextIndex);
                final String completed = isLastPaper(listBean) ? "1" : "-1";
                final String time = String.valueOf(mCurrentTime);
                boolean isLastQuestion = isLastPaper(listBean);

                //check eval
                EvalHelper.EvalParamsEntity entity =
                        EvalHelper.EvalParamsEntity.create(jsonObject, isCanStop() ? WavRecordUtil.getInstance()
                                .getLastRecordPath() : mTpEngineManager.getLastAudioPath(),
                                answerOfQuestion, time, completed, mTaskId, mResultId);
                // The queued audio is the local WAV when isCanStop holds, and otherwise the
                // engine's last recording.
                entity.setLastQuestion(isLastQuestion);
                mEvalHelper.addEvalRunnable(entity);
            }
            releaseAudioLatch();
        }
    }

    /**
     * 提交评测答案
     */
    public void submitWithEval() {
        stopCurrentAudio();  //作答后点击对勾提交时，停止播放作答结果
        // User confirmation of a local recording: on the worker thread, the engine evaluates the
        // stored WAV (doStartRecordAudio with isRecord false), and the result is awaited and
        // submitted as in the engine-recording path.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                notifyHideSubmitUI();//通知隐藏提交

                if (tempStorageBean != null) {
                    doStartRecordAudio(tempStorageBean, false);
                    waitResultAndSubmitAnswer(tempStorageBean);
                }
            }
        });
    }

    /**
     * 手动提交答案
     */
    public void submitWithManual() {
        // Requires at least one selected choice on the rendered page. The submission uses the
        // page's last item, so as a non-spoken answer it covers indexes 0 to size-1, the whole
        // page, and counts as final when this is the last page.
        if (!isChooseAnswer()) {
            ToastUtils.showCenterToast("请先选择答案");
        } else {
            stopCurrentAudio(); //作答后点击对勾提交时，停止播放作答结果
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();
                    TestPaperV1Entity.DataBean.PaperPageListBean listBeanLast =
                            listBeans.get(listBeans.size() - 1);
                    submitWithQueueCompat(false, listBeanLast);
                }
            });
        }
    }

    /**
     * Scans the rendered choice questions and leaves both loops, through the labelled break, at
     * the first selected choice.
     */
    private boolean isChooseAnswer() {
        boolean isChooseAnswer = false;
        if (this.lists != null) {

            loop:
            for (Object object : lists) {
                if (object instanceof SSTypeQuestionSelectEntity) {
                    SSTypeQuestionSelectEntity questionSelectEntity =
                            (SSTypeQuestionSelectEntity) object;
                    for (ChoiceItemEntity choiceItemEntity :
                            questionSelectEntity.mChoiceEntities.choiceItems) {
                        if (choiceItemEntity.isSelect) {
                            isChooseAnswer = true;
                            break loop;
                        }
                    }
                }
            }
        }

        return isChooseAnswer;
    }

    /**
     * 兼容方式、准备/提交 统一调用
     *
     * @param listBean value
     */
    private void submitWithQueueCompat(boolean isAudio,
            TestPaperV1Entity.DataBean.PaperPageListBean listBean) {

        // Sends directly when nothing is queued. Otherwise the answers are added to EvalHelper's
        // queue as a submit task, and the auto chain is released at once.
        if (!isAttached()) return;

        //生成定点截图
        if (!isAudio) {
            // Non-spoken submissions also save a screenshot of the top activity, named by the
            // current millisecond, in the day's exam folder.
            String saveFilePath = mShotScreenPicPath + System.currentTimeMillis() + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), saveFilePath);
        }

        if (mEvalHelper.isEmptyQueue()) {
            doSubmitQuestionsWithPaper(isAudio, listBean);
        } else {

            boolean isLastPaper = isLastPaper(listBean);
            List<TestPaperV1Entity.DataBean.PaperPageListBean> listBeans = getFilterDisplayList();

            int currentIndex = listBeans.indexOf(listBean);
            if (currentIndex == -1) return;
            int nextIndex = getNextQuestionIndex(listBean);
            if (isCurrentQuestion(listBean)) {
                int listSize = listBeans.size();
                nextIndex = currentIndex;
                if (currentIndex >= listSize) {
                    currentIndex--;
                }
            }

            // Same range rule as doSubmitQuestionsWithPaper.
            int formatFrom = isAudio ? currentIndex : 0;

            if (!isAttached()) return;

            Map<String, String> answerOfQuestion =
                    mUiOption.getAnswerOfQuestion(formatFrom, nextIndex);
            final String completed = isLastPaper(listBean) ? "1" : "-1";
            final String time = String.valueOf(mCurrentTime);
            EvalHelper.EvalParamsEntity evalParamsEntity =
                    EvalHelper.EvalParamsEntity.createSubmitTask(answerOfQuestion, time, completed, mTaskId,
                            mResultId, mCurrentRequestId, mCurrentConnectId, mCurrentRecordId);
            evalParamsEntity.setLastQuestion(isLastPaper);
            mEvalHelper.addEvalRunnable(evalParamsEntity);
            releaseAudioLatch();
        }
    } // submitWithQueueCompat

    /**
     * Counts the latch down and drops it, so a second call, or a call with no wait in progress,
     * does nothing.
     */
    private void releaseAudioLatch() {
        if (mCountDownLatch2 != null && mCountDownLatch2.getCount() > 0) {
            mCountDownLatch2.countDown();
            mCountDownLatch2 = null;
        }
    }

    /**
     * Releases the thread waiting in awaitThreadWithVideo; it is one-shot in the same way as
     * releaseAudioLatch.
     */
    public void releaseVideoLatch() {
        if (mCountDownLatch3 != null && mCountDownLatch3.getCount() > 0) {
            mCountDownLatch3.countDown();
            mCountDownLatch3 = null;
        }
    }

    /**
     * 提交试卷完成
     */
    public void notifySubmitComplete() {
        // Marks the submission done and the paper complete; within this class it is reached from
        // performNextPaper, EvalHelper's onComplete and onUploadNumChange.
        if (!isAttached()) return;
        mUiOption.drawUIPaperSubmitCompleted();
        mUiOption.drawUICompletePaper();
    }

    /**
     * 开始上传评测列表
     */
    public void notifyEvalQueueSubmitting() {
        // Outside module mode, upload attempts are limited to RE_UPLOAD_NUM; the progress shows
        // the current position among all type "3" items.
        if (isAttached()) {
            if (!BuildConfigs.getInstance().isIsModule()) {
                //如果不是单独调试模块的时候，需要根据要求做一些相应限制
                mEvalHelper.setUploadLimitNum(RE_UPLOAD_NUM);  // 3个失败
            }
            mUiOption.drawUIEvalQueueSubmitting(getSubmitCurrentPaper(), mSmallQuestionSize);
        }
    }

    /**
     * 开始准备评测
     */
    public void ensureUserInfoExist(CountDownLatchWithTag staticInstance) {
        // Fetches user info to get a student id. On success the id is stored and the latch is
        // counted down with the id as its tag; on an empty id, missing data or an error, the view
        // receives the latch along with the failure text. With a null argument, a latch is created
        // here and this call blocks until it is counted down; with the caller's latch, it returns
        // at once and the caller does the waiting.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        boolean isLocalFlag = false;
        if (staticInstance == null) {
            staticInstance = CountDownLatchWithTag.instance(1);
            isLocalFlag = true;
        }
        mUiOption.drawUIGettingPrepareInfo();
        CountDownLatchWithTag finalStaticInstance = staticInstance;
        MoldTestRSManager.getInstance()
                .requestUserInfo(map)
                .subscribe(new Observer<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                        if (!isAttached()) return;
                        mUiOption.drawUIGettingPrepareOver();
                        UserInfoSettingEntity object = entity.data;
                        if (object != null) {
                            String studentId = object.studentId;
                            if (!TextUtils.isEmpty(studentId)) {
                                UserInfoConfigs.getInstance().setStudentId(studentId);
                                finalStaticInstance.tag = studentId;
                                finalStaticInstance.countDown();
                            } else {
                                mUiOption.drawUINoUserInfo(finalStaticInstance, "获取准备信息失败");
                            }
                        } else {
                            mUiOption.drawUINoUserInfo(finalStaticInstance, "获取准备信息失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAttached()) return;

                        mUiOption.drawUIGettingPrepareOver();
                        mUiOption.drawUINoUserInfo(finalStaticInstance, "获取准备信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        if (isLocalFlag) {
            try {
                finalStaticInstance.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void doStopRecordAudio() {
        mTpEngineManager.stopRecord();
    }

    /**
     * Builds the evaluation request for the first type "3" item at or after listBean, from the
     * task id and paper id. It returns null when listBean is not on the page or no such item
     * follows.
     */
    private JSONObject getEvalParams(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        TestPaperV1Entity.DataBean.PaperPageListBean extra = null;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int start = filterDisplayList.indexOf(listBean);
        if (start == -1) return null;
        int size = filterDisplayList.size();
        for (int index = start; index < size; index++) {
            TestPaperV1Entity.DataBean.PaperPageListBean pagerListBean = filterDisplayList.get(index);
            if (TextUtils.equals(pagerListBean.getStitle_type(), "3")) {
                extra = pagerListBean;
                break;
            }
        }
        // extra stays null when no type "3" item follows, and then there is nothing to evaluate.
        if (extra == null) return null;
        Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + extra.getId());
        return SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), extra);
    }

    /**
     * 开启录音
     *
     * @param listBean value
     */
    private boolean doStartRecordAudio(TestPaperV1Entity.DataBean.PaperPageListBean listBean, boolean isRecord) {

        // Starts an evaluation for the first type "3" item at or after listBean. With isRecord the
        // engine records from the microphone; otherwise it evaluates the last local WAV file. It
        // returns false and starts nothing when no such item is found or no student id is stored.
        boolean isSucess = false;
        TestPaperV1Entity.DataBean.PaperPageListBean extra = null;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int start = filterDisplayList.indexOf(listBean);
        int size = filterDisplayList.size();
        for (int index = start; index < size; index++) {
            boolean inBounds = CollectionUtils.isInnerOfBounds(filterDisplayList, index);
            if (inBounds) {
                TestPaperV1Entity.DataBean.PaperPageListBean pagerListBean = filterDisplayList.get(index);
                if (TextUtils.equals(pagerListBean.getStitle_type(), "3")) {
                    extra = pagerListBean;
                    break;
                }
            }
        }

        if (extra != null) {

            Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + extra.getId());
            JSONObject jsonObject =
                    SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), extra);

            String studentId = UserInfoConfigs.getInstance().getStudentId();
            if (!TextUtils.isEmpty(studentId)) {
                if (isRecord) {
                    mTpEngineManager.startRecordForConfig(jsonObject);
                } else {
                    mTpEngineManager.startWithPcmRecordForConfig(jsonObject,
                            WavRecordUtil.getInstance().getLastRecordPath());
                }
                isSucess = true;
            }
        }
        return isSucess;
    }

    /**
     * 等待时间
     *
     * @param waitTime 值
     */
    private void notifyUIWaitTime(double waitTime) {
        if (!isAttached()) return;
        // Rounded up before display; the view also learns whether skipping is allowed.
        mUiOption.drawUIWaitTime(Math.ceil(waitTime), isCanStop());
    }

    /**
     * 听阅读材料
     */
    private void notifyUIListenTips() {
        if (!isAttached()) return;
        mUiOption.drawUIListenTips();
    }

    /**
     * 听题目
     */
    private void notifyUIListenQuestion() {
        if (!isAttached()) return;
        mUiOption.drawUIListenQuestion();
    }

    /**
     * Empty or null becomes 0; any other text must be a valid number, or Double.parseDouble throws
     * NumberFormatException. Example: "2.5" gives 2.5.
     */
    private double formatDoubleSafe(String numStr) {
        numStr = TextUtils.isEmpty(numStr) ? "0" : numStr;
        return Double.parseDouble(numStr);
    }

    /**
     * Same rule for integers: "3" gives 3, while "3.0" throws NumberFormatException.
     */
    private int formatIntSafe(String numStr) {
        numStr = TextUtils.isEmpty(numStr) ? "0" : numStr;
        return Integer.parseInt(numStr);
    }

    private boolean isMoreThanZero(double num) {
        return num > 0;
    }

    /**
     * Only exactly 1 counts; isAudio applies this test to is_audio.
     */
    private boolean isEqualsOneZero(int flag) {
        return flag == 1;
    }

    private boolean isAudio(int isAudio) {
        return isEqualsOneZero(isAudio);
    }

    /**
     * 第几次播放
     *
     * @param currentIndex 值
     */
    private void notifyUINumPlayAudio(int currentIndex) {
        if (!isAttached()) return;
        // The index is passed 0-based, as counted in the play loops.
        mUiOption.drawMoreThanZeroPlay(currentIndex);
    }

    private void notifyDrawRecordComplete() {
        if (!isAttached()) return;
        mUiOption.drawRecordComplete();
    }

    /**
     * Stops audio and video; the auto chain itself is not disposed here.
     */
    public void stop() {
        stopCurrentAudio();
        stopCurrentVideo();
    }

    /**
     * 停止播放视屏
     */
    public void stopCurrentVideo() {
        // VideoPlayerLayout.releaseAllVideos is run through UIThreadUtil's main-thread helper.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                VideoPlayerLayout.releaseAllVideos();
            }
        });
    }

    /**
     * 停止当前的播放
     */
    public void stopCurrentAudio() {
        if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
            ijkAudioRecorder.stopWithEndCallBack();
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (ijkAudioRecorder != null) {
            isPlaying = ijkAudioRecorder.isPlaying();
        }
        return isPlaying;
    }

    /**
     * url地址播放
     */
    public void doPlayAudioByUrlWithNoScroll(String url, AudioStateCallback callback) {
        // Prefers a downloaded copy: the last path segment of url is looked up in the download
        // folder and used if that file exists, otherwise url is played. Example: a url ending in
        // a.mp3 plays the download folder's a.mp3 when it is present. This call does not wait; the
        // callback follows playback.
        LogUtils.error("doPlayAudioByUrlWithNoScroll: " + url);
        if (!TextUtils.isEmpty(url)) {
            String playUrl = url;
            try {
                String[] stringNames = url.split("/");
                String name = stringNames[stringNames.length - 1];
                String targetUrl =
                        NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication())
                                + name;
                boolean isExisted = FileUtil.isExisted(targetUrl);
                if (isExisted) {
                    playUrl = targetUrl;
                }
            } catch (Exception e) {
                playUrl = url;
            }
            LogUtils.error("doPlayAudioByUrlWithNoScroll play: " + playUrl);
            ijkAudioRecorder = IJKAudioRecorder.getInstance();
            ijkAudioRecorder.onPlay(true, playUrl);
            ijkAudioRecorder.regist(callback);
        }
    }

    /**
     * Maps url through PagerVersionHelper.getFilePath, keeping url if that throws, then blocks
     * until the player reports completion or an error, and unregisters the callback afterwards.
     */
    private void doPlayAudioWithUrl(String url) {
        LogUtils.error("doPlayAudioWithUrl: " + url);
        if (!TextUtils.isEmpty(url)) {
            String playUrl = url;
            try {
                playUrl = PagerVersionHelper.getFilePath(url);
            } catch (Exception e) {
                //忽略
            }
            LogUtils.error("doPlayAudioWithUrl play: " + playUrl);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ijkAudioRecorder = IJKAudioRecorder.getInstance();
            ijkAudioRecorder.onPlay(true, playUrl);
            ijkAudioRecorder.regist(new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    countDownLatch.countDown();
                    Log.w("TAG", "audioPlayComplete: " + Thread.currentThread().getName());
                }

                @Override
                public void audioPlayError() {
                    countDownLatch.countDown();
                }

                @Override
                public void audioUrlDuration(long duration) {

                }
            });
            // 等待播放结束
            try {
                countDownLatch.await();
                ijkAudioRecorder.unregist();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.w("TAG", "audioPlayComplete: sleep    ");
        }
    }

    private void notifyUINoMorePaperData() {

    }

    private void notifyUINoPaperData() {

    }

    public int getPaperSize() {
        return mPaperPageList.size();
    }

    /**
     * Attachment is just a non-null view; deAttach clears it, after which every guarded UI call is
     * skipped.
     */
    private boolean isAttached() {
        return mUiOption != null;
    }

    //////////////////////////////////////////生命周期部分////////////////////////////////////////////////////////

    /**
     * 取消录音
     */
    private void cancelRecordEngineManager() {
        if (mTpEngineManager != null) {
            mTpEngineManager.cancelRecord();
        }
    }

    /**
     * Stops the auto chain without replacing the container.
     */
    public void stopExam() {
        mCompositeDisposable.dispose();
    }

    /**
     * Order matters: the view is cleared first, so threads woken by the released latches skip all
     * UI work. Media, the page chain and the clock then stop, the engine is deleted, and the paper
     * view is told to refresh.
     */
    public void deAttach() {
        mUiOption = null;
        releaseAudioLatch();
        releaseVideoLatch();
        stop(); //停止音视频
        stopExam(); //停止阅读材料倒计时，接下来的系列工作
        mClockDisposable.dispose();
        deleteRecordEngineManager();
        //退出模考隐藏menu
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TEST_PAPER));

        // The eval queue is destroyed unless the last page is current. Example: with 4 pages and
        // mCurrentPaper 3, the sum is 4 and the queue is kept.
        int submitCurrentPaper = mCurrentPaper + 1;
        // 未到最后一页时销毁评测队列
        if (submitCurrentPaper != mPaperSize) {
            mEvalHelper.destroy();
        }
    }

    private void deleteRecordEngineManager() {
        if (mTpEngineManager != null) {
            mTpEngineManager.deleteEngine();
        }
    }

    /***************************** Engine Result ******************************************************/
    private void pausePlayer() {
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.pausePlaying();
        }
    }

    /**
     * Engine end callback. Code 0 is ignored. A non-zero code and its message are stored on the
     * current latch, which is then released, so waitResultAndSubmitAnswer stops waiting and, with
     * the ids still empty, queues the audio for later evaluation.
     */
    @Override
    public void onEnd(int code, final String message) {
        if (code == 0) return;

        Log.e(TAG, "onEnd() called with: code = [" + code + "], msg = [" + message + "]");
        if (!isAttached()) return;

        this.mCountDownLatch.code = code;
        this.mCountDownLatch.tag = message;
        mCountDownLatch.countDown();
    }

    /**
     * Takes the request id from params.request.request_id, the connection id from
     * params.app.connect_id and the record id from the top-level recordId. It then marks the latch
     * with code 0 and releases it. A missing object leaves its id cleared, which
     * waitResultAndSubmitAnswer treats as failure.
     */
    @Override
    public void onResult(JSONObject jsonObject) {
        Log.w(TAG, "onResult 评测成功：" + jsonObject);
        if (!isAttached()) return;

        resetRequestId();
        // 评测建议返回了 recordId
        JSONObject params = jsonObject.optJSONObject("params");
        if (null != params) {
            JSONObject request = params.optJSONObject("request");
            if (null != request) {
                mCurrentRequestId = request.optString("request_id");
            }
            JSONObject app = params.optJSONObject("app");
            if (null != app) {
                mCurrentConnectId = app.optString("connect_id");
            }
        }

        mCurrentRecordId = jsonObject.optString("recordId");

        mCountDownLatch.code = 0;
        mCountDownLatch.countDown();
    }

    @Override
    public void onQueueSizeChange(int curQueueSize) {
        // 当队列发生变化的时候
        notifyEvalQueueSize(curQueueSize);
    }

    /**
     * Attempt count from EvalHelper. A count of 1 or 2 shows the failure count out of
     * RE_UPLOAD_NUM. At 3 or more, any remaining tasks are saved with the task, result, exam name
     * and creation values for a later re-upload and a network problem is shown, or completion is
     * reported when nothing remains. Values below 1 do nothing.
     */
    @Override
    public void onUploadNumChange(int curReUploadNum) {
        if (curReUploadNum < 3 && curReUploadNum >= 1) {
            notifySubmitMultipleFailed(curReUploadNum);
        } else if (curReUploadNum >= 3) {
            //保存本地信息
            List<EvalHelper.EvalParamsEntity> collections = mEvalHelper.getEvalCollection();
            if (collections != null && !collections.isEmpty()) {
                MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication())
                        .saveMockData(mTaskId, mResultId, mExamName, mCreate, collections);
                notifyShowNetException();
            } else {
                notifySubmitComplete();
            }
        }
    }

    /**
     * Shows the queue size together with the current submission position and the page count.
     */
    private void notifyEvalQueueSize(int evalQueueSize) {
        if (!isAttached()) return;
        int currentQuestionPaper = getSubmitCurrentPaper();
        mUiOption.updateEvalQueueSize(evalQueueSize, currentQuestionPaper, getPaperSize());
    }

    private void notifySubmitMultipleFailed(int num) {
        if (!isAttached()) return;
        mUiOption.showSubmitMultipleFailed(num, RE_UPLOAD_NUM);
    }

    private void notifyShowNetException() {
        if (!isAttached()) return;
        mUiOption.drawUINetException();
    }

    public void notifyCanScrollable() {
        if (!isAttached()) return;
        mUiOption.makeCanScrollable();
    }

    public void notifyUnScrollable() {
        if (!isAttached()) return;
        mUiOption.makeUnScrollable();
    }

    private void notifyShowSubmitUI() {
        if (!isAttached()) return;
        mUiOption.showSubmitUI();
    }

    private void notifyHideSubmitUI() {
        if (isAttached()) {
            mUiOption.hideSubmitUI();
        }
    }

    /**
     * EvalHelper calls this once its queue has finished.
     */
    @Override
    public void onComplete() {
        notifySubmitComplete();
    }

    public boolean hasEvalTask() {
        return !mEvalHelper.isEmptyQueue();
    }

    /**
     * Position of the next pending upload among all type "3" items: the total minus the queue size
     * plus one. Example: 10 such items with 4 queued gives 7.
     */
    private int getSubmitCurrentPaper() {
        int evalQueueSize = mEvalHelper.getEvalQueueSize();
        int submitCurrentPaper = mSmallQuestionSize - evalQueueSize + 1;
        Log.e(TAG, "SubmitCurrentPaper: " + submitCurrentPaper);
        return submitCurrentPaper;
    }

    /**
     * 开始播放视屏
     */
    private void playVideo(TestPaperV1Entity.DataBean.PaperPageListBean listBean) {
        // The view plays the video at the item's page index; an item not on the page gives -1.
        if (!isAttached()) return;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        final int index = filterDisplayList.indexOf(listBean);
        mUiOption.playVideo(index);
    }
}
