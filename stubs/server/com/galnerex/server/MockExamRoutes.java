package com.galnerex.server;

import com.tt.SSound;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mock-exam part's endpoints: filter conditions, the cities to choose from (and the one the
 * service holds as the pupil's), the paper list and free albums (data/mockexam), a paper's summary
 * and content (v0 and v1), publishing and starting a paper for the pupil, the answers he hands in,
 * his records and reports, redoing and the state of his results. Results are kept in memory
 * (seeded by records.json); a result is scored from the answers it holds against the paper's key:
 * a choice by its letter, a typed answer by its word, a spoken answer by the score sent with it or,
 * handed in by its recording's request id only, by the score the engine's cloud gave that
 * recording.
 */
final class MockExamRoutes {

    private final BackendServer mServer;
    private final JSONObject mConditions;
    private final JSONObject mScreening;
    private final JSONArray mPapers;
    private final JSONArray mAlbums;
    private final List<JSONObject> mResults = new ArrayList<>();
    private int mNextId = 1;

    private MockExamRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mConditions = new JSONObject(BackendServer.read("mockexam/conditions.json"));
        mScreening = new JSONObject(BackendServer.read("mockexam/screening.json"));
        mPapers = new JSONArray(BackendServer.read("mockexam/papers.json"));
        mAlbums = new JSONArray(BackendServer.read("mockexam/albums.json"));
        JSONArray records = new JSONArray(BackendServer.read("mockexam/records.json"));
        for (int i = 0; i < records.length(); i++) {
            mResults.add(records.getJSONObject(i));
        }
    }

    static void register(BackendServer server) throws IOException, JSONException {
        MockExamRoutes routes = new MockExamRoutes(server);
        server.route("/examination/pager/condition", params -> BackendServer.envelope(BackendServer.SUCCESS, "", routes.mConditions));
        server.route("/examination/pager/screening", routes.signedIn((pupil, params) -> routes.mScreening));
        server.route("/examination/pager/filter", routes.signedIn(routes::filter));
        server.route("/student/pager/album", routes.signedIn(routes::album));
        server.route("/examination/pager/summary", routes.signedIn(routes::summary));
        server.route("/examination/task/publish", routes.signedIn(routes::publish));
        server.route("/examination/task/start", routes.signedIn(routes::start));
        server.route("/examination/pager/view", routes.signedIn(routes::view));
        server.route("/exam/newpaper/view", routes.signedIn(routes::view));
        server.route("/examination/task", routes.signedIn(routes::submit));
        server.route("/examination/pager/completedPaper", routes.signedIn((pupil, params) -> routes.records(pupil, 1)));
        server.route("/examination/pager/unfinishedPaper", routes.signedIn((pupil, params) -> routes.records(pupil, 0)));
        server.route("/student/pager/haveScore", routes.signedIn(routes::haveScore));
        server.route("/examination/pager/transcript", routes.signedIn(routes::transcript));
        server.route("/usertask/unfinished/redo-homework", routes.signedIn(routes::redo));
        server.route("/student/task/result-status", routes.signedIn(routes::resultStatus));
    }

    /**
     * Answers the data of a signed-in pupil's request; what it gives is wrapped as success.
     */
    interface PupilRoute {
        Object answer(String userId, Map<String, String> params) throws IOException, JSONException;
    }

    private BackendServer.Route signedIn(PupilRoute route) {
        return params -> {
            JSONObject pupil = mServer.pupil(params);
            if (pupil == null) {
                return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
            }
            synchronized (this) {
                Object data = route.answer(pupil.getJSONObject("role_info").getString("user_id"), params);
                return data instanceof JSONObject && ((JSONObject) data).has("status")
                        ? (JSONObject) data : BackendServer.envelope(BackendServer.SUCCESS, "", data);
            }
        };
    }

    private JSONObject paper(String id) throws JSONException {
        for (int i = 0; i < mPapers.length(); i++) {
            if (mPapers.getJSONObject(i).getString("id").equals(id)) {
                return mPapers.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject result(String userId, String key, String value) throws JSONException {
        for (JSONObject result : mResults) {
            if (result.getString("user_id").equals(userId) && result.getString(key).equals(value)) {
                return result;
            }
        }
        return null;
    }

    private static JSONObject failed(String msg) throws JSONException {
        return BackendServer.envelope(BackendServer.FAILED, msg, null);
    }

    private static boolean matches(JSONObject paper, Map<String, String> params, String key) throws JSONException {
        String value = params.get(key);
        return value == null || value.equals("0") || value.equals(String.valueOf(paper.getInt(key)));
    }

    /**
     * The papers of the kind asked for that pass the chosen conditions; the status condition is
     * the pupil's: 1 not done yet, 2 done.
     */
    private Object filter(String userId, Map<String, String> params) throws JSONException {
        String kind = params.get("type_speak_listen");
        JSONArray papers = new JSONArray();
        for (int i = 0; i < mPapers.length(); i++) {
            JSONObject paper = mPapers.getJSONObject(i);
            boolean done = false;
            for (JSONObject result : mResults) {
                done |= result.getString("user_id").equals(userId)
                        && result.getString("pager_id").equals(paper.getString("id")) && result.getInt("completed") == 1;
            }
            String status = params.get("status");
            if (String.valueOf(paper.getInt("speak_listen")).equals(kind) && matches(paper, params, "area")
                    && matches(paper, params, "grade") && matches(paper, params, "type")
                    && (status == null || status.equals("0") || status.equals(done ? "2" : "1"))) {
                papers.put(new JSONObject().put("id", paper.getString("id")).put("aname", paper.getString("aname"))
                        .put("total_score", String.valueOf(paper.getInt("total_score")))
                        .put("total_time", String.valueOf(paper.getInt("total_time") / 60))
                        .put("vip_need", paper.getInt("vip_need")));
            }
        }
        JSONArray albums = new JSONArray();
        JSONArray albumsListen = new JSONArray();
        for (int i = 0; i < mAlbums.length(); i++) {
            JSONObject album = mAlbums.getJSONObject(i);
            JSONObject item = new JSONObject().put("id", album.getString("id")).put("name", album.getString("name"))
                    .put("vip", album.getString("vip")).put("grade", album.getString("grade")).put("pic", album.getString("pic"))
                    .put("paper_count", String.valueOf(album.getJSONArray("papers").length()));
            (album.getInt("speak_listen") == 1 ? albums : albumsListen).put(item);
        }
        return new JSONObject().put("paper", papers).put("has_unfinished", records(userId, 0).length() > 0 ? 1 : 0)
                .put("is_vip", params.get("is_vip")).put("pc_support_albums", albums)
                .put("pc_support_albums_listen", albumsListen);
    }

    private Object album(String userId, Map<String, String> params) throws JSONException {
        for (int i = 0; i < mAlbums.length(); i++) {
            JSONObject album = mAlbums.getJSONObject(i);
            if (album.getString("id").equals(params.get("album_id"))) {
                JSONArray papers = new JSONArray();
                JSONArray ids = album.getJSONArray("papers");
                for (int j = 0; j < ids.length(); j++) {
                    JSONObject paper = paper(ids.getString(j));
                    papers.put(new JSONObject().put("pager_id", paper.getString("id")).put("aname", paper.getString("aname"))
                            .put("total_score", String.valueOf(paper.getInt("total_score"))));
                }
                return new JSONObject().put("name", album.getString("name")).put("paper", papers);
            }
        }
        return failed("专辑不存在");
    }

    /**
     * A paper's answer home, with the score of the pupil's last handed-in result.
     */
    private Object summary(String userId, Map<String, String> params) throws JSONException {
        JSONObject paper = paper(params.get("pager_id"));
        if (paper == null) {
            return failed("试卷不存在");
        }
        JSONObject info = paperInfo(paper);
        for (JSONObject result : mResults) {
            if (result.getString("user_id").equals(userId) && result.getString("pager_id").equals(paper.getString("id"))
                    && result.getInt("completed") == 1) {
                info.put("my_score", format(score(paper, result, -1)));
            }
        }
        return new JSONObject().put("paper", info).put("category", categories(paper, null));
    }

    private static JSONObject paperInfo(JSONObject paper) throws JSONException {
        int questions = 0;
        JSONArray categories = paper.getJSONArray("category");
        for (int i = 0; i < categories.length(); i++) {
            questions += categories.getJSONObject(i).getInt("num");
        }
        return new JSONObject().put("id", paper.getString("id")).put("aname", paper.getString("aname"))
                .put("total_score", paper.getInt("total_score")).put("total_time", paper.getInt("total_time"))
                .put("total_question", questions).put("vip_need", paper.getInt("vip_need"));
    }

    /**
     * The paper's categories, with the result's score in each when there is one.
     */
    private static JSONArray categories(JSONObject paper, JSONObject result) throws JSONException {
        JSONArray categories = new JSONArray(paper.getJSONArray("category").toString());
        if (result != null) {
            for (int i = 0; i < categories.length(); i++) {
                categories.getJSONObject(i).put("my_score", format(score(paper, result, i)));
            }
        }
        return categories;
    }

    /**
     * The result's score in one category (or all, for -1): a choice or a typed answer counts when
     * its letter or word is the key, a spoken answer by the share its score (of 100) gives.
     */
    private static double score(JSONObject paper, JSONObject result, int category) throws JSONException {
        JSONObject questions = paper.getJSONObject("questions");
        JSONObject answers = result.getJSONObject("answers");
        double total = 0;
        Iterator<String> ids = questions.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            JSONObject question = questions.getJSONObject(id);
            if (category >= 0 && question.getInt("category") != category) {
                continue;
            }
            if (question.has("answer")) {
                if (question.getString("answer").equals(answers.optString("answer[" + id + "]"))) {
                    total += question.getInt("score");
                }
            } else {
                total += question.getInt("score") * (answers.has("score[" + id + "]")
                        ? answers.optDouble("score[" + id + "]", 0) : recordScore(answers.optString("record[" + id + "]"))) / 100;
            }
        }
        return total;
    }

    /**
     * The engine cloud's overall score (of 100) of a recording handed in by its request id only.
     */
    private static double recordScore(String requestId) throws JSONException {
        String answer = requestId.isEmpty() ? null : SSound.answerOf(requestId);
        return answer == null ? 0 : new JSONObject(answer).getJSONObject("result").optDouble("overall", 0);
    }

    private static String format(double score) {
        double rounded = Math.round(score * 10) / 10.0;
        return rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private JSONObject newResult(String userId, JSONObject paper) throws JSONException {
        int id = mNextId++;
        JSONObject result = new JSONObject().put("user_id", userId).put("pager_id", paper.getString("id"))
                .put("task_id", "t" + id).put("result_id", "r" + id).put("created", now()).put("completed", 0)
                .put("time", paper.getInt("total_time")).put("answers", new JSONObject());
        mResults.add(result);
        return result;
    }

    /**
     * Publishes the paper to the pupil: his open result of this task, or a new one.
     */
    private Object publish(String userId, Map<String, String> params) throws JSONException {
        JSONObject paper = paper(params.get("pager_id"));
        if (paper == null) {
            return failed("试卷不存在");
        }
        String taskId = params.get("task_id");
        JSONObject result = taskId == null || taskId.isEmpty() ? null : result(userId, "task_id", taskId);
        if (result == null || result.getInt("completed") == 1) {
            result = newResult(userId, paper);
        }
        return new JSONObject().put("task_id", result.getString("task_id")).put("result_id", result.getString("result_id"));
    }

    private Object start(String userId, Map<String, String> params) throws JSONException {
        JSONObject result = result(userId, "result_id", params.get("result_id"));
        return result == null ? failed("作业不存在") : new JSONObject().put("time", result.getLong("time"));
    }

    /**
     * The paper's content; the v1 content names this server for its audio.
     */
    private Object view(String userId, Map<String, String> params) throws IOException, JSONException {
        String content = BackendServer.read("mockexam/paper_" + params.get("pager_id") + ".json")
                .replace("{host}", mServer.url());
        return content.trim().startsWith("[") ? new JSONArray(content) : new JSONObject(content);
    }

    /**
     * Keeps the answers handed in (answer[id], score[id]) and the recording's ids with them; the
     * time left and whether the paper is complete.
     */
    private Object submit(String userId, Map<String, String> params) throws JSONException {
        JSONObject result = result(userId, "task_id", String.valueOf(params.get("task_id")));
        if (result == null) {
            return new JSONObject().put("status", 3001).put("msg", "作业已删除").put("data", JSONObject.NULL);
        }
        JSONObject answers = result.getJSONObject("answers");
        String requestId = params.get("request_id");
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            if (key.startsWith("answer[") || key.startsWith("score[")) {
                answers.put(key, param.getValue());
                if (key.startsWith("answer[") && requestId != null && !requestId.isEmpty()) {
                    answers.put("record" + key.substring("answer".length()), requestId);
                }
            }
        }
        if (params.get("time") != null) {
            result.put("time", Long.parseLong(params.get("time")));
        }
        if ("1".equals(params.get("completed"))) {
            result.put("completed", 1).put("finished", now());
        }
        return "";
    }

    private JSONObject record(JSONObject result) throws JSONException {
        JSONObject paper = paper(result.getString("pager_id"));
        boolean completed = result.getInt("completed") == 1;
        JSONObject record = new JSONObject().put("pager_id", paper.getString("id")).put("task_id", result.getString("task_id"))
                .put("result_id", result.getString("result_id")).put("astring", paper.getString("aname"))
                .put("exa_enddate", completed ? result.optString("finished", result.getString("created")) : result.getString("created"))
                .put("total_score", paper.getInt("total_score")).put("score_status", completed ? 1 : 0);
        if (completed) {
            record.put("score", format(score(paper, result, -1)));
        }
        return record;
    }

    private JSONArray records(String userId, int completed) throws JSONException {
        JSONArray records = new JSONArray();
        for (JSONObject result : mResults) {
            if (result.getString("user_id").equals(userId) && result.getInt("completed") == completed) {
                records.put(record(result));
            }
        }
        return records;
    }

    private Object haveScore(String userId, Map<String, String> params) throws JSONException {
        JSONObject result = result(userId, "result_id", params.get("result_id"));
        return result == null ? failed("作业不存在") : record(result);
    }

    /**
     * The report of a result: its score against the paper's, per category.
     */
    private Object transcript(String userId, Map<String, String> params) throws JSONException {
        JSONObject result = result(userId, "result_id", params.get("answer_id"));
        if (result == null) {
            return failed("作业不存在");
        }
        JSONObject paper = paper(result.getString("pager_id"));
        boolean completed = result.getInt("completed") == 1;
        JSONObject info = paperInfo(paper).put("score_status", completed ? 1 : 0).put("redo", completed ? 1 : 0);
        if (completed) {
            info.put("my_score", format(score(paper, result, -1)));
        }
        return new JSONObject().put("paper", info).put("category", categories(paper, completed ? result : null));
    }

    private Object redo(String userId, Map<String, String> params) throws JSONException {
        JSONObject result = result(userId, "result_id", params.get("result_id"));
        if (result == null) {
            return failed("作业不存在");
        }
        JSONObject redo = newResult(userId, paper(result.getString("pager_id")));
        return new JSONObject().put("task_id", redo.getString("task_id")).put("result_id", redo.getString("result_id"));
    }

    /**
     * For each result asked about: 1 while the pupil has it, -1 when it is gone.
     */
    private Object resultStatus(String userId, Map<String, String> params) throws JSONException {
        JSONArray ids = new JSONArray(params.get("result_id_list"));
        JSONArray states = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            states.put(new JSONObject().put("id", id).put("state", result(userId, "result_id", id) == null ? -1 : 1));
        }
        return states;
    }
}
