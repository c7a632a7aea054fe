/*
 * Runs XSSoundEngineHelper end to end under Robolectric. Each test sets up the app, makes a
 * helper, registers a Screen as its callback and starts a sentence recording once the engine
 * accepts it. It then stops or cancels the recording and checks the JSON that reaches onResult.
 * Screen turns the asynchronous callbacks into two latches and a field, so the test thread blocks
 * on a latch instead of polling. read can run twice in one test because each call registers a
 * fresh Screen, and the helper's engine is deleted after every test.
 */
package com.ixnevel.corelib.core.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnerex.caidou.AppRunner;
import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A read-aloud evaluation as the exercise screens run it: the helper records the pupil and the
 * engine scores the recording for the reference text.
 */
@RunWith(RobolectricTestRunner.class)
public class XSSoundEngineHelperTest {

    /** What a screen hears from the helper. */
    private static class Screen implements XSSoundEngineHelper.XSSoundCallBack {
        /**
         * Each latch starts at one and is released once by its callback, so await returns true
         * only after that callback has run; the cancel test relies on recordStopped staying at
         * one.
         */
        final CountDownLatch recordStopped = new CountDownLatch(1);
        final CountDownLatch scored = new CountDownLatch(1);
        /**
         * Written in onResult before scored is released, so an await that returns true finds it
         * set when read on the test thread.
         */
        volatile JSONObject result;

        @Override public void onReady() { }
        @Override public void onStartRecord() { }
        @Override public void onUpdateVolume(int volume) { }
        @Override public void onRecordingBuffer(byte[] bytes, int i) { }
        @Override public void onRecordStop() { recordStopped.countDown(); }
        @Override public void onEnd(ResultBody resultBody) { }
        @Override public void onError(int i, String s) { }
        @Override public void onResult(JSONObject json) { result = json; scored.countDown(); }
    }

    private XSSoundEngineHelper helper;

    @Before
    public void createHelper() {
        Application app = RuntimeEnvironment.getApplication();
        BuildConfigs.init(app);
        UserInfoConfigs.init(app);
        helper = XSSoundEngineHelper.newInstance();
    }

    @After
    public void deleteEngine() {
        // Runs after every test, failed ones included, so the helper's engine is released before
        // the next test makes another.
        helper.deleteEngine();
    }

    /** Starts recording the sentence as the screens do, once the engine is ready. */
    private Screen startReading(boolean speaking, String text) throws InterruptedException {
        // Chooses voice or silence for the recording before the callback is set and recording
        // starts, so the whole take uses it.
        AppRunner.speak(speaking);
        Screen screen = new Screen();
        // The callback is registered before startRecord so no event of the recording can be
        // missed.
        helper.setSoundCallBack(screen);
        // startRecord is polled through waitFor until it reports success, which covers an engine
        // that is not ready yet.
        AppRunner.waitFor(() -> helper.startRecord(EvalEntity.newSentInstance(text)));
        return screen;
    }

    /** Reads for 800 ms of sound and stops; returns the engine's answer. */
    private JSONObject read(boolean speaking) throws InterruptedException {
        Screen screen = startReading(speaking, "Good morning, Miss Li.");
        // Lets the recording run until 0.8 s of sound has been heard, within a 30 s limit, before
        // stopping.
        assertTrue(AppRunner.heard(0.8, 30_000));
        helper.stopRecord();
        // Stopping is checked in two steps: first the recorder reports it stopped, then the score
        // arrives; each wait fails the test after 30 s.
        assertTrue(screen.recordStopped.await(30, TimeUnit.SECONDS));
        assertTrue(screen.scored.await(30, TimeUnit.SECONDS));
        return screen.result;
    }

    @Test
    public void readingIsScoredForItsTextAndSilenceScoresZero() throws Exception {
        JSONObject speech = read(true);
        JSONObject result = speech.getJSONObject("result");
        assertTrue(result.getInt("overall") > 0);
        JSONArray words = result.getJSONArray("details");
        // One detail per word of the reference text: Good, morning, Miss and Li give four, and the
        // punctuation gets no entry.
        assertEquals(4, words.length());
        assertEquals("Good", words.getJSONObject(0).getString("char"));
        assertEquals("Li", words.getJSONObject(3).getString("char"));
        // The echoed coreType shows the sentence evaluation that EvalEntity.newSentInstance asks
        // for was used.
        assertEquals("en.sent.score", speech.getJSONObject("params").getJSONObject("request").getString("coreType"));
        // The screens play the recording back from the path FileUtil gives for the answer's id.
        assertEquals(helper.getTokenId(), speech.getString("request_id"));
        assertTrue(FileUtil.isExisted(FileUtil.getRecordPath(helper.getTokenId())));

        // A second read on the same helper, this time silent; the whole take and its first word
        // both score zero.
        JSONObject silence = read(false).getJSONObject("result");
        assertEquals(0, silence.getInt("overall"));
        assertEquals(0, silence.getJSONArray("details").getJSONObject(0).getInt("score"));
    }

    @Test
    public void anAnswerRecordedEarlierIsScoredFromItsOwnFile() throws Exception {
        assertTrue(read(true).getJSONObject("result").getInt("overall") > 0);
        // An answer kept as a file, here silence, handed in for scoring afterwards.
        File answer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.pcm");
        // 16000 zero bytes are silence, so the engine has to score the file 0 overall.
        Files.write(answer.toPath(), new byte[16000]);
        Screen screen = new Screen();
        helper.setSoundCallBack(screen);
        // No recording is involved here, so only onResult is awaited; a true return shows the
        // request was accepted.
        assertTrue(helper.startEvalWithLocalAudio(new JSONObject().put("coreType", "en.sent.score")
                .put("refText", "Good morning, Miss Li."), answer.getPath()));
        assertTrue(screen.scored.await(30, TimeUnit.SECONDS));
        assertEquals(0, screen.result.getJSONObject("result").getInt("overall"));
    }

    @Test
    public void cancellingMidRecordDropsTheRecordingAndNoScoreFollows() throws Exception {
        Screen screen = startReading(true, "Good morning.");
        assertTrue(AppRunner.heard(0.3, 30_000));
        // Cancelling after 0.3 s of sound: no score within a second, no onRecordStop, isEvaluation
        // still true, and no recording file left under the token id.
        helper.cancelRecord();
        assertFalse(screen.scored.await(1, TimeUnit.SECONDS));
        assertEquals(1, screen.recordStopped.getCount());
        assertTrue(helper.isEvaluation());
        assertFalse(FileUtil.isExisted(FileUtil.getRecordPath(helper.getTokenId())));
    }
}
