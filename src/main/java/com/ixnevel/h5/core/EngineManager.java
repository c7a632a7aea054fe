/*
 * Wraps a cloud speech-evaluation SingEngine and passes its callbacks on to the registered
 * SingCallBack listeners. initEngine creates and configures the engine on a new thread, and until
 * that finishes mSingEngine is null, so the control methods do nothing. startRecord builds the
 * evaluation JSON and starts the engine; readiness, results, the end of recording and the end of
 * evaluation then go to every callback in the order they were added. mIsStarted records whether a
 * start has happened since the last stop, cancel or delete. Server address switch events go to one
 * optional listener.
 */
package com.ixnevel.h5.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评测管理类
 */
public class EngineManager implements BaseSingEngine.ResultListener, OnEndCallback
        ,BaseSingEngine.OnRestartListener{
    //评测监听列表
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();
    //评测引擎
    private SingEngine mSingEngine;
    /**
     * Set to true only after start returns without an exception; set back to false by stop, cancel
     * and delete.
     */
    private boolean mIsStarted;
    /**
     * Becomes true when the engine reports that a server address change has started;
     * onEndChangeUrl does not reset it.
     */
    private boolean mIsStartSwitchUrl;
    private OnSwitchEvaluationAddressListener mEvaluationAddressListener;

    /**
     * Passed to the engine when it is created and used to find the default recording path.
     */
    public Context mContext;

    public EngineManager(Context context) {
        this.mContext = context;

    }

    public void setEvaluationAddressListener(OnSwitchEvaluationAddressListener evaluationAddressListener) {
        mEvaluationAddressListener = evaluationAddressListener;
    }

    /**
     * The engine calls this because it holds this manager as its OnRestartListener.
     */
    @Override public void onStartChangeUrl() {
        mIsStartSwitchUrl = true;
        if (mEvaluationAddressListener != null) {
            mEvaluationAddressListener.onSwitchStartChangeUrl();
        }
    }

    @Override public void onEndChangeUrl() {
        if (mEvaluationAddressListener != null) {
            mEvaluationAddressListener.onSwitchEndChangeUrl();
        }
    }

    /**
     * Receives engine events; the deprecated onEnd(int, String) reaches listeners as OnError.
     */
    public interface SingCallBack {
        void OnResult(JSONObject object);
        void OnError(String type,String msg);
        void OnReadyComplete();
        void onRecordStop();
        void onEnd(ResultBody resultBody);
    }
    /**
     * Duplicates are allowed, so a callback added twice gets each event twice; remove drops only
     * one occurrence.
     */
    public void addSingCallBack(SingCallBack callBack) {
        mSingCallBackList.add(callBack);
    }
    public void removeSingCallBack(SingCallBack callBack) {
        mSingCallBackList.remove(callBack);
    }

    /**
     * 开始初始化引擎
     */
    public void initEngine() {
        // Setup runs off the caller's thread. An exception is printed and stops the remaining
        // steps, which can leave the engine null or only partly configured.
        Thread thread = new Thread(){
            @Override public void run() {
                try {
                    //1. 获取评测引擎
                    //SingEngine is Cloud Engine
                    mSingEngine = SingEngine.newInstance(mContext);
                    //2. 设置服务类型
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    //3. 关闭VAD
                    mSingEngine.setOpenVad(false, null);
                    // 4. 设置声音服务器地址 以及连接超时,
                    mSingEngine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    mSingEngine.setRecordMute(true);
                    // The timeout is set before the listeners are attached and before
                    // createEngine.
                    mSingEngine.setServerTimeout(5);
                    // Both callbacks point to this manager, so engine events go through the relay
                    // methods below.
                    mSingEngine.setListener(EngineManager.this);
                     mSingEngine.setOnEndCallback(EngineManager.this);
                    // 声音引擎的初始化信息
                    JSONObject cfg = mSingEngine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());
                    //5. 设置声音引擎初始化
                    mSingEngine.setNewCfg(cfg);
                    // Called last, after the server, timeout, listeners and init config have been
                    // set.
                    mSingEngine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override public void onBegin() {

    }
    @Override public void onResult(JSONObject jsonObject) {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.OnResult(jsonObject);
        }
    }
    /**
     * The numeric code is passed on as text, so a code of 1 reaches OnError as "1".
     */
    @Override
    @Deprecated
    public void onEnd(int code, String msg) {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.OnError(String.valueOf(code),msg);
        }
    }
    @Override public void onUpdateVolume(int volume) {

    }
    @Override public void onFrontVadTimeOut() {

    }
    @Override public void onBackVadTimeOut() {

    }
    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {
    }
    @Override public void onRecordLengthOut() {

    }
    @Override public void onReady() {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.OnReadyComplete();
        }
    }

    @Override public void onPlayCompeleted() {

    }

    @Override public void onRecordStop() {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onRecordStop();
        }
    }

    @Override public void onEnd(ResultBody result) {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onEnd(result);
        }
    }

    /**
     * Passes a null path, which startRecord turns into the engine's default recording path.
     */
    public void startRecord(String refText,String coreType) {
        startRecord(refText,coreType,null);
    }
    /**
     * 开始评测
     * @param refText
     * @param coreType
     * @param wavPath
     */
    private void startRecord(String refText, String coreType, String wavPath) {
        // Returns silently when initEngine has not finished or has failed.
        if (mSingEngine == null) return;
        try {
            //评测参数
            JSONObject cfg = new JSONObject();
            //评测类型，英文句子，词语
            cfg.put("coreType", coreType.trim());
            //评测文本内容
            cfg.put("refText", refText.trim());
            //rank
            cfg.put("rank", 100);
            //attachAudioUrl
            cfg.put("attachAudioUrl", 1);
            //symbol
            cfg.put("symbol", 1);
            //封装用户信息
            String userId = UserInfoConfigs.getInstance().getUserId();
            // The user id goes both into cfg and into buildStartJson.
            cfg.put("userid", userId);
            JSONObject param = mSingEngine.buildStartJson(userId,cfg);
            mSingEngine.setStartCfg(param);
            //评测音频的保存路径
            if (TextUtils.isEmpty(wavPath)){
                mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
            }else {
                mSingEngine.setWavPath(wavPath);
            }
            //开始进行评测
            mSingEngine.start();
            mIsStarted = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops recording; mIsStarted changes only when an engine exists.
     */
    public void stopRecord() {
        if (mSingEngine != null){
            mSingEngine.stop();
            mIsStarted = false;
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Cancels with cancelQuietV1 and clears mIsStarted.
     */
    public void cancelRecord() {
        if (mSingEngine != null){
            mSingEngine.cancelQuietV1();
            mIsStarted = false;
        }
    }

    /**
     * Calls deleteSafe but keeps the mSingEngine reference, so the null checks elsewhere still
     * pass afterwards.
     */
    public void deleteEngine() {
        if (mSingEngine != null){
            mSingEngine.deleteSafe();
            mIsStarted = false;
        }
    }

    public void playBack() {
        if (mSingEngine != null){
            mSingEngine.playback();
        }
    }
    public void stopPlayBack() {
        if (mSingEngine != null){
            mSingEngine.stopPlayBack();
        }
    }

    /**
     * Evaluates the last saved recording again. The toast always shows, but startWithPCM runs only
     * if a file exists at the engine's wav path, and mIsStarted is not changed.
     */
    public void performReevaluate() {
        if (mSingEngine != null){
            ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
            String path = mSingEngine.getWavPath();
            if (FileUtil.isExisted(path)) {
                mSingEngine.startWithPCM(path);
            }
        }
    }

    /**
     * Returns null until the engine has been created.
     */
    public String getWavPathDir() {
        return mSingEngine != null?mSingEngine.getWavPath():null;
    }

    public interface OnSwitchEvaluationAddressListener {

        void onSwitchStartChangeUrl();

        void onSwitchEndChangeUrl();

        void onSwitchEndNoNet();

    }
}
