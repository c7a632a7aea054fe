/*
 * Runs an answering session over the question list left by the answer home. For each big question
 * its audio is fetched and its view drawn, then the controller for its category builds an RxJava
 * chain. The chain's steps run in turn on one new thread, blocking on playback latches,
 * second-by-second countdowns and the engine's score latch, while every screen change is posted to
 * the main thread. Hand-ins go through submitAnswer and startTestTask, and notifyTotalTimeThread
 * ends the waits a hand-in sets. A Timer counts mTotalTime down and pauses on mTimeLock while
 * mSubmitting is set; at zero the running chain is disposed and the paper is handed in as at its
 * last question.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.utils.DeviceUtil;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs an old-format (v0) paper one big question after another. Each question's audio is fetched
 * first; then the controller of its category plays it on a paper thread step by step (listening,
 * reading and answering times, recording with the engine's score) while the steps that draw run
 * on the main thread. Answers are handed in as they are given (a spoken one with its recording's
 * ids and score); the paper's time stands still while a hand-in is under way.
 */
public class TestPaperActivity extends BaseActivity implements IEngineEndCallback, IEngineResultCallback,
        DownLoadManagerNew.OnDownLoadCallback, AudioStateCallback {

    private static final String TAG = "TestPaperActivity";
    /**
     * Posted each second of the paper's time.
     */
    static final int EVENT_TIME_TICK = 60000117;

    /**
     * Category codes are read from each entity's category. startQuestion uses them to pick a
     * controller, and questions() uses them to pick the list of small questions. Any other code
     * skips answering and hands in at once, and 171 is split again by categoryFlag.
     */
    private static final int CATEGORY_CHOICE = 101;
    private static final int CATEGORY_READ_ALOUD = 106;
    private static final int CATEGORY_ORAL = 160;
    private static final int CATEGORY_SCENE = 161;
    private static final int CATEGORY_171 = 171;
    private static final int CATEGORY_173 = 173;
    private static final int CATEGORY_174 = 174;

    /**
     * Holds the running question's chain. Disposing it also stops the work: every blocking loop,
     * player and hand-in on the paper thread polls isDisposed. A disposed CompositeDisposable
     * stays disposed, so a retry must replace it.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The paper's big questions, taken from the answer home's static list in onCreate rather than
     * from the intent. When the list is null, startSwitch completes the paper at once.
     */
    private List<TestPaperEntity> mEntities;
    /**
     * Starts at -1 so that the first startSwitch(false, …) moves to question 0.
     */
    private int mCurrentIndex = -1;
    /**
     * Set by startQuestion and cleared by startSwitch. It makes a question start once, even when
     * both the failure and the completion callback of its download arrive.
     */
    private boolean mQuestionStarted;
    /**
     * Makes completePaper run only once, and stops the time display from updating after
     * completion.
     */
    private boolean mCompleted;
    private PublishEntity mPublish;
    /**
     * Seconds left. It is decremented on the Timer thread and read on the main thread, hence
     * volatile.
     */
    private volatile long mTotalTime;
    private Timer mTimer;
    /**
     * Guards mSubmitting. The timer thread waits on this lock during a hand-in, and
     * notifyTotalTimeThread wakes it.
     */
    private final Object mTimeLock = new Object();
    private volatile boolean mSubmitting;
    /**
     * Replaced for every hand-in by submitAnswer and counted down by notifyTotalTimeThread. The
     * paper thread waits on it only for a hand-in that does not switch questions.
     */
    private CountDownLatch mSubmitLatch;
    /**
     * One latch per played file. playAudioAndThreadSleep waits on it; the play-complete path, the
     * play-error path, the missing-file path and onDestroy release it.
     */
    private CountDownLatch mPlayLatch;
    private TPEngineManager mEngineManager;
    /**
     * Replaced before each recording, because a latch cannot be reset. onResult counts it down
     * with code 0, onEnd with a non-zero code, and awaitScore reads the code once it opens.
     */
    private volatile CountDownLatchWithTag mEvalLatch = CountDownLatchWithTag.instance(1);
    /**
     * Set by the finish button on the main thread and read by recordFor's loop on the paper
     * thread, hence volatile.
     */
    private volatile boolean mFinishAnswer;
    /**
     * Ids and score of the latest recording, sent with the next hand-in. They are reset before
     * each recording, and a score of -1 means none came back.
     */
    private String mCurrentRequestId = "";
    private String mCurrentRecordId = "";
    private String mCurrentConnectId = "";
    private int mCurrentScore = -1;
    /**
     * Answers given since the last hand-in, keyed answer[id] and score[id]. It is written from
     * both the paper thread and the main thread, hence a concurrent map.
     */
    private final Map<String, String> mAnswers = new ConcurrentHashMap<>();
    /**
     * A step that throws ends its chain here with only a log line, so the chain's final consumer
     * does not run.
     */
    private final Consumer<Throwable> mStepError = throwable -> Log.e(TAG, "paper step failed", throwable);
    /**
     * The view of the listening-and-answering question that is running.
     */
    private View mOralView;

    private TextView mTvProgress;
    private TextView mTvTime;
    private TextView mTvStatus;
    private TextView mBtnFinish;
    private ProgressBar mRecordProgress;
    private LinearLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_test_paper);
        SToolBar toolBar = fIb(R.id.sToolBar);
        mTvProgress = fIb(R.id.id_tp_progress);
        mTvTime = fIb(R.id.id_tp_time);
        mTvStatus = fIb(R.id.id_tp_tip);
        mBtnFinish = fIb(R.id.id_tp_finish);
        mRecordProgress = fIb(R.id.id_tp_record_progress);
        mContentLayout = fIb(R.id.id_tp_content);
        mEntities = AnswerHomeActivity.sTestPaperEntities;
        mPublish = (PublishEntity) getIntent().getSerializableExtra(AnswerHomeActivity.EXTRA_PUBLISH);
        // Without the extra the time is 0, so the first tick already finds the time up and hands
        // the paper in.
        mTotalTime = getIntent().getLongExtra(AnswerHomeActivity.EXTRA_TOTAL_TIME, 0);
        toolBar.setCenterTxt(getIntent().getStringExtra(AnswerHomeActivity.EXTRA_EXAM_NAME));
        toolBar.setLeftClickListener(view -> confirmExit());

        // The engine is set up and its callbacks bound before any question can start recording.
        mEngineManager = new TPEngineManager(this);
        mEngineManager.initSingEnge();
        mEngineManager.setIEngineEndCallback(this);
        mEngineManager.setIEngineResultCallback(this);
        mTimer = new Timer();
        // The first tick comes after one second, then one every second, on the Timer's own thread.
        mTimer.schedule(new ProgressTimerTask(this), 1000, 1000);
        startSwitch(false, true);
    }

    /**
     * Moves on to the next big question (or runs the current one again) once its audio is here;
     * after the last one the paper is complete.
     *
     * @param isAgain       run the current question again
     * @param isShowLoading show the loading dialog while its audio is fetched
     */
    void startSwitch(boolean isAgain, boolean isShowLoading) {
        // A retry (isAgain) keeps the index, so the same question runs again from its beginning.
        if (!isAgain) {
            mCurrentIndex++;
        }
        // Example: with three questions, index 2 becomes 3 above, and this check completes the
        // paper.
        if (mEntities == null || mCurrentIndex >= mEntities.size()) {
            completePaper();
            return;
        }
        // Anything left over from the previous question is dropped. mQuestionStarted is cleared so
        // the next download callback may start this one.
        mAnswers.clear();
        resetCurrentEvalParams();
        mQuestionStarted = false;
        // The progress text takes the 1-based number and the count: index 0 of 5 passes 1 and 5.
        mTvProgress.setText(getString(R.string.ssound_txt_tp_progress, mCurrentIndex + 1, mEntities.size()));
        if (isShowLoading) {
            DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_answer_home_loading));
        }
        // The download reports back through the callbacks below, and either downloadCompleted or
        // downloadFilesFailed leads to startQuestion.
        TPUrlsUtils.downCurrentRecordFile(this, mEntities, mCurrentIndex, this);
    }

    @Override
    public void downloadProgress(int currentFileDownload, int totalFileDownload) {
    }

    /**
     * A question whose audio cannot all be had still runs, playing from the service.
     */
    @Override
    public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
        startQuestion();
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
        startQuestion();
    }

    private void startQuestion() {
        // The flag turns a second download callback into a no-op. A callback that arrives after
        // the activity is destroyed starts nothing.
        if (mQuestionStarted || isDestroyedCompatible()) {
            return;
        }
        mQuestionStarted = true;
        DialogUtilsV1.closeLoadingDialog();
        TestPaperEntity entity = mEntities.get(mCurrentIndex);
        // The view is drawn before the controller runs, since every controller finds its rows and
        // its description in it.
        View view = showQuestion(entity);
        switch (entity.category) {
            case CATEGORY_CHOICE:
                controllerChoice(entity, view);
                break;
            case CATEGORY_READ_ALOUD:
                controllerReadAloud(entity, view);
                break;
            case CATEGORY_ORAL:
                controllerOral(entity, view);
                break;
            case CATEGORY_SCENE:
                controllerScene(entity, view);
                break;
            case CATEGORY_171:
                // categoryFlag 1 uses the flow with one dialogue for all questions; any other
                // value goes through controller171_020.
                if (entity.categoryFlag == 1) {
                    controller171(entity, view);
                } else {
                    controller171_020(entity, view);
                }
                break;
            case CATEGORY_173:
                controller173(entity, view);
                break;
            case CATEGORY_174:
                controller174(entity, view);
                break;
            default:
                // 不支持的题型不作答，直接提交
                startTestTask(true, entity.category);
                break;
        }
    }

    /**
     * The small questions of a big question, by its category.
     */
    private static List<TestPaperEntity> questions(TestPaperEntity entity) {
        // 174 holds a single question, wrapped as a one-element list. A null list becomes an empty
        // one, so callers can size it and loop over it.
        List<TestPaperEntity> questions;
        switch (entity.category) {
            case CATEGORY_171:
                questions = entity.questionFor171;
                break;
            case CATEGORY_173:
                questions = entity.questionFor173;
                break;
            case CATEGORY_174:
                questions = entity.questionFor174 == null ? null : Collections.singletonList(entity.questionFor174);
                break;
            default:
                questions = entity.child;
                break;
        }
        return questions == null ? new ArrayList<>() : questions;
    }

    private static TestPaperEntity question(TestPaperEntity entity, int index) {
        // Indexes come from ranges over this same list, so they stay below its size.
        return questions(entity).get(index);
    }

    private static boolean isLast(TestPaperEntity entity, int index) {
        // Example: three questions give true only for index 2. An empty list gives size - 1 = -1,
        // which no index matches.
        return index == questions(entity).size() - 1;
    }

    /**
     * The row of the index-th small question in the question's view.
     */
    private static View item(View view, int index) {
        // showQuestion adds rows in questions() order, so a child index equals a question index.
        // getChildAt returns null past the end, and highlight tolerates that.
        return ((ViewGroup) view.findViewById(R.id.id_tp_question_items)).getChildAt(index);
    }

    /**
     * Draws the big question: its title, description, picture and a row per small question (with
     * its options for a choice).
     */
    private View showQuestion(TestPaperEntity entity) {
        // Only one question's view is shown at a time.
        mContentLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.ssound_view_test_paper_question, mContentLayout, false);
        ((TextView) view.findViewById(R.id.id_tp_question_title)).setText(entity.astring);
        ((TextView) view.findViewById(R.id.id_tp_question_desc))
                .setText(entity.description == null ? "" : entity.description.astring);
        SimpleDraweeView picView = (SimpleDraweeView) view.findViewById(R.id.id_tp_question_pic);
        if (TextUtils.isEmpty(entity.pic)) {
            picView.setVisibility(View.GONE);
        } else {
            // The picture path is relative and is joined to the data host.
            String url = BuildConfigs.getInstance().getDataHost() + entity.pic;
            ImageLoaderUtils.loadImage(picView, url);
            // Example: on a 1080-pixel screen where 40dp gives 120 pixels, the picture is 960
            // pixels wide and, until the image loads, 720 high.
            TPViewController.setControllerListener(picView, url,
                    DeviceUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40));
        }
        LinearLayout items = (LinearLayout) view.findViewById(R.id.id_tp_question_items);
        for (TestPaperEntity question : questions(entity)) {
            View row = LayoutInflater.from(this).inflate(R.layout.ssound_item_test_paper_child, items, false);
            ((TextView) row.findViewById(R.id.id_tp_child_text)).setText(question.astring);
            LinearLayout options = (LinearLayout) row.findViewById(R.id.id_tp_child_options);
            // Options start disabled. The tap handler checks this flag, so taps outside the answer
            // time change nothing; setOptionsEnabled toggles it row by row.
            options.setEnabled(false);
            // Other questions' answers are what the engine scores against, not options to show.
            if (question.answero != null && (entity.category == CATEGORY_CHOICE || entity.category == CATEGORY_171)) {
                for (int i = 0; i < question.answero.size(); i++) {
                    final int index = i;
                    TextView option = (TextView) LayoutInflater.from(this)
                            .inflate(R.layout.ssound_item_test_paper_option, options, false);
                    // Example: the first option reads "A. " followed by its text.
                    option.setText(choiceName(i) + ". " + question.answero.get(i).text);
                    option.setOnClickListener(v -> {
                        if (options.isEnabled()) {
                            updateChoiceViewColor(question, options, index);
                        }
                    });
                    options.addView(option);
                }
            }
            items.addView(row);
        }
        mContentLayout.addView(view);
        return view;
    }

    private static String choiceName(int index) {
        // Index 0 gives A and 2 gives C. Letters follow the character codes, so an index past 25
        // leaves the alphabet.
        return String.valueOf((char) ('A' + index));
    }

    // ---------------------------------------------------------------- 听后选择 (101)

    private void controllerChoice(TestPaperEntity entity, View view) {
        // The next question is looked up once, before the chain starts, and is used only to tell
        // the pupil that more follows.
        TestPaperEntity next = mCurrentIndex + 1 < mEntities.size() ? mEntities.get(mCurrentIndex + 1) : null;
        // just(0) followed by observeOn(newThread) moves every step onto one new thread, where
        // blocking is allowed. The steps before concatMap run once. range then emits 0 to n-1, and
        // each index passes through all the per-question steps before the next one does, since
        // they are synchronous. lastElement lets the closing steps run once; with no small
        // questions the range is empty and they do not run.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$2.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$3.lambdaFactory$(this, entity))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$4.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$5.lambdaFactory$(this, entity))
                .doOnNext(TestPaperActivity$$Lambda$6.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$7.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$8.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$9.lambdaFactory$(this, entity))
                .doOnNext(TestPaperActivity$$Lambda$10.lambdaFactory$(this, entity, next, view))
                .doOnNext(TestPaperActivity$$Lambda$11.lambdaFactory$(this, entity, view))
                .lastElement()
                .toObservable()
                .doOnNext(TestPaperActivity$$Lambda$12.lambdaFactory$(this, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$13.lambdaFactory$(this, entity, view), mStepError));
    }

    /**
     * 播放题目说明
     */
    static void _lambda$controllerChoice$1(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        // highlight only posts the colour change, while playItem blocks until the audio ends, so
        // the description stays marked for exactly its playback.
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), true);
        activity.playItem(entity.description);
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), false);
    }

    /**
     * 阅读题目
     */
    static void _lambda$controllerChoice$2(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        // Blocks the paper thread for readTime seconds, showing the seconds left.
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
    }

    static void _lambda$controllerChoice$3(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(item(view, i), true);
    }

    /**
     * 播放小题录音
     */
    static void _lambda$controllerChoice$4(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_question));
        activity.playItem(question(entity, i));
    }

    /**
     * 开放选项
     */
    static void _lambda$controllerChoice$5(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.setOptionsEnabled(item(view, i), true);
    }

    static void _lambda$controllerChoice$6(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.countDown(activity.getString(R.string.ssound_txt_tp_answering), question(entity, i).answerTime);
    }

    static void _lambda$controllerChoice$7(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.setOptionsEnabled(item(view, i), false);
    }

    /**
     * 未作答的小题交空答案
     */
    static void _lambda$controllerChoice$8(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        String key = answerKey(question(entity, i));
        // A letter set by a tap is kept, and only an untouched question gets an empty answer, so
        // every small question appears in the hand-in.
        if (!activity.mAnswers.containsKey(key)) {
            activity.mAnswers.put(key, "");
        }
    }

    /**
     * After the last small question the pupil hears which question comes next.
     */
    static void _lambda$controllerChoice$9(TestPaperActivity activity, TestPaperEntity entity, TestPaperEntity next, View view, Integer i) {
        // mCurrentIndex + 2 is the 1-based number of the next big question: while index 0 runs,
        // the tip shows 2.
        if (next != null && isLast(entity, i)) {
            activity.setTapTitleView(activity.getString(R.string.ssound_txt_tp_next_prefix),
                    activity.mCurrentIndex + 2, activity.getString(R.string.ssound_txt_tp_next_suffix));
        }
    }

    static void _lambda$controllerChoice$10(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(item(view, i), false);
    }

    static void _lambda$controllerChoice$11(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.playLocal("ding.mp3");
    }

    /**
     * 提交本题
     */
    static void _lambda$controllerChoice$12(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.startTestTask(true, entity.category);
    }

    /**
     * Marks the option the pupil tapped and keeps its letter as the question's answer.
     */
    private void updateChoiceViewColor(TestPaperEntity question, View options, int index) {
        // Posting to the options view runs the change on the main thread once the tap's own event
        // is done.
        options.post(TestPaperActivity$$Lambda$14.lambdaFactory$(this, question, options, index));
    }

    static void _lambda$updateChoiceViewColor$13(TestPaperActivity activity, TestPaperEntity question, View options, int index) {
        ViewGroup group = (ViewGroup) options;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the tapped option is selected. Tapping another one replaces both the mark and
            // the stored letter.
            group.getChildAt(i).setSelected(i == index);
        }
        activity.mAnswers.put(answerKey(question), choiceName(index));
    }

    // ---------------------------------------------------------------- 模仿朗读 (106)

    private void controllerReadAloud(TestPaperEntity entity, View view) {
        // Uses the same threading as controllerChoice. The description and preparation time come
        // once; then each sentence gets its model reading, a scored recording and its own hand-in.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$15.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$16.lambdaFactory$(this, entity, view))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$17.lambdaFactory$(this, view, entity))
                .doOnNext(TestPaperActivity$$Lambda$18.lambdaFactory$(this, entity))
                .doOnNext(TestPaperActivity$$Lambda$19.lambdaFactory$(this, view, entity))
                .lastElement()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$20.lambdaFactory$(this, entity), mStepError));
    }

    static void _lambda$controllerReadAloud$14(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), true);
        activity.playItem(entity.description);
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), false);
    }

    static void _lambda$controllerReadAloud$15(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), entity.readTime);
    }

    static void _lambda$controllerReadAloud$16(TestPaperActivity activity, View view, TestPaperEntity entity, Integer i) {
        activity.highlight(item(view, i), true);
    }

    static void _lambda$controllerReadAloud$17(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.readAloudPlayCore(question(entity, i));
    }

    /**
     * 跟读并评测，交卷后进入下一句
     */
    static void _lambda$controllerReadAloud$18(TestPaperActivity activity, View view, TestPaperEntity entity, Integer i) {
        TestPaperEntity sentence = question(entity, i);
        // categoryFlag 1 picks EN_WORD_SCORE and any other value EN_PRED_SCORE; evalParams turns
        // that into the engine request.
        String coreType = entity.categoryFlag == 1 ? SSoundUtils.EN_WORD_SCORE : SSoundUtils.EN_PRED_SCORE;
        activity.startEvaluating(coreType, sentence, item(view, i), sentence.answerTime);
        activity.highlight(item(view, i), false);
        // Each sentence is handed in on its own. All but the last wait here until the hand-in is
        // done, while the last one's hand-in also switches questions.
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controllerReadAloud$19(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_submitted);
    }

    /**
     * The model reading of a sentence: the pupil hears it, then gets ready to read after it.
     */
    private void readAloudPlayCore(TestPaperEntity sentence) {
        // The label changes are posted while playback and countdown block, so each change appears
        // at its point in the sequence; posts run in order on the main queue.
        runOnUiThread(TestPaperActivity$$Lambda$21.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$22.lambdaFactory$(this, sentence));
        playItem(sentence);
        runOnUiThread(TestPaperActivity$$Lambda$23.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$24.lambdaFactory$(this));
        countDown(getString(R.string.ssound_txt_tp_prepare_time), sentence.readTime);
        runOnUiThread(TestPaperActivity$$Lambda$25.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$26.lambdaFactory$(this));
    }

    static void _lambda$readAloudPlayCore$20(TestPaperActivity activity) {
        activity.mRecordProgress.setVisibility(View.GONE);
    }

    static void _lambda$readAloudPlayCore$21(TestPaperActivity activity, TestPaperEntity sentence) {
        activity.mTvStatus.setText(activity.getString(R.string.ssound_txt_tp_listen_model) + "：" + sentence.astring);
    }

    static void _lambda$readAloudPlayCore$22(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_follow);
    }

    static void _lambda$readAloudPlayCore$23(TestPaperActivity activity) {
        activity.mRecordProgress.setProgress(0);
    }

    static void _lambda$readAloudPlayCore$24(TestPaperActivity activity) {
        activity.mTvStatus.setText("");
    }

    static void _lambda$readAloudPlayCore$25(TestPaperActivity activity) {
        activity.mRecordProgress.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- 情景问答 (161)

    private void controllerScene(TestPaperEntity entity, View view) {
        // Per question the scene flow shows the question's number, plays its own description and
        // then its audio, allows preparation, and ends with a scored recording and a hand-in. The
        // description, reading time and scene material come once, before the first question.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$27.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$28.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$29.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$30.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$31.lambdaFactory$(this, entity))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$32.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$33.lambdaFactory$(this))
                .doOnNext(TestPaperActivity$$Lambda$34.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$35.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$36.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$37.lambdaFactory$(this, entity))
                .doOnNext(TestPaperActivity$$Lambda$38.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$39.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$40.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$41.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$42.lambdaFactory$(this, entity, view))
                .lastElement()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$43.lambdaFactory$(this, entity), mStepError));
    }

    static void _lambda$controllerScene$26(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), true);
    }

    static void _lambda$controllerScene$27(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.playItem(entity.description);
    }

    static void _lambda$controllerScene$28(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), false);
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
    }

    /**
     * 播放情景材料
     */
    static void _lambda$controllerScene$29(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_tips));
        activity.playItem(entity);
    }

    /**
     * 材料播放两遍
     */
    static void _lambda$controllerScene$30(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        if (entity.categoryFlag == 1) {
            activity.playItem(entity);
        }
    }

    static void _lambda$controllerScene$31(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(item(view, i), true);
    }

    static void _lambda$controllerScene$32(TestPaperActivity activity, Integer i) {
        // Shows the 1-based question number: index 0 shows 1.
        activity.setTapTitleView(activity.getString(R.string.ssound_txt_tp_question_prefix), i + 1,
                activity.getString(R.string.ssound_txt_tp_question_suffix));
    }

    /**
     * 播放问题说明
     */
    static void _lambda$controllerScene$33(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.playAudio161(entity, i);
    }

    static void _lambda$controllerScene$34(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_question));
        activity.playItem(question(entity, i));
    }

    static void _lambda$controllerScene$35(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), question(entity, i).readTime);
    }

    static void _lambda$controllerScene$36(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        // The previous question's ids and score are dropped before this one records.
        activity.resetCurrentEvalParams();
    }

    static void _lambda$controllerScene$37(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        TestPaperEntity question = question(entity, i);
        activity.startEvaluating(SSoundUtils.EN_PQAN_SCORE, question, item(view, i), question.answerTime);
    }

    static void _lambda$controllerScene$38(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(item(view, i), false);
    }

    static void _lambda$controllerScene$39(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controllerScene$40(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        // The ding marks the move to the next question, so it is left out after the last one.
        if (!isLast(entity, i)) {
            activity.playLocal("ding.mp3");
        }
    }

    static void _lambda$controllerScene$41(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.showTip("");
    }

    static void _lambda$controllerScene$42(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_submitted);
    }

    /**
     * Plays the description of the index-th scene question, if it has one.
     */
    private void playAudio161(TestPaperEntity entity, int index) {
        // Descriptions are matched to questions by index. A missing list or entry skips this step
        // without waiting.
        List<TestPaperEntity> descriptions = entity.questionDesFor161;
        if (descriptions == null || index >= descriptions.size()) {
            return;
        }
        TestPaperEntity description = descriptions.get(index);
        // The text is shown in the reading colour while the description plays. Afterwards the
        // colour and text are reset and the progress bar is cleared.
        runOnUiThread(TestPaperActivity$$Lambda$44.lambdaFactory$(this, description));
        runOnUiThread(TestPaperActivity$$Lambda$45.lambdaFactory$(this));
        playItem(description);
        runOnUiThread(TestPaperActivity$$Lambda$46.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$47.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$48.lambdaFactory$(this));
    }

    static void _lambda$playAudio161$43(TestPaperActivity activity, TestPaperEntity description) {
        activity.mTvStatus.setText(description.astring);
    }

    static void _lambda$playAudio161$44(TestPaperActivity activity) {
        activity.mTvStatus.setTextColor(ContextCompat.getColor(activity, R.color.ssound_colorMockExamReading));
    }

    static void _lambda$playAudio161$45(TestPaperActivity activity) {
        activity.mTvStatus.setTextColor(ContextCompat.getColor(activity, R.color.ssound_colorMockExamDefault));
    }

    static void _lambda$playAudio161$46(TestPaperActivity activity) {
        activity.mTvStatus.setText("");
    }

    static void _lambda$playAudio161$47(TestPaperActivity activity) {
        activity.mRecordProgress.setProgress(0);
    }

    // ---------------------------------------------------------------- 听后回答 (160)

    private void controllerOral(TestPaperEntity entity, View view) {
        // Kept for oralPlayCore, which gets only the index and finds the row through this view.
        mOralView = view;
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$49.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$50.lambdaFactory$(this, entity, view))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$51.lambdaFactory$(this, entity))
                .doOnNext(TestPaperActivity$$Lambda$52.lambdaFactory$(this, entity))
                .lastElement()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$53.lambdaFactory$(this, entity), mStepError));
    }

    static void _lambda$controllerOral$48(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), true);
        activity.playItem(entity.description);
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), false);
    }

    /**
     * 听对话材料
     */
    static void _lambda$controllerOral$49(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_tips));
        activity.playItem(entity);
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
    }

    static void _lambda$controllerOral$50(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.oralPlayCore(entity, i);
    }

    static void _lambda$controllerOral$51(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controllerOral$52(TestPaperActivity activity, TestPaperEntity entity, Integer i) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_submitted);
    }

    /**
     * One question of a listening-and-answering part: heard, prepared, answered and scored.
     */
    private void oralPlayCore(TestPaperEntity entity, int index) {
        // Runs on the paper thread. The question is heard, prepared for, recorded and scored, in
        // that order, and each label is posted just before the blocking step it belongs to.
        TestPaperEntity question = question(entity, index);
        View row = item(mOralView, index);
        runOnUiThread(TestPaperActivity$$Lambda$54.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$55.lambdaFactory$(this, question));
        highlight(row, true);
        playItem(question);
        runOnUiThread(TestPaperActivity$$Lambda$56.lambdaFactory$(this));
        countDown(getString(R.string.ssound_txt_tp_prepare_time), question.readTime);
        runOnUiThread(TestPaperActivity$$Lambda$57.lambdaFactory$(this));
        startEvaluating(SSoundUtils.EN_PQAN_SCORE, question, row, question.answerTime);
        runOnUiThread(TestPaperActivity$$Lambda$58.lambdaFactory$(this));
        highlight(row, false);
        runOnUiThread(TestPaperActivity$$Lambda$59.lambdaFactory$(this));
    }

    static void _lambda$oralPlayCore$53(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_listen_question);
    }

    static void _lambda$oralPlayCore$54(TestPaperActivity activity, TestPaperEntity question) {
        activity.mTvStatus.setText(question.astring);
    }

    static void _lambda$oralPlayCore$55(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_prepare_time);
    }

    static void _lambda$oralPlayCore$56(TestPaperActivity activity) {
        activity.mRecordProgress.setProgress(0);
    }

    static void _lambda$oralPlayCore$57(TestPaperActivity activity) {
        activity.mRecordProgress.setVisibility(View.GONE);
    }

    static void _lambda$oralPlayCore$58(TestPaperActivity activity) {
        activity.mTvStatus.setText("");
    }

    /**
     * Shows the prefix, the number and the suffix in the tip line, e.g. "准备 3 秒".
     */
    private void setTapTitleView(String prefix, int number, String suffix) {
        runOnUiThread(TestPaperActivity$$Lambda$60.lambdaFactory$(this, prefix, number, suffix));
    }

    static void _lambda$setTapTitleView$59(TestPaperActivity activity, String prefix, int number, String suffix) {
        activity.mTvStatus.setText(prefix + " " + number + " " + suffix);
    }

    /**
     * @param progress the share of the answer time gone, 0 to 1
     */
    private void playRecordPlayView(double progress) {
        runOnUiThread(TestPaperActivity$$Lambda$61.lambdaFactory$(this, progress));
    }

    static void _lambda$playRecordPlayView$60(TestPaperActivity activity, double progress) {
        // Example: 0.25 with a bar maximum of 100 sets 25.
        activity.mRecordProgress.setProgress((int) (progress * activity.mRecordProgress.getMax()));
    }

    // ---------------------------------------------------------------- 看图说话 (173)

    private void controller173(TestPaperEntity entity, View view) {
        // Only the 173 flow wires the finish button; startEvaluatingNew shows it while recording
        // and hides it again.
        mBtnFinish.setOnClickListener(TestPaperActivity$$Lambda$62.lambdaFactory$(this));
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$63.lambdaFactory$(this, entity, view))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$64.lambdaFactory$(this, entity, view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$65.lambdaFactory$(this, entity, view), mStepError));
    }

    /**
     * The pupil ends his answer before its time is up.
     */
    static void _lambda$controller173$61(TestPaperActivity activity, View view) {
        activity.mFinishAnswer = true;
    }

    static void _lambda$controller173$62(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.playItem(entity.description);
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
    }

    /**
     * For each picture question: its audio, preparation, a recording the pupil may end early, the
     * score on its row, and a hand-in that waits unless it is the last.
     */
    static void _lambda$controller173$63(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        TestPaperEntity question = question(entity, i);
        activity.highlight(item(view, i), true);
        activity.playItem(question);
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), question.readTime);
        activity.startEvaluatingNew(SSoundUtils.EN_PICT_SCORE, question, item(view, i), question.answerTime);
        activity.highlight(item(view, i), false);
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controller173$64(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        // Without lastElement in this chain, this runs on the main thread once per question.
        activity.mBtnFinish.setVisibility(View.GONE);
    }

    /**
     * Like {@link #startEvaluating} but the pupil may end the answer himself with the finish
     * button.
     */
    private void startEvaluatingNew(String coreType, TestPaperEntity question, View row, int seconds) {
        // The steps match startEvaluating, except that the finish button shows from the start of
        // recording to its stop; a press ends recordFor early.
        resetCurrentEvalParams();
        mEvalLatch = CountDownLatchWithTag.instance(1);
        mFinishAnswer = false;
        playLocal("startrecord.mp3");
        runOnUiThread(TestPaperActivity$$Lambda$66.lambdaFactory$(this, coreType, question.id, question));
        runOnUiThread(TestPaperActivity$$Lambda$67.lambdaFactory$(this));
        recordFor(seconds);
        runOnUiThread(TestPaperActivity$$Lambda$68.lambdaFactory$(this));
        playLocal("stoprecord.mp3");
        runOnUiThread(TestPaperActivity$$Lambda$69.lambdaFactory$(this));
        awaitScore();
        runOnUiThread(TestPaperActivity$$Lambda$70.lambdaFactory$(this, row, question));
    }

    static void _lambda$startEvaluatingNew$65(TestPaperActivity activity, String coreType, String id, TestPaperEntity question) {
        activity.mBtnFinish.setVisibility(View.VISIBLE);
        activity.mEngineManager.startRecordForConfig(activity.evalParams(coreType, id, question));
    }

    static void _lambda$startEvaluatingNew$66(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_recording);
        activity.mRecordProgress.setVisibility(View.VISIBLE);
    }

    static void _lambda$startEvaluatingNew$67(TestPaperActivity activity) {
        activity.mBtnFinish.setVisibility(View.GONE);
        activity.mEngineManager.stopRecord();
    }

    static void _lambda$startEvaluatingNew$68(TestPaperActivity activity) {
        DialogUtilsV1.showLoadingDialog(activity, activity.getString(R.string.ssound_txt_tp_evaluating));
    }

    static void _lambda$startEvaluatingNew$69(TestPaperActivity activity, View row, TestPaperEntity question) {
        DialogUtilsV1.closeLoadingDialog();
        activity.mRecordProgress.setVisibility(View.GONE);
        activity.showScore(row, question, activity.mCurrentScore >= 0);
    }

    // ---------------------------------------------------------------- 听后选择（口答）(171)

    private void controller171(TestPaperEntity entity, View view) {
        // The dialogue plays once for all questions. Each question then hands itself in, with the
        // last one switching, so the final consumer only logs.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$71.lambdaFactory$(this, entity, view))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$72.lambdaFactory$(this, view, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$73.lambdaFactory$(), mStepError));
    }

    /**
     * 先听对话
     */
    static void _lambda$controller171$70(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.playItem(entity.description);
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_tips));
        activity.playItem(entity.dialogueFor171);
    }

    static void _lambda$null$71(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_speak_choice);
    }

    static void _lambda$null$72(TestPaperActivity activity) {
        activity.mTvStatus.setText("");
    }

    /**
     * 读出所选的答案
     */
    static void _lambda$controller171$73(TestPaperActivity activity, View view, TestPaperEntity entity, Integer i) {
        TestPaperEntity question = question(entity, i);
        activity.highlight(item(view, i), true);
        activity.playItem(question);
        // Shown once the question's audio is over, before the preparation countdown.
        activity.runOnUiThread(TestPaperActivity$$Lambda$94.lambdaFactory$(activity));
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), question.readTime);
        activity.startEvaluating(SSoundUtils.EN_PCHE_SCORE, question, item(view, i), question.answerTime);
        activity.runOnUiThread(TestPaperActivity$$Lambda$95.lambdaFactory$(activity));
        activity.highlight(item(view, i), false);
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controller171$74(Integer i) {
        Log.d(TAG, "171 answered up to question " + i);
    }

    /**
     * 171 papers whose questions are heard one by one, each with its own dialogue.
     */
    private void controller171_020(TestPaperEntity entity, View view) {
        // Unlike controller171 there is no shared dialogue. The description and reading time come
        // once, then each question's own audio comes before its answer.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$74.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$75.lambdaFactory$(this, entity, view))
                .concatMap(start -> Observable.range(0, questions(entity).size()))
                .doOnNext(TestPaperActivity$$Lambda$76.lambdaFactory$(this, view, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$77.lambdaFactory$(), mStepError));
    }

    static void _lambda$controller171_020$75(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), true);
        activity.playItem(entity.description);
        activity.highlight(view.findViewById(R.id.id_tp_question_desc), false);
    }

    static void _lambda$controller171_020$76(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
    }

    static void _lambda$null$77(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_listen_tips);
    }

    static void _lambda$null$78(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_speak_choice);
    }

    static void _lambda$controller171_020$79(TestPaperActivity activity, View view, TestPaperEntity entity, Integer i) {
        TestPaperEntity question = question(entity, i);
        activity.highlight(item(view, i), true);
        activity.runOnUiThread(TestPaperActivity$$Lambda$92.lambdaFactory$(activity));
        activity.playItem(question);
        activity.runOnUiThread(TestPaperActivity$$Lambda$93.lambdaFactory$(activity));
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), question.readTime);
        activity.startEvaluating(SSoundUtils.EN_PCHE_SCORE, question, item(view, i), question.answerTime);
        activity.highlight(item(view, i), false);
        activity.submitAnswer(isLast(entity, i), entity.category);
    }

    static void _lambda$controller171_020$80(Integer i) {
        Log.d(TAG, "171 answered up to question " + i);
    }

    // ---------------------------------------------------------------- 信息转述 (174)

    private void controller174(TestPaperEntity entity, View view) {
        // There is no range here: the 174 flow runs its two steps once.
        mCompositeDisposable.add(Observable.just(0)
                .observeOn(Schedulers.newThread())
                .doOnNext(TestPaperActivity$$Lambda$78.lambdaFactory$(this, entity, view))
                .doOnNext(TestPaperActivity$$Lambda$79.lambdaFactory$(this, entity, view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestPaperActivity$$Lambda$80.lambdaFactory$(), mStepError));
    }

    /**
     * 听提示和原文
     */
    static void _lambda$controller174$81(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        activity.playItem(entity.description);
        activity.playItem(entity.promptFor174);
        activity.countDown(activity.getString(R.string.ssound_txt_tp_read_time), entity.readTime);
        activity.showTip(activity.getString(R.string.ssound_txt_tp_listen_tips));
        activity.playItem(entity.originalFor174);
    }

    static void _lambda$null$82(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_retell);
    }

    /**
     * 转述并评测
     */
    static void _lambda$controller174$83(TestPaperActivity activity, TestPaperEntity entity, View view, Integer i) {
        TestPaperEntity question = entity.questionFor174;
        // Without a question nothing is recorded, but the part is still handed in and the paper
        // moves on.
        if (question == null) {
            activity.submitAnswer(true, entity.category);
            return;
        }
        activity.runOnUiThread(TestPaperActivity$$Lambda$91.lambdaFactory$(activity));
        activity.countDown(activity.getString(R.string.ssound_txt_tp_prepare_time), question.readTime);
        // Row 0 is the only row of a 174 view, belonging to the single wrapped question.
        activity.startEvaluating(SSoundUtils.EN_RETELL_SCORE, question, item(view, 0), question.answerTime);
        // Always true, because 174 has one question, so this hand-in switches.
        activity.submitAnswer(true, entity.category);
    }

    static void _lambda$controller174$84(Integer i) {
        Log.d(TAG, "174 handed in");
    }

    // ---------------------------------------------------------------- engine

    @Override
    public void onEnd(int code, String message) {
        // Both steps are posted to the main thread. A code of 0 does nothing here, since on
        // success onResult ends the wait.
        runOnUiThread(TestPaperActivity$$Lambda$81.lambdaFactory$(this, code, message));
        runOnUiThread(TestPaperActivity$$Lambda$82.lambdaFactory$(this, code, message));
    }

    static void _lambda$onEnd$85(TestPaperActivity activity, int code, String message) {
        if (code != 0) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * A failed evaluation ends the wait for its score.
     */
    static void _lambda$onEnd$86(TestPaperActivity activity, int code, String message) {
        if (code != 0) {
            // code and tag are set before countDown, so the thread woken by the latch reads them.
            activity.mEvalLatch.code = code;
            activity.mEvalLatch.tag = message;
            activity.mEvalLatch.countDown();
        }
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // The request and connect ids sit under params. The opt calls give an empty string or null
        // for a missing key instead of throwing.
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            JSONObject request = params.optJSONObject("request");
            if (request != null) {
                mCurrentRequestId = request.optString("request_id");
            }
            JSONObject app = params.optJSONObject("app");
            if (app != null) {
                mCurrentConnectId = app.optString("connect_id");
            }
        }
        mCurrentRecordId = jsonObject.optString("recordId");
        JSONObject result = jsonObject.optJSONObject("result");
        // A reply without result leaves -1, which awaitScore treats as not scored; a result
        // without overall gives 0.
        mCurrentScore = result == null ? -1 : result.optInt("overall");
        // code is set before countDown, so the waiting paper thread sees success.
        mEvalLatch.code = 0;
        mEvalLatch.countDown();
    }

    /**
     * The engine's request for a question, by its core type.
     */
    private JSONObject evalParams(String coreType, String id, TestPaperEntity question) {
        // A core type not listed here, EN_PRED_SCORE among them, takes the default sentence
        // request.
        switch (coreType) {
            case SSoundUtils.EN_WORD_SCORE:
                return SSoundUtils.ssoundEnWordScore(id, question, mPublish);
            case SSoundUtils.EN_PQAN_SCORE:
                return SSoundUtils.ssoundEnPqanScore(id, question, mPublish);
            case SSoundUtils.EN_PICT_SCORE:
                return SSoundUtils.ssoundEnPictScore(id, question, mPublish);
            case SSoundUtils.EN_PCHE_SCORE:
                return SSoundUtils.ssoundEnPcheScore(id, question, mPublish);
            case SSoundUtils.EN_RETELL_SCORE:
                return SSoundUtils.ssoundEeRetellScore(id, question, mPublish);
            default:
                return SSoundUtils.ssoundEnPredScore(id, question, mPublish);
        }
    }

    /**
     * Plays a file: the downloaded copy when there is one, else from where it lives; blocks the
     * paper thread until it ends.
     */
    private void playAudioAndThreadSleep(String url) {
        FileDownloadEntity file = new FileDownloadEntity();
        // Only the file's local path in the download directory is needed here; the posted step
        // prefers it to the url.
        file.setFileDownloadInfo("", url, NativeConfigs.getMockExamDownloadPath(this));
        // The latch is made before the play is posted, so the completion callbacks count down this
        // play's latch.
        mPlayLatch = new CountDownLatch(1);
        runOnUiThread(TestPaperActivity$$Lambda$83.lambdaFactory$(this, file));
        await(mPlayLatch);
        IJKAudioRecorder.getInstance().unregist();
    }

    static void _lambda$playAudioAndThreadSleep$87(TestPaperActivity activity, FileDownloadEntity file) {
        // A downloaded file plays from disk; otherwise the url is used. A path that is neither
        // http nor an existing file is never played, and its latch is released at once so the
        // paper thread does not wait forever.
        String path = FileUtil.isExisted(file.filePath) ? file.filePath : file.fileUrl;
        if (!path.startsWith("http") && !FileUtil.isExisted(path)) {
            activity.mPlayLatch.countDown();
            return;
        }
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        recorder.regist(activity);
        recorder.onPlay(true, path);
    }

    @Override
    public void audioPlayComplete() {
        mPlayLatch.countDown();
    }

    @Override
    public void audioPlayError() {
        mPlayLatch.countDown();
    }

    @Override
    public void audioUrlDuration(long duration) {
    }

    /**
     * Draws a row in the reading colour, or back in the default one.
     */
    private void highlight(View view, boolean isReading) {
        // A null row, such as getChildAt gives past the end, is skipped. The mark becomes
        // INVISIBLE rather than GONE, so the row keeps its layout.
        if (view != null) {
            runOnUiThread(TestPaperActivity$$Lambda$84.lambdaFactory$(this, view,
                    ContextCompat.getColor(this, isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault),
                    isReading ? View.VISIBLE : View.INVISIBLE));
        }
    }

    static void _lambda$updateViewColor$88(TestPaperActivity activity, View view, int color, int markVisibility) {
        // The description view is itself a TextView; for a question row, its text view is looked
        // up instead.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.id_tp_child_text);
        text.setTextColor(color);
        View mark = view.findViewById(R.id.id_tp_child_mark);
        if (mark != null) {
            mark.setVisibility(markVisibility);
        }
    }

    /**
     * Records the answer to a question for its answer time and waits for the engine's score.
     */
    private void startEvaluating(String coreType, TestPaperEntity question, View row, int seconds) {
        // The order matters. The start sound plays and ends before the engine starts. The engine
        // is started and stopped on the main thread, the stop sound follows the stop, and only
        // then does the thread wait up to 10 seconds for the score and show it.
        resetCurrentEvalParams();
        mEvalLatch = CountDownLatchWithTag.instance(1);
        mFinishAnswer = false;
        playLocal("startrecord.mp3");
        runOnUiThread(TestPaperActivity$$Lambda$85.lambdaFactory$(this, coreType, question.id, question));
        runOnUiThread(TestPaperActivity$$Lambda$86.lambdaFactory$(this));
        recordFor(seconds);
        runOnUiThread(TestPaperActivity$$Lambda$87.lambdaFactory$(this));
        playLocal("stoprecord.mp3");
        runOnUiThread(TestPaperActivity$$Lambda$88.lambdaFactory$(this));
        boolean scored = awaitScore();
        runOnUiThread(TestPaperActivity$$Lambda$89.lambdaFactory$(this));
        runOnUiThread(TestPaperActivity$$Lambda$90.lambdaFactory$(this, question, scored, row));
    }

    static void _lambda$startEvaluating$89(TestPaperActivity activity, String coreType, String id, TestPaperEntity question) {
        activity.mEngineManager.startRecordForConfig(activity.evalParams(coreType, id, question));
    }

    static void _lambda$startEvaluating$90(TestPaperActivity activity) {
        activity.mTvStatus.setText(R.string.ssound_txt_tp_recording);
        activity.mRecordProgress.setVisibility(View.VISIBLE);
    }

    static void _lambda$startEvaluating$91(TestPaperActivity activity) {
        activity.mEngineManager.stopRecord();
    }

    static void _lambda$startEvaluating$92(TestPaperActivity activity) {
        DialogUtilsV1.showLoadingDialog(activity, activity.getString(R.string.ssound_txt_tp_evaluating));
    }

    static void _lambda$startEvaluating$93(TestPaperActivity activity) {
        DialogUtilsV1.closeLoadingDialog();
        activity.mRecordProgress.setVisibility(View.GONE);
    }

    static void _lambda$startEvaluating$94(TestPaperActivity activity, TestPaperEntity question, boolean scored, View row) {
        activity.showScore(row, question, scored);
    }

    /**
     * Shows the score on the question's row and keeps it, with the question, as the answer to hand
     * in.
     */
    private void showScore(View row, TestPaperEntity question, boolean scored) {
        // Example: question id 42 scored 85 gives answer[42] as empty and score[42] as 85. Without
        // a score only answer[42] is kept, so the question is still handed in.
        TextView scoreView = (TextView) row.findViewById(R.id.id_tp_child_score);
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText(scored ? getString(R.string.ssound_txt_tp_score, mCurrentScore)
                : getString(R.string.ssound_txt_tp_no_result));
        mAnswers.put(answerKey(question), "");
        if (scored) {
            mAnswers.put("score[" + question.id + "]", String.valueOf(mCurrentScore));
        }
    }

    private static String answerKey(TestPaperEntity question) {
        return "answer[" + question.id + "]";
    }

    /**
     * Lets the recording run for the answer time (or until the pupil ends it), moving the
     * progress bar.
     */
    private void recordFor(int seconds) {
        // Example: 30 seconds give 300 steps of 100 ms, with progress from 0 up to 299/300, and 0
        // seconds record nothing. A finish press or a disposed chain ends the loop at the next
        // step.
        int steps = seconds * 10;
        for (int i = 0; i < steps && !mFinishAnswer && !mCompositeDisposable.isDisposed(); i++) {
            playRecordPlayView((double) i / steps);
            sleep(100);
        }
        // Cleared, so a press that ended this recording cannot cut the next one short.
        mFinishAnswer = false;
    }

    /**
     * Waits for the engine's score, 10 seconds at most.
     */
    private boolean awaitScore() {
        try {
            mEvalLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // true only when onResult opened the latch with code 0 and a score of 0 or more. A timeout
        // leaves the score at the -1 set before recording, so it gives false, as an engine failure
        // does.
        return mEvalLatch.code == 0 && mCurrentScore >= 0;
    }

    // ---------------------------------------------------------------- paper thread helpers

    private void playItem(TestPaperEntity entity) {
        if (entity == null || mCompositeDisposable.isDisposed()) {
            return;
        }
        // The first non-empty of soundEng, soundEngPieces and engPiecesUrl is played. With none,
        // the step returns at once without waiting.
        String url = !TextUtils.isEmpty(entity.soundEng) ? entity.soundEng
                : !TextUtils.isEmpty(entity.soundEngPieces) ? entity.soundEngPieces : entity.engPiecesUrl;
        if (!TextUtils.isEmpty(url)) {
            playAudioAndThreadSleep(BuildConfigs.getInstance().getDataHost() + url);
        }
    }

    /**
     * Plays one of the paper's own sounds (start and stop of recording, ding).
     */
    private void playLocal(String name) {
        if (!mCompositeDisposable.isDisposed()) {
            // The paper's own sounds live under these names in the mock-exam download directory.
            playAudioAndThreadSleep(NativeConfigs.getMockExamDownloadPath(this) + name);
        }
    }

    private void countDown(String tip, int seconds) {
        // Example: 3 seconds show 3, 2 and 1, one second each; 0 or less waits not at all.
        // Disposal stops the count at the next second.
        for (int left = seconds; left > 0 && !mCompositeDisposable.isDisposed(); left--) {
            setTapTitleView(tip, left, getString(R.string.ssound_txt_tp_second));
            sleep(1000);
        }
    }

    private void showTip(String tip) {
        runOnUiThread(() -> mTvStatus.setText(tip));
    }

    private void setOptionsEnabled(View row, boolean enabled) {
        runOnUiThread(() -> row.findViewById(R.id.id_tp_child_options).setEnabled(enabled));
    }

    private static void sleep(long millis) {
        // An interrupt ends the wait early and sets the interrupt flag again rather than throwing.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


    // ---------------------------------------------------------------- hand-in

    /**
     * Hands in the answers given since the last hand-in, from the paper thread; unless the paper
     * moves on with it, waits until it is done.
     */
    private void submitAnswer(boolean isSwitchQuestion, int category) {
        // After disposal nothing is handed in and no latch is made.
        if (mCompositeDisposable.isDisposed()) {
            return;
        }
        // The latch is made before the hand-in is posted, so notifyTotalTimeThread cannot count
        // down an older one.
        mSubmitLatch = new CountDownLatch(1);
        runOnUiThread(() -> startTestTask(isSwitchQuestion, category));
        // A switching hand-in returns at once, and the chain's remaining steps go on without
        // waiting for the reply.
        if (!isSwitchQuestion) {
            await(mSubmitLatch);
        }
    }

    /**
     * Sends the answers with the last recording's ids; the last question's hand-in completes the
     * paper.
     */
    private void startTestTask(boolean isSwitchQuestion, int categoryId) {
        synchronized (mTimeLock) {
            // From here the Timer's tick blocks, so the paper's time stands still until
            // notifyTotalTimeThread runs.
            mSubmitting = true;
        }
        DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_tp_submitting));
        // Example: with five questions, a switching hand-in at index 4 sends "1"; a non-switching
        // hand-in, or any earlier index, sends "-1".
        boolean isLastQuestion = isSwitchQuestion && mCurrentIndex >= mEntities.size() - 1;
        // Copied and cleared at once, so answers given while the request runs go with the next
        // hand-in.
        Map<String, String> answers = new HashMap<>(mAnswers);
        mAnswers.clear();
        RetrofitRequestManager<String> manager = new RetrofitRequestManager<>(this);
        // The ids are those of the latest recording, and the remaining time is sent in seconds.
        manager.setSourceObservable(MoldTestRSManager.getInstance().startTestTask(
                BuildConfigs.getInstance().getAccessToken(), mPublish.taskId, String.valueOf(mTotalTime),
                isLastQuestion ? "1" : "-1", mCurrentRequestId, mCurrentRecordId, mCurrentConnectId,
                mPublish.resultId, answers));
        // The reply goes to a callback that is told whether to switch and which category was
        // handed in.
        manager.setObserverCallback(new TestPaperActivity$14(this, isSwitchQuestion, categoryId));
        manager.subscribe();
    }

    void resetCurrentEvalParams() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
        mCurrentScore = -1;
    }

    /**
     * A hand-in is done: the paper's time runs again and the waiting paper thread goes on.
     */
    void notifyTotalTimeThread() {
        // Clears the flag under the lock and wakes the timer, then frees a paper thread waiting in
        // submitAnswer. It is also called on retry and in onDestroy, so no wait outlives those.
        synchronized (mTimeLock) {
            mSubmitting = false;
            mTimeLock.notifyAll();
        }
        if (mSubmitLatch != null) {
            mSubmitLatch.countDown();
        }
    }

    private void waitWhileSubmitting() throws InterruptedException {
        synchronized (mTimeLock) {
            // A loop rather than a single wait, since wait can return spuriously and the flag may
            // be set again.
            while (mSubmitting) {
                mTimeLock.wait();
            }
        }
    }

    /**
     * After a read-aloud part the recording stops with a ding.
     */
    void dingStopRecord() {
        // cancelRecord drops the recording before the ding, and playLocal blocks its caller until
        // the ding ends.
        mEngineManager.cancelRecord();
        playLocal("ding.mp3");
    }

    /**
     * The pupil answers the question again, or leaves the paper.
     */
    void submitTPinfoFailureDialog(String message, boolean isHttpError) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.ssound_txt_tp_submit_failed,
                        isHttpError ? getString(R.string.ssound_txt_mock_exam_no_net) : message))
                .setPositiveButton(R.string.ssound_txt_tp_retry, (dialog, which) -> {
                    // Frees the timer and any waiting paper thread, then replaces the composite,
                    // which may have been disposed, before the question runs again.
                    notifyTotalTimeThread();
                    mCompositeDisposable = new CompositeDisposable();
                    // isAgain keeps the index, and there is no loading dialog this time.
                    startSwitch(true, false);
                })
                .setNegativeButton(R.string.ssound_txt_tp_exit_ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    private void completePaper() {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        // Stops the ticks. The refresh event is the one the records screen reloads its lists on.
        mTimer.cancel();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK));
        new AlertDialog.Builder(this)
                .setMessage(R.string.ssound_txt_tp_complete)
                .setPositiveButton(R.string.ssound_txt_tp_exit_ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.ssound_txt_tp_exit)
                .setPositiveButton(R.string.ssound_txt_tp_exit_ok, (dialog, which) -> finish())
                .setNegativeButton(R.string.ssound_txt_tp_exit_cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Each second the time left is shown; when it is up the paper is handed in as it stands.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if (event.eventType == EVENT_TIME_TICK && !mCompleted) {
            // Integer division: 59 seconds show 0 and 59, and 125 show 2 and 5.
            mTvTime.setText(getString(R.string.ssound_txt_tp_time, mTotalTime / 60, mTotalTime % 60));
            // No second hand-in starts while one is under way; the next tick checks again.
            if (mTotalTime <= 0 && !mSubmitting) {
                // The time-up hand-in is done: its switch was dropped with the disposed steps.
                if (mCompositeDisposable.isDisposed()) {
                    completePaper();
                    return;
                }
                // Disposing stops the paper thread at its next check. Setting the index to the
                // last question makes this hand-in send "1" as the last one.
                mCompositeDisposable.dispose();
                mCurrentIndex = mEntities.size() - 1;
                startTestTask(true, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposal comes first so every loop on the paper thread stops at its next check. Then the
        // timer, a waiting hand-in and any playback wait are released, so no thread stays blocked
        // on this activity.
        mCompositeDisposable.dispose();
        mTimer.cancel();
        notifyTotalTimeThread();
        if (mPlayLatch != null) {
            mPlayLatch.countDown();
        }
        IJKAudioRecorder.getInstance().stopPlaying();
        mEngineManager.deleteEngine();
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * Counts the paper's time down once a second, standing still while a hand-in is under way.
     */
    static class ProgressTimerTask extends TimerTask {
        private final TestPaperActivity mActivity;

        ProgressTimerTask(TestPaperActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            try {
                // While a hand-in runs this tick blocks the Timer's single thread, so no later
                // tick runs until the hand-in is done.
                mActivity.waitWhileSubmitting();
            } catch (InterruptedException e) {
                // An interrupted wait drops this tick.
                return;
            }
            // The time stops at 0 and never goes below it.
            if (mActivity.mTotalTime > 0) {
                mActivity.mTotalTime--;
            }
            // The tick event is posted from the main looper, so the bus event is posted from the
            // main thread.
            new Handler(Looper.getMainLooper()).post(TestPaperActivity$ProgressTimerTask$$Lambda$1.lambdaFactory$());
        }

        static void _lambda$run$0() {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EVENT_TIME_TICK));
        }
    }
}
