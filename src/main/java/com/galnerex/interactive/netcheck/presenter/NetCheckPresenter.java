/*
 * Runs a six-step network diagnostic in a fixed order on an RxJava io thread: connection name,
 * signal strength, DNS, reachability of the data host, a server host that must answer "ok", and a
 * scored evaluation of a bundled audio file. Each step's outcome is written into a row of the
 * shared `totals` list and pushed to the attached view. A failed step sets `isStop`, and the later
 * steps then return at once. Steps that finish on other threads (the cellular signal callback, the
 * evaluation engine callback) are joined through CountDownLatch fields that the io thread awaits.
 * At the end the collected result strings are uploaded unless the app is debuggable.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.example.ui.utils.DbmUtil;
import com.example.ui.utils.DeviceUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.NetCheckApi;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetCheckPresenter extends XSCommonPresenter<NetCheckUIOption> {

    private Context mContext;
    /**
     * One row per step, in the order showData adds them. Step n reads and writes totals.get(n), so
     * the list must already hold the six rows before startCheck runs, or get throws
     * IndexOutOfBoundsException.
     */
    private List<NetCheckEntity> totals;

    /**
     * Row of the step now running. It is -1 before the first step, so notifyProgress(-1) gives
     * (−1+1)*100/6 = 0 percent.
     */
    private int index = -1;
    //延时时间为2秒
    private long SLEEP_TIME = 2000;

    /**
     * Every Retrofit call made by getResponseBody, kept so that stopCheck can cancel it. reset
     * empties it.
     */
    private List<Call<ResponseBody>> https;

    private Disposable subscribe;

    //是否已停止检测
    private boolean isStop;

    //是否正在检测
    private boolean isChecking;

    /**
     * Created only on the cellular path, where the signal arrives through a callback. checkDns
     * waits on it only when it is non-null, and reset sets it back to null, so a wifi run does not
     * wait.
     */
    private CountDownLatch countDownLatch;
    //评测用到的两个countDownLatch   用于评测的测试
    private CountDownLatch countDownLatchByEval;
    /**
     * countDownLatchByEval has one count and is released when the engine reports ready. It is
     * created only in the constructor, so once it reaches zero, later runs pass its await at once.
     * countDownLatchByEval2 is re-created for every evaluation and released by onError.
     */
    private CountDownLatch countDownLatchByEval2;

    //评测次数
    private final static int EVEL_NUM = 0;

    /**
     * Audio file in the app files dir that checkEval submits for scoring.
     */
    private String goodPath;

    //上传日志的几个检测参数
    private String netName;
    /**
     * Like the other upload fields, this stays "" for any step that a stop or failure skipped, and
     * that blank is what checkComplete uploads.
     */
    private String signalStrength;
    private String dns;
    private String netConnection;
    private String serverConnection;
    private String evalConnection;

    /**
     * The ready listener and the evaluation limit are set once in the constructor. The per-run
     * callbacks are replaced inside checkEval.
     */
    private XSSoundEngineHelper mEvalEngine;


    /**
     * The ready listener is attached before anything can await countDownLatchByEval. reset leaves
     * `totals` empty, so showData must follow before startCheck.
     */
    public NetCheckPresenter(Context context) {
        mContext = context;
        totals = new ArrayList<>();
        https = new ArrayList<>();

        countDownLatchByEval = new CountDownLatch(1);
        goodPath = AiUtil.getFilesDir(BuildConfigs.getInstance().getApplication()) + File.separator + "good.wav";

        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setOnReadyListener(() -> countDownLatchByEval.countDown());
        mEvalEngine.setEvalLimitNum(EVEL_NUM);
        reset();
    }

    private void initCoundDownLatch() {
        countDownLatch = new CountDownLatch(1);
    }

    private void initCoundDownLatchEval2() {
        countDownLatchByEval2 = new CountDownLatch(1);
    }

    /**
     * Only appends; reset is what clears the list. The row count becomes the divisor in
     * notifyProgress. Rows 0 to 5 map to checkNet, checkSignalStrength, checkDns, checkNetUrl,
     * checkServerUrl and checkEval.
     */
    public void showData() {
        NetCheckEntity netSetEntity = new NetCheckEntity();
        netSetEntity.title = "网络设置";
        netSetEntity.des = "";
        netSetEntity.leftDrawable = null;
        netSetEntity.rightDrawable = null;
        totals.add(netSetEntity);

        NetCheckEntity netStrengthEntity = new NetCheckEntity();
        netStrengthEntity.title = "信号强度";
        netStrengthEntity.des = "";
        netStrengthEntity.leftDrawable = null;
        netStrengthEntity.rightDrawable = null;
        totals.add(netStrengthEntity);

        NetCheckEntity netDnsEntity = new NetCheckEntity();
        netDnsEntity.title = "DNS设置";
        netDnsEntity.des = "";
        netDnsEntity.leftDrawable = null;
        netDnsEntity.rightDrawable = null;
        totals.add(netDnsEntity);

        NetCheckEntity wNetCheckEntity = new NetCheckEntity();
        wNetCheckEntity.title = "网络联通性";
        wNetCheckEntity.des = "";
        wNetCheckEntity.leftDrawable = null;
        wNetCheckEntity.rightDrawable = null;
        totals.add(wNetCheckEntity);

        NetCheckEntity httpNetCheckEntity = new NetCheckEntity();
        httpNetCheckEntity.title = "客户端服务器联通性";
        httpNetCheckEntity.des = "";
        httpNetCheckEntity.leftDrawable = null;
        httpNetCheckEntity.rightDrawable = null;
        totals.add(httpNetCheckEntity);

        NetCheckEntity evalNetCheckEntity = new NetCheckEntity();
        evalNetCheckEntity.title = "评测服务器联通性";
        evalNetCheckEntity.des = "";
        evalNetCheckEntity.leftDrawable = null;
        evalNetCheckEntity.rightDrawable = null;
        totals.add(evalNetCheckEntity);


        // The rows are built even when no view is attached; only the push to the view is skipped.
        if (isAttached()) {
            mUIOption.showData(totals);
        }
    }

    /**
     * Returns the flags and `index` to their starting values and empties the rows and the call
     * list. It drops the signal latch so checkDns will not wait, and blanks every upload field.
     */
    public void reset() {
        isStop = false;
        isChecking = false;
        index = -1;
        totals.clear();
        https.clear();
        countDownLatch = null;

        netName = "";
        signalStrength = "";
        dns = "";
        netConnection = "";
        serverConnection = "";
        evalConnection = "";
    }

    public boolean isChecking() {
        return isChecking;
    }

    /**
     * Marks the run as active and shows the starting progress. After reset, index is -1, so this
     * shows 0 percent.
     */
    public void startCheck() {
        isChecking = true;
        //先设置默认进度
        notifyProgress(index);

        // Observable.just emits a single item, and each doOnNext runs in turn on the io thread.
        // Sleeps, latch waits and blocking HTTP calls therefore stay off the main thread, and view
        // updates go through UIThreadUtil. The chain itself never stops early; each step checks
        // isStop on its own.
        Observable.just(1)
                .doOnNext(integer -> checkNet())
                .doOnNext(integer -> checkSignalStrength())
                .doOnNext(integer -> checkDns())
                .doOnNext(integer -> checkNetUrl())
                .doOnNext(integer -> checkServerUrl())
                .doOnNext(integer -> checkEval())
                .doOnNext(integer -> checkComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }


    /**
     * Stores the row index, which itemCheck*, the signal callback and the evaluation callback read
     * later, then shows the row as in progress.
     */
    private void checkNext(int index) {
        this.index = index;
        checking(index);
    }


    /**
     * A fixed 2 s pause. If interrupted, the stack trace is printed and the step carries on.
     */
    private void sleep() {
        try {
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取网络名称
     */
    private void checkNet() {
        // Here the pause comes before row 0 is marked, while later steps mark their row first and
        // then pause.
        sleep();
        checkNext(0);
        // With no network, itemCheckFailed sets isStop. Every following step then returns at once
        // and only checkComplete still runs.
        if (XSNetUtils.isNetAvailable()) {
            String netName;
            if (XSNetUtils.isWifiState()) {
                netName = DeviceUtil.getWifiName(mContext);
            } else {
                netName = DeviceUtil.getOperators(mContext);
            }
            itemCheckSuccess(index, netName);
            this.netName = netName;
        } else {
            itemCheckFailed(index, "请连接WI-FI或打开数据");
            this.netName = "请连接WI-FI或打开数据";
        }
    }


    /**
     * 获取信号强度
     */
    private void checkSignalStrength() {
        if (isStop) {
            return;
        }
        checkNext(1);
        sleep();

        String signal;
        String signalDmb;
        // The wifi reading is synchronous. The cellular reading arrives later through DbmUtil's
        // callback on the main thread.
        if (XSNetUtils.isWifiState()) {
            int dmbByWifi = DeviceUtil.getWifiSignalStrength(mContext);
            signalDmb = getDmbDesc(dmbByWifi);
            signal = "信号强度:" + signalDmb + "   dbm: " + dmbByWifi;
            itemCheckSuccess(index, signal);
            this.signalStrength = String.valueOf(dmbByWifi);
        } else {
            String sim = DeviceUtil.getOperators(mContext);
            LogUtils.error("SIM卡: " + sim);
            // Compares against the exact text that getOperators returns when SIM info is
            // unavailable. The row is marked successful with a hint title, but progress is not
            // advanced. No latch is made, so checkDns goes ahead without waiting.
            if (TextUtils.equals("没有获取到sim卡信息,请开启权限", sim)) {
                this.signalStrength = "没有获取到sim卡信息,请开启权限";
                phoneStateCheckComplete(index, "未获取到SIM卡权限", "", true);
            } else {
                // The latch is created before the main-thread post, so it already exists when the
                // io thread moves on to await it in checkDns.
                initCoundDownLatch();
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    //需在主线程执行
                    DbmUtil dbmUtil = DbmUtil.getInstance(mContext, (dbm, tm, listener) -> {
                        LogUtils.error("getDbm: " + dbm);
                        // Only the first reading counts while the count is still 1. It fills the
                        // row and releases checkDns; any later callback finds the count at 0 and
                        // only unregisters.
                        if (countDownLatch.getCount() > 0) {
                            signalStrength = String.valueOf(dbm);
                            String signalDmb1 = "信号强度:" + getDmbDesc(dbm) + "   dbm: " + dbm;
                            itemCheckSuccess(index, signalDmb1);
                            LogUtils.error("countDownLatch\u51c6\u5907\u6267\u884c                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        countDown\u64cd\u4f5c");
                            countDownLatch.countDown();
                        }
                        // Unregisters the listener handed in by the callback, so no further
                        // readings are delivered.
                        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
                    });
                    dbmUtil.start();
                });
            }
        }

    }


    /**
     * Maps dBm to a quality band: ≥ −60, −60 to −70, −70 to −80, −80 to −90, and anything below
     * −90. For example, −75 fails the first two tests and lands in the third band.
     */
    private String getDmbDesc(int dbm) {
        String signalDmb;
        if (dbm >= -60) {
            signalDmb = "非常好";
        } else if (dbm < -60 && dbm >= -70) {
            signalDmb = "良好";
        } else if (dbm < -70 && dbm >= -80) {
            signalDmb = "稍弱";
        } else if (dbm < -80 && dbm >= -90) {
            signalDmb = "非常弱";
        } else {
            signalDmb = "信号异常";
        }
        return signalDmb;
    }


    /**
     * 检测dns
     */
    private void checkDns() {
        // await() has no timeout, so on the cellular path this step starts only after the signal
        // callback has counted down. An interruption is printed and the step continues.
        try {
            if (countDownLatch != null) {
                LogUtils.error("countDownLatch等待中...");
                countDownLatch.await();
                LogUtils.error("countDownLatch等待结束,继续执行");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Checked after the wait, so a stop issued while waiting still skips this step.
        if (isStop) {
            return;
        }
        checkNext(2);
        sleep();
        // The DNS value goes into the row's description under a fixed title.
        String dns = DeviceUtil.getLocalDNS();
        this.dns = dns;
        itemCheckSuccess(index, "DNS设置", dns);
    }


    /**
     * 检测网络联通性
     */
    private void checkNetUrl() {
        if (isStop) {
            return;
        }
        checkNext(3);
        // Reachability means HTTP 200 from the data host. A null response (an IOException,
        // including a call cancelled by stopCheck) and any other status count as a failure.
        Response<ResponseBody> response = getResponseBody(BuildConfigs.getInstance().getDataHost());
        if (response != null) {
            int code = response.code();
            LogUtils.error("网络联通性code: " + code);
            if (200 == code) {
                itemCheckSuccess(index, "网络联通性: 正常");
                this.netConnection = "success";
            } else {
                itemCheckFailed(index, "网络联通性: 异常");
                this.netConnection = "failed";
            }
        } else {
            itemCheckFailed(index, "网络联通性: 异常");
            this.netConnection = "failed";
        }
    }

    /**
     * 检测客户端服务器
     */
    private void checkServerUrl() {
        if (isStop) {
            return;
        }
        checkNext(4);
        // Passes only on HTTP 200 with a body of exactly "ok". Every failure branch uses
        // itemCheckFailedByNet, which puts this host into the description.
        String mainHost = BuildConfigs.getInstance().getNativeUrl2();
        LogUtil.e(mainHost);
        Response<ResponseBody> response = getResponseBody(mainHost);
        if (response != null) {
            int code = response.code();
            LogUtils.error("客户端服务器联通性code: " + code);
            if (200 == code) {
                String result = null;
                try {
                    // If reading the body fails, result stays null and TextUtils.equals returns
                    // false, so the check fails.
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals("ok", result)) {
                    itemCheckSuccess(index, "客户端服务器联通性: 正常");
                    this.serverConnection = "success";
                } else {
                    itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
                    this.serverConnection = "failed";
                }
            } else {
                itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
                this.serverConnection = "failed";
            }
        } else {
            itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
            this.serverConnection = "failed";
        }
    }

    /**
     * 评测服务器检测  用本地音频做一次评测，评测结果状态为0(成功)认为评测服务器正常
     */
    private void  checkEval() {
        if (isStop) {
            return;
        }
        checkNext(5);

        //防止被移除
        if (!FileUtil.fileIsExists(goodPath)) {
            AiUtil.getFilePathFromAssets(BuildConfigs.getInstance().getApplication(), "good.wav");
        }

        // "no_res" lets the uploaded log tell missing audio apart from an unreachable evaluation
        // server.
        if (!FileUtil.fileIsExists(goodPath)) {
            itemCheckFailed(index, "评测服务器联通性: 异常");
            this.evalConnection = "no_res";
            return;
        } else {

            mEvalEngine.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
                @Override
                public void reEvalNum(int reEvalNum, int totalReEvalNum) {
                }

                @Override
                public void reEvalComplete(String resultInfo) {

                }
            });

            // Only onError acts. It sees code 0 as success and releases the waiting io thread on
            // both branches, reading the `index` field, which is 5 by then.
            mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
                @Override
                public void onEnd(ResultBody resultBody) {

                }

                @Override
                public void onReady() {

                }

                @Override
                public void onStartRecord() {

                }

                @Override
                public void onResult(JSONObject result) {

                }

                @Override
                public void onRecordingBuffer(byte[] buffer, int length) {

                }

                @Override
                public void onUpdateVolume(int volume) {
                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onError(int code, String des) {

                    if (code == 0) {
                        itemCheckSuccess(index, "评测服务器联通性: 正常");
                        evalConnection = "success";
                    } else {
                        itemCheckFailed(index, "评测服务器联通性: 异常");
                        evalConnection = "failed";
                    }
                    //解除阻塞的线程，进行下一步
                    countDownLatchByEval2.countDown();

                }
            });

            //等待评测引擎初始化完成之后再执行
            try {
                // Blocks the io thread until the engine's ready listener has counted down.
                countDownLatchByEval.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (countDownLatchByEval.getCount() == 0) {
                // Made before the evaluation starts, so its callback always counts down this run's
                // latch.
                initCoundDownLatchEval2();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Asks for a score of the word "good" against its reference text, using
                    // goodPath as the recording.
                    jsonObject.put("coreType", "en.word.score");
                    jsonObject.put("refText", "good");
                    jsonObject.put("rank", 100);
                    jsonObject.put("attachAudioUrl", 1);
                    mEvalEngine.startEvalWithLocalAudio(jsonObject, goodPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //等待其他线程  评测测试完成
                try {
                    // Blocks until onError reports the outcome. If starting the evaluation threw,
                    // only a later onError can release this wait.
                    countDownLatchByEval2.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Runs after every step, even when the run was stopped or failed. It first uploads whatever
     * strings were collected, then shows the success screen only if nothing set isStop.
     */
    private void checkComplete() {
        isChecking = false;

        // 上传测试日志到ES
        if (!MobileUtil.isApkDebugable(BuildConfigs.getInstance().getApplication())) {
            UploadESLogUtil.uploadToES(netName, signalStrength, dns, netConnection, serverConnection, evalConnection);
        }

        if (isStop) {
            return;
        }
        showNetCheckSuccess();
    }

    /**
     * Makes every remaining step return at its isStop check, and cancels the recorded HTTP calls
     * so a blocking execute ends early. It does not interrupt a running sleep or a latch wait.
     */
    public void stopCheck() {
        isStop = true;
        for (Call<ResponseBody> call : https) {
            //中断所有请求操作
            call.cancel();
        }
    }


    /**
     * Builds a new client with 10 s connect, read and write timeouts for each call. The same url
     * serves as the Retrofit base and as the argument to NetCheckApi.get. The call is recorded for
     * stopCheck, and null is returned on IOException.
     */
    private Response<ResponseBody> getResponseBody(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .build();
        NetCheckApi api = retrofit.create(NetCheckApi.class);
        Call<ResponseBody> call = api.get(url);
        if (!https.contains(call)) {
            https.add(call);
        }
        Response<ResponseBody> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }


    private void itemCheckSuccess(int index, String title) {
        itemCheckSuccess(index, title, "");
    }

    /**
     * Success updates the row and advances progress. For example, index 2 gives (3*100)/6 = 50
     * percent.
     */
    private void itemCheckSuccess(int index, String title, String des) {
        phoneStateCheckComplete(index, title, des, true);
        notifyProgress(index);
    }

    private void itemCheckFailed(int index, String title) {
        itemCheckFailed(index, title, "");
    }

    /**
     * A failure ends the run: it sets isStop, clears isChecking, marks the row red and shows the
     * failed screen. Progress is not advanced.
     */
    private void itemCheckFailed(int index, String title, String des) {
        isStop = true;
        isChecking = false;
        phoneStateCheckComplete(index, title, des, false);
        showNetCheckFailed();
    }

    private void itemCheckFailedByNet(int index, String title) {
        itemCheckFailed(index, title, BuildConfigs.getInstance().getNativeUrl2() + " 连接失败");
    }

    private void phoneStateCheckComplete(int index, String title, boolean success) {
        phoneStateCheckComplete(index, title, "", success);
    }

    /**
     * Fills the row for a finished step: success uses the blue dot, the correct icon and type 1,
     * while failure uses the red dot, the close icon and type 2. It then refreshes just that row.
     */
    private void phoneStateCheckComplete(int index, String title, String des, boolean success) {
        NetCheckEntity entity = totals.get(index);
        entity.title = title;
        entity.des = des;
        entity.leftDrawable = success ? getCorrectDrawable() : getFailedDrawable();
        entity.rightDrawable = success
                ? XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_net_check_correct)
                : XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_net_check_close);
        entity.type = success ? 1 : 2;
        notifyItem(index);
    }


    private Drawable getCorrectDrawable() {
        return getDrawable(R.color.ssound_color_4c9aff);
    }

    private Drawable getFailedDrawable() {
        return getDrawable(R.color.ssound_color_de350b);
    }

    /**
     * Loads the oval shape and tints it with the given color resource. Both the success and
     * failure dots come from this one method.
     */
    private Drawable getDrawable(int colorId) {
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_oval_full_3ea9ff);
        XSResourceUtil.setDrawablesTint(drawable, colorId);
        return drawable;
    }


    /**
     * An in-progress row gets the same blue dot and type 1 as a success; only its title and right
     * icon differ until the step finishes.
     */
    private void checking(int index) {
        NetCheckEntity entity = totals.get(index);
        entity.leftDrawable = getCorrectDrawable();
        entity.type = 1;
        notifyItem(index);
    }


    /**
     * Steps run on the io thread or on callback threads, so every view call is moved to the main
     * thread, and only while a view is attached.
     */
    private void notifyItem(int index) {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.notifyItem(index));
        }
    }

    /**
     * Integer division over the row count: with six rows, index 0 gives 16 and index 5 gives 100.
     */
    private void notifyProgress(int index) {
        if (isAttached()) {
            int size = totals.size();
            int progress = (index + 1) * 100 / size;
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.notifyProgress(String.valueOf(progress)));
        }
    }

    private void showNetCheckFailed() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.showNetCheckFailed());
        }
    }

    private void showNetCheckSuccess() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.showNetCheckSuccess());
        }
    }


}
