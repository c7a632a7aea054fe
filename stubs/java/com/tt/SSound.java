package com.tt;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation engine's native library and its cloud service. A session
 * takes the start request (core type, reference text) and the 16 kHz 16-bit mono PCM fed to it,
 * and answers on the engine's own thread, in the JSON the app reads: "sound_intensity" while
 * audio arrives, then one final answer ("eof" 1) with "result" scored from that audio (a word's
 * detail also holds its phones, read from its spelling). Silence scores 0; speech scores from how
 * much of it is voiced, how loud that is and how far it covers the reference text.
 */
public final class SSound {

    /** Receives each answer of a session as a JSON string, with the session's request id. */
    public interface Callback {
        void onMessage(String requestId, String json);
    }

    private static final String TAG = "SSound";
    /** 20 ms frames at 16 kHz. */
    private static final int FRAME = 320;
    private static final int FRAMES_PER_SECOND = 50;
    /** Frame RMS from which a frame counts as voiced, and the RMS that counts as clear speech. */
    private static final double VOICED_RMS = 300;
    private static final double CLEAR_RMS = 2000;
    /** Share of sign changes above which a frame is noise rather than voice. */
    private static final double VOICED_MAX_ZCR = 0.35;
    /** Voiced time a word of the reference text takes at least, and a silence that is a pause. */
    private static final double SECONDS_PER_WORD = 0.3;
    private static final int PAUSE_FRAMES = 15;
    /** The time the cloud takes to answer a finished request. */
    private static final long ROUND_TRIP_MS = 100;

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, Engine> sEngines = new ConcurrentHashMap<>();
    /** The cloud's final answers, by request id. */
    private static final Map<String, String> sAnswers = new ConcurrentHashMap<>();

    private static final class Engine {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        volatile Session session;
    }

    private static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final JSONObject param;
        final Callback callback;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        volatile boolean cancelled;

        Session(JSONObject param, Callback callback) {
            this.param = param;
            this.callback = callback;
        }
    }

    /** Creates an engine from its init config; 0 when the config is not JSON. */
    public static long ssound_new(String cfg) {
        try {
            new JSONObject(cfg);
        } catch (JSONException e) {
            return 0;
        }
        long handle = sNextHandle.getAndIncrement();
        sEngines.put(handle, new Engine());
        return handle;
    }

    /** Opens a session for the start request; returns its request id, or null without an engine. */
    public static String ssound_start(long engine, String param, Callback callback) {
        Engine e = sEngines.get(engine);
        if (e == null) {
            return null;
        }
        try {
            Session session = new Session(new JSONObject(param), callback);
            e.session = session;
            return session.id;
        } catch (JSONException ex) {
            return null;
        }
    }

    public static int ssound_feed(long engine, byte[] data, int size) {
        Engine e = sEngines.get(engine);
        final Session s = e == null ? null : e.session;
        if (s == null) {
            return -1;
        }
        synchronized (s.audio) {
            s.audio.write(data, 0, size);
        }
        int level = (int) Math.min(100, rms(toSamples(data, size), 0, size / 2) * 100 / 8000);
        post(e, s, () -> new JSONObject().put("sound_intensity", level).put("request_id", s.id));
        return 0;
    }

    /** Ends the session's audio; its final answer follows on the engine's thread. */
    public static int ssound_stop(long engine) {
        Engine e = sEngines.get(engine);
        final Session s = e == null ? null : e.session;
        if (s == null) {
            return -1;
        }
        e.session = null;
        post(e, s, () -> {
            Thread.sleep(ROUND_TRIP_MS);
            JSONObject answer = answer(s);
            sAnswers.put(s.id, answer.toString());
            return answer;
        });
        return 0;
    }

    /** Drops the running session; nothing more is answered for it. */
    public static int ssound_cancel(long engine) {
        Engine e = sEngines.get(engine);
        if (e != null && e.session != null) {
            e.session.cancelled = true;
            e.session = null;
        }
        return 0;
    }

    public static int ssound_delete(long engine) {
        Engine e = sEngines.remove(engine);
        if (e != null) {
            ssound_cancel(engine);
            e.executor.shutdown();
        }
        return 0;
    }

    /**
     * The cloud's final answer to a request, or null: the service asks it for the score of a
     * recording that the app hands in by its request id.
     */
    public static String answerOf(String requestId) {
        return sAnswers.get(requestId);
    }

    public static int ssound_log(long engine, String log) {
        Log.d(TAG, engine + ": " + log);
        return 0;
    }

    private interface Message {
        JSONObject build() throws Exception;
    }

    private static void post(Engine e, Session s, Message message) {
        try {
            e.executor.execute(() -> {
                try {
                    JSONObject json = message.build();
                    if (!s.cancelled) {
                        s.callback.onMessage(s.id, json.toString());
                    }
                } catch (Exception ex) {
                    Log.w(TAG, "answer failed", ex);
                }
            });
        } catch (RuntimeException ex) {
            Log.w(TAG, "engine deleted", ex);
        }
    }

    private static JSONObject answer(Session s) throws JSONException {
        short[] pcm;
        synchronized (s.audio) {
            byte[] bytes = s.audio.toByteArray();
            pcm = toSamples(bytes, bytes.length);
        }
        JSONObject request = s.param.optJSONObject("request");
        if (request == null) {
            request = new JSONObject();
        }
        String coreType = request.optString("coreType");
        String refText = referenceText(request);

        int frames = pcm.length / FRAME;
        double[] level = new double[frames];
        boolean[] voiced = new boolean[frames];
        int first = -1;
        int last = -1;
        for (int i = 0; i < frames; i++) {
            level[i] = rms(pcm, i * FRAME, FRAME);
            voiced[i] = level[i] >= VOICED_RMS && zeroCrossings(pcm, i * FRAME) <= VOICED_MAX_ZCR;
            if (voiced[i]) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        Span all = new Span(level, voiced, first, last + 1);

        // The voiced stretch is shared among the words by their length, sentence after sentence.
        List<List<String>> sentences = sentences(refText, coreType.contains("pred"));
        int letters = 0;
        int words = 0;
        for (List<String> sentence : sentences) {
            for (String word : sentence) {
                letters += word.length();
                words++;
            }
        }
        JSONArray details = new JSONArray();
        int scoreSum = 0;
        int spoken = 0;
        int seen = 0;
        for (List<String> sentence : sentences) {
            JSONArray wordDetails = new JSONArray();
            int sentenceFrom = all.frame(seen, letters);
            for (String word : sentence) {
                Span span = new Span(level, voiced, all.frame(seen, letters), all.frame(seen + word.length(), letters));
                seen += word.length();
                int score = span.score();
                JSONObject item = new JSONObject().put("char", word).put("score", score);
                if (coreType.contains("word")) {
                    item.put("phone", phones(word, span));
                }
                if (span.voicedFrames() == 0) {
                    item.put("dp_type", 1);
                } else {
                    spoken++;
                }
                scoreSum += score;
                wordDetails.put(item);
            }
            if (coreType.contains("pred")) {
                Span span = new Span(level, voiced, sentenceFrom, all.frame(seen, letters));
                details.put(new JSONObject()
                        .put("text", TextUtils.join(" ", sentence))
                        .put("score", span.score())
                        .put("snt_details", wordDetails)
                        .put("fluency", new JSONObject().put("speed", span.speed(sentence.size())).put("pause", span.pauses())));
            } else {
                for (int i = 0; i < wordDetails.length(); i++) {
                    details.put(wordDetails.get(i));
                }
            }
        }

        double coverage = Math.min(1, all.voicedFrames() / (FRAMES_PER_SECOND * SECONDS_PER_WORD * Math.max(1, words)));
        int pron = words > 0 ? Math.round((float) scoreSum / words) : all.score();
        int integrity = (int) Math.round(100 * coverage * (words > 0 ? (double) spoken / words : 1));
        int fluency = all.length() == 0 ? 0 : (int) Math.round(100.0 * all.voicedFrames() / all.length());
        int overall = (int) Math.round(0.6 * pron + 0.2 * integrity + 0.2 * fluency);

        JSONObject result = new JSONObject()
                .put("overall", overall)
                .put("pron", pron)
                .put("integrity", integrity)
                .put("details", details);
        if (coreType.contains("sent")) {
            result.put("fluency", new JSONObject().put("overall", fluency).put("speed", all.speed(words)).put("pause", all.pauses()));
        } else {
            result.put("fluency", fluency);
        }

        JSONObject app = s.param.optJSONObject("app");
        JSONObject params = new JSONObject()
                .put("app", new JSONObject(app == null ? "{}" : app.toString()).put("connect_id", s.id))
                .put("request", new JSONObject(request.toString()).put("request_id", s.id))
                .put("audio", s.param.opt("audio"));
        return new JSONObject()
                .put("tokenId", s.id)
                .put("request_id", s.id)
                .put("recordId", s.id)
                .put("refText", refText)
                .put("eof", 1)
                .put("result", result)
                .put("params", params);
    }

    /** The request's reference text, or the first answer of its answer list. */
    private static String referenceText(JSONObject request) {
        String refText = request.optString("refText");
        JSONArray lm = request.optJSONArray("lm");
        if (TextUtils.isEmpty(refText) && lm != null && lm.optJSONObject(0) != null) {
            refText = lm.optJSONObject(0).optString("text");
        }
        return refText;
    }

    private static List<List<String>> sentences(String text, boolean paragraph) {
        List<List<String>> sentences = new ArrayList<>();
        String[] parts = paragraph ? text.split("(?<=[.!?])\\s+") : new String[]{text};
        for (String part : parts) {
            List<String> words = new ArrayList<>();
            for (String word : part.split("[\\s,]+")) {
                word = word.replaceAll("[^A-Za-z0-9'-]", "");
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            if (!words.isEmpty()) {
                sentences.add(words);
            }
        }
        return sentences;
    }

    /** Letter groups and the engine's phone codes for them, longest first; "" is silent. */
    private static final String[][] SOUNDS = {
            {"tch", "ch"}, {"sh", "sh"}, {"ch", "ch"}, {"th", "th"}, {"ng", "ng"}, {"ph", "f"}, {"ck", "k"},
            {"wh", "w"}, {"ee", "iy"}, {"ea", "iy"}, {"oo", "uw"}, {"ai", "ey"}, {"ay", "ey"}, {"oa", "ow"},
            {"ou", "aw"}, {"ow", "aw"}, {"oi", "oy"}, {"oy", "oy"}, {"ar", "aa"}, {"or", "ao"}, {"er", "er"},
            {"ir", "er"}, {"ur", "er"}, {"a", "ae"}, {"e", "eh"}, {"i", "ih"}, {"o", "oo"}, {"u", "ah"},
            {"c", "k"}, {"q", "k"}, {"x", "k"}, {"j", "jh"}, {"h", "hh"}, {"'", ""}, {"-", ""}};

    /** A word's phones, read from its spelling, each scored on its share of the word's audio. */
    private static JSONArray phones(String word, Span span) throws JSONException {
        List<String> codes = new ArrayList<>();
        String rest = word.toLowerCase();
        while (!rest.isEmpty()) {
            String code = rest.substring(0, 1);
            int length = 1;
            for (String[] sound : SOUNDS) {
                if (rest.startsWith(sound[0])) {
                    code = sound[1];
                    length = sound[0].length();
                    break;
                }
            }
            boolean silentE = rest.equals("e") && codes.size() > 1;
            boolean doubled = !codes.isEmpty() && code.equals(codes.get(codes.size() - 1));
            if (!code.isEmpty() && !silentE && !doubled) {
                codes.add(code);
            }
            rest = rest.substring(length);
        }
        JSONArray phones = new JSONArray();
        for (int i = 0; i < codes.size(); i++) {
            Span part = new Span(span.level, span.voiced, span.frame(i, codes.size()), span.frame(i + 1, codes.size()));
            phones.put(new JSONObject().put("char", codes.get(i)).put("score", part.score()));
        }
        return phones;
    }

    /** A stretch of frames [from, to) and what was heard in it. */
    private static final class Span {
        final double[] level;
        final boolean[] voiced;
        final int from;
        final int to;

        Span(double[] level, boolean[] voiced, int from, int to) {
            this.level = level;
            this.voiced = voiced;
            this.from = Math.max(0, from);
            this.to = Math.max(this.from, to);
        }

        int length() {
            return to - from;
        }

        /** The frame at which the given share of the letters begins. */
        int frame(int letter, int letters) {
            return letters == 0 ? to : from + (int) ((long) length() * letter / letters);
        }

        int voicedFrames() {
            int n = 0;
            for (int i = from; i < to; i++) {
                n += voiced[i] ? 1 : 0;
            }
            return n;
        }

        /** Voiced share times clearness: 0 for silence, up to 100 for clear continuous speech. */
        int score() {
            int n = voicedFrames();
            if (n == 0) {
                return 0;
            }
            double loud = 0;
            for (int i = from; i < to; i++) {
                loud += voiced[i] ? level[i] : 0;
            }
            double clear = Math.min(1, loud / n / CLEAR_RMS);
            return (int) Math.round(100.0 * n / length() * clear);
        }

        /** Words per minute over the stretch. */
        int speed(int words) {
            return length() == 0 ? 0 : words * 60 * FRAMES_PER_SECOND / length();
        }

        int pauses() {
            int pauses = 0;
            int silent = 0;
            for (int i = from; i < to; i++) {
                silent = voiced[i] ? 0 : silent + 1;
                pauses += silent == PAUSE_FRAMES ? 1 : 0;
            }
            return pauses;
        }
    }

    private static short[] toSamples(byte[] bytes, int size) {
        short[] samples = new short[size / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    private static double rms(short[] pcm, int from, int count) {
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < from + count; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        return Math.sqrt(sum / count);
    }

    private static double zeroCrossings(short[] pcm, int from) {
        int n = 0;
        for (int i = from + 1; i < from + FRAME; i++) {
            n += (pcm[i] >= 0) != (pcm[i - 1] >= 0) ? 1 : 0;
        }
        return (double) n / FRAME;
    }
}
