package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exercises' endpoints: a task's items and their content (stubs/server/data/interactive),
 * the answers the pupil saves item by item, held per task and exercise type so that the next read
 * shows them, the submission of an exercise type and of the whole task, the answer details made
 * from the content and the saved answers, the wrong-question book and the pronunciation skills.
 */
final class InteractiveRoutes {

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

    private InteractiveRoutes(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        InteractiveRoutes routes = new InteractiveRoutes(server);
        server.route("/usertask/unfinished/app-category", routes.signedIn(routes::taskDetail));
        server.route("/usertask/unfinished/app-task-content", routes.signedIn(routes::content));
        server.route("/usertask/unfinished/get-answer-cache", routes.signedIn(routes::answerCache));
        server.route("/usertask/unfinished/set-answer-cache", routes.signedIn(routes::saveAnswers));
        server.route("/usertask/unfinished/app-task-submit", routes.signedIn(routes::submitCategory));
        server.route("/usertask/unfinished/app-submit-all", routes.signedIn(routes::submitAll));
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
        JSONObject task = new JSONObject(BackendServer.read("interactive/task.json"));
        return task.getJSONObject("task").getString("id").equals(resultId) ? task : null;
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
     * Keeps each "question_and_answer[content id]" answer, replacing an earlier one.
     */
    private JSONObject saveAnswers(Map<String, String> params) throws JSONException {
        Map<String, JSONObject> answers = answers(key(params));
        for (Map.Entry<String, String> field : params.entrySet()) {
            String name = field.getKey();
            if (name.startsWith("question_and_answer[") && name.endsWith("]")) {
                JSONObject answer = new JSONObject(field.getValue());
                synchronized (answers) {
                    answers.put(answer.getString("content_id"), answer);
                }
            }
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONArray());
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
        int total = 0;
        int count = 0;
        for (JSONObject answer : answers(key(params)).values()) {
            total += (int) Math.round(answer.optDouble("score", 0));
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

    private JSONObject submitAll(Map<String, String> params) throws IOException, JSONException {
        String resultId = params.get("result_id");
        if (task(resultId) == null) {
            return BackendServer.envelope(3001, "作业已被删除", null);
        }
        mCompleted.put(resultId, true);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject());
    }
}
