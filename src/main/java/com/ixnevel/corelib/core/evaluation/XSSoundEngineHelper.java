/*
 * Drives one speech-evaluation engine session: it starts recordings or local-audio sends, matches
 * the engine's asynchronous results to the evaluations it is still waiting for, and re-sends the
 * saved audio after a failure or a wait timeout. The engine is created on a background thread, and
 * its callbacks arrive in this class, which forwards them to the registered XSSoundCallBack. The
 * synchronized token set mEvalSets holds the evaluations still pending; only tokens in it are
 * accepted. Failures and timeouts all flow into handleReEvalResultV1, which decides between
 * retrying, waiting for the network, or giving up according to evalLimitNum and reEvalNum.
 */
package com.ixnevel.corelib.core.evaluation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSoundErrorUtils;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类作用:发起评测,不处理结果
 * <p>
 * 结果 会给到{@link XSSoundEngineHelper.XSSoundCallBack#onResult(JSONObject)}
 */

public class XSSoundEngineHelper implements BaseSingEngine.ResultListener, OnEndCallback, BaseSingEngine.OnRestartListener, BaseSingEngine.EvalReturnTokenIdCallback {

    /**
     * Field initializers run before this body, so evalLimitNum is already 1 here and the first
     * countdown timer is built with the 7 second limited-mode duration. Engine creation is only
     * started, not awaited; isInitOk turns true later, in onReady.
     */
    private XSSoundEngineHelper() {
        mContext = BuildConfigs.getInstance().getApplication();
        initEngine();
        mCountDownTimer = createTimeTask();
        mEvalSets = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * 评测引擎启动是否成功
     */
    private boolean isInitOk;

    /**
     * Guarded by this object's lock together with isInitOk, so the ready notification is delivered
     * exactly once whether the listener is set before or after the engine is ready.
     */
    private OnReadyListener onReadyListener;


    /**
     * Default retry limit: with 1, a live recording that fails gets one re-send of its recorded
     * file before the attempt is given up.
     */
    private final int RE_EVAL_LIMIT_NUM = 1;

    //不限次数
    public static final int EVAL_LIMIT_INFINITE = -1;
    /**
     * 最大次数
     */
    private int evalLimitNum = RE_EVAL_LIMIT_NUM;

    /**
     * 重试次数
     */
    private int reEvalNum;

    /**
     * Audio file used for re-sends in infinite mode, and the fallback in limited mode when the
     * engine reports no wav path.
     */
    private String lastEvalPath;


    /**
     * Tokens of evaluations still waiting for an answer; results or end events carrying any other
     * token are ignored. Cleared on success, on giving up, on cancel and on delete, and before
     * each re-send.
     */
    Set<String> mEvalSets;

    /**
     * The countdown duration is chosen only when the timer is built, so call this after
     * setEvalLimitNum for an infinite limit to get the 10 second wait instead of 7.
     */
    public void createTimer() {
        mCountDownTimer = createTimeTask();
    }

    /**
     * Each call builds a separate helper with its own engine and its own background
     * initialization.
     */
    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }

    /**
     * Assigned on the init thread; stays null if creation throws, and every public entry point
     * checks for null before use.
     */
    private SingEngine mSingEngine;


    public Context mContext;


    /**
     * Receives the forwarded engine events; once it is null, results, retries and dialogs are all
     * skipped.
     */
    private XSSoundCallBack mSoundCallBack;

    /**
     * Optional observer of task stages; it receives the EVAL_TAPE_* constants, and also raw engine
     * error codes when an error is intercepted.
     */
    private EvalTaskListener evalTaskListener;

    public void setEvalTaskListener(EvalTaskListener evalTaskListener) {
        this.evalTaskListener = evalTaskListener;
    }

    /**
     * The listener is stored and the ready flag read under one lock, matching the lock taken in
     * onReady.
     */
    public void setOnReadyListener(OnReadyListener onReadyListener) {
        boolean ready;
        synchronized (this) {
            this.onReadyListener = onReadyListener;
            ready = isInitOk;
        }
        // The engine is made on its own thread and may be ready before the listener is set.
        if (ready && onReadyListener != null) {
            onReadyListener.onReady();
        }
    }

    public void setLastEvalPath(String lastEvalPath) {
        this.lastEvalPath = lastEvalPath;
    }

    /**
     * Use EVAL_LIMIT_INFINITE for endless retries; any other value is compared with reEvalNum in
     * isReEvalOverLimit.
     */
    public void setEvalLimitNum(int evalLimitNum) {
        this.evalLimitNum = evalLimitNum;
    }

    @Override
    public void onStartChangeUrl() {

    }

    @Override
    public void onEndChangeUrl() {

    }

    public void setSoundCallBack(XSSoundCallBack mSoundCallBack) {
        this.mSoundCallBack = mSoundCallBack;
    }

    /**
     * 配置引擎
     */
    private void initEngine() {
        //在子线程中初始化
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Configures the engine for cloud evaluation with VAD off and this object as
                // result, end, restart and token listener, then creates it.
                try {
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setOpenVad(false, null);
                    mSingEngine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    mSingEngine.setRecordMute(true);
                    mSingEngine.setListener(XSSoundEngineHelper.this);
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        mSingEngine.setEnableHttpDns(true);
                    }
                    mSingEngine.setHttpDnsValue(0);
                    mSingEngine.setOnEndCallback(XSSoundEngineHelper.this);
                    mSingEngine.setServerTimeout(60);
                    mSingEngine.setEvalReturnTokenIdCallback(XSSoundEngineHelper.this);
                    // The init JSON carries the app key and secret from BuildConfigs and is set
                    // before createEngine.
                    JSONObject cfg1 = mSingEngine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(), BuildConfigs.getInstance().getEngineAppSecret());
                    mSingEngine.setNewCfg(cfg1);
                    mSingEngine.createEngine();
                } catch (Exception e) {
                    // A failure here is only printed: mSingEngine may stay null or isInitOk never
                    // turn true, so startRecord then returns false.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Engine signal that recording began, passed on as onStartRecord.
     */
    @Override
    public void onBegin() {
        if (mSoundCallBack != null) {
            mSoundCallBack.onStartRecord();
        }
    }

    /**
     * 结果
     *
     * @param jsonObject jsonObject
     */
    @Override
    public void onResult(JSONObject jsonObject) {
        // The engine's request_id is matched against the pending token set; an empty id is
        // dropped.
        String stringTokenId = jsonObject.optString("request_id");
        LogUtils.error("onResult " + stringTokenId);
        LogUtils.error("eval :onResult " + stringTokenId + "   msg :" + jsonObject.toString());

        // 判断是否含有tokenId
        if (!TextUtils.isEmpty(stringTokenId)) {
            if (mEvalSets.contains(stringTokenId)) {
                // The whole set is cleared, not just this token, so any later answer for an older
                // send of the same attempt is ignored.
                mEvalSets.clear();
                if (mSoundCallBack != null) {

                    // Stops the wait timeout so it does not fire a retry after a successful
                    // result. With no callback set, the set is still cleared but the timer keeps
                    // running.
                    mCountDownTimer.cancel();
                    LogUtils.error("over");
                    if (evalTaskListener != null) {
                        evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_SUCCESS);
                    }
                    mSoundCallBack.onResult(jsonObject);
                }
            }
        }
    }

    /**
     * Returns true when no token is pending, i.e. no evaluation is waiting for an answer.
     */
    public boolean isEvaluation() {
        return mEvalSets.isEmpty();
    }

    /**
     * Only forwards the code and message to onError; no retry happens on this path.
     */
    @Override
    @Deprecated
    public void onEnd(int i, String s) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onError(i, s);
        }
    }

    /**
     * 重复次数，超过最大值。
     *
     * @return 是否使用重试评测机制。
     */
    public boolean isReEvalOverLimit() {
        // Example: with evalLimitNum 2, reEvalNum 0 and 1 allow another send, while 2 returns
        // true; with EVAL_LIMIT_INFINITE it is always false.
        return !isInfinite() && reEvalNum >= evalLimitNum;
    }

    private boolean isInfinite() {
        return evalLimitNum == EVAL_LIMIT_INFINITE;
    }

    @Override
    public void onUpdateVolume(int i) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onUpdateVolume(i);
        }
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onRecordingBuffer(bytes, i);
        }
    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onReady() {
        //初始化成功
        {
            OnReadyListener listener;
            synchronized (this) {
                // Setting the flag and reading the listener in one lock means a listener set
                // concurrently either sees the flag or is seen here, never neither.
                isInitOk = true;
                listener = onReadyListener;
            }
            if (mSoundCallBack != null) {
                mSoundCallBack.onReady();
            }
            if (listener != null) {
                listener.onReady();
            }

        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordStop() {
        if (mSoundCallBack != null) {
            mSoundCallBack.onRecordStop();
        }
    }

    /**
     * 评测结束,失败时重新评测
     *
     * @param resultBody resultBody
     */
    @Override
    public void onEnd(ResultBody resultBody) {
        // End events use the token from ResultBody; like onResult, only pending tokens are acted
        // on.
        String stringTokenId = resultBody.getTokenId();
        LogUtils.error("eval :tokenId " + stringTokenId + "   msg :" + resultBody.toString());

        if (!TextUtils.isEmpty(stringTokenId)) {
            if (mEvalSets.contains(stringTokenId)) {
                // Only this token is removed, leaving other pending sends in the set.
                mEvalSets.remove(stringTokenId);
                if (mSoundCallBack != null) {
                    // Code 0 needs no action here; the scores arrive through onResult. Any other
                    // code with a callback set starts the retry decision.
                    if (resultBody.getCode() == 0) {

                        //成功了
                    } else {
                        //失败后，会再试一次。
                        handleReEvalResultV1(resultBody);
                    }
                }
            }
        }
    }

    /**
     * The boolean result of the full overload is discarded here.
     */
    public void startRecord(String filterText, String ssCoreType) {
        startRecord(filterText, ssCoreType, null);
    }

    /**
     * Unpacks text, core type, wav path and rate scale from the entity.
     */
    public boolean startRecord(@NonNull EvalEntity evalEntity) {
        return startRecord(evalEntity.getText(), evalEntity.getType(), evalEntity.getPath(), evalEntity.getRateScale());
    }

    public boolean startRecord(String filterText, String ssCoreType, String path) {
        return startRecord(filterText, ssCoreType, path, 1);
    }

    public boolean startRecord(String filterText, String ssCoreType, String path, float rateScale) {
        boolean result = true;
        // Returns false before init finishes; with init done but no engine it returns true without
        // starting anything.
        if (!isInitOk) {
            result = false;
        } else if (mSingEngine == null) {
            result = true;
        } else {
            try {
                JSONObject config = new JSONObject();
                // A null type or text throws inside the try, is only printed, and the method still
                // returns true without starting.
                config.put("coreType", ssCoreType.trim());
                config.put("refText", filterText.trim());
                config.put("rank", 100);
                config.put("attachAudioUrl", 1);
                config.put("symbol", 1);
                config.put("typeThres", BuildConfigs.getInstance().getTypeThres());
                String userId = UserInfoConfigs.getInstance().getUserId();
                config.put("userid", userId);
                JSONObject cfg = mSingEngine.buildStartJson(userId, config);
                mSingEngine.setStartCfg(cfg);
                // An empty path records to the engine's default wav location; the path set here is
                // what limited-mode retries read back through getWavPath.
                if (TextUtils.isEmpty(path)) {
                    mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mSingEngine.setWavPath(path);
                }
                // Each new recording starts its retry count from zero.
                resetReEval();
                mSingEngine.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * SS测评引擎开始评测
     *
     * @param jsonObject 评测json
     *                   {@link #startEvalWithLocalAudio(JSONObject, String)}
     */
    public void startRecordForConfig(JSONObject jsonObject) {

        // Quietly does nothing if the engine is missing; unlike startRecord it gives no result
        // value.
        if (mSingEngine == null) {
            return;
        }
        try {
            String userId = UserInfoConfigs.getInstance().getUserId();
            // Writes userid into the caller's JSON object before building the start config.
            jsonObject.put("userid", userId);
            // Unlike startRecord, this does not check isInitOk.
            JSONObject cfg = mSingEngine.buildStartJson(userId, jsonObject);
            mSingEngine.setStartCfg(cfg);
            mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
            resetReEval();
            mSingEngine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用本地音频信息进行评测
     *
     * @param jsonObject         评测参数
     * @param localAbsoluteAudio PCM绝对路径,如/sdcard/xx.pcm
     * @return {@link #isInitOk}
     */

    public boolean startEvalWithLocalAudio(@NonNull JSONObject jsonObject, String localAbsoluteAudio) {
        boolean result = true;
        // EVAL_TAPE_START is reported even when the send is then refused for an unready engine.
        if (evalTaskListener != null) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_START);
        }
        //如果引擎初始化数据异常，及时返回
        if (!isInitOk) {
            result = false;
        } else if (mSingEngine == null) {
            result = true;
        } else {
            try {
                String userId = UserInfoConfigs.getInstance().getUserId();
                jsonObject.put("userid", userId);
                JSONObject cfg = mSingEngine.buildStartJson(userId, jsonObject);
                mSingEngine.setStartCfg(cfg);
                resetReEval();
                // Stored so retries in infinite mode use this file. The first send is handed the
                // file directly; later retries in limited mode find it as the engine's wav path.
                setLastEvalPath(localAbsoluteAudio);
                LogUtils.error("startEvalWithLocalAudio: ");
                if (evalTaskListener != null) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_DO_START);
                }
                // This first send goes through performReevaluate, which in limited mode already
                // counts it; with the default limit of 1 a failed local-file send is therefore not
                // retried.
                performReevaluate(localAbsoluteAudio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Called before every new recording or send so earlier failures do not use up the new
     * attempt's retries.
     */
    private void resetReEval() {
        reEvalNum = 0;
    }

    /**
     * 停止录音.
     *
     * <p>
     * 采集数据停止
     * 等待结果的倒计时开始 {@link #createTimeTask()}
     */
    public void stopRecord() {
        // Starting the countdown here means that if no result arrives in time, onFinish treats the
        // attempt as failed and may re-send. Each retry path cancels it, so it is not stopped
        // here.
        if (mSingEngine != null) {
            mSingEngine.stop();
            /**
             * 不需要停止. cancel 在每一次重新评测的地方
             */
            mCountDownTimer.start();
        }
    }

    private CountDownTimer mCountDownTimer;


    private CountDownTimer createTimeTask() {

        // Example: infinite mode waits 10000 ms, ticking every 1000 ms; limited mode waits 7000
        // ms.
        return new CountDownTimer(isInfinite() ? 10 * 1000 : 7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.error("onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // 等待结果超时
                ResultBody resultBody = new ResultBody();
                resultBody.setCode(-1);
                resultBody.setMessage("wait data time out");
                // A timeout is turned into a code -1 failure so it goes through the same retry
                // logic as an engine error.
                handleReEvalResultV1(resultBody);
            }
        };

    }

    private Timer mNetTimeTask;

    private Timer timer;

    /**
     * Scheduled with a 3000 ms delay and period, but the task cancels its own Timer on its first
     * run, so it fires at most once, about 3 s later.
     */
    private Timer createNetTimeTask() {
        final Timer timerNet = new Timer();
        timerNet.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mSoundCallBack == null) {
                    // With no callback left there is nobody to report to, so the check stops
                    // without re-sending.
                    timerNet.cancel();
                } else {
                    boolean isAvailable = XSNetUtils.reachEngineHost();
                    LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:"
                            + reEvalNum + "  reachEngineHost: " + isAvailable);
                    timerNet.cancel();
                    // Re-sends after logging reachability; it does not wait for the host to become
                    // reachable.
                    performReevaluate();
                }
            }
        }, 3000L, 3000L);

        return timerNet;
    }


    /**
     * 处理评测结果
     * 评测异常，代表所有可能，不止是在结果里面哦
     *
     * @param resultBody 评测结果
     */
    private synchronized void handleReEvalResultV1(final ResultBody resultBody) {
        // Synchronized with performReevaluate so a timeout, an end event and a network trigger
        // cannot start overlapping retries.
        final long startTime = System.currentTimeMillis();

        LogUtils.error("re eval start cancel  " + Thread.currentThread().getName());
        //评测失败
        mCountDownTimer.cancel();

        //如果已经被处理

        boolean intercept = XSSoundErrorUtils.dealSSoundError(resultBody.getCode(), XSSoundErrorUtils.RecordPermissionErrorAction.create());
        // When the shared error utility takes the code, only the listener hears it, and no retry
        // or onEnd happens.
        if (intercept) {
            //只有返回false的时候,才能走重新评测等逻辑
            if (evalTaskListener != null) {
                evalTaskListener.onEvalStateChange(resultBody.getCode());
            }
        } else {
            //重新评测代码
            //如果无网络,应该提醒去设置网络
            final boolean isConnected = XSNetUtils.isNetAvailable();
            // Device network is checked first; in infinite mode the engine host is then probed as
            // well.
            if (isConnected) {
                if (isInfinite()) {
                    // If the host is unreachable, the one-shot net timer below re-sends about 3 s
                    // later instead.
                    if (XSNetUtils.reachEngineHost()) {
                        if (mSoundCallBack == null) {
                            mCountDownTimer.cancel();
                        } else {
                            LogUtils.error("评测队列,当前状态 评测失败 正在重新开始评测 原因：code: " + resultBody.getCode() + " msg:" + resultBody.getMessage() + "评测次数" + reEvalNum);

                            LogUtils.error("re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - startTime));
                            if (reEvalNum > 3) {
                                try {
                                    // Backoff after more than 3 retries: wait is reEvalNum capped
                                    // at 10, plus 4 seconds. Example: reEvalNum 5 sleeps 9 s,
                                    // reEvalNum 12 sleeps 14 s, while holding this lock.
                                    int wait = reEvalNum > 10 ? 10 : reEvalNum;
                                    TimeUnit.SECONDS.sleep(wait + 4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Re-checked because deleteEngine may have cleared the callback during
                            // the sleep.
                            if (mSoundCallBack != null) {
                                boolean eval = performReevaluate();
                                if (!eval) {
                                    mSoundCallBack.onEnd(resultBody);
                                }
                                LogUtils.error("onFinish() called eval re " + eval);
                            }

                        }

                    } else {
                        if (mSoundCallBack != null) {
                            mNetTimeTask = createNetTimeTask();
                            LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:"
                                    + reEvalNum);
                        }


                    }

                } else if (!isReEvalOverLimit()) {
                    // Below the limit, one re-send is made; if it cannot start (no file or empty
                    // token) the failure is passed on through onEnd.
                    if (mSoundCallBack == null) {
                        mCountDownTimer.cancel();
                    } else {
                        LogUtils.error("re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - startTime));
                        boolean eval = performReevaluate();
                        if (!eval) {
                            mSoundCallBack.onEnd(resultBody);
                        }
                        LogUtils.error("onFinish() called eval re " + eval);
                    }
                } else {
                    // At the limit the attempt is abandoned: pending tokens are dropped so late
                    // answers are ignored, then the listener is told or a dialog is shown, and
                    // onEnd always follows.
                    mEvalSets.clear();
                    if (mSoundCallBack != null) {
                        if (reEvalNumListener != null) {
                            reEvalNumListener.reEvalComplete(String.valueOf(resultBody.getCode()));
                        } else {
                            showEvalDialog();

                        }

                        mSoundCallBack.onEnd(resultBody);
                    }
                }

            } else {
                // No network: limited mode ends the attempt at once, while infinite mode schedules
                // the delayed re-send.
                if (evalTaskListener != null) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_NET);
                }
                if (mSoundCallBack != null) {

                    if (!isInfinite()) {
                        mSoundCallBack.onEnd(resultBody);
                        if (reEvalNumListener != null) {
                            reEvalNumListener.reEvalComplete(String.valueOf(resultBody.getCode()));
                        } else {
                            showNetCheck();
                        }

                    } else {
                        mNetTimeTask = createNetTimeTask();
                        //不限次数时，定时检查后重新评测
                        LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum);
                    }
                }
            }
        }

    }

    /**
     * 新增 网络观察者
     * 有网络，如果未收到评测结果，重新评测
     */
    public void addNetObserver() {
        // Registers a process-wide observer; on reconnect it re-sends only if tokens are still
        // pending.
        XSNetWorkStateReceiver.setNetStateObserver(new XSNetWorkStateReceiver.OnNetObserverListener() {
            @Override
            public void onNetStateChanged(boolean connected) {
                if (connected) {
                    //网络变化
                    if (!mEvalSets.isEmpty()) {
                        // Run on a new thread because performReevaluate is synchronized and may
                        // block.
                        new Thread(() -> performReevaluate()).start();
                    }
                }
            }
        });
    }

    private void showNoNetTips() {
        //如果activity不为空，弹窗提示没有网络
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {

                @Override
                public void action() {
                    XSDialogUtils.showNoNetDialog(activity);
                }
            });
        }
    }

    /**
     * Only shown for a live, non-finishing activity, and always posted to the main thread.
     */
    private void showNetCheck() {
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {

                @Override
                public void action() {
                    XSDialogUtils.showNetCheckDialog(activity);
                }
            });
        }

    }

    /**
     * Unlike showNetCheck, this only checks that an activity exists, not whether it is finishing.
     */
    private void showEvalDialog() {
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {

                    XSDialogHelper.createErrorDialog(activity)
                            .setMsgTitle("评测失败,请稍后重试")
                            .setPositiveButtonText(com.ixnevel.corelib.R.string.ssound_txt_common_ok)
                            .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }


    /**
     * When set, it replaces the toast and the failure dialogs, and receives the count before each
     * limited-mode re-send.
     */
    private ReEvalNumListener reEvalNumListener;

    public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
        this.reEvalNumListener = reEvalNumListener;
    }

    /**
     * 取消评测
     */
    public void cancelQuiet() {
        // Clears pending tokens so results for the cancelled evaluation are ignored.
        if (mSingEngine != null) {
            //内核取消
            mSingEngine.cancelQuietV1();
            //业务取消.
            mEvalSets.clear();
        }
    }

    /**
     * Used before each re-send so the engine drops earlier work and no older token stays pending.
     */
    private void cancelNative() {
        if (mSingEngine != null) {
            mSingEngine.cancelNative();
            mEvalSets.clear();

        }
    }


    /**
     * 取消评测
     */
    public void cancelRecord() {
        cancelQuiet();
    }


    /**
     * 销毁引擎
     */
    public void deleteEngine() {
        // The callback is dropped first, so any engine callbacks arriving during or after teardown
        // are not forwarded and no retry is started.
        mSoundCallBack = null;
        if (mSingEngine != null) {
            mEvalSets.clear();
            mSingEngine.deleteSafe();
        }
    }

    public void playBack() {
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }

    public void stopPlayBack() {
        if (mSingEngine != null) {

            mSingEngine.stopPlayBack();
        }
    }


    /**
     * 使用录音文件重新评测
     *
     * @return 是否已重新发起评测
     */
    final synchronized boolean performReevaluate() {
        // Picks the audio file itself; see the overload.
        return performReevaluate(null);
    }

    /**
     * @param path the audio file to send, or null to pick the recording as below
     */
    private synchronized boolean performReevaluate(String path) {
        // Reported even when the engine is missing and false is returned.
        if (evalTaskListener != null) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_PRE_START);
        }
        if (mSingEngine == null) {
            return false;
        }
        String wavPath;
        final boolean infinite = isInfinite();
        // A given path is used as is. Otherwise infinite mode always uses lastEvalPath, and limited
        // mode the engine's current wav path, with lastEvalPath as the fallback when it is empty.
        if (path != null) {
            wavPath = path;
        } else if (infinite) {
            wavPath = lastEvalPath;
        } else {
            wavPath = mSingEngine.getWavPath();
        }
        // Example: limited mode with an empty engine wav path falls back to lastEvalPath; if that
        // is also empty the file check fails.
        if (TextUtils.isEmpty(wavPath)) {
            wavPath = lastEvalPath;
        }

        final boolean exists = FileUtil.isExisted(wavPath);
        LogUtils.error("评测队列,当前状态正在执行重新评测  音频路径: " + wavPath + "  文件是否存在： " + exists + " 评测次数" + reEvalNum);
        if (exists) {
            // Only limited mode counts sends, so reEvalNum never grows while the limit is
            // infinite.
            if (!infinite) {
                updateReEvalState();
            }
            //提醒
            // The first send of a local file is no retry, so it gets no re-do toast.
            if (!infinite && path == null) {
                if (reEvalNumListener == null) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
                }

            }
            // Clears the engine's work and mEvalSets before the new send, so only the token
            // returned below is accepted.
            cancelNative();
            final String token;
            LogUtils.error("performReevaluate: ");
            if (!infinite) {
                if (reEvalNumListener != null) {
                    // Passes the count already increased for this send, e.g. (1, 1) for the first
                    // retry under the default limit.
                    reEvalNumListener.reEvalNum(reEvalNum, evalLimitNum);
                }

            }
            // Sends the stored PCM file and returns the request token that results will carry.
            token = mSingEngine.startWithPCMV1(wavPath);

            byte[] byteToken = token.getBytes(Charset.defaultCharset());
            String stringToken = new String(byteToken);
            // The token is trimmed so it matches the request_id later read from results.
            stringToken = stringToken.trim();
            LogUtils.error("评测队列,当前状态 执行重新评测成功  音频路径: "
                    + wavPath + "  文件存在  评测次数" + reEvalNum + "  tokenId :" + stringToken);
            if (evalTaskListener != null) {
                evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_WAIT_RESULT);
            }
            // An empty token means nothing can be matched, so the send counts as failed and no
            // timeout is started.
            if (!TextUtils.isEmpty(stringToken)) {
                mEvalSets.add(stringToken);
                mCountDownTimer.start();
                return true;
            }
        } else {
            if (evalTaskListener != null) {
                evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_FILE);
            }

        }
        return false;
    }


    /**
     * Only called from performReevaluate in limited mode.
     */
    private void updateReEvalState() {
        reEvalNum++;
    }

    /**
     * Engine events forwarded in order: ready, start, volume and buffers during recording, stop,
     * then onResult for scores or onEnd/onError for failures.
     */
    public interface XSSoundCallBack {


        void onReady();

        /**
         * 1、开始录音
         */
        void onStartRecord();

        /**
         * 2、更新音量
         *
         * @param volume 音量
         */
        void onUpdateVolume(int volume);

        void onRecordingBuffer(byte[] bytes, int i);

        /**
         * 录音完成
         */
        void onRecordStop();

        void onEnd(ResultBody resultBody);

        void onError(int i, String s);

        void onResult(JSONObject jsonObject);
    }


    /**
     * Stage codes are plain ints; the same method also receives raw engine error codes, which are
     * not in this list.
     */
    public interface EvalTaskListener {

        //task 开始
        int EVAL_TAPE_START = 1;
        //重复评测task开始
        int EVAL_TAPE_DO_START = 2;

        //正在重复评测 准备阶段
        int EVAL_TAPE_PRE_START = 3;
        //正在重复评测 具体执行
        int EVAL_TAPE_ACTION_START = 4;

        //等待结果
        int EVAL_TAPE_WAIT_RESULT = 5;

        //error no net 无网络
        int EVAL_TAPE_ERROR_NO_NET = 6;

        //无真实的链接
        int EVAL_TAPE_ERROR_NO_REAL_CONNECT = 7;

        //文件不存在
        int EVAL_TAPE_ERROR_NO_FILE = 8;

        //其它错误
        int EVAL_TAPE_ERROR_OTHER = 9;

        //成功结束
        int EVAL_TAPE_SUCCESS = 10;

        /**
         * May be called from the engine init thread, timer threads or the main thread.
         */
        void onEvalStateChange(int taskState);
    }


    /**
     * 获得评测返回的tokenId
     *
     * @param tokenId tokenId
     */
    @Override
    public void onGetEvalTokenId(String tokenId) {

        // Live recordings get their token through this callback, since only PCM sends return one
        // directly.
        LogUtils.error(tokenId);
        if (!TextUtils.isEmpty(tokenId)) {
            // Keeps the latest token for getTokenId and adds it to the pending set so its result
            // is accepted.
            this.tokenId = tokenId;
            mEvalSets.add(tokenId);
        }

    }

    /**
     * Returns the file path the next re-send would prefer, without the lastEvalPath fallback; null
     * when the engine is missing.
     */
    public String getWavPathDir() {
        String wavPath = null;
        if (mSingEngine != null) {
            final boolean infinite = isInfinite();
            if (infinite) {
                wavPath = lastEvalPath;
            } else {
                wavPath = mSingEngine.getWavPath();
            }
        }
        return wavPath;
    }

    private String tokenId;

    /**
     * Only tokens from onGetEvalTokenId are stored here; tokens returned by PCM re-sends are not.
     */
    public String getTokenId() {
        return tokenId;
    }

    /**
     * Called once the engine reports ready, even if set after that moment.
     */
    public interface OnReadyListener {
        void onReady();
    }

    /**
     * reEvalNum reports each counted re-send; reEvalComplete reports the final code as a string
     * when the attempt is given up or has no network.
     */
    public interface ReEvalNumListener {
        void reEvalNum(int reEvalNum, int evalLimitNum);

        void reEvalComplete(String code);
    }
}
