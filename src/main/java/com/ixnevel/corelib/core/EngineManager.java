/*
 * Wraps one cloud speech-evaluation engine from the SingEngine library. initEngine configures and
 * creates it on a background thread. startRecord sends a reference text and core type and starts
 * recording, and the stop, cancel, delete, playback and re-evaluate methods call the same
 * instance. The class registers itself as the engine's result, end and restart listener, passes
 * each engine event to every registered SingCallBack, and passes address-switch events to one
 * OnSwitchEvaluationAddressListener. Every control method does nothing until initEngine's thread
 * has assigned the engine, so initEngine has to run first.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EngineManager implements BaseSingEngine.ResultListener,
        OnEndCallback,
        BaseSingEngine.OnRestartListener {
    /**
     * Assigned only inside initEngine's worker thread and null until that thread reaches
     * newInstance, which is why each public control method checks it first.
     */
    private SingEngine mSingEngine;
    public Context mContext;
    /**
     * Set true once start() returns in startRecord, and set false in stopRecord, cancelRecord and
     * deleteEngine; the engine's end and error callbacks do not change it.
     */
    private boolean mIsStarted;
    /**
     * Set when the engine reports that a server address change has begun; nothing in this class
     * clears it.
     */
    private boolean mIsStartSwitchUrl;
    //构造方法
    public EngineManager(Context context) {
        mContext = context;
    }

    /**
     * Only one address listener is held: a later call replaces the earlier one, and null turns
     * forwarding off.
     */
    public void setEvaluationAddressListener(OnSwitchEvaluationAddressListener listener) {
        this.mEvaluationAddressListener = listener;
    }

    /**
     * Called by the engine through OnRestartListener when it starts switching its server address;
     * the flag is set before the listener is told.
     */
    @Override
    public void onStartChangeUrl() {
        mIsStartSwitchUrl = true;
        if (mEvaluationAddressListener != null) {
            mEvaluationAddressListener.onSwitchStartChangeUrl();
        }
    }

    @Override
    public void onEndChangeUrl() {
        if (mEvaluationAddressListener != null) {
            mEvaluationAddressListener.onSwitchEndChangeUrl();
        }
    }


    /**
     * Callbacks keep their registration order and receive each event in that order. Adding the
     * same instance twice delivers every event to it twice, and remove drops only the first copy.
     */
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();

    public void addSingCallBack(SingCallBack callBack) {
        mSingCallBackList.add(callBack);
    }

    public void removeSingCallBack(SingCallBack callBack) {
        mSingCallBackList.remove(callBack);
    }

    //初始化引擎
    public void initEngine() {
        // Creation runs off the caller's thread, so initEngine returns before the engine exists; a
        // startRecord made right after it may find mSingEngine still null and do nothing.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setOpenVad(false, null);
                    mSingEngine.setServerAPI(BuildConfigs.getInstance()
                        .getEngineServerUrl());
                    mSingEngine.setRecordMute(true);
                    // HTTP DNS is turned on only when BuildConfigs.isSiZhong() is true; otherwise
                    // the engine's own setting is left as it is.
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        mSingEngine.setEnableHttpDns(true);
                    }
                    // Listeners are attached before createEngine so that any callback raised
                    // during creation already reaches this object.
                    mSingEngine.setListener(EngineManager.this);
                    mSingEngine.setOnEndCallback(EngineManager.this);

                    JSONObject cfg = mSingEngine.buildInitJson(
                        BuildConfigs.getInstance()
                            .getEngineAppKey(),
                        BuildConfigs.getInstance().getEngineAppSecret());
                    mSingEngine.setNewCfg(cfg);
                    mSingEngine.createEngine();

                } catch (Exception e) {
                    // A failure is only printed, so mSingEngine may be assigned but never created,
                    // and no SingCallBack hears about it.
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    @Override
    public void onBegin() {

    }

    /**
     * Forwards each intermediate JSON result. A callback must not add or remove callbacks during
     * this loop, or the ArrayList iterator throws ConcurrentModificationException; the same holds
     * for every dispatch loop below.
     */
    @Override
    public void onResult(JSONObject jsonObject) {
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack next = iterator.next();
            next.OnResult(jsonObject);
        }
    }

    /**
     * The numeric code is passed on as text: error 42 reaches OnError as "42", with the engine's
     * description unchanged.
     */
    @Deprecated
    @Override
    public void onEnd(int error, String description) {
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack next = iterator.next();
            next.OnError(String.valueOf(error), description);
        }
    }

    private OnSwitchEvaluationAddressListener mEvaluationAddressListener;


    @Override
    public void onUpdateVolume(int value) {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {

    }

    @Override
    public void onRecordLengthOut() {

    }


    /**
     * Tells every callback that the engine is ready, through OnReadyComplete.
     */
    @Override
    public void onReady() {

        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack next = iterator.next();
            next.OnReadyComplete();
        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordStop() {
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack next = iterator.next();
            next.onRecordStop();
        }
    }

    /**
     * Hands the final evaluation ResultBody to each callback's onEnd.
     */
    @Override
    public void onEnd(ResultBody resultBody) {

        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack next = iterator.next();
            next.onEnd(resultBody);
        }
    }


    public void startRecord(String userText, String sType) {
        startRecord(userText, sType, null);
    }

    /**
     * 录音跟评测(增加保存目录)
     *
     * @param userText reference text
     * @param sType sentence/word/para
     */
    public void startRecord(String userText, String sType, String wavPath) {
        SingEngine singEngine = mSingEngine;
        try {
            if (singEngine != null) {
                JSONObject buildStartJson = new JSONObject();
                // Both arguments are trimmed, so a null sType or userText throws a
                // NullPointerException that the catch prints; the engine then does not start and
                // mIsStarted keeps its old value.
                buildStartJson.put("coreType", sType.trim());
                buildStartJson.put("refText", userText.trim());
                // rank, attachAudioUrl and symbol are fixed options sent with every start request.
                buildStartJson.put("rank", 100);
                buildStartJson.put("attachAudioUrl", 1);
                buildStartJson.put("symbol", 1);

                // The current user id goes into the request body and is also passed to
                // buildStartJson.
                String userId = UserInfoConfigs.getInstance().getUserId();
                buildStartJson.put("userid", userId);
                JSONObject cfg = mSingEngine.buildStartJson(userId,
                    buildStartJson);
                mSingEngine.setStartCfg(cfg);

                // A null or empty wavPath falls back to the engine's default path for this
                // Context, so the two-argument overload always records there.
                if (TextUtils.isEmpty(wavPath)) {
                    mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mSingEngine.setWavPath(wavPath);
                }
                mSingEngine.start();
                mIsStarted = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop() ends the current recording, while cancelRecord uses cancelQuiet; each clears
     * mIsStarted only when an engine exists.
     */
    public void stopRecord() {
        if (mSingEngine != null) {
            mSingEngine.stop();
            mIsStarted = false;
        }
    }

    /**
     * 录音跟评是否开始
     */
    public boolean isStarted() {
        return mIsStarted;
    }


    public void cancelRecord() {
        if (mSingEngine != null) {
            mSingEngine.cancelQuiet();
            mIsStarted = false;
        }
    }

    /**
     * Releases the engine through deleteSafe and clears mIsStarted; calling initEngine again
     * builds a fresh instance.
     */
    public void deleteEngine() {
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
            mIsStarted = false;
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
     * 重新评测
     */
    public void performReevaluate() {
        // The toast is shown first. The recording at the engine's current wav path is re-submitted
        // through startWithPCM only if that file exists, so a missing file still shows the toast.
        if (mSingEngine != null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
            String wavPath = mSingEngine.getWavPath();
            if (FileUtil.isExisted(wavPath)) {
                mSingEngine.startWithPCM(wavPath);
            }
        }
    }

    public String getWavPathDir() {
        // Null when no engine has been assigned yet.
        return mSingEngine != null ? mSingEngine.getWavPath() : null;
    }

    /**
     * Receives the engine events that this class forwards; register with addSingCallBack.
     */
    public interface SingCallBack {
        void onEnd(ResultBody result);

        void OnResult(JSONObject result);

        void onRecordStop();

        void OnReadyComplete();

        void OnError(String code, String message);
    }

    /**
     * Receives the address-switch start and end forwarded by onStartChangeUrl and onEndChangeUrl.
     */
    public interface OnSwitchEvaluationAddressListener {
        void onSwitchStartChangeUrl();

        void onSwitchEndChangeUrl();

        void onSwitchEndNoNet();
    }
}
