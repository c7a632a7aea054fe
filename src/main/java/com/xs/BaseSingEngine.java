package com.xs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.core.HttpDnsListener;
import com.tt.SSound;
import com.xs.dynvisit.HttpDNS;
import com.xs.dynvisit.HttpDNS2;
import com.xs.impl.OnEndCallback;
import com.xs.record.XSAudioRecorder;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The evaluation engine: holds the engine made from the init config, records the pupil through
 * XSAudioRecorder into "&lt;wav folder&gt;/&lt;request id&gt;.wav" while feeding the audio to the
 * evaluation service (SSound), and hands the service's answers to the listeners. Subclasses route
 * each answer in {@link #ssoundCallBack(String)}.
 */
public abstract class BaseSingEngine {
    private static final String TAG = "BaseSingEngine";
    /** The engine could not be made, or a request was started without one. */
    private static final int ERROR_NO_ENGINE = 70002;
    /** The audio file to score could not be read. */
    private static final int ERROR_AUDIO_FILE = 70003;
    /**
     * 3200 bytes is 100 ms of 16 kHz, 16-bit mono audio: 16000 × 2 × 0.1.
     */
    private static final int PCM_BLOCK = 3200;
    /**
     * Size of the standard WAV header that precedes the samples.
     */
    private static final int WAV_HEADER = 44;

    protected Context mContext;
    /** The service's handle of this engine; 0 while there is none. */
    protected long mEngineState;
    /** Whether the running request's recording has ended. */
    protected volatile boolean mIsRecordStop = true;
    /** Whether an error after the recording ended also stops the request. */
    protected boolean mNeedStop = true;
    /** The provider type of the running request. */
    protected String mResultTag;

    /**
     * Cloud unless setServerType picks another provider.
     */
    private CoreProvideTypeEnum mServerType = CoreProvideTypeEnum.CLOUD;
    private boolean mOpenVad;
    private String mVadResPath;
    private String mServerAPI;
    private int mServerTimeout;
    private boolean mRecordMute;
    private boolean mEnableHttpDns;
    private int mHttpDnsValue;
    private JSONObject mNewCfg;
    private JSONObject mStartCfg;
    private String mWavDir;
    private String mWavPath;
    private String mTokenId;
    /** The request whose answer is being handled, on the engine's thread. */
    private volatile String mAnswerId;
    private String mLastError;
    private ResultListener mListener;
    private OnEndCallback mOnEndCallback;
    private EvalReturnTokenIdCallback mTokenIdCallback;
    private MediaPlayer mPlayer;
    private HttpDNS mHttpDNS;
    private HttpDNS2 mHttpDNS2;

    /**
     * The recorder's events for the running request; each acts on whatever engine mEngineState
     * holds at that moment.
     */
    private final XSAudioRecorder.OnAudioDataCallback mRecordCallback = new XSAudioRecorder.OnAudioDataCallback() {
        @Override
        public void onBeginRecorder() {
            if (mListener != null) {
                mListener.onBegin();
            }
        }

        @Override
        public void onAudioData(byte[] data, int size) {
            // The audio goes to the service first, then to the listener, which sees the same
            // bytes.
            SSound.ssound_feed(mEngineState, data, size);
            if (mListener != null) {
                mListener.onRecordingBuffer(data, size);
            }
        }

        @Override
        public void onRecordStop() {
            // Set first so a later stop() goes to the service instead of the recorder.
            mIsRecordStop = true;
            // Tells the service the audio is complete, so it scores what it has.
            SSound.ssound_stop(mEngineState);
            if (mListener != null) {
                mListener.onRecordStop();
            }
        }

        @Override
        public void onCancel() {
            // A cancel only marks the recording ended; cancelQuiet drops the service request
            // itself.
            mIsRecordStop = true;
        }

        @Override
        public void onCancelQuiet() {
            mIsRecordStop = true;
        }

        @Override
        public void onError(int code, String e) {
            mIsRecordStop = true;
            // The service request is dropped before the end is reported, so no score follows the
            // error.
            SSound.ssound_cancel(mEngineState);
            // The recorder's code and message go out unchanged.
            buildEndResult(code, e);
        }
    };

    public BaseSingEngine(Context context) {
        mContext = context;
    }

    /** Handles one answer of the service (JSON) for the running request. */
    protected abstract void ssoundCallBack(String result);

    /** The folder recordings go to unless another is set: "&lt;files&gt;/record/". */
    public static String getWavDefaultPath(Context context) {
        // Ends in a slash; start() joins it with the file name through File.
        return AiUtil.externalFilesDir(context) + "/record/";
    }

    public void setServerType(CoreProvideTypeEnum serverType) {
        mServerType = serverType;
    }

    public void setOpenVad(boolean openVad, String vadResPath) {
        mOpenVad = openVad;
        mVadResPath = vadResPath;
    }

    public void setServerAPI(String serverAPI) {
        mServerAPI = serverAPI;
    }

    /** Seconds the service may take to answer. */
    public void setServerTimeout(int seconds) {
        // Read when the init config is built, and again when it is rebuilt for another host.
        mServerTimeout = seconds;
    }

    /** Without mute a short beep tells the pupil that recording has begun. */
    public void setRecordMute(boolean mute) {
        mRecordMute = mute;
    }

    /** Lets a connection error look up another host of the service over HTTPDNS. */
    public void setEnableHttpDns(boolean enable) {
        mEnableHttpDns = enable;
    }

    /** Which HTTPDNS lookup to use: 0 the entry list ({@link HttpDNS}), else health-checked IPs. */
    public void setHttpDnsValue(int value) {
        mHttpDnsValue = value;
    }

    public void setNeedStop(boolean needStop) {
        mNeedStop = needStop;
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    public void setOnEndCallback(OnEndCallback onEndCallback) {
        mOnEndCallback = onEndCallback;
    }

    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        mTokenIdCallback = callback;
    }

    /**
     * Reads the setters' current values, so call it after them and pass the result to setNewCfg.
     */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("appKey", appKey);
        cfg.put("secretKey", secretKey);
        cfg.put("provideType", mServerType.getValue());
        cfg.put("cloud", new JSONObject().put("server", mServerAPI).put("serverTimeout", mServerTimeout));
        // VAD is sent as 1 or 0; a null resource path leaves "res" out, as JSONObject.put drops
        // null values.
        cfg.put("vad", new JSONObject().put("vadEnable", mOpenVad ? 1 : 0).put("res", mVadResPath));
        return cfg;
    }

    public void setNewCfg(JSONObject cfg) {
        mNewCfg = cfg;
    }

    /** Makes the engine from the init config; the listener hears onReady, or the end with an error. */
    public void createEngine() {
        // With no config set, String.valueOf passes the text "null".
        mEngineState = SSound.ssound_new(String.valueOf(mNewCfg));
        // 0 means no engine; the listener then hears onEnd instead of onReady.
        if (mEngineState == 0) {
            buildEndResult(ERROR_NO_ENGINE, "engine create failed");
        } else if (mListener != null) {
            mListener.onReady();
        }
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject start = new JSONObject();
        start.put("app", new JSONObject().put("userId", userId)
                .put("applicationId", mNewCfg == null ? "" : mNewCfg.optString("appKey")));
        // Mono, 2-byte samples at the recorder's rate; files given to startWithPCMV1 must match
        // this.
        start.put("audio", new JSONObject().put("audioType", "wav").put("sampleRate", XSAudioRecorder.SAMPLE_RATE)
                .put("channel", 1).put("sampleBytes", 2));
        start.put("request", request);
        return start;
    }

    public void setStartCfg(JSONObject cfg) {
        mStartCfg = cfg;
    }

    /** The folder the next recording goes to, as "&lt;request id&gt;.wav". */
    public void setWavPath(String wavDir) {
        mWavDir = wavDir;
    }

    /** The audio file of the last request. */
    public String getWavPath() {
        return mWavPath;
    }

    /** Records the pupil and has the start config's request scored. */
    public void start() {
        if (!startRequest()) {
            return;
        }
        // Named after the request id, so startRequest must run first; each request gets its own
        // file.
        mWavPath = new File(mWavDir != null ? mWavDir : getWavDefaultPath(mContext), mTokenId + ".wav").getPath();
        // Set before recording begins, so a stop() in between stops the recorder.
        mIsRecordStop = false;
        if (!mRecordMute) {
            // Beep volume 80 on ToneGenerator's 0 to 100 scale.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            // Released after 300 ms, twice the 150 ms beep, so the tone ends before its generator
            // is freed.
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
        }
        XSAudioRecorder.getInstance().start(mWavPath, 1, mRecordCallback);
    }

    /** Ends the recording (its audio is then scored), or the request when recording has ended. */
    public void stop() {
        // While recording, stopping the recorder ends the audio and, through onRecordStop, the
        // request.
        if (!mIsRecordStop) {
            XSAudioRecorder.getInstance().stop();
        } else {
            // Once recording has ended, only the service is left to stop.
            SSound.ssound_stop(mEngineState);
        }
    }

    public void startWithPCM(String path) {
        startWithPCMV1(path);
    }

    /**
     * Has the start config's request scored from a recorded file (WAV or raw 16 kHz PCM).
     *
     * @return the request id, "" when nothing was started
     */
    public String startWithPCMV1(String path) {
        // Returns "" when nothing started; the end has already been reported with ERROR_NO_ENGINE.
        if (!startRequest()) {
            return "";
        }
        // Kept so that playback and a resend to another host use this file.
        mWavPath = path;
        try (InputStream in = new FileInputStream(path)) {
            byte[] block = new byte[PCM_BLOCK];
            // The first 44 bytes are read on their own to look for a WAV header.
            int read = in.read(block, 0, WAV_HEADER);
            // Without "RIFF" the file is raw PCM, so these bytes are audio and are fed; a WAV
            // header is skipped. Math.min keeps the check within the bytes actually read.
            if (read > 0 && !new String(block, 0, Math.min(read, 4), "US-ASCII").equals("RIFF")) {
                SSound.ssound_feed(mEngineState, block, read);
            }
            while ((read = in.read(block)) > 0) {
                SSound.ssound_feed(mEngineState, block, read);
            }
            // The service scores only after the whole file has been fed.
            SSound.ssound_stop(mEngineState);
        } catch (IOException e) {
            LogUtil.e(TAG, "can't read " + path + ": " + e);
            // The request is dropped first, so no score follows the error end.
            cancelNative();
            buildEndResult(ERROR_AUDIO_FILE, "can't read " + path);
        }
        // Returned even after a read error; the end already carries the error with this id.
        return mTokenId;
    }

    private boolean startRequest() {
        // Kept so subclasses know which provider the running answers come from.
        mResultTag = mServerType.getValue();
        // An answer may arrive after a later request has started; mAnswerId holds this answer's id
        // so buildEndResult reports it instead of mTokenId.
        mTokenId = SSound.ssound_start(mEngineState, String.valueOf(mStartCfg), (requestId, json) -> {
            mAnswerId = requestId;
            ssoundCallBack(json);
            mAnswerId = null;
        });
        // An empty id means no request started; this is reported as ERROR_NO_ENGINE.
        if (TextUtils.isEmpty(mTokenId)) {
            buildEndResult(ERROR_NO_ENGINE, "no engine");
            return false;
        }
        // Told before any audio is fed, so the caller has the id before any answer arrives.
        if (mTokenIdCallback != null) {
            mTokenIdCallback.onGetEvalTokenId(mTokenId);
        }
        return true;
    }

    /** Drops the running recording and request; no answer follows. */
    public void cancelQuiet() {
        // The recorder is touched only while recording; the service request is always dropped.
        if (!mIsRecordStop) {
            XSAudioRecorder.getInstance().cancelQuiet();
        }
        cancelNative();
    }

    public void cancelQuietV1() {
        cancelQuiet();
    }

    /** Drops the running request at the service; no answer follows. */
    public void cancelNative() {
        SSound.ssound_cancel(mEngineState);
    }

    public void deleteSafe() {
        // The request and the player stop before the engine is deleted; 0 then marks that there is
        // no engine.
        cancelQuiet();
        stopPlayBack();
        SSound.ssound_delete(mEngineState);
        mEngineState = 0;
    }

    /** Plays the last request's audio; the listener hears onPlayCompeleted. */
    public void playback() {
        stopPlayBack();
        // Nothing plays until a request has set a file.
        if (TextUtils.isEmpty(mWavPath)) {
            return;
        }
        // MediaPlayer.create returns null when it cannot open the file; then nothing plays and
        // onPlayCompeleted never comes.
        mPlayer = MediaPlayer.create(mContext, Uri.fromFile(new File(mWavPath)));
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(mp -> {
                // The player is released before the listener is told, so the listener may start
                // playback again at once.
                stopPlayBack();
                if (mListener != null) {
                    mListener.onPlayCompeleted();
                }
            });
            mPlayer.start();
        }
    }

    public void stopPlayBack() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * A connection error: with HTTPDNS on, looks up another host and returns true, and the
     * request is sent again there; otherwise false.
     */
    protected boolean updateWssUrl(String result) {
        // With HTTPDNS off, the caller handles the error as a normal end.
        if (!mEnableHttpDns) {
            return false;
        }
        // Kept for httpDNSDataFail, which ends the request with this error.
        mLastError = result;
        String appKey = mNewCfg.optString("appKey");
        if (mHttpDnsValue == 0) {
            // The first error creates the lookup and fetches hosts; later errors ask the existing
            // lookup for another host.
            if (mHttpDNS == null) {
                mHttpDNS = new HttpDNS(mContext, appKey, appKey);
                mHttpDNS.setHttpDnsListener(mHttpDnsListener);
                mHttpDNS.getCurrentEvaluatingUrls();
            } else {
                mHttpDNS.updateWssUrl();
            }
        } else {
            if (mHttpDNS2 == null) {
                mHttpDNS2 = new HttpDNS2(mContext, appKey, appKey);
                mHttpDNS2.setHttpDnsListener(mHttpDnsListener);
                mHttpDNS2.getCurrentUsableIp();
            } else {
                mHttpDNS2.updateWssUrlWithTimer();
            }
        }
        return true;
    }

    private final HttpDnsListener mHttpDnsListener = new HttpDnsListener() {
        @Override
        public void httpDNSDataSuccess(String ip) {
            try {
                // Only the authority (host and port) is replaced with ip; the scheme and path
                // stay.
                mServerAPI = Uri.parse(mServerAPI).buildUpon().encodedAuthority(ip).build().toString();
                mNewCfg.put("cloud", new JSONObject().put("server", mServerAPI).put("serverTimeout", mServerTimeout));
            } catch (JSONException e) {
                LogUtil.e(TAG, "cfg: " + e);
            }
            // The old engine is deleted and a new one made for the new host.
            SSound.ssound_delete(mEngineState);
            mEngineState = SSound.ssound_new(mNewCfg.toString());
            notifyEndChangeUrl();
            // The same audio file is sent again rather than recorded again.
            startWithPCM(mWavPath);
        }

        @Override
        public void httpDNSDataFail() {
            // The host change is reported as ended before the stored error ends the request.
            notifyEndChangeUrl();
            buildEndResult(mLastError);
        }
    };

    protected void notifyStartChangeUrl() {
        if (mListener instanceof OnRestartListener) {
            ((OnRestartListener) mListener).onStartChangeUrl();
        }
    }

    private void notifyEndChangeUrl() {
        if (mListener instanceof OnRestartListener) {
            ((OnRestartListener) mListener).onEndChangeUrl();
        }
    }

    protected void notifyUpdateVolume(int volume) {
        if (mListener != null) {
            mListener.onUpdateVolume(volume);
        }
    }

    protected void notifyFrontVadTimeOut() {
        if (mListener != null) {
            mListener.onFrontVadTimeOut();
        }
    }

    protected void notifyBackVadTimeOut() {
        if (mListener != null) {
            mListener.onBackVadTimeOut();
        }
    }

    /** A partial answer; nothing in the app shows one, so it is only logged. */
    protected void notifyRealTimeEval(JSONObject json) {
        LogUtil.d(TAG, "partial result: " + json);
    }

    protected void notifyResult(JSONObject json) {
        if (mListener != null) {
            mListener.onResult(json);
        }
    }

    /** Ends the request with the service's error answer ({"errId":..,"error":..}). */
    protected void buildEndResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            buildEndResult(json.optInt("errId"), json.optString("error"));
        } catch (JSONException e) {
            // An answer that is not JSON ends with 70001.
            buildEndResult(70001, "server result string error");
        }
    }

    /** Ends the request: the end callback gets the code (0 for success) with the request id. */
    protected void buildEndResult(int code, String message) {
        // Inside an answer callback this is the answering request's id; otherwise it is the last
        // started one.
        String requestId = mAnswerId != null ? mAnswerId : mTokenId;
        ResultBody body = new ResultBody();
        body.setCode(code);
        body.setMessage(message);
        // The same id goes out as both token id and request id.
        body.setTokenId(requestId);
        body.setRequestId(requestId);
        // The end callback hears first, then the listener's deprecated onEnd.
        if (mOnEndCallback != null) {
            mOnEndCallback.onEnd(body);
        }
        if (mListener != null) {
            mListener.onEnd(code, message);
        }
    }

    /**
     * Hears the engine's events.
     */
    public interface ResultListener {
        void onBegin();

        void onResult(JSONObject result);

        /**
         * @deprecated the end comes with the request id through {@link OnEndCallback}
         */
        @Deprecated
        void onEnd(int code, String message);

        void onUpdateVolume(int volume);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordingBuffer(byte[] data, int length);

        void onRecordLengthOut();

        void onReady();

        void onPlayCompeleted();

        void onRecordStop();
    }

    /**
     * A listener that also implements this hears when the engine moves to another host of the
     * service, and when it is done.
     */
    public interface OnRestartListener {
        void onStartChangeUrl();

        void onEndChangeUrl();
    }

    /**
     * Told the id of each request as it starts; answers and ends carry the same id.
     */
    public interface EvalReturnTokenIdCallback {
        void onGetEvalTokenId(String tokenId);
    }

    /**
     * Told how a log upload went.
     */
    public interface UploadLogListener {
        void uploadLogCallback(int code, String message);
    }
}
