/*
 * Wraps a SingEngine speech-evaluation engine. initSingEnge configures and creates it on a
 * background thread while a loading dialog shows, and onReady marks it usable and closes the
 * dialog. The start methods build a start config that carries the user id and a wav path, then
 * begin recording. Request ids from onGetEvalTokenId collect in mEvalSets: onResult forwards a
 * result only when its id is in the set, and onEnd forwards the end code and message to
 * IEngineEndCallback. deleteEngine drops both callbacks before deleting the engine.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 点评 引擎
 */

public class TPEngineManager implements BaseSingEngine.ResultListener,
    BaseSingEngine.EvalReturnTokenIdCallback, OnEndCallback {

  private final static String TAG = "TPEngineManager";
  private SingEngine mEngine;
  private boolean mIsInitFinish;
  private Context mContext;
  /**
   * Collections.synchronizedSet makes each single add, contains, remove or clear atomic; the
   * contains-then-clear pair in onResult is two separate steps.
   */
  private Set<String> mEvalSets;
  /**
   * 引擎每次评测结为success以及fail后的回调
   */
  private IEngineResultCallback mIEngineResultCallback;
  private IEngineEndCallback mIEngineEndCallback;

  public TPEngineManager(Context context) {
    mContext = context;
    mEvalSets = Collections.synchronizedSet(new HashSet<String>());
  }

  /**
   * mEngine stays null until the thread runs, and mIsInitFinish is set only by onReady, so the
   * start methods must wait for onReady.
   */
  public void initSingEnge() {
    showDialog();
    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          mEngine = SingEngine.newInstance(mContext);
          mEngine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
          mEngine.setListener(TPEngineManager.this);
          if (BuildConfigs.getInstance().isSiZhong()) {
            //setEnableHttpDns（）开启HttpDns功能 true:开启，false：关闭
            mEngine.setEnableHttpDns(true);
          }
          //setServerTimeout（）设置语音传输超时时间 单位：秒
          mEngine.setServerTimeout(10);
          mEngine.setServerType(CoreProvideTypeEnum.CLOUD);
          //设置后端vad，true:开启，false:关闭
          mEngine.setOpenVad(false, null);
          mEngine.setOnEndCallback(TPEngineManager.this);
          mEngine.setNeedStop(false);

          // This callback fills mEvalSets; with the set empty, onResult would drop every result.
          mEngine.setEvalReturnTokenIdCallback(TPEngineManager.this);

          // The init config is built from the app key and secret and applied before createEngine.
          JSONObject object = mEngine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(),
              BuildConfigs.getInstance().getEngineAppSecret());
          mEngine.setNewCfg(object);
          //初始化引擎
          mEngine.createEngine();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    thread.start();
  }

  private void showDialog() {
    if (mContext != null) {
      DialogUtilsV1.showLoadingDialog(mContext, "初始化引擎...");
    }
  }

  /**
   * 自定义startJson
   */
  public void startRecordForConfig(JSONObject jsonObject) {
    // There is no init check here, unlike startRecord, so calling before mEngine exists throws.
    configStartParam(jsonObject);
    mEngine.start();
  }

  /**
   * 自定义startWithPcm
   */
  public void startWithPcmRecordForConfig(JSONObject jsonObject, String filePath) {
    configStartParam(jsonObject);
    mEngine.startWithPCMV1(filePath);
  }

  private void configStartParam(JSONObject jsonObject) {
    try {
      String userId = UserInfoConfigs.getInstance().getUserId();
      // Writes userid into the caller's own JSON object.
      jsonObject.put("userid", userId);
      JSONObject object =
          mEngine.buildStartJson(userId, jsonObject);
      mEngine.setStartCfg(object);
      //设置录音文件的路径
      mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public String getLastAudioPath() {
    return mEngine.getWavPath();
  }

  public void startRecord(String refText, String coreType) {
    startRecord(refText, coreType, null);
  }

  /**
   * @param refText 供评测文本
   * @param coreType 评测类型
   * @param filePath 音频路径
   */
  public void startRecord(String refText, String coreType, String filePath) {
    // Before onReady this returns silently and fires no callback.
    if (!mIsInitFinish || mEngine == null) {
      return;
    }
    try {
      // 录音
      JSONObject json = new JSONObject();
      // A null coreType or refText throws on trim; the catch below prints it, and no recording
      // starts.
      json.put("coreType", coreType.trim());
      json.put("refText", refText.trim());
      json.put("rank", 100);
      json.put("attachAudioUrl", 1);
      json.put("symbol", 1);
      String userId = UserInfoConfigs.getInstance().getUserId();
      json.put("userid", userId);
      JSONObject object = mEngine.buildStartJson(userId, json);
      mEngine.setStartCfg(object);
      //设置录音文件的路径，未指定时使用默认路径
      if (TextUtils.isEmpty(filePath)) {
        mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
      } else {
        mEngine.setWavPath(filePath);
      }
      mEngine.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopRecord() {
    if (mIsInitFinish && mEngine != null) {
      mEngine.stop();
    }
  }

  public void cancelRecord() {
    if (mIsInitFinish && mEngine != null) {
      mEngine.cancelQuiet();
    }
  }

  /**
   * 释放引擎
   */
  public void deleteEngine() {
    if (mEngine != null) {
      // Callbacks are cleared first, so results arriving during teardown reach no listener.
      mIEngineEndCallback = null;
      mIEngineResultCallback = null;
      mEngine.deleteSafe();
    }
  }

  /**
   * 开始录音 回调
   */
  @Override
  public void onBegin() {
    Log.w(TAG, "onBegin");
  }

  /**
   * 引擎返回结果
   */
  @Override
  public void onResult(JSONObject result) {
    Log.w(TAG, "onResult: " + result);
    // optString returns "" when request_id is missing, and onGetEvalTokenId never adds "", so such
    // results are dropped.
    String rid = result.optString("request_id");
    /**
     * mEvalSets是保存所有评测任务的容器，当评测任务完成时，应从容器中清除，避免错误的tokenId，导致回调句子乱现
     */
    if (mEvalSets.contains(rid)) {
      /**
       * 清空所有tokenId
       */
      mEvalSets.clear();
      // The whole set was cleared on the match: with ids A and B pending, a result for A also
      // removes B, and B's later result is dropped.
      if (mIEngineResultCallback != null) {
        mIEngineResultCallback.onResult(result);
      }
    }
  }

  /**
   * 引擎最终结束的方法
   */
  @Override
  public void onEnd(int errorNo, String error) {
    Log.w(TAG, "onEnd: " + errorNo + "  message: " + error);
  }

  /**
   * 有音量回调
   */
  @Override
  public void onUpdateVolume(int volume) {
  }

  /**
   * 前端静音超时
   */
  @Override
  public void onFrontVadTimeOut() {
    Log.w(TAG, "onFrontVadTimeOut");
  }

  /**
   * 后端静音超时
   */
  @Override
  public void onBackVadTimeOut() {
    Log.w(TAG, "onBackVadTimeOut");
  }

  @Override
  public void onRecordingBuffer(byte[] dataBuffer, int bufferSize) {

  }

  /**
   * 录音超出最大值
   */
  @Override
  public void onRecordLengthOut() {
    Log.w(TAG, "onRecordLengthOut");
  }

  /**
   * 引擎初始化完成回调，表示可以 评测~
   */
  @Override
  public void onReady() {
    // This is the only place the flag that gates startRecord, stopRecord and cancelRecord is set.
    mIsInitFinish = true;
    Log.w(TAG, "onReady");
    DialogUtilsV1.closeLoadingDialog();
  }

  /**
   * 播放录音完成回调
   */
  @Override
  public void onPlayCompeleted() {
    Log.w(TAG, "onPlayCompeleted");
  }

  /**
   * 录音停止回调
   */
  @Override
  public void onRecordStop() {

  }

  public void setIEngineResultCallback(IEngineResultCallback callback) {
    this.mIEngineResultCallback = callback;
  }

  /**
   * 设置引擎结束方法，此方法中有失败的场景
   */
  public void setIEngineEndCallback(IEngineEndCallback engineEndCallback) {
    this.mIEngineEndCallback = engineEndCallback;
  }

  /**
   * 获取到评测任务的tokenId时回调
   */
  @Override
  public void onGetEvalTokenId(String requestId) {
    // Empty ids are skipped and never enter the set.
    if (!TextUtils.isEmpty(requestId)) {
      mEvalSets.add(requestId);
    }
  }

  @Override
  public void onEnd(ResultBody resultBody) {
    // A known id is removed from the set; both branches forward the same code and message, so end
    // events reach the callback even for unknown ids.
    String requestId = resultBody.getRequestId();
    if (!TextUtils.isEmpty(requestId) && mEvalSets.contains(requestId)) {
      /**
       * 移除任务列表中已经完成的tokenId
       */
      mEvalSets.remove(requestId);
      int code = resultBody.getCode();
      String message = resultBody.getMessage();
      if (mIEngineEndCallback != null) {
        mIEngineEndCallback.onEnd(code, message);
      }
    } else {
      int code = resultBody.getCode();
      String message = resultBody.getMessage();
      if (mIEngineEndCallback != null) {
        mIEngineEndCallback.onEnd(code, message);
      }
    }
  }
}
