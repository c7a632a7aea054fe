package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The homework part's endpoints: the signed-in pupil's tasks (started, or not started before
 * their start date), the finished work with each record's scores (and a task's scores so far),
 * the scoring state of papers, a task submitted whole (exercises, composition or dubbing), which
 * becomes finished work, and redoing a finished task, which puts it back among the tasks to do.
 * The pupils' works come from data/task (unfinished.json, finished.json, each entry naming its
 * pupil by student_id) and are held in memory.
 */
final class TaskRoutes {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer mServer;
    private final JSONArray mUnfinished;
    private final JSONArray mFinished;

    private TaskRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mUnfinished = new JSONArray(BackendServer.read("task/unfinished.json"));
        mFinished = new JSONArray(BackendServer.read("task/finished.json"));
    }

    static void register(BackendServer server) throws IOException, JSONException {
        TaskRoutes routes = new TaskRoutes(server);
        server.route("/usertask/unfinished/app-list", routes::started);
        server.route("/usertask/unfinished/app-list-unstart", routes::notStarted);
        server.route("/usertask/completed/app-list", routes::finished);
        server.route("/usertask/completed/app-category", routes::recordDetail);
        server.route("/examination/pager/app-have-score", routes::paperScoreState);
        BackendServer.Route other = server.route("/usertask/unfinished/redo-homework");
        server.route("/usertask/unfinished/redo-homework", params -> routes.redo(params, other));
        BackendServer.Route submit = server.route("/usertask/unfinished/app-submit-all");
        server.route("/usertask/unfinished/app-submit-all", params -> routes.submitted(params, submit.answer(params)));
    }

    /**
     * One page of the started tasks, with past_due set once the end date has gone by.
     */
    private JSONObject started(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        List<JSONObject> started = new ArrayList<>();
        for (JSONObject work : works(mUnfinished, pupil)) {
            if (!isAfterNow(work.getString("start_date"))) {
                started.add(new JSONObject(work.toString())
                        .put("past_due", isAfterNow(work.getString("end_date")) ? 0 : 1));
            }
        }
        int page = page(params);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("allcount", started.size())
                .put("page_total", pageTotal(started.size()))
                .put("started", slice(started, page)));
    }

    /**
     * The tasks whose start date is still to come, grouped by that date.
     */
    private JSONObject notStarted(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        Map<String, JSONArray> byDate = new TreeMap<>();
        for (JSONObject work : works(mUnfinished, pupil)) {
            String start = work.getString("start_date");
            if (isAfterNow(start)) {
                byDate.computeIfAbsent(start.substring(0, 10), date -> new JSONArray()).put(work);
            }
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> group : byDate.entrySet()) {
            groups.put(new JSONObject().put("date", group.getKey()).put("data", group.getValue()));
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject().put("no_start", groups));
    }

    /**
     * One page of the finished work, the latest finished first; the records' details stay out.
     */
    private JSONObject finished(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : works(mFinished, pupil)) {
            JSONObject row = new JSONObject(record.toString());
            row.remove("detail");
            records.add(row);
        }
        records.sort(Comparator.comparing((JSONObject record) -> record.optString("exa_enddate")).reversed());
        int page = page(params);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("page_index", page)
                .put("page_size", PAGE_SIZE)
                .put("page_total", pageTotal(records.size()))
                .put("data", slice(records, page)));
    }

    /**
     * The scores of one of the pupil's records, by result_id; of a task still to do, the scores
     * of what the pupil has handed in of it.
     */
    private JSONObject recordDetail(Map<String, String> params) throws IOException, JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        JSONObject record = record(pupil, params.get("result_id"));
        JSONObject detail = record == null ? null : record.optJSONObject("detail");
        for (JSONObject work : works(mUnfinished, pupil)) {
            if (work.getString("id").equals(params.get("result_id"))) {
                detail = detail(work, params);
            }
        }
        if (detail == null) {
            return BackendServer.envelope(BackendServer.FAILED, "作业不存在", null);
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", detail);
    }

    /**
     * The scoring state of each record asked for as result_id[0], result_id[1]...
     */
    private JSONObject paperScoreState(Map<String, String> params) throws JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        JSONArray states = new JSONArray();
        for (int i = 0; params.containsKey("result_id[" + i + "]"); i++) {
            JSONObject record = record(pupil, params.get("result_id[" + i + "]"));
            if (record != null) {
                states.put(new JSONObject().put("result_id", record.getString("id"))
                        .put("score_status", record.getString("score_status"))
                        .put("score", record.getString("score"))
                        .put("count_down", String.valueOf(record.optInt("count_down"))));
            }
        }
        return BackendServer.envelope(BackendServer.SUCCESS, "", states);
    }

    /**
     * A record the teacher lets the pupil redo goes back among the tasks to do; the answer names
     * it, its name and its category. Records without scores here (mock exam papers) go to the
     * part that answered the path before; with none, the record has been deleted (3001).
     */
    private synchronized JSONObject redo(Map<String, String> params, BackendServer.Route other)
            throws IOException, JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null) {
            return tokenInvalid();
        }
        JSONObject record = record(pupil, params.get("result_id"));
        if (record == null || !record.has("detail")) {
            return other != null ? other.answer(params) : BackendServer.envelope(3001, "作业已被删除", null);
        }
        if (record.optInt("redo") != 1) {
            return BackendServer.envelope(BackendServer.FAILED, "该作业不能重做", null);
        }
        for (int i = 0; i < mFinished.length(); i++) {
            if (mFinished.getJSONObject(i) == record) {
                mFinished.remove(i);
                break;
            }
        }
        JSONObject task = new JSONObject().put("allow", 1).put("redo_state", "1")
                .put("isCui", 0).put("is_return", 0).put("start_available", 1).put("client", "1");
        for (String key : new String[]{"student_id", "id", "task_id", "target_id", "astring", "category",
                "pager_id", "start_date", "end_date"}) {
            task.put(key, record.get(key));
        }
        mUnfinished.put(task);
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject()
                .put("result_id", record.getString("id")).put("name", record.getString("astring"))
                .put("category", record.getString("category")));
    }

    /**
     * A task taken in whole (by the exercises, the composition or the dubbing) leaves the tasks to
     * do for the finished work, with its detail.
     */
    private synchronized JSONObject submitted(Map<String, String> params, JSONObject answer)
            throws IOException, JSONException {
        JSONObject pupil = mServer.pupil(params);
        if (pupil == null || answer.getInt("status") != BackendServer.SUCCESS) {
            return answer;
        }
        for (int i = 0; i < mUnfinished.length(); i++) {
            JSONObject work = mUnfinished.getJSONObject(i);
            JSONObject detail = works(mUnfinished, pupil).contains(work)
                    && work.getString("id").equals(params.get("result_id")) ? detail(work, params) : null;
            if (detail != null) {
                mUnfinished.remove(i);
                mFinished.put(new JSONObject(work.toString()).put("completed", "1")
                        .put("score", detail.getJSONObject("task").getString("score"))
                        .put("score_status", "1").put("total_score", 100).put("correct_status", 0)
                        .put("count_down", 0).put("memo", "").put("redo", 0)
                        .put("exa_enddate", LocalDateTime.now().format(TIME)).put("detail", detail));
                break;
            }
        }
        return answer;
    }

    /**
     * A task's detail as its record shows it: each item with its state and its score as the part
     * that holds the task gives them in the task's detail (app-category), the mean of those scores
     * (an item not done counting 0), and the task's video, if it has one; null for a task no part
     * holds.
     */
    private JSONObject detail(JSONObject work, Map<String, String> params) throws IOException, JSONException {
        JSONObject data = mServer.route("/usertask/unfinished/app-category").answer(params).optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray items = data.getJSONArray("category");
        JSONArray categories = new JSONArray();
        int total = 0;
        for (int j = 0; j < items.length(); j++) {
            JSONObject item = items.getJSONObject(j);
            String score = item.optString("score").isEmpty() ? "0" : item.getString("score");
            total += Integer.parseInt(score);
            categories.put(new JSONObject().put("task_id", work.getString("task_id"))
                    .put("category", String.valueOf(item.get("category"))).put("name", item.getString("name"))
                    .put("score", score).put("state", String.valueOf(item.get("state"))));
        }
        String score = String.valueOf(items.length() == 0 ? 0 : total / items.length());
        return new JSONObject().put("category", categories).put("video_info", data.opt("video_info"))
                .put("task", new JSONObject().put("category", work.getInt("category")).put("score", score)
                        .put("correct_status", 0).put("redo", 0).put("memo", "")
                        .put("resultdate", work.getString("end_date")).put("resultdateEnd", "1"));
    }

    private static JSONObject tokenInvalid() throws JSONException {
        return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
    }

    /**
     * The entries of this pupil (role_info.id is the student id).
     */
    private synchronized List<JSONObject> works(JSONArray all, JSONObject pupil) throws JSONException {
        String studentId = pupil.getJSONObject("role_info").getString("id");
        List<JSONObject> works = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject work = all.getJSONObject(i);
            if (studentId.equals(work.getString("student_id"))) {
                works.add(work);
            }
        }
        return works;
    }

    private JSONObject record(JSONObject pupil, String resultId) throws JSONException {
        for (JSONObject record : works(mFinished, pupil)) {
            if (record.getString("id").equals(resultId)) {
                return record;
            }
        }
        return null;
    }

    private static boolean isAfterNow(String time) {
        return LocalDateTime.parse(time, TIME).isAfter(LocalDateTime.now());
    }

    private static int page(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(params.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static int pageTotal(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static JSONArray slice(List<JSONObject> all, int page) {
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            slice.put(all.get(i));
        }
        return slice;
    }
}
