/*
 * Queues speaking-evaluation and answer-submission jobs and runs them one at a time on a private
 * HandlerThread. Each added EvalParamsEntity is wrapped in an EvalQuestionRunnable and posted to
 * that thread. An evaluation job feeds local audio to the shared XSSoundEngineHelper, blocks until
 * the engine reports, and then submits the answer; a submit-only job goes straight to submission.
 * Submission retries in a loop, either without bound or up to UPLOAD_LIMIT_NUM attempts, steered
 * by the shared uploadNum, submitSuccess and isActive fields, and the first two are reset after
 * each job. Queue size, attempt counts and completion of the last question are reported through
 * OnQueueComplete, and TaskQueueListener hears the queue size after each job.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 评测助手，负责处理评测任务和队列
 * <p>
 * 当前评测流程:
 * 先将用户所有的评测文本添加到队列,
 * 然后开始无线评测--->评测完后立即提交到服务器
 * 全部提交完毕后,通过状态提示用户作答任务完成...
 */
public class EvalHelper {

    public static final String TAG = EvalHelper.class.getSimpleName();
    private static final int TYPE_EVAL_RUNNABLE = 18;
    /**
     * Sentinel value for UPLOAD_LIMIT_NUM meaning that submission retries with no limit until it
     * succeeds.
     */
    private static int UPLOAD_INFINITE = -1;
    /**
     * Holds the jobs not yet finished: an evaluation entity leaves it in onResult and a submitted
     * one leaves it on a successful upload, so its size is the count of outstanding jobs.
     */
    private List<EvalParamsEntity> mEvalCollection;
    /**
     * Bound to handlerThread's looper, so every posted job runs on that one thread in posting
     * order, and a job that blocks holds back all the later ones.
     */
    private Handler mHandler;
    private HandlerThread handlerThread;
    private OnReadyListener onReadyListener;
    private OnQueueComplete onQueueComplete;
    private XSSoundEngineHelper mEvalEngine;
    /**
     * Optional; it is set to null when the server answers 3001, so later jobs stop reporting queue
     * size.
     */
    private TaskQueueListener queueListener;
    /**
     * 作答提交成功标记
     */
    private volatile boolean submitSuccess;
    /**
     * 当前作答的上传次数，提交流程结束后重置
     */
    private volatile int uploadNum;

    /**
     * Attempt limit shared by submission and, through setUploadLimitNum, by the engine's
     * re-evaluation; UPLOAD_INFINITE lifts it.
     */
    private volatile int UPLOAD_LIMIT_NUM;

    /**
     * 是否在评测和提交
     */
    private volatile boolean isActive;

    /**
     * Returns a new helper on each call, each with its own thread and engine, so callers must keep
     * the instance they use.
     */
    public static EvalHelper instance() {
        return new EvalHelper();
    }

    private EvalHelper() {
        init();
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    private void init() {
        // Synchronized because the caller adds to it while the handler thread, engine callbacks
        // and the network observer remove from it.
        mEvalCollection = Collections.synchronizedList(new ArrayList<EvalParamsEntity>());
        handlerThread = new HandlerThread("Handler Thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.createTimer();
        mEvalEngine.setOnReadyListener(new XSSoundEngineHelper.OnReadyListener() {
            @Override
            public void onReady() {
                // Engine readiness may be reported off the main thread, or while this helper is
                // being made; the listener is always invoked later on the main thread, so one set
                // right after instance() hears it.
                UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        if (onReadyListener != null)
                            onReadyListener.onReady();
                    }
                }, 0);
            }
        });
        // Starts unlimited and active; a later setUploadLimitNum call changes the limit for checks
        // made after it.
        setUploadLimitNum(UPLOAD_INFINITE);
        setEvalHelperActive(true);
    }


    public int getEvalQueueSize() {
        return mEvalCollection.size();
    }


    /**
     * Hands out the live synchronized list rather than a copy, so changes show through and any
     * iteration must hold the list's lock.
     */
    public List<EvalParamsEntity> getEvalCollection() {
        return mEvalCollection;
    }

    public boolean isEmptyQueue() {
        return mEvalCollection.isEmpty();
    }

    /**
     * 一个评测文本对应一个Runnable
     */
    public void addEvalRunnable(EvalParamsEntity evalParamsEntity) {
        mEvalCollection.add(evalParamsEntity);
        notifyHasRunnable(evalParamsEntity);
    }

    private void notifyHasRunnable(EvalParamsEntity evalParamsEntity) {
        LogUtils.error("评测队列新增 1，当前数量:" + mEvalCollection.size());
        // Message.obtain with a Runnable makes it the message callback, so the handler thread
        // simply runs it when the message comes up.
        Message.obtain(mHandler,
                EvalQuestionRunnable.instance(evalParamsEntity, EvalHelper.this)).sendToTarget();
        // This call has no null check, so setOnQueueComplete must be called before the first
        // addEvalRunnable.
        onQueueComplete.onQueueSizeChange(mEvalCollection.size());
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Clearing onQueueComplete also ends any running submission loop, whose condition checks
        // it, and removing all callbacks drops the jobs still waiting on the thread.
        mEvalEngine.deleteEngine();
        onQueueComplete = null;
        mHandler.removeCallbacksAndMessages(null);
    }


    public void setQueueListener(TaskQueueListener listener) {
        this.queueListener = listener;
    }

    /**
     * 更新上传次数
     */
    private void updateUploadNumState() {
        // Counts only attempts made under a finite limit; handleSubmitAudioQuestion skips it when
        // the limit is unlimited.
        uploadNum++;
    }

    /**
     * 重置上传次数
     */
    private void resetUploadNum() {
        uploadNum = 0;
    }


    /**
     * 队列任务完成
     */
    public interface OnQueueComplete {
        void onQueueSizeChange(int size);

        void onComplete();

        void onUploadNumChange(int uploadNum);
    }

    /**
     * sdk初始化准备完毕
     */
    public interface OnReadyListener {
        void onReady();
    }

    /**
     * 任务队列监听
     */
    public interface TaskQueueListener {
        void onQueueStateChange(int size);
    }


    /**
     * Data for one queued job: evaluation parameters and audio path, the answer map and task
     * fields used for submission, and the IDs sent with the upload.
     */
    public static class EvalParamsEntity {
        private String evalText;
        private String coreType;
        public JSONObject evalParams;
        public String evalParamsStr;
        public String localAudioPath;
        private Map<String, String> answerMap;
        private String time;
        private String taskId;
        private String resultId;
        private String complete;
        /**
         * When set, a successful upload of this entity fires onComplete.
         */
        private boolean isLastQuestion;
        /**
         * Marks a job that skips evaluation and only uploads, using the IDs given to
         * createSubmitTask.
         */
        private boolean isSubmitTask;
        private String requestId = "";
        private String connectId = "";
        private String recordId = "";

        private EvalParamsEntity(String evalText, String coreType, String localAudioPath) {
            this.evalText = evalText;
            this.coreType = coreType;
            this.localAudioPath = localAudioPath;
        }

        private EvalParamsEntity(Map<String, String> answer, String time, String complete, String taskId, String resultId) {
            this.answerMap = answer;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;
            this.complete = complete;
        }

        /**
         * evalParams must not be null, because its text form is stored right away.
         */
        private EvalParamsEntity(JSONObject evalParams, String localAudioPath,
                                 Map<String, String> answer, String time, String complete,
                                 String taskId, String resultId) {
            this.evalParams = evalParams;
            this.evalParamsStr = evalParams.toString();
            this.localAudioPath = localAudioPath;
            this.complete = complete;
            this.answerMap = answer;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;
        }

        /**
         * This form carries no evalParams, answer map or task fields.
         */
        public static EvalParamsEntity create(String evalText, String coreType, String localAudioPath) {
            return new EvalParamsEntity(evalText, coreType, localAudioPath);
        }

        public static EvalParamsEntity create(JSONObject evalParams, String localAudioPath,
                                              Map<String, String> answer, String time, String complete, String taskId, String resultId) {
            return new EvalParamsEntity(evalParams, localAudioPath, answer, time, complete, taskId, resultId);
        }

        /**
         * Only this factory sets isSubmitTask and the three IDs; the other factories leave the IDs
         * as empty strings.
         */
        public static EvalParamsEntity createSubmitTask(Map<String, String> answer, String time,
                                                        String complete, String taskId, String resultId,
                                                        String requestId, String connectId, String recordId) {
            EvalParamsEntity evalParamsEntity = new EvalParamsEntity(answer, time, complete, taskId, resultId);
            evalParamsEntity.isSubmitTask = true;
            evalParamsEntity.requestId = requestId;
            evalParamsEntity.connectId = connectId;
            evalParamsEntity.recordId = recordId;
            return evalParamsEntity;
        }

        public void setLastQuestion(boolean lastQuestion) {
            this.isLastQuestion = lastQuestion;
        }
    }

    /**
     * 评测任务
     */
    public static class EvalQuestionRunnable implements Runnable, XSSoundEngineHelper.XSSoundCallBack {

        private String evalText;
        private String coreType;
        private final boolean isSubmitTask;
        private EvalHelper evalHelper;
        private String localAudioPath;
        private XSSoundEngineHelper evalEngine;
        private final JSONObject mEvalParams;
        private EvalParamsEntity evalParamsEntity;
        private CountDownLatch countDownLatch;
        private String mCurrentRequestId = "";
        private String mCurrentConnectId = "";
        private String mCurrentRecordId = "";

        /**
         * Copies the entity's fields once; for evaluation jobs the three current IDs are replaced
         * by those the engine returns in onResult before the upload.
         */
        public EvalQuestionRunnable(EvalParamsEntity evalParamsEntity, EvalHelper evalHelper) {
            evalText = evalParamsEntity.evalText;
            coreType = evalParamsEntity.coreType;
            this.evalHelper = evalHelper;
            this.evalEngine = evalHelper.mEvalEngine;
            this.localAudioPath = evalParamsEntity.localAudioPath;
            this.evalParamsEntity = evalParamsEntity;
            this.mEvalParams = evalParamsEntity.evalParams;
            this.isSubmitTask = evalParamsEntity.isSubmitTask;
            // One count per job: run() waits on it, and onResult or onEnd releases it.
            countDownLatch = new CountDownLatch(1);
            mCurrentRequestId = evalParamsEntity.requestId;
            mCurrentConnectId = evalParamsEntity.connectId;
            mCurrentRecordId = evalParamsEntity.recordId;
        }

        public static EvalQuestionRunnable instance(EvalParamsEntity evalParamsEntity, EvalHelper evalHelper) {
            return new EvalQuestionRunnable(evalParamsEntity, evalHelper);
        }

        @Override
        public void run() {
            Log.e(TAG, "run: start");
            // Once the helper has been deactivated, by reaching the limit or by the 3001 response,
            // each remaining queued job returns without doing anything.
            if (!evalHelper.isActive) {
                return;
            }
            if (this.isSubmitTask) {
                try {
                    LogUtils.error("评测队列,当前是 作答题：" + evalParamsEntity.answerMap.toString() + "  音频路径: " + localAudioPath);
                } catch (Exception e) {
                }
                // Submit-only jobs skip the engine and go straight to the upload loop.
                handleSubmitAudioQuestion(evalParamsEntity);
                try {
                    LogUtils.error("评测队列,当前作答题：  作答题提交完成" + evalParamsEntity.answerMap.toString() + "  队列数量: " + evalHelper.mEvalCollection.size());
                } catch (Exception e) {
                }
            } else {
                LogUtils.error("评测队列,当前开始评测文本：" + mEvalParams.toString() + "  音频路径: " + localAudioPath);
                // The engine is shared, so its callbacks are rebound to this job before each
                // evaluation; jobs never overlap because they all run on one thread.
                evalEngine.setSoundCallBack(this);
                evalEngine.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
                    @Override
                    public void reEvalNum(int reEvalNum, int totalReEvalNum) {
                        if (evalHelper.onQueueComplete != null) {
                            Log.e(TAG, "正在无线评测中,当前评测次数: " + reEvalNum);
                            // Reports the attempts already made: on the third evaluation attempt
                            // the count shown is 2.
                            evalHelper.onQueueComplete.onUploadNumChange(reEvalNum - 1);
                        }
                    }

                    @Override
                    public void reEvalComplete(String code) {
                        if (evalHelper.onQueueComplete != null) {
                            // Shows the full limit and deactivates the helper so that later queued
                            // jobs return at once; both happen only when a queue listener is set.
                            evalHelper.onQueueComplete.onUploadNumChange(evalHelper.UPLOAD_LIMIT_NUM);
                            evalHelper.setEvalHelperActive(false);
                        }
                    }
                });
                // Results arrive through the callbacks below, which is why the thread then waits
                // on the latch.
                evalEngine.startEvalWithLocalAudio(mEvalParams, localAudioPath);
                LogUtils.error("评测队列,当前评测文本评测结束"
                        + "CurrentRequestId: " + mCurrentRequestId + "  "
                        + "CurrentConnectId:   " + mCurrentConnectId + "  "
                        + "CurrentRecordId: " + mCurrentRecordId);
                try {
                    // Blocks the handler thread until onResult counts down, or onEnd when the
                    // engine gives up on this evaluation.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs even when onEnd released the latch without a result, using whatever IDs the
                // runnable holds at that point.
                handleSubmitAudioQuestion(evalParamsEntity);
            }

            // Reports the remaining queue size after every job, whatever its outcome.
            if (evalHelper.queueListener != null) {
                evalHelper.queueListener.onQueueStateChange(evalHelper.mEvalCollection.size());
            }
        }

        /**
         * 提交音频作答文本
         *
         * @param evalParamsEntity
         */
        private void handleSubmitAudioQuestion(EvalParamsEntity evalParamsEntity) {
            Log.e(TAG, "评测队列，当前状态 ，开始提交答案，handleSubmitAudioQuestion: start");
            // Fields for the upload: request_id and record_id use this runnable's current IDs,
            // while connection_id takes the entity's resultId.
            Map<String, String> mapNor = new HashMap<>();
            mapNor.put("access-token", BuildConfigs.getInstance().getAccessToken());
            mapNor.put("task_id", evalParamsEntity.taskId);
            mapNor.put("time", evalParamsEntity.time);
            mapNor.put("completed", evalParamsEntity.complete);
            mapNor.put("request_id", mCurrentRequestId);
            mapNor.put("record_id", mCurrentRecordId);
            mapNor.put("connection_id", evalParamsEntity.resultId);

            String appMemo = BuildConfigs.getInstance().getAppMemo();
            // app_memo is sent only for a completed answer, meaning complete equals "1", and only
            // when the memo is non-empty.
            if (!TextUtils.isEmpty(appMemo) && TextUtils.equals("1", evalParamsEntity.complete)) {
                mapNor.put("app_memo", appMemo);
            }

            // Example with UPLOAD_LIMIT_NUM 3 and every attempt failing: uploadNum goes 1, 2, 3
            // and the loop stops once 3 < 3 is false. With the unlimited value it keeps going
            // until submitSuccess is set or destroy clears onQueueComplete.
            while (evalHelper.onQueueComplete != null && (evalHelper.isInfinite() || evalHelper.isNoOverLimitNum())) {
                if (!evalHelper.isInfinite()) {
                    evalHelper.updateUploadNumState();
                }
                // An unreachable host still uses up an attempt, since uploadNum was already raised
                // above.
                if (XSNetUtils.reachEngineHost()) {
                    Log.e(TAG, "评测队列，当前状态 ，开始提交答案，handleSubmitAudioQuestion: start uploadNum: "
                            + evalHelper.uploadNum + " "
                            + evalParamsEntity.taskId + " "
                            + evalParamsEntity.complete + "  "
                            + mCurrentRequestId + "  "
                            + mCurrentRecordId + " "
                            + evalParamsEntity.resultId + " "
                            + evalParamsEntity.answerMap.toString());
                    Api.instance().getMockExamService()
                            .startTestTask(mapNor,
                                    evalParamsEntity.answerMap)
                            .subscribe(new XSObserver<BaseEntity<String>>() {
                                @Override
                                public void onNext(BaseEntity<String> stringBaseEntity) {
                                    Log.e(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行成功handleSubmitAudioQuestion: submit answers  start   " + stringBaseEntity.toString());
                                    // Setting this ends the retry loop at its next check.
                                    evalHelper.submitSuccess = true;
                                    try {
                                        // Removing an entity that is no longer in the list, as
                                        // after onResult, just returns false.
                                        evalHelper.mEvalCollection.remove(evalParamsEntity);
                                    } catch (Exception e) {

                                    }
                                    if (evalHelper.onQueueComplete != null) {
                                        evalHelper.onQueueComplete
                                                .onQueueSizeChange(evalHelper.mEvalCollection.size());
                                        if (evalParamsEntity.isLastQuestion) {
                                            evalHelper.onQueueComplete.onComplete();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行失败handleSubmitAudioQuestion: " + e.getMessage());
                                    if (e instanceof XSServerException) {
                                        // Server code 3001 stops everything: the dialog event is
                                        // posted, the loop ends through submitSuccess, and destroy
                                        // drops the listeners and the pending jobs.
                                        if (((XSServerException) e).code == 3001) {
                                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.MOCK_SHOW_WORK_DELETE_DIALOG));
                                            evalHelper.isActive = false;
                                            evalHelper.submitSuccess = true;
                                            evalHelper.queueListener = null;
                                            evalHelper.destroy();
                                            return;
                                        }
                                    }
                                    // Other errors go to XSObserver's default handling, and then
                                    // the attempt count is reported.
                                    super.onError(e);
                                    onUploadNumChange();
                                }
                            });
                    Log.e(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成handleSubmitAudioQuestion: submit answers  start");
                } else {
                    // 网络不可达时等待后重试
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成  网络状态 ：false submit answers  start");
                    onUploadNumChange();
                }
            }
            // Reset here so that the next queued job starts with no attempts and no success.
            evalHelper.submitSuccess = false;
            evalHelper.resetUploadNum();
            Log.e(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成handleSubmitAudioQuestion:  提交成功submit answers  start");
        }

        /**
         * Acts only under a finite limit: it reports the attempt count and, once uploadNum reaches
         * the limit, deactivates the helper so the remaining jobs are skipped.
         */
        private void onUploadNumChange() {
            if (!evalHelper.isInfinite()) {
                if (evalHelper.onQueueComplete != null) {
                    Log.e(TAG, "evalHelper.onUploadNumChange准备执行, uploadNum: " + evalHelper.uploadNum);
                    evalHelper.onQueueComplete.onUploadNumChange(evalHelper.uploadNum);
                }
                if (!evalHelper.isNoOverLimitNum()) {
                    evalHelper.setEvalHelperActive(false);
                }
            }
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onStartRecord() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onResult(JSONObject result) {
            // Reads params.request.request_id, params.app.connect_id and recordId; optString
            // yields an empty string for a missing key, and a missing params object keeps the
            // earlier IDs.
            JSONObject params = result.optJSONObject("params");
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
            mCurrentRecordId = result.optString("recordId");
            // Removed before the upload, so the queue size no longer counts this job while it is
            // being submitted.
            evalHelper.mEvalCollection.remove(evalParamsEntity);
            Log.e(TAG, "onResult: "
                    + " mCurrentRequestId: " + mCurrentRequestId + "  "
                    + "mCurrentConnectId:   " + mCurrentConnectId + "  "
                    + "mCurrentRecordId: " + mCurrentRecordId);
            // Releases run(), which then submits with these IDs.
            countDownLatch.countDown();
        }

        @Override
        public void onError(int errorCode, String errorInfo) {

        }

        @Override
        public void onUpdateVolume(int value) {
        }

        @Override
        public void onEnd(ResultBody resultBody) {
            // The engine ends here only when it stops retrying, so run() goes on without a result.
            countDownLatch.countDown();
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int length) {
        }
    }

    /**
     * 设置最多上传尝试次数，-1 表示不限
     */
    public void setUploadLimitNum(int uploadLimitNum) {
        UPLOAD_LIMIT_NUM = uploadLimitNum;
        // Also given to the engine, so re-evaluation uses the same limit, -1 included.
        this.mEvalEngine.setEvalLimitNum(uploadLimitNum);
    }

    private void setEvalHelperActive(boolean state) {
        isActive = state;
    }

    private boolean isInfinite() {
        // True only while the limit is UPLOAD_INFINITE and nothing has succeeded yet, so a success
        // ends unlimited retrying.
        return this.UPLOAD_LIMIT_NUM == UPLOAD_INFINITE && !submitSuccess;
    }

    private boolean isNoOverLimitNum() {
        // Always false under the unlimited value; with a limit of 2 it is true for uploadNum 0 and
        // 1, until a success.
        return !isInfinite() && (uploadNum < UPLOAD_LIMIT_NUM && !submitSuccess);
    }
}
