package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The composition part's endpoints. Of the service: the photo correction quota, the correction
 * records the app submits, and composition homework (its task, its detail as a homework task,
 * the answer handed in, the scored result), from data/composition/works.json. Of the outside
 * composition services, which the app reaches through the setting spot.service.url (set here to
 * this server): the correction service, which authorises by a signed request and corrects a
 * composition for real in a plain way (sentences split, capital letters, full stops, spelling
 * against data/composition/words.txt) and scores it by its share of correct words; and the
 * recognition of the text in a photo, which is not rebuilt: it answers every photo with the
 * lines of data/composition/ocr.json.
 */
final class CompositionRoutes {

    /**
     * Photo corrections a pupil may start in a day.
     */
    private static final int DAILY_PHOTOS = 5;
    private static final Pattern WORD = Pattern.compile("^(\\W*)([A-Za-z][A-Za-z']*)(\\W*)$");

    private final BackendServer mServer;
    private final JSONArray mWorks;
    private final List<String> mWords;
    private final Set<String> mKnown;
    private final JSONObject mAppInfo;
    private final JSONArray mOcrLines;
    /**
     * Warrant id to its expiry, in seconds since the epoch.
     */
    private final Map<String, Long> mWarrants = new ConcurrentHashMap<>();
    /**
     * Per pupil (user id): photo corrections by day, correction records, answers by work and
     * content, and the works handed in.
     */
    private final Map<String, Integer> mPhotos = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> mRecords = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mAnswers = new ConcurrentHashMap<>();
    private final Set<String> mHandedIn = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private CompositionRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mWorks = new JSONArray(BackendServer.read("composition/works.json"));
        mWords = new ArrayList<>(new LinkedHashSet<>(
                Arrays.asList(BackendServer.read("composition/words.txt").trim().split("\\s+"))));
        mKnown = new LinkedHashSet<>(mWords);
        mAppInfo = new JSONObject(BackendServer.read("app_info.json"));
        mOcrLines = new JSONObject(BackendServer.read("composition/ocr.json")).getJSONArray("lines");
    }

    static void register(BackendServer server) throws IOException, JSONException {
        CompositionRoutes routes = new CompositionRoutes(server);
        System.setProperty("spot.service.url", server.url());
        server.route("/student/correcting/correcting-numbers", routes.pupil(routes::photoCount));
        server.route("/student/correcting/correcting-numbers-save", routes.pupil(routes::countPhoto));
        server.route("/student/correcting/submit", routes.pupil(routes::submitRecord));
        server.route("/student/correcting/correcting-record", routes.pupil(routes::records));
        server.route("/usertask/unfinished/app-category", routes.pupil(routes::workDetail));
        server.route("/usertask/unfinished/app-task-content", routes.pupil(routes::workContent));
        server.route("/usertask/unfinished/set-answer-cache", routes.pupil(routes::keepAnswer));
        server.route("/usertask/unfinished/app-task-submit", routes.pupil(routes::submitItem));
        server.route("/usertask/unfinished/app-submit-all", routes.pupil(routes::handIn));
        server.route("/usertask/completed/app-homework", routes.pupil(routes::handedIn));
        server.route("/api/v3/authorize", routes::authorize);
        server.route("/api/v3/essayEvalute", params -> routes.evaluate(params, true));
        server.route("/api/v3/essayEvaluteGec", params -> routes.evaluate(params, false));
        server.route("/index.php/Controller/getOcrResult", params -> routes.recognise());
    }

    /**
     * A route of the service that answers only a signed-in pupil, whose user id it is handed.
     */
    private interface PupilRoute {
        JSONObject answer(String userId, Map<String, String> params) throws IOException, JSONException;
    }

    private BackendServer.Route pupil(PupilRoute route) {
        return params -> {
            JSONObject pupil = mServer.pupil(params);
            if (pupil == null) {
                return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
            }
            return route.answer(pupil.getJSONObject("role_info").getString("user_id"), params);
        };
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private JSONObject photoCount(String userId, Map<String, String> params) throws JSONException {
        int count = mPhotos.getOrDefault(userId + " " + today(), 0);
        return BackendServer.envelope(BackendServer.SUCCESS, "",
                new JSONObject().put("correcting_numbers", count));
    }

    private JSONObject countPhoto(String userId, Map<String, String> params) throws JSONException {
        int count = mPhotos.merge(userId + " " + today(), 1, Integer::sum);
        return BackendServer.envelope(BackendServer.SUCCESS, "", count <= DAILY_PHOTOS);
    }

    private synchronized JSONObject submitRecord(String userId, Map<String, String> params) throws JSONException {
        if (params.get("body_text") == null) {
            return BackendServer.envelope(BackendServer.FAILED, "没有批改内容", null);
        }
        JSONArray records = mRecords.computeIfAbsent(userId, id -> new JSONArray());
        String id = String.valueOf(records.length() + 1);
        records.put(new JSONObject().put("id", id).put("c_id", params.get("c_id"))
                .put("body_text", params.get("body_text")));
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject().put("id", id));
    }

    /**
     * The pupil's records, the latest first.
     */
    private synchronized JSONObject records(String userId, Map<String, String> params) throws JSONException {
        JSONArray held = mRecords.getOrDefault(userId, new JSONArray());
        JSONArray latestFirst = new JSONArray();
        for (int i = held.length() - 1; i >= 0; i--) {
            latestFirst.put(held.get(i));
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "",
                new JSONObject().put("correcting_record", latestFirst));
    }

    /**
     * The work of the request's result_id, and of its category when it names one.
     */
    private JSONObject work(Map<String, String> params) throws JSONException {
        return BackendServer.work(mWorks, params);
    }

    /**
     * The work's one question, nested as questions, groups and items: the task with its
     * picture, and the item to answer (stitle_type 3).
     */
    private static JSONArray content(JSONObject work, JSONObject answer) throws JSONException {
        JSONObject item = new JSONObject().put("qname", work.getString("qname"))
                .put("pic", work.getString("pic")).put("stitle_type", 3)
                .put("id", work.getString("content_id"))
                .put("composition_id", work.getString("composition_id"));
        if (answer != null) {
            item.put("explained", work.getString("explained")).put("answer", answer);
        }
        return new JSONArray().put(new JSONArray().put(new JSONArray().put(item)));
    }

    /**
     * The work as the homework's task detail: its one item, done once its answer is kept, with
     * that answer's score.
     */
    private JSONObject workDetail(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        if (work == null) {
            return BackendServer.envelope(BackendServer.FAILED, "作业不存在", null);
        }
        String key = userId + " " + work.getString("result_id");
        JSONObject answer = mAnswers.get(key);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("task", new JSONObject().put("id", work.getString("result_id"))
                        .put("astring", work.getString("title")).put("completed", mHandedIn.contains(key) ? 1 : 0))
                .put("category", new JSONArray().put(new JSONObject().put("category", work.getInt("category"))
                        .put("name", work.getString("name")).put("quantity", 1).put("state", answer == null ? 0 : 1)
                        .put("score", answer == null ? "" : String.valueOf(score(answer))))));
    }

    private static int score(JSONObject answer) throws JSONException {
        String score = answer.getString("score");
        return score.isEmpty() ? 0 : Math.round(Float.parseFloat(score));
    }

    private JSONObject workContent(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        if (work == null) {
            return BackendServer.envelope(BackendServer.FAILED, "作业不存在", null);
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "",
                new JSONObject().put("content", content(work, null)));
    }

    /**
     * Keeps the answer of each question_and_answer[content id] of the work: its score and its
     * quality (the correction and the pupil's choices).
     */
    private JSONObject keepAnswer(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        if (work == null) {
            return BackendServer.envelope(BackendServer.FAILED, "作业不存在", null);
        }
        String key = "question_and_answer[" + work.getString("content_id") + "]";
        if (!params.containsKey(key)) {
            return BackendServer.envelope(BackendServer.FAILED, "没有答案", null);
        }
        JSONObject sent = new JSONObject(params.get(key));
        mAnswers.put(userId + " " + work.getString("result_id"), new JSONObject()
                .put("score", sent.getString("score"))
                .put("quality", String.valueOf(sent.get("quality"))));
        mHandedIn.remove(userId + " " + work.getString("result_id"));
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONArray());
    }

    private JSONObject submitItem(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        if (work == null) {
            return BackendServer.envelope(BackendServer.FAILED, "作业不存在", null);
        }
        JSONObject answer = mAnswers.get(userId + " " + work.getString("result_id"));
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("total_score", answer == null ? 0 : score(answer))
                .put("is_complete_all", answer != null).put("is_redo", false));
    }

    private JSONObject handIn(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        String key = work == null ? null : userId + " " + work.getString("result_id");
        if (key == null || !mAnswers.containsKey(key)) {
            return BackendServer.envelope(BackendServer.FAILED, "作业还没有完成", null);
        }
        mHandedIn.add(key);
        return BackendServer.envelope(BackendServer.SUCCESS, "", true);
    }

    private JSONObject handedIn(String userId, Map<String, String> params) throws JSONException {
        JSONObject work = work(params);
        String key = work == null ? null : userId + " " + work.getString("result_id");
        if (key == null || !mHandedIn.contains(key)) {
            return BackendServer.envelope(BackendServer.FAILED, "作业还没有提交", null);
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("redo_state", work.getInt("redo_state")).put("memo", work.getString("memo"))
                .put("content", content(work, mAnswers.get(key))));
    }

    private static JSONObject spotFailure(String message) throws JSONException {
        return new JSONObject().put("errId", 1).put("message", message);
    }

    /**
     * Checks the request's signature (the MD5 of its sorted key=value pairs, the app secret among
     * them) and hands out a warrant for an hour.
     */
    private JSONObject authorize(Map<String, String> params) throws JSONException {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getKey().equals("request_sign")) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        if (!mAppInfo.getString("engine_id").equals(params.get("app_id"))
                || !mAppInfo.getString("secretKey").equals(params.get("app_secret"))
                || !md5(String.join("&", pairs)).equals(params.get("request_sign"))) {
            return spotFailure("签名错误");
        }
        String warrant = UUID.randomUUID().toString();
        long expireAt = System.currentTimeMillis() / 1000 + 3600;
        mWarrants.put(warrant, expireAt);
        return new JSONObject().put("errId", 0).put("response", new JSONObject().put("errorId", 0)
                .put("data", new JSONObject().put("warrant_id", warrant).put("expire_at", expireAt)
                        .put("user_data", new JSONObject())));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Corrects the composition sentence by sentence; scored, the answer also carries the share of
     * correct words out of 100.
     */
    private JSONObject evaluate(Map<String, String> params, boolean scored) throws JSONException {
        Long expireAt = mWarrants.get(String.valueOf(params.get("warrant_id")));
        if (expireAt == null || expireAt < System.currentTimeMillis() / 1000) {
            return spotFailure("鉴权信息无效");
        }
        String content = params.getOrDefault("essay_content", "");
        JSONObject request = new JSONObject().put("essay_content", content);
        for (String key : new String[]{"essay_id", "question_type"}) {
            if (params.containsKey(key)) {
                request.put(key, params.get(key));
            }
        }
        int[] counts = new int[2];
        JSONArray details = correct(content, counts);
        JSONObject answer = new JSONObject().put("errId", 0).put("request", request)
                .put("ret_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (scored) {
            int score = counts[0] == 0 ? 0 : Math.round(100f * (counts[0] - counts[1]) / counts[0]);
            return answer.put("response", new JSONObject().put("errorId", 0)
                    .put("total_score", score).put("details", details));
        }
        return answer.put("response", details);
    }

    /**
     * Each sentence (pare_id, sent_id, origin with single spaces, correct) and its errors as
     * [type, word index, replacement, alternative]: a misspelt word with a word one letter away
     * in the word list (typo), a sentence or "I" without its capital letter (uppercase), a
     * sentence without its end mark (punctuation); one error per word, the first that applies.
     * counts gets the number of words and of errors.
     */
    private JSONArray correct(String content, int[] counts) throws JSONException {
        JSONArray sentences = new JSONArray();
        String[] paragraphs = content.trim().split("\\s*\\n\\s*");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] parts = paragraphs[p].split("(?<=[.!?])\\s+");
            for (int s = 0; s < parts.length; s++) {
                if (parts[s].isEmpty()) {
                    continue;
                }
                String[] words = parts[s].split("\\s+");
                String[] fixed = words.clone();
                JSONArray errors = new JSONArray();
                for (int i = 0; i < words.length; i++) {
                    Matcher m = WORD.matcher(words[i]);
                    if (!m.matches()) {
                        continue;
                    }
                    String core = m.group(2);
                    String trail = m.group(3);
                    String type = null;
                    String suggestion = mKnown.contains(core.toLowerCase()) || (i > 0
                            && Character.isUpperCase(core.charAt(0))) ? null : suggest(core.toLowerCase());
                    if (suggestion != null) {
                        core = Character.isUpperCase(core.charAt(0)) ? capital(suggestion) : suggestion;
                        type = "typo";
                    }
                    boolean pronounI = core.equals("i") || core.startsWith("i'");
                    if ((i == 0 || pronounI) && Character.isLowerCase(core.charAt(0))) {
                        core = capital(core);
                        type = type == null ? "uppercase" : type;
                    }
                    if (i == words.length - 1 && !trail.matches(".*[.!?].*")) {
                        trail = trail.replaceAll("[,;:]+$", "") + ".";
                        type = type == null ? "punctuation" : type;
                    }
                    if (type != null) {
                        fixed[i] = m.group(1) + core + trail;
                        errors.put(new JSONArray().put(type).put(i).put(fixed[i]).put(""));
                    }
                }
                counts[0] += words.length;
                counts[1] += errors.length();
                sentences.put(new JSONObject().put("pare_id", p).put("sent_id", s)
                        .put("origin", String.join(" ", words))
                        .put("correct", String.join(" ", fixed)).put("errors", errors));
            }
        }
        return sentences;
    }

    private static String capital(String word) {
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    /**
     * The most common listed word one edit (a letter added, dropped, changed, or two swapped)
     * away, or null.
     */
    private String suggest(String word) {
        for (String known : mWords) {
            if (oneEditApart(word, known)) {
                return known;
            }
        }
        return null;
    }

    private static boolean oneEditApart(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1 || a.equals(b)) {
            return false;
        }
        int start = 0;
        while (start < a.length() && start < b.length() && a.charAt(start) == b.charAt(start)) {
            start++;
        }
        if (a.length() != b.length()) {
            String longer = a.length() > b.length() ? a : b;
            String shorter = longer == a ? b : a;
            return longer.substring(start + 1).equals(shorter.substring(start));
        }
        String rest = a.substring(start + 1);
        return rest.equals(b.substring(start + 1)) || start + 1 < a.length()
                && a.charAt(start) == b.charAt(start + 1) && a.charAt(start + 1) == b.charAt(start)
                && a.substring(start + 2).equals(b.substring(start + 2));
    }

    /**
     * The recognition stand-in: the lines of data/composition/ocr.json, whatever the photo, in
     * the service's answer (a JSON array whose last entry holds the blocks, lines and words).
     */
    private JSONObject recognise() throws JSONException {
        JSONArray lines = new JSONArray();
        for (int i = 0; i < mOcrLines.length(); i++) {
            JSONArray words = new JSONArray();
            for (String word : mOcrLines.getString(i).split("\\s+")) {
                words.put(new JSONObject().put("content", word));
            }
            lines.put(new JSONObject().put("word", words));
        }
        JSONArray answer = new JSONArray().put(new JSONObject().put("data", new JSONObject()
                .put("block", new JSONArray().put(new JSONObject().put("line", lines)))));
        // The routes answer JSON objects; this one writes itself as the array.
        return new JSONObject() {
            @Override
            public String toString() {
                return answer.toString();
            }
        };
    }
}
