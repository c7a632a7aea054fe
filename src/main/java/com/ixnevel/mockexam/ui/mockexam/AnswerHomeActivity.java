/*
 * Shows a paper's summary and starts it either as a timed mock exam or as practice. onCreate reads
 * the paper, task, created time and exam name from the intent and calls requestSummary, whose
 * answer fills the views and sets mPaper. The mock and practice buttons both go to startExam,
 * which does nothing until mPaper is set. startExam chains the publish, start and paper-view
 * requests off the main thread and hands the paper to the version helper's api; fetchAndOpen then
 * downloads its audio, and open starts the paper screen of that format once. A refresh or payment
 * event reloads the summary, and onDestroy disposes the running start chain.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.IExamDataApi;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.utils.TPUrlsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paper's answer home: its name, score, time and question categories; the pupil starts it as a
 * timed mock exam or as practice (where he may stop at each spoken answer). Starting publishes
 * the paper to him, fetches it and its audio, and opens the screen of its format.
 */
@Route(path = "/mock_exam/activity_answer_home")
public class AnswerHomeActivity extends BaseActivity {

    /**
     * Keys read from the incoming intent. open also writes EXTRA_EXAM_NAME and EXTRA_CREATED onto
     * the paper screen's intent, so both screens share these two.
     */
    public static final String EXTRA_CREATED = "answer_home_a.created";
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    public static final String EXTRA_TASK_ID = "answer_home_a.task_id";
    public static final String EXTRA_EXAM_NAME = "answer_home_a.exam_name";

    /**
     * Keys set only on the intent that open sends to the paper screen: the publish answer, the
     * time from startTestPager, and whether practice was chosen.
     */
    public static final String EXTRA_PUBLISH = "test_paper.publish";
    public static final String EXTRA_TOTAL_TIME = "test_paper.total_time";
    public static final String EXTRA_CAN_STOP = "test_paper.can_stop";

    /**
     * The v0 paper being started, for its screen.
     */
    public static List<TestPaperEntity> sTestPaperEntities;
    /**
     * The v1 paper being started, for its screen.
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList;
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData;

    private String mPaperId;
    private String mTaskId;
    private String mCreated;
    private String mExamName;
    /**
     * Null until the summary arrives. startExam returns at once while it is null, so early taps on
     * either start button are ignored.
     */
    private AnswerPaperEntity mPaper;
    /**
     * The running start chain. onDestroy disposes it so its callbacks cannot reach a destroyed
     * screen.
     */
    private Disposable mDisposable;
    /**
     * Set by open and cleared at each fetchAndOpen. One start therefore opens the paper screen
     * once, even if both the timeout failure and downloadCompleted report.
     */
    private boolean mOpened;

    private SToolBar mToolBar;
    private TextView mNameView;
    private TextView mInfoView;
    private TextView mMyScoreView;
    private LinearLayout mCategoryLayout;

    /**
     * A paper of a list, which holds no created time for it: the paper screen gets an empty one.
     */
    public static void startActivity(Activity activity, String paperId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, paperId);
        // No EXTRA_TASK_ID is set, so requestSummary omits task_id and startExam sends an empty
        // one.
        intent.putExtra(EXTRA_CREATED, "");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_answer_home);
        Intent intent = getIntent();
        mPaperId = intent.getStringExtra(EXTRA_PAGER_ID);
        mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
        mCreated = intent.getStringExtra(EXTRA_CREATED);
        mExamName = intent.getStringExtra(EXTRA_EXAM_NAME);
        mToolBar = fIb(R.id.sToolBar);
        mNameView = fIb(R.id.id_answer_home_name);
        mInfoView = fIb(R.id.id_answer_home_info);
        mMyScoreView = fIb(R.id.id_answer_home_my_score);
        mCategoryLayout = fIb(R.id.id_answer_home_category);
        mToolBar.setLeftClickListener(view -> finish());
        findViewById(R.id.id_answer_home_mock).setOnClickListener(v -> startExam(false));
        findViewById(R.id.id_answer_home_practice).setOnClickListener(v -> startExam(true));
        // The summary is fetched here and again on refresh events; nothing can be started before
        // it lands.
        requestSummary();
    }

    private void requestSummary() {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("pager_id", mPaperId);
        // task_id is sent only when a non-empty task was given.
        if (!TextUtils.isEmpty(mTaskId)) {
            params.put("task_id", mTaskId);
        }
        // The version helper may add params for this paper to the map before the request is built.
        PagerVersionHelper.summaryInfoParam(params, mPaperId);
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getSummaryInfo(params));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity data) {
                showSummary(data);
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                ToastUtils.showShort(message);
            }
        });
        manager.subscribe();
    }

    private void showSummary(AnswerHomeEntity data) {
        mPaper = data.paper;
        // A name passed by the caller wins; the paper's own name is used only when none came.
        if (TextUtils.isEmpty(mExamName)) {
            mExamName = mPaper.aname;
        }
        mNameView.setText(mPaper.aname);
        // The total score is cast to int, which drops any fraction (99.5 shows as 99). totalTime
        // is divided by 60 before formatting, so 1800 shows as 30.
        mInfoView.setText(getString(R.string.ssound_txt_answer_home_info,
                String.valueOf((int) mPaper.totalScore), mPaper.totalTime / 60, mPaper.totalQuestion));
        // An empty myScore hides the score line instead of showing an empty label.
        if (TextUtils.isEmpty(mPaper.myScore)) {
            mMyScoreView.setVisibility(View.GONE);
        } else {
            mMyScoreView.setVisibility(View.VISIBLE);
            mMyScoreView.setText(getString(R.string.ssound_txt_answer_home_my_score, mPaper.myScore));
        }
        // Rows are cleared first because refresh events call this again; without this step the
        // categories would repeat.
        mCategoryLayout.removeAllViews();
        if (data.category != null) {
            for (AnswerQuestionsEntity category : data.category) {
                TextView row = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.ssound_item_answer_home_category, mCategoryLayout, false);
                row.setText(getString(R.string.ssound_txt_answer_home_category, category.name, category.num, category.score));
                mCategoryLayout.addView(row);
            }
        }
    }

    /**
     * @param canStop practice: the paper waits for the pupil after each spoken answer
     */
    private void startExam(boolean canStop) {
        if (mPaper == null) {
            return;
        }
        // A paper with vipNeed 1 needs a VIP pupil. Anyone else goes to the pay or VIP flow, and
        // no request is made.
        if (mPaper.vipNeed == 1 && !BuildConfigs.getInstance().isMockExamVip()) {
            payActivityVipCenter();
            return;
        }
        DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_answer_home_loading));
        final IExamDataApi api = PagerVersionHelper.getPagerInfoCompat(mPaperId);
        final String token = BuildConfigs.getInstance().getAccessToken();
        // One-element arrays let later lambdas read values set by earlier stages. The publish
        // answer feeds the start and view requests, and the time goes to the paper screen.
        final PublishEntity[] publish = new PublishEntity[1];
        final long[] time = new long[1];
        Map<String, String> form = new HashMap<>();
        form.put("pager_id", mPaperId);
        form.put("task_id", mTaskId == null ? "" : mTaskId);
        // page_model tells the service the mode: 2 for practice, 1 for the mock exam.
        form.put("page_model", canStop ? "2" : "1");
        // Each stage runs after the one before it. Publish gives the result and task ids, start
        // gives the time, and the view request uses all of them.
        mDisposable = MoldTestRSManager.getInstance().formPublishPager(token, form)
                .observeOn(Schedulers.io())
                .flatMap(entity -> {
                    // data throws on a refused answer, which sends the chain down its error path;
                    // that path closes the loading dialog and shows the generic failure text.
                    publish[0] = data(entity);
                    Map<String, String> params = new HashMap<>();
                    params.put("access-token", token);
                    params.put("result_id", publish[0].resultId);
                    return MoldTestRSManager.getInstance().startTestPager(params);
                })
                .observeOn(Schedulers.io())
                .flatMap(entity -> {
                    time[0] = data(entity).time;
                    Map<String, String> params = new HashMap<>();
                    params.put("access-token", token);
                    params.put("pager_id", mPaperId);
                    params.put("task_id", publish[0].taskId);
                    params.put("result_id", publish[0].resultId);
                    return api.getPagerViewInfo(params);
                })
                .observeOn(Schedulers.io())
                .map(api::keepPaper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(urls -> fetchAndOpen(urls, api, publish[0], time[0], canStop), e -> {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showShort(getString(R.string.ssound_txt_answer_home_failed));
                });
    }

    /**
     * The data of a successful answer; a refused one ends the start with its message.
     */
    private static <T> T data(BaseEntity<T> entity) {
        // Both a non-success status and missing data count as a refusal; the answer's msg becomes
        // the exception's message.
        if (entity.status != BaseEntity.STATUS_SUCCESS || entity.data == null) {
            throw new IllegalStateException(entity.msg);
        }
        return entity.data;
    }

    private void fetchAndOpen(List<String> urls, IExamDataApi api, PublishEntity publish, long time, boolean canStop) {
        // Cleared for this start so that a previous open does not block it.
        mOpened = false;
        // A paper with no audio opens at once, without a download.
        if (urls.isEmpty()) {
            open(api, publish, time, canStop);
            return;
        }
        // A file that cannot be had is played from the service instead.
        TPUrlsUtils.downCurrentRecordFileV1(this, urls, new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadProgress(int currentFileDownload, int totalFileDownload) {
            }

            @Override
            public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
                // Only a timeout opens the paper from here. Other failure codes do nothing in this
                // callback, and opening waits for downloadCompleted.
                if (code == DownLoadManagerNew.CODE_DOWNLOAD_TIMEOUT) {
                    open(api, publish, time, canStop);
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                open(api, publish, time, canStop);
            }
        });
    }

    private void open(IExamDataApi api, PublishEntity publish, long time, boolean canStop) {
        // Guards against opening twice. It also stops an activity from being started after this
        // one was destroyed, since the download callbacks are not tied to mDisposable.
        if (mOpened || isDestroyedCompatible()) {
            return;
        }
        mOpened = true;
        DialogUtilsV1.closeLoadingDialog();
        // The paper screen's class comes from the version api, so each paper format opens its own
        // screen.
        Intent intent = new Intent(this, api.getPaperActivity());
        intent.putExtra(EXTRA_PUBLISH, publish);
        intent.putExtra(EXTRA_EXAM_NAME, mExamName);
        intent.putExtra(EXTRA_CREATED, mCreated);
        intent.putExtra(EXTRA_TOTAL_TIME, time);
        intent.putExtra(EXTRA_CAN_STOP, canStop);
        startActivity(intent);
    }

    private void payActivityVipCenter() {
        // When paying is enabled, the pay page is routed to, and a missing route shows a toast.
        // Otherwise only the VIP dialog appears.
        if (BuildConfigs.getInstance().isTopay()) {
            CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    ToastUtils.showShort("未添加支付页面");
                }
            });
        } else {
            XSDialogUtils.showVipDialog(this);
        }
    }

    /**
     * A finished paper (60000100) or a payment (50000100) changes what the summary shows.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if (event.eventType == EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK || event.eventType == EventType.EVENT_PAY_SUCCESS) {
            // Reloading replaces mPaper and redraws the name, score line and category rows.
            requestSummary();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no start was tried.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
