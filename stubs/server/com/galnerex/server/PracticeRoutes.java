package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The textbook practice endpoints (/training/..., /user/school/getVersionBook): the books of
 * data/practice/books.json, each of a kind ("0" the textbooks of the synchronous class, "1" the
 * books of the extension), with their units, lessons and each lesson's content by question type
 * (1 words, 2 sentences, 4 the dialog of a role play); the book each pupil chose for each kind;
 * the practices the pupils submitted, kept in memory as their records; and the phonics lists of
 * data/practice/yy.json and fy.json on the data host.
 */
final class PracticeRoutes {

    private static final int PAGE_SIZE = 20;
    /**
     * The question types by the lesson content they read, and their names.
     */
    private static final String[] TYPES = {"word", "sentence", "dialog"};
    private static final int[] CATEGORIES = {1, 2, 4};
    private static final String[] NAMES = {"单词跟读", "句子跟读", "角色扮演"};

    private final BackendServer mServer;
    private final JSONArray mBooks;
    /**
     * "user id/kind" to the book chosen.
     */
    private final Map<String, JSONObject> mChosen = new ConcurrentHashMap<>();
    /**
     * Every pupil's submitted practices, oldest first.
     */
    private final List<JSONObject> mRecords = new ArrayList<>();

    private PracticeRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mBooks = new JSONArray(BackendServer.read("practice/books.json"));
    }

    static void register(BackendServer server) throws IOException, JSONException {
        PracticeRoutes routes = new PracticeRoutes(server);
        routes.route("/training/base/getCurrentTextBook", routes::currentBook);
        routes.route("/training/base/setCurrentTextBook", routes::chooseBook);
        routes.route("/user/school/getVersionBook", routes::versionBooks);
        routes.route("/training/book/getlessons", (params, pupil) -> routes.units(params.get("book_id"), 0));
        routes.route("/training/book/get-cbook-list", (params, pupil) ->
                routes.units(params.get("book_id"), Integer.parseInt(params.get("category"))));
        routes.route("/training/book/category", routes::categories);
        routes.route("/training/lessons/getcontent", routes::content);
        routes.route("/training/lessons/saveContent", routes::save);
        routes.route("/training/record/list", routes::records);
        routes.route("/training/record/detail", routes::detail);
        server.route("/oral/yy.json", params -> new JSONObject(BackendServer.read("practice/yy.json")));
        server.route("/oral/fy.json", params -> new JSONObject(BackendServer.read("practice/fy.json")));
    }

    /**
     * An endpoint of the signed-in pupil: its data, or null for an answer of failure.
     */
    private interface PupilRoute {
        Object answer(Map<String, String> params, JSONObject pupil) throws JSONException;
    }

    private void route(String path, PupilRoute route) {
        mServer.route(path, params -> {
            JSONObject pupil = mServer.pupil(params);
            if (pupil == null) {
                return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
            }
            Object data = route.answer(params, pupil);
            return data == null ? BackendServer.envelope(BackendServer.FAILED, "内容不存在", null)
                    : BackendServer.envelope(BackendServer.SUCCESS, "", data);
        });
    }

    private static String userId(JSONObject pupil) throws JSONException {
        return pupil.getJSONObject("role_info").getString("user_id");
    }

    private JSONObject book(String id) throws JSONException {
        for (int i = 0; i < mBooks.length(); i++) {
            if (String.valueOf(mBooks.getJSONObject(i).getInt("content_id")).equals(id)) {
                return mBooks.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The lesson with this id, or null.
     */
    private JSONObject lesson(String id) throws JSONException {
        for (int b = 0; b < mBooks.length(); b++) {
            JSONArray units = mBooks.getJSONObject(b).getJSONArray("units");
            for (int u = 0; u < units.length(); u++) {
                JSONArray lessons = units.getJSONObject(u).getJSONArray("lessons");
                for (int l = 0; l < lessons.length(); l++) {
                    if (lessons.getJSONObject(l).getString("lesson_id").equals(id)) {
                        return lessons.getJSONObject(l);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The pupil's book of the kind, or a book with an empty id when none is chosen.
     */
    private JSONObject currentBook(Map<String, String> params, JSONObject pupil) throws JSONException {
        String kind = params.get("is_expands");
        JSONObject book = mChosen.get(userId(pupil) + "/" + kind);
        JSONObject info = new JSONObject().put("id", "").put("student_id", pupil.getJSONObject("role_info").getInt("id"));
        if (book != null) {
            info.put("id", userId(pupil) + "-" + kind).put("period", String.valueOf(book.getInt("period")))
                    .put("version_id", String.valueOf(book.getInt("version_id")))
                    .put("book_id", String.valueOf(book.getInt("content_id")))
                    .put("version_name", book.getString("version_name"))
                    .put("content_name", book.getString("content_name"));
        }
        return info;
    }

    /**
     * Keeps the book as the pupil's book of the kind, when it is a book of that kind and version.
     */
    private Object chooseBook(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONObject book = book(params.get("book_id"));
        if (book == null || !book.getString("kind").equals(params.get("is_expands"))
                || !String.valueOf(book.getInt("version_id")).equals(params.get("version_id"))) {
            return null;
        }
        mChosen.put(userId(pupil) + "/" + params.get("is_expands"), book);
        return true;
    }

    /**
     * The books of a kind by school stage, then version, then grade.
     */
    private JSONArray versionBooks(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONArray stages = new JSONArray();
        for (int i = 0; i < mBooks.length(); i++) {
            JSONObject book = mBooks.getJSONObject(i);
            if (!book.getString("kind").equals(params.get("period"))) {
                continue;
            }
            JSONObject stage = find(stages, "version_period_id", book.getInt("period"));
            if (stage == null) {
                stage = new JSONObject().put("version_period_id", book.getInt("period"))
                        .put("version_period_name", book.getString("period_name")).put("version_period_info", new JSONArray());
                stages.put(stage);
            }
            JSONObject version = find(stage.getJSONArray("version_period_info"), "version_id", book.getInt("version_id"));
            if (version == null) {
                version = new JSONObject().put("version_id", book.getInt("version_id")).put("version_period", book.getInt("period"))
                        .put("version_name", book.getString("version_name")).put("version_grades", new JSONArray());
                stage.getJSONArray("version_period_info").put(version);
            }
            version.getJSONArray("version_grades").put(new JSONObject().put("grade", book.getInt("grade"))
                    .put("grade_name", book.getString("grade_name")).put("grade_type", book.getString("grade_type"))
                    .put("content_id", book.getInt("content_id")).put("content_name", book.getString("content_name")));
        }
        return stages;
    }

    private static JSONObject find(JSONArray items, String key, int value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt(key) == value) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The units of a book with their lessons, only those with content of the category if one is
     * given (not 0); a unit left with no lessons is left out.
     */
    private JSONArray units(String bookId, int category) throws JSONException {
        JSONObject book = book(bookId);
        if (book == null) {
            return null;
        }
        JSONArray units = new JSONArray();
        JSONArray all = book.getJSONArray("units");
        for (int u = 0; u < all.length(); u++) {
            JSONObject unit = all.getJSONObject(u);
            JSONArray lessons = new JSONArray();
            for (int l = 0; l < unit.getJSONArray("lessons").length(); l++) {
                JSONObject lesson = unit.getJSONArray("lessons").getJSONObject(l);
                if (category == 0 || type(category) >= 0 && lesson.has(TYPES[type(category)])) {
                    lessons.put(new JSONObject().put("lesson_id", lesson.getString("lesson_id"))
                            .put("aname", lesson.getString("aname")).put("lesson_type", lesson.getString("lesson_type")));
                }
            }
            if (lessons.length() > 0) {
                units.put(new JSONObject().put("unit_id", unit.getString("unit_id")).put("unit_name", unit.getString("unit_name"))
                        .put("book_id", bookId).put("lessons", lessons));
            }
        }
        return units;
    }

    /**
     * The index of a category in {@link #CATEGORIES}, or -1.
     */
    private static int type(int category) {
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i] == category) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The question types of a lesson, each with its count, the audio to fetch before it opens and
     * whether the pupil has practised it.
     */
    private JSONArray categories(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONObject found = lesson(params.get("lesson_id"));
        if (found == null) {
            return null;
        }
        JSONArray categories = new JSONArray();
        for (int t = 0; t < TYPES.length; t++) {
            JSONArray items = found.optJSONArray(TYPES[t]);
            if (items == null) {
                continue;
            }
            Set<String> audio = new LinkedHashSet<>();
            for (int i = 0; i < items.length(); i++) {
                audio.add(items.getJSONObject(i).getString("sound_eng_url"));
            }
            boolean over = false;
            for (JSONObject record : records(pupil)) {
                over |= record.getString("lessons_id").equals(params.get("lesson_id")) && record.getInt("category") == CATEGORIES[t];
            }
            categories.put(new JSONObject().put("category", CATEGORIES[t]).put("aname", NAMES[t])
                    .put("problem_num", items.length()).put("preload", new JSONArray(audio)).put("over", over));
        }
        return categories;
    }

    /**
     * The content of a lesson for a question type ("word", "sentence" or "rolePlay"): the words or
     * sentences, or the lesson's dialog under the lesson's id.
     */
    private Object content(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONObject found = lesson(params.get("lesson_id"));
        String type = "rolePlay".equals(params.get("type")) ? "dialog" : params.get("type");
        if (found == null || !found.has(type)) {
            return null;
        }
        JSONArray items = new JSONArray(found.getJSONArray(type).toString());
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("lesson_id", Integer.parseInt(params.get("lesson_id")));
        }
        if (type.equals("dialog")) {
            return new JSONObject().put(params.get("lesson_id"), new JSONArray().put(new JSONObject().put("dialog", items)));
        }
        return items;
    }

    /**
     * Keeps a submitted practice as a record, scored with the mean of its answers' scores.
     */
    private JSONObject save(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONArray answers = new JSONArray(params.get("answer"));
        double total = 0;
        for (int i = 0; i < answers.length(); i++) {
            total += answer(answers, i).optDouble("score", 0);
        }
        JSONObject record = new JSONObject().put("user_id", userId(pupil)).put("lessons_id", params.get("lessons_id"))
                .put("category", Integer.parseInt(params.get("category")))
                .put("aname", params.get("aname")).put("endDate", params.get("end_date"))
                .put("score", String.valueOf(Math.round(answers.length() == 0 ? 0 : total / answers.length())))
                .put("answer", answers);
        synchronized (mRecords) {
            record.put("id", String.valueOf(mRecords.size() + 1));
            mRecords.add(record);
        }
        return new JSONObject().put("record_id", record.getString("id")).put("category", params.get("category"))
                .put("score", record.getString("score")).put("memo", "");
    }

    /**
     * An answer of the list, which holds them as objects or as their JSON text.
     */
    private static JSONObject answer(JSONArray answers, int i) throws JSONException {
        Object answer = answers.get(i);
        return answer instanceof JSONObject ? (JSONObject) answer : new JSONObject(answer.toString());
    }

    /**
     * The pupil's records, newest first.
     */
    private List<JSONObject> records(JSONObject pupil) throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        synchronized (mRecords) {
            for (int i = mRecords.size() - 1; i >= 0; i--) {
                if (mRecords.get(i).getString("user_id").equals(userId(pupil))) {
                    records.add(mRecords.get(i));
                }
            }
        }
        return records;
    }

    /**
     * A page (from 1) of the pupil's records, newest first, with their count.
     */
    private JSONObject records(Map<String, String> params, JSONObject pupil) throws JSONException {
        List<JSONObject> records = records(pupil);
        int from = (Integer.parseInt(params.get("page")) - 1) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, records.size()); i++) {
            JSONObject record = records.get(i);
            page.put(new JSONObject().put("id", record.getString("id")).put("category", record.getInt("category"))
                    .put("aname", record.getString("aname")).put("endDate", record.getString("endDate"))
                    .put("score", record.getString("score")));
        }
        return new JSONObject().put("total", records.size()).put("data", page);
    }

    /**
     * A record's questions, each with the pupil's answer (score and the engine's answer): the
     * words or sentences, or the dialog as one section of sentences.
     */
    private Object detail(Map<String, String> params, JSONObject pupil) throws JSONException {
        for (JSONObject record : records(pupil)) {
            if (!record.getString("id").equals(params.get("record_id"))) {
                continue;
            }
            int category = record.getInt("category");
            JSONArray items = new JSONArray(lesson(record.getString("lessons_id")).getJSONArray(TYPES[type(category)]).toString());
            JSONArray answers = record.getJSONArray("answer");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                for (int a = 0; a < answers.length(); a++) {
                    JSONObject answer = answer(answers, a);
                    if (answer.optString("content_id").equals(item.getString("id"))) {
                        JSONObject given = new JSONObject().put("score", answer.optString("score"))
                                .put("quality", answer.opt("quality") == null ? "" : answer.get("quality").toString());
                        if (category == 4) {
                            item.put("score", given.getString("score")).put("quality", given.getString("quality"));
                        } else {
                            item.put("answer", given);
                        }
                    }
                }
            }
            return category == 4 ? new JSONArray().put(new JSONObject().put("section",
                    new JSONArray().put(new JSONObject().put("section_name", "").put("sentence", items))))
                    : items;
        }
        return null;
    }
}
