package com.galnerex.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The exercises' endpoints: a task's items and their content (stubs/server/data/interactive),
 * the answers the pupil saves item by item, held per task and exercise type so that the next read
 * shows them, the submission of an exercise type and, once each type is in, of the whole task, the
 * answer details made from the content and the saved answers (or those the seed's finished work
 * was handed in with), the wrong-question book and the pronunciation skills, whose media the app
 * asks for over https.
 */
final class InteractiveRoutes {

    /**
     * The data files over https, as the service serves the skills' media: a second loopback port
     * with the certificate of data/interactive/media.p12, which the phone trusts as it trusts the
     * service's.
     */
    private static HttpsServer sSecure;

    private final BackendServer mServer;
    /**
     * "result id/category" to the answers saved for it, by content id.
     */
    private final Map<String, Map<String, JSONObject>> mAnswers = new ConcurrentHashMap<>();
    /**
     * "result id/category" to the score it was submitted with.
     */
    private final Map<String, Integer> mSubmitted = new ConcurrentHashMap<>();
    /**
     * Result ids of the tasks submitted whole.
     */
    private final Map<String, Boolean> mCompleted = new ConcurrentHashMap<>();
    /**
     * "result id/question id" of a wrong question to the reason the pupil gave for it.
     */
    private final Map<String, String> mReasons = new ConcurrentHashMap<>();

    private InteractiveRoutes(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        InteractiveRoutes routes = new InteractiveRoutes(server);
        routes.share("/usertask/unfinished/app-category", routes::taskDetail);
        routes.share("/usertask/unfinished/app-task-content", routes::content);
        server.route("/usertask/unfinished/get-answer-cache", routes.signedIn(routes::answerCache));
        routes.share("/usertask/unfinished/set-answer-cache", routes::saveAnswers);
        routes.share("/usertask/unfinished/app-task-submit", routes::submitCategory);
        routes.share("/usertask/unfinished/app-submit-all", routes::submitAll);
        routes.share("/usertask/completed/app-homework", routes::answerDetails);
        server.route("/student/errorbook/error-list", routes.signedIn(routes::errorList));
        server.route("/student/errorbook/error-question-info", routes.signedIn(routes::errorQuestion));
        server.route("/student/errorbook/error-reason", routes.signedIn(routes::errorReasons));
        server.route("/student/errorbook/submit-reason", routes.signedIn(routes::submitReason));
        server.route("/oral/symbol.json", params -> new JSONObject(BackendServer.read("interactive/symbol.json")
                .replace("\"files/", "\"" + secureUrl(server) + "files/")));
    }

    private static synchronized String secureUrl(BackendServer server) throws IOException {
        if (sSecure == null) {
            char[] password = "stand-in".toCharArray();
            try (InputStream in = Files.newInputStream(BackendServer.DATA.resolve("interactive/media.p12"))) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, password);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keys);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
                sSecure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                sSecure.setHttpsConfigurator(new HttpsConfigurator(tls));
                sSecure.createContext("/files/", server::handle);
                sSecure.start();
                HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return "https://127.0.0.1:" + sSecure.getAddress().getPort() + "/";
    }

    /**
     * Answers a path that other parts' tasks go through too: the requests of the tasks held here,
     * and hands on the others to the part that answered the path before.
     */
    private void share(String path, BackendServer.Route route) {
        BackendServer.Route other = mServer.route(path);
        mServer.route(path, signedIn(params -> other == null || task(params.get("result_id")) != null
                ? route.answer(params) : other.answer(params)));
    }

    /**
     * Answers only a signed-in pupil's request.
     */
    private BackendServer.Route signedIn(BackendServer.Route route) {
        return params -> mServer.pupil(params) == null
                ? BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null)
                : route.answer(params);
    }

    /**
     * The seed task of this result id, or null.
     */
    private static JSONObject task(String resultId) throws IOException, JSONException {
        JSONArray tasks = new JSONObject(BackendServer.read("interactive/tasks.json")).getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getJSONObject("task").getString("id").equals(resultId)) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The item of this exercise type in the task, or null.
     */
    private static JSONObject item(JSONObject task, String category) throws JSONException {
        JSONArray items = task.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getInt("category")).equals(category)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static String key(Map<String, String> params) {
        return params.get("result_id") + "/" + params.get("category");
    }

    private Map<String, JSONObject> answers(String key) {
        return mAnswers.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /**
     * The task with each item's question count, and its state and score once submitted.
     */
    private JSONObject taskDetail(Map<String, String> params) throws IOException, JSONException {
        String resultId = params.get("result_id");
        JSONObject task = task(resultId);
        if (task == null) {
            return BackendServer.envelope(3001, "作业已被删除", null);
        }
        JSONObject head = task.getJSONObject("task");
        head.put("completed", mCompleted.containsKey(resultId) ? 1 : 0);
        JSONArray categories = new JSONArray();
        JSONArray items = task.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Integer score = mSubmitted.get(resultId + "/" + item.getInt("category"));
            categories.put(new JSONObject()
                    .put("id", item.getString("id"))
                    .put("task_id", head.getString("task_id"))
                    .put("category", item.getInt("category"))
                    .put("name", item.getString("name"))
                    .put("quantity", questions(item.getJSONObject("content")))
                    .put("state", score == null ? 0 : 1)
                    .put("score", score == null ? "" : String.valueOf(score)));
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("task", head).put("category", categories).put("urls", task.getJSONArray("urls")));
    }

    /**
     * The number of questions of an item's content: its entries, or the words of a dictation.
     */
    private static int questions(JSONObject content) throws JSONException {
        Object body = content.get("content");
        if (body instanceof JSONArray) {
            return ((JSONArray) body).length();
        }
        return ((JSONObject) body).getJSONArray("word").length();
    }

    private JSONObject content(Map<String, String> params) throws IOException, JSONException {
        JSONObject task = task(params.get("result_id"));
        JSONObject item = task == null ? null : item(task, params.get("category"));
        if (item == null) {
            return BackendServer.envelope(3001, "作业已被删除", null);
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", item.getJSONObject("content"));
    }

    /**
     * The answers saved for the item, in the order they were first saved.
     */
    private JSONObject answerCache(Map<String, String> params) throws JSONException {
        JSONArray cache = new JSONArray();
        for (JSONObject answer : answers(key(params)).values()) {
            cache.put(answer);
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", cache);
    }

    /**
     * Keeps each "question_and_answer[content id]" answer, replacing an earlier one; answers the
     * content ids it kept.
     */
    private JSONObject saveAnswers(Map<String, String> params) throws JSONException {
        Map<String, JSONObject> answers = answers(key(params));
        JSONArray kept = new JSONArray();
        for (Map.Entry<String, String> field : params.entrySet()) {
            String name = field.getKey();
            if (name.startsWith("question_and_answer[") && name.endsWith("]")) {
                JSONObject answer = new JSONObject(field.getValue());
                synchronized (answers) {
                    answers.put(answer.getString("content_id"), answer);
                }
                kept.put(answer.getString("content_id"));
            }
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", kept);
    }

    /**
     * Submits the item with the mean of its answers' scores.
     */
    private JSONObject submitCategory(Map<String, String> params) throws IOException, JSONException {
        String resultId = params.get("result_id");
        JSONObject task = task(resultId);
        if (task == null || item(task, params.get("category")) == null) {
            return BackendServer.envelope(3001, "作业已被删除", null);
        }
        JSONObject content = item(task, params.get("category")).getJSONObject("content");
        int total = 0;
        int count = 0;
        for (JSONObject answer : answers(key(params)).values()) {
            total += score(content, answer);
            count++;
        }
        int score = count == 0 ? 0 : Math.round((float) total / count);
        mSubmitted.put(key(params), score);
        boolean all = true;
        JSONArray items = task.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            all &= mSubmitted.containsKey(resultId + "/" + items.getJSONObject(i).getInt("category"));
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("total_score", score).put("is_complete_all", all).put("is_redo", false));
    }

    /**
     * The score of a saved answer: the engine's for a reading, else 100 when what the pupil wrote
     * or picked is the right answer of its question, 0 when not. The blanks of the completion
     * types (181, 184, 185) are answered with the text of their right answer, the other questions
     * with the id of the option picked.
     */
    private static int score(JSONObject content, JSONObject answer) throws JSONException {
        String given = answer.optString("score");
        if (!given.isEmpty()) {
            return (int) Math.round(Double.parseDouble(given));
        }
        boolean blank = Arrays.asList("181", "184", "185").contains(content.optString("category"));
        String right = rightAnswer(content.get("content"), answer.getString("content_id"), blank);
        return right != null && right.equalsIgnoreCase(answer.optString("result").trim()) ? 100 : 0;
    }

    /**
     * The right answer of the question with this id anywhere in the content: a dictated word, or
     * the id of the option marked right, or, in a blank, its text.
     */
    private static String rightAnswer(Object node, String id, boolean blank) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                String right = rightAnswer(((JSONArray) node).get(i), id, blank);
                if (right != null) {
                    return right;
                }
            }
        } else if (node instanceof JSONObject) {
            JSONObject question = (JSONObject) node;
            JSONArray options = question.optJSONArray("answer");
            if (id.equals(question.optString("id"))) {
                for (int i = 0; options != null && i < options.length(); i++) {
                    if ("1".equals(options.getJSONObject(i).optString("is_ok"))) {
                        return options.getJSONObject(i).getString(blank ? "title" : "id");
                    }
                }
                return question.optString("astring", null);
            }
            for (String key : new String[]{"content", "word", "children"}) {
                String right = question.has(key) ? rightAnswer(question.get(key), id, blank) : null;
                if (right != null) {
                    return right;
                }
            }
        }
        return null;
    }

    /**
     * Takes the task in whole once each of its items has been submitted.
     */
    private JSONObject submitAll(Map<String, String> params) throws IOException, JSONException {
        String resultId = params.get("result_id");
        JSONObject task = task(resultId);
        if (task == null) {
            return BackendServer.envelope(3001, "作业已被删除", null);
        }
        JSONArray items = task.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (!mSubmitted.containsKey(resultId + "/" + items.getJSONObject(i).getInt("category"))) {
                return BackendServer.envelope(BackendServer.FAILED, "作业还没有完成", null);
            }
        }
        mCompleted.put(resultId, true);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject());
    }

    /**
     * A submitted item's questions with the pupil's answers (for an item of the seed's finished
     * work not handed in since, the answers it was handed in with, "handed_in"): each read word or
     * sentence, dictated word or open question with its score, what the engine gave or the pupil
     * wrote, and its attachments (quality); each read paragraph of a text and line of a role play
     * with its score, the engine's answer, its request id and recording; each other question, and
     * each blank or question under a cloze, reading, completion or translation, with the option
     * picked or what was written (also as answer_detail's "mine") and its score. A cloze's stem
     * marks its blanks __N__ in plain text where the exercise's HTML has underlined spans.
     */
    private JSONObject answerDetails(Map<String, String> params) throws IOException, JSONException {
        JSONObject task = task(params.get("result_id"));
        JSONObject item = task == null ? null : item(task, params.get("category"));
        JSONArray handedIn = item == null ? null : item.optJSONArray("handed_in");
        if (item == null || !mSubmitted.containsKey(key(params)) && handedIn == null) {
            return BackendServer.envelope(BackendServer.FAILED, "暂无答案详情", null);
        }
        Map<String, JSONObject> answers = answers(key(params));
        if (!mSubmitted.containsKey(key(params))) {
            answers = new LinkedHashMap<>();
            for (int i = 0; i < handedIn.length(); i++) {
                answers.put(handedIn.getJSONObject(i).getString("content_id"), handedIn.getJSONObject(i));
            }
        }
        JSONObject content = new JSONObject(item.getJSONObject("content").toString());
        putAnswers(content.get("content"), item.getJSONObject("content"), answers);
        return BackendServer.envelope(BackendServer.SUCCESS, "", content);
    }

    /**
     * Puts each answer on its question anywhere in the content, as answerDetails gives it.
     */
    private static void putAnswers(Object node, JSONObject content, Map<String, JSONObject> answers)
            throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                putAnswers(((JSONArray) node).get(i), content, answers);
            }
            return;
        }
        JSONObject question = (JSONObject) node;
        if ("182".equals(question.optString("category"))) {
            question.put("qname", question.getString("qname")
                    .replaceAll("<span[^>]*>&nbsp;(\\d+)&nbsp;</span>", "__$1__"));
        }
        // A text's paragraph is read whole: each of its sentences is saved with its reading.
        JSONArray sentences = question.optJSONArray("sentence");
        boolean paragraph = "3".equals(content.optString("category")) && sentences != null && sentences.length() > 0;
        JSONObject answer = answers.get((paragraph ? sentences.getJSONObject(0) : question).optString("id"));
        if (answer != null && (paragraph || question.has("role"))) {
            JSONObject quality = answer.optJSONObject("quality");
            question.put("score", score(content, answer)).put("quality", quality == null ? "" : quality.toString())
                    .put("token_id", quality == null ? "" : quality.optString("request_id"))
                    .put(paragraph ? "duan_sound" : "sound", quality == null ? "" : quality.optString("audioUrl"));
        } else if (answer != null && (question.has("astring") || question.has("answer_type"))) {
            question.put("answer", new JSONObject()
                    .put("score", String.valueOf(score(content, answer)))
                    .put("result", answer.optString("result"))
                    .put("quality", answer.opt("quality") == null ? "" : answer.get("quality").toString()));
        } else if (answer != null) {
            question.put("my_answer", new JSONObject().put("result", answer.optString("result"))
                    .put("score", String.valueOf(score(content, answer)))
                    .put("answer_detail", new JSONArray().put(new JSONObject().put("mine", answer.optString("result")))));
        }
        for (String key : new String[]{"content", "word", "children", "duan", "section", "sentence"}) {
            if (question.has(key) && !paragraph) {
                putAnswers(question.get(key), content, answers);
            }
        }
    }

    /**
     * The wrong questions still to correct (list "1") or already corrected, that is given a
     * reason (list "2"), by day.
     */
    private JSONObject errorList(Map<String, String> params) throws IOException, JSONException {
        boolean corrected = "2".equals(params.get("list"));
        JSONArray questions = new JSONObject(BackendServer.read("interactive/errorbook.json")).getJSONArray("questions");
        JSONArray days = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if (mReasons.containsKey(question.getString("resultId") + "/" + question.getString("qId")) != corrected) {
                continue;
            }
            JSONObject day = null;
            for (int d = 0; d < days.length(); d++) {
                if (days.getJSONObject(d).getString("time").equals(question.getString("time"))) {
                    day = days.getJSONObject(d);
                }
            }
            if (day == null) {
                day = new JSONObject().put("time", question.getString("time")).put("dayQuestion", new JSONArray());
                days.put(day);
            }
            day.getJSONArray("dayQuestion").put(new JSONObject().put("resultId", question.getString("resultId"))
                    .put("qId", question.getString("qId")).put("category", question.getInt("category"))
                    .put("question", question.getJSONArray("question")));
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("hasMore", false).put("offset", questions.length()).put("content", days));
    }

    /**
     * One wrong question: its rows, the right answer with the pupil's, and the reason given.
     */
    private JSONObject errorQuestion(Map<String, String> params) throws IOException, JSONException {
        JSONArray questions = new JSONObject(BackendServer.read("interactive/errorbook.json")).getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if (question.getString("resultId").equals(params.get("result_id"))
                    && question.getString("qId").equals(params.get("qid"))) {
                JSONArray reasons = new JSONArray();
                String reason = mReasons.get(params.get("result_id") + "/" + params.get("qid"));
                if (reason != null) {
                    reasons.put(new JSONObject().put("questionId", params.get("qid")).put("reason", reason));
                }
                return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                        .put("question", question.getJSONArray("question"))
                        .put("grammarAnswer", question.getJSONArray("grammarAnswer"))
                        .put("errorList", question.getJSONArray("errorList"))
                        .put("reason", reasons));
            }
        }
        return BackendServer.envelope(BackendServer.FAILED, "错题不存在", null);
    }

    private JSONObject errorReasons(Map<String, String> params) throws IOException, JSONException {
        return BackendServer.envelope(BackendServer.SUCCESS, "",
                new JSONObject(BackendServer.read("interactive/errorbook.json")).getJSONArray("reasons"));
    }

    private JSONObject submitReason(Map<String, String> params) throws JSONException {
        String reason = params.get("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return BackendServer.envelope(BackendServer.SUCCESS, "", false);
        }
        mReasons.put(params.get("result_id") + "/" + params.get("qid"), reason);
        return BackendServer.envelope(BackendServer.SUCCESS, "", true);
    }
}
