package com.xs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.xs.impl.OnEndCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SingEngineTest {

    /** Hears the engine the way EngineManager does: ready, result, end. */
    private static class Listener implements BaseSingEngine.ResultListener, OnEndCallback {
        final CountDownLatch ended = new CountDownLatch(1);
        boolean ready;
        JSONObject result;
        int code = -1;

        @Override public void onReady() { ready = true; }
        @Override public void onResult(JSONObject json) { result = json; }
        @Override public void onEnd(ResultBody body) { code = body.getCode(); ended.countDown(); }
        @Override public void onEnd(int code, String message) { }
        @Override public void onBegin() { }
        @Override public void onUpdateVolume(int volume) { }
        @Override public void onFrontVadTimeOut() { }
        @Override public void onBackVadTimeOut() { }
        @Override public void onRecordingBuffer(byte[] data, int length) { }
        @Override public void onRecordLengthOut() { }
        @Override public void onPlayCompeleted() { }
        @Override public void onRecordStop() { }
    }

    /** The microphone in real time: a voice of 150 Hz in syllables of 3 a second, or silence. */
    private static ShadowAudioRecord.AudioRecordSource microphone(final boolean speaking) {
        return new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    double t = sample / 16000.0;
                    double v = speaking ? 8000 * Math.max(0, Math.sin(2 * Math.PI * 3 * t))
                            * (Math.sin(2 * Math.PI * 150 * t) + 0.5 * Math.sin(2 * Math.PI * 300 * t)) : 0;
                    data[i] = (byte) (int) v;
                    data[i + 1] = (byte) ((int) v >> 8);
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        };
    }

    /** Reads for 800 ms into the engine set up as EngineManager sets it up; returns the answer. */
    private static Listener read(boolean speaking) throws Exception {
        ShadowAudioRecord.setSource(microphone(speaking));
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        SingEngine engine = SingEngine.newInstance(context);
        engine.setServerType(CoreProvideTypeEnum.CLOUD);
        engine.setOpenVad(false, null);
        engine.setRecordMute(true);
        engine.setListener(listener);
        engine.setOnEndCallback(listener);
        engine.setNewCfg(engine.buildInitJson("app-key", "app-secret"));
        engine.createEngine();
        assertTrue(listener.ready);

        JSONObject request = new JSONObject().put("coreType", "en.sent.score")
                .put("refText", "Good morning, Miss Li.").put("rank", 100).put("userid", "5034");
        engine.setStartCfg(engine.buildStartJson("5034", request));
        engine.setWavPath(SingEngine.getWavDefaultPath(context));
        engine.start();
        Thread.sleep(800);
        engine.stop();
        assertTrue(listener.ended.await(5, TimeUnit.SECONDS));
        assertEquals(0, listener.code);
        engine.deleteSafe();
        return listener;
    }

    @Test
    public void readingIsScoredWordByWordAndSilenceScoresZero() throws Exception {
        JSONObject speech = read(true).result;
        JSONObject result = speech.getJSONObject("result");
        assertTrue(result.getInt("overall") > 0);
        JSONArray words = result.getJSONArray("details");
        assertEquals(4, words.length());
        assertEquals("Good", words.getJSONObject(0).getString("char"));
        assertEquals("Li", words.getJSONObject(3).getString("char"));
        assertEquals("en.sent.score", speech.getJSONObject("params").getJSONObject("request").getString("coreType"));

        JSONObject silence = read(false).result.getJSONObject("result");
        assertEquals(0, silence.getInt("overall"));
        assertEquals(0, silence.getJSONArray("details").getJSONObject(0).getInt("score"));
    }
}
