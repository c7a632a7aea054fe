/*
 * Routes each result string from the scoring engine to the callbacks of BaseSingEngine. The string
 * is parsed as JSON and handled as one of three kinds: an error carrying errId, a voice-activity
 * or volume update, or an evaluation result whose eof field separates live partial scores from the
 * final one. An error either starts a switch to another server address or ends the session; a
 * final result ends it with code 0.
 */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;
import com.xs.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public SingEngine(Context context) {
        super(context);
    }

    @Override
    protected void ssoundCallBack(String result) {
        long startTime = System.currentTimeMillis();
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: start " + result + "  thread:" + Thread.currentThread().getId());
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("errId")) {
                // updateWssUrl decides from the error whether another server address should be
                // tried. When it should, the session is not ended here and only the address change
                // is announced.
                boolean isNeedReconnection = updateWssUrl(result);
                if (isNeedReconnection) {
                    notifyStartChangeUrl();
                } else {
                    if (mIsRecordStop && mNeedStop) {
                        stop();
                    }
                    buildEndResult(result);
                }
            } else if (json.has("vad_status") || json.has("sound_intensity")) {
                int vadCode = json.optInt("vad_status");
                LogUtil.e("vad_status",vadCode+"");
                int volume = json.optInt("sound_intensity");
                notifyUpdateVolume(volume);

                // Both VAD timeouts are acted on only once mIsRecordStop is set. Code 2 also stops
                // the engine, while code 3 only notifies.
                if (vadCode == 2 && mIsRecordStop) { //停掉引擎，并且回调 后端vad超时
                    stop();
                    notifyBackVadTimeOut();
                }
                if (vadCode == 3 && mIsRecordStop) { //回调 前端vad超时
                    notifyFrontVadTimeOut();
                }

                LogUtil.w("MainActivity_Log", "vad_status: " + json.optInt("vad_status"));
            } else {
                // A result with no eof field falls to the final branch, so only an explicit eof
                // other than 1, such as 0, counts as a partial score.
                if (json.has("eof") && json.optInt("eof") != 1) {//非最终结果，实时回调
                    this.notifyRealTimeEval(json);
                } else {
                    notifyResult(json);
                    buildEndResult(0, "success");

                }

                if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
                    SSound.ssound_log(mEngineState, json.toString());
                }
            }
        } catch (JSONException e) {
            // Text that is not valid JSON ends the session with error 70001, and the raw string is
            // logged.
            buildEndResult(70001, "server result string error");
            LogUtil.w("MainActivity_Log", "result: " + result);
            SSound.ssound_log(mEngineState, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: end   thread:" + Thread.currentThread().getId() + "  time:  " + (System.currentTimeMillis() - startTime));
    }

}
