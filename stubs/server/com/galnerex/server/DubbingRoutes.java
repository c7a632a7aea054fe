/*
 * Serves the dubbing and dubbing-homework endpoints from JSON loaded once at start, answering each
 * through route, which first looks up the signed-in pupil and then wraps the answer, or a thrown
 * Failure, in the server's envelope. A dubbing is accepted only in a fixed order: the pupil gets a
 * token from storageToken, puts the file into the loopback storage with it, and then dubbingSave
 * or keepDubbing take the file only if stored finds its address there. For homework,
 * app-submit-all marks a kept dubbing as handed in, and handedIn needs that mark before it
 * answers. share captures whatever handler already answers a homework path and passes it any
 * request that names no dubbing work, so it has to run after the other part has registered that
 * path.
 */
package com.galnerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dubbing endpoints (/videodub/...): the videos of data/dubbing/videos.json with their
 * filters, details, related videos and sentences; the pupils' dubbing records, those of
 * data/dubbing/records.json and those saved since, kept in memory; and the cloud storage a
 * dubbing is uploaded to, with a token for it. The storage stands in for a cloud object store:
 * a second loopback server that takes a file put with a token it issued and hands it back by
 * its address, holding the files in memory. Media paths in the data are relative to this server.
 * Also the dubbing homework of data/dubbing/works.json, each work naming its video, on the
 * homework's paths (/usertask/...), which the other parts answer for their works: the work's
 * video, the dubbing handed in (its file and each sentence's answer, kept in memory) and its
 * score, the mean of its sentences' scores.
 */
final class DubbingRoutes {

    private static final String STORAGE_TYPE = "oss";
    private static final String STORAGE_BUCKET = "dubbing";
    private static final String STORAGE_KEY_RULE = "videodub/";

    /**
     * The storage, shared by the servers of one run, its tokens and its files by path.
     */
    private static HttpServer sStorage;
    private static final Set<String> sStorageTokens = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> sStorageFiles = new ConcurrentHashMap<>();

    private final BackendServer mServer;
    private final JSONObject mData;
    /**
     * Every pupil's records, oldest first.
     */
    private final JSONArray mRecords;
    private final JSONArray mWorks;
    /**
     * "user id result id" of a dubbing work to the dubbing handed in for it (dubbing_file_url,
     * answers); and of the works taken in whole.
     */
    private final Map<String, JSONObject> mDubbings = new ConcurrentHashMap<>();
    private final Set<String> mHandedIn = ConcurrentHashMap.newKeySet();

    private DubbingRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mData = new JSONObject(BackendServer.read("dubbing/videos.json"));
        mRecords = new JSONArray(BackendServer.read("dubbing/records.json"));
        mWorks = new JSONArray(BackendServer.read("dubbing/works.json"));
    }

    static void register(BackendServer server) throws IOException, JSONException {
        startStorage();
        DubbingRoutes routes = new DubbingRoutes(server);
        routes.route("/videodub/video/today-recomm", routes::todayRecomm);
        routes.route("/videodub/video/index", routes::videoIndex);
        routes.route("/videodub/video/get-query", (params, pupil) -> new JSONObject()
                .put("periods", routes.mData.getJSONArray("periods")).put("types", routes.mData.getJSONArray("types")));
        routes.route("/videodub/video/content", routes::videoContent);
        routes.route("/videodub/video/related", routes::videoRelated);
        routes.route("/videodub/dubbing/content", routes::dubbingContent);
        routes.route("/videodub/dubbing/save", routes::dubbingSave);
        routes.route("/videodub/dubrecord/index", routes::dubrecordIndex);
        routes.route("/videodub/dubrecord/content", routes::dubrecordContent);
        routes.route("/videodub/upload/getcloudstoragelist", (params, pupil) -> new JSONArray().put(new JSONObject()
                .put("cloud_weight", 10).put("cloud_endpoint", storageUrl())
                .put("cloud_storage_bucket", STORAGE_BUCKET).put("cloud_max_retry", 2)
                .put("cloud_storage_filekey_rule", STORAGE_KEY_RULE).put("cloud_type", STORAGE_TYPE)));
        routes.route("/videodub/upload/getcloudstoragetoken", DubbingRoutes::storageToken);
        routes.share("/usertask/unfinished/app-category", routes::workDetail);
        routes.share("/usertask/unfinished/app-task-content", (params, pupil) -> new JSONObject()
                .put("content", new JSONObject().put("video_info", routes.videoInfo(routes.workVideo(params)))));
        routes.share("/usertask/unfinished/set-answer-cache", routes::keepDubbing);
        routes.share("/usertask/unfinished/app-task-submit", (params, pupil) -> {
            JSONObject dubbing = routes.mDubbings.get(routes.key(params, pupil));
            return new JSONObject().put("total_score", dubbing == null ? 0 : score(dubbing))
                    .put("is_complete_all", dubbing != null).put("is_redo", false);
        });
        routes.share("/usertask/unfinished/app-submit-all", (params, pupil) -> {
            if (!routes.mDubbings.containsKey(routes.key(params, pupil))) {
                throw new Failure("作业还没有完成");
            }
            routes.mHandedIn.add(routes.key(params, pupil));
            return true;
        });
        routes.share("/usertask/completed/app-homework", routes::handedIn);
    }

    /**
     * An endpoint of the signed-in pupil: its data, or an answer of failure (thrown).
     */
    private interface PupilRoute {
        Object answer(Map<String, String> params, JSONObject pupil) throws JSONException, Failure;
    }

    private static final class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    private void route(String path, PupilRoute route) {
        mServer.route(path, params -> {
            JSONObject pupil = mServer.pupil(params);
            if (pupil == null) {
                return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
            }
            try {
                return BackendServer.envelope(BackendServer.SUCCESS, "", route.answer(params, pupil));
            } catch (Failure e) {
                return BackendServer.envelope(BackendServer.FAILED, e.getMessage(), null);
            }
        });
    }

    /**
     * Answers a homework path for the dubbing works and hands on the other works' requests to the
     * part that answered the path before.
     */
    private void share(String path, PupilRoute route) {
        BackendServer.Route other = mServer.route(path);
        route(path, route);
        BackendServer.Route dubbing = mServer.route(path);
        mServer.route(path, params -> other != null && work(params) == null ? other.answer(params) : dubbing.answer(params));
    }

    /**
     * The dubbing work of the request's result_id (and of its category, when it names one), or null.
     */
    private JSONObject work(Map<String, String> params) throws JSONException {
        return BackendServer.work(mWorks, params);
    }

    private JSONObject workVideo(Map<String, String> params) throws JSONException, Failure {
        JSONObject work = work(params);
        if (work == null) {
            throw new Failure("作业不存在");
        }
        return video(work.getString("video_key"));
    }

    private String key(Map<String, String> params, JSONObject pupil) throws JSONException {
        return userId(pupil) + " " + params.get("result_id");
    }

    private static String userId(JSONObject pupil) throws JSONException {
        return pupil.getJSONObject("role_info").getString("user_id");
    }

    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : mServer.url() + path;
    }

    private JSONObject video(String key) throws JSONException, Failure {
        JSONArray videos = mData.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("video_key").equals(key)) {
                return videos.getJSONObject(i);
            }
        }
        throw new Failure("视频不存在");
    }

    private List<JSONObject> records(JSONObject pupil) throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        synchronized (mRecords) {
            for (int i = mRecords.length() - 1; i >= 0; i--) {
                if (mRecords.getJSONObject(i).getString("user_id").equals(userId(pupil))) {
                    records.add(mRecords.getJSONObject(i));
                }
            }
        }
        return records;
    }

    /**
     * A video as the lists show it; done_mark 1 once the pupil has a dubbing of it.
     */
    private JSONObject item(JSONObject video, JSONObject pupil) throws JSONException {
        int done = 0;
        for (JSONObject record : records(pupil)) {
            done |= record.getString("video_key").equals(video.getString("video_key")) ? 1 : 0;
        }
        return new JSONObject().put("video_key", video.getString("video_key")).put("title", video.getString("title"))
                .put("duration", video.getString("duration")).put("imgpath", url(video.getString("imgpath")))
                .put("done_mark", done).put("free", video.getInt("free"));
    }

    /**
     * A video's details as the homework's dubbing page reads them (VideoInfoEntity's names).
     */
    private JSONObject videoInfo(JSONObject video) throws JSONException {
        return new JSONObject().put("videoKey", video.getString("video_key")).put("title", video.getString("title"))
                .put("videoDesc", video.getString("video_desc")).put("topicList", video.getJSONArray("topic_list"))
                .put("speed", video.getString("speed")).put("duration", video.getString("duration"))
                .put("orgPath", url(video.getString("org_path"))).put("imgpath", url(video.getString("imgpath")));
    }

    private JSONArray todayRecomm(Map<String, String> params, JSONObject pupil) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray videos = mData.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            items.put(item(videos.getJSONObject(i), pupil));
        }
        return items;
    }

    private static int number(Map<String, String> params, String key, int value) {
        String text = params.get(key);
        return text == null || text.isEmpty() ? value : Integer.parseInt(text);
    }

    /**
     * One page of a list, as the list endpoints answer it.
     */
    private static JSONArray page(List<JSONObject> all, Map<String, String> params) {
        int num = number(params, "num", 20);
        int from = (number(params, "page", 1) - 1) * num;
        return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + num, all.size())));
    }

    /**
     * The videos of the period and the type chosen ("0": all), a page at a time.
     */
    private JSONObject videoIndex(Map<String, String> params, JSONObject pupil) throws JSONException {
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray videos = mData.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (matches(params.get("period"), video.getString("period")) && matches(params.get("type"), video.getString("type"))) {
                chosen.add(item(video, pupil));
            }
        }
        JSONArray page = page(chosen, params);
        int next = number(params, "page", 1) + 1;
        return new JSONObject().put("video_list", page)
                .put("next_page", (next - 1) * number(params, "num", 20) < chosen.size() ? String.valueOf(next) : "0")
                .put("no_data", page.length() == 0 ? "1" : "0");
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    private JSONObject videoContent(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        JSONObject video = video(params.get("video_key"));
        return new JSONObject().put("video_key", video.getString("video_key")).put("title", video.getString("title"))
                .put("video_desc", video.getString("video_desc")).put("topic_list", video.getJSONArray("topic_list"))
                .put("speed", video.getString("speed")).put("duration", video.getString("duration"))
                .put("org_path", url(video.getString("org_path"))).put("imgpath", url(video.getString("imgpath")));
    }

    /**
     * The other videos of the same period or type.
     */
    private JSONArray videoRelated(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        JSONObject video = video(params.get("video_key"));
        JSONArray related = new JSONArray();
        JSONArray videos = mData.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject other = videos.getJSONObject(i);
            if (other != video && (other.getString("period").equals(video.getString("period"))
                    || other.getString("type").equals(video.getString("type")))) {
                related.put(item(other, pupil));
            }
        }
        return related;
    }

    /**
     * A video's files and sentences for dubbing; a paid video only for a VIP.
     */
    private JSONObject dubbingContent(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        JSONObject video = video(params.get("video_key"));
        if (video.getInt("free") != 1 && pupil.getJSONObject("user_info").optInt("is_vip") != 1) {
            throw new Failure("开通会员后才能配音");
        }
        JSONArray subtitles = new JSONArray();
        JSONArray list = video.getJSONArray("video_subtitle_list");
        for (int i = 0; i < list.length(); i++) {
            subtitles.put(new JSONObject(list.getJSONObject(i).toString()).put("check_text", "").put("test_result", ""));
        }
        return new JSONObject().put("video_key", video.getString("video_key")).put("title", video.getString("title"))
                .put("duration", video.getString("duration")).put("org_path", url(video.getString("org_path")))
                .put("vocalremove_path", url(video.getString("vocalremove_path")))
                .put("audio_path", url(video.getString("audio_path"))).put("imgpath", url(video.getString("imgpath")))
                .put("video_subtitle_list", subtitles);
    }

    /**
     * Keeps a dubbing whose file is in the storage, with each sentence's answer
     * (question_and_answer[sentence id]: content_id, score, quality).
     */
    private JSONObject dubbingSave(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        video(params.get("video_key"));
        String dubPath = params.getOrDefault("dub_path", "");
        if (!stored(dubPath)) {
            throw new Failure("配音文件不存在");
        }
        JSONArray answers = answers(params);
        synchronized (mRecords) {
            String id = String.valueOf(mRecords.length() + 1);
            mRecords.put(new JSONObject().put("id", id).put("user_id", userId(pupil))
                    .put("video_key", params.get("video_key")).put("average", params.get("average"))
                    .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("dub_path", dubPath).put("answers", answers));
            return new JSONObject().put("id", id);
        }
    }

    /**
     * The answers of a request, question_and_answer[sentence id]: content_id, score, quality.
     */
    private static JSONArray answers(Map<String, String> params) throws JSONException {
        JSONArray answers = new JSONArray();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().startsWith("question_and_answer[")) {
                answers.put(new JSONObject(param.getValue()));
            }
        }
        return answers;
    }

    /**
     * The answer of this sentence, or an empty one.
     */
    private static JSONObject sentenceAnswer(JSONArray answers, String sentenceId) throws JSONException {
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).getString("content_id").equals(sentenceId)) {
                return answers.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /**
     * The homework's dubbing work as its task detail: its one item, done once the dubbing is kept,
     * with its score, and its video.
     */
    private JSONObject workDetail(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        JSONObject video = workVideo(params);
        JSONObject work = work(params);
        JSONObject dubbing = mDubbings.get(key(params, pupil));
        return new JSONObject().put("task", new JSONObject().put("id", work.getString("result_id"))
                        .put("astring", video.getString("title")).put("completed", mHandedIn.contains(key(params, pupil)) ? 1 : 0))
                .put("category", new JSONArray().put(new JSONObject().put("category", work.getInt("category"))
                        .put("name", work.getString("name")).put("quantity", video.getJSONArray("video_subtitle_list").length())
                        .put("state", dubbing == null ? 0 : 1).put("score", dubbing == null ? "" : String.valueOf(score(dubbing)))))
                .put("video_info", videoInfo(video));
    }

    /**
     * Keeps the homework's dubbing: its file, which must be in the storage, and its sentences'
     * answers; answers the sentences kept.
     */
    private JSONArray keepDubbing(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        workVideo(params);
        String file = params.getOrDefault("dubbing_uploadfile_url", "");
        if (!stored(file)) {
            throw new Failure("配音文件不存在");
        }
        JSONArray answers = answers(params);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            kept.put(answers.getJSONObject(i).getString("content_id"));
        }
        mDubbings.put(key(params, pupil), new JSONObject().put("dubbing_file_url", file).put("answers", answers));
        return kept;
    }

    /**
     * A dubbing's score: the mean of its sentences' scores, rounded.
     */
    private static int score(JSONObject dubbing) throws JSONException {
        JSONArray answers = dubbing.getJSONArray("answers");
        float sum = 0;
        for (int i = 0; i < answers.length(); i++) {
            String score = answers.getJSONObject(i).optString("score");
            sum += score.isEmpty() ? 0 : Float.parseFloat(score);
        }
        return answers.length() == 0 ? 0 : Math.round(sum / answers.length());
    }

    /**
     * A handed-in dubbing work: the dubbing's file and the video with each sentence's score and
     * the engine's answer.
     */
    private JSONObject handedIn(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        JSONObject video = workVideo(params);
        JSONObject dubbing = mDubbings.get(key(params, pupil));
        if (dubbing == null || !mHandedIn.contains(key(params, pupil))) {
            throw new Failure("作业还没有提交");
        }
        JSONArray subtitles = video.getJSONArray("video_subtitle_list");
        JSONArray list = new JSONArray();
        for (int i = 0; i < subtitles.length(); i++) {
            JSONObject answer = sentenceAnswer(dubbing.getJSONArray("answers"), subtitles.getJSONObject(i).getString("vsubtitle_id"));
            list.put(new JSONObject(subtitles.getJSONObject(i).toString()).put("score", answer.optString("score"))
                    .put("test_result", answer.has("quality") ? answer.get("quality").toString() : ""));
        }
        return new JSONObject().put("dubbing_file_url", dubbing.getString("dubbing_file_url"))
                .put("content", new JSONObject().put("video_info", new JSONObject().put("id", params.get("result_id"))
                        .put("video_key", video.getString("video_key")).put("title", video.getString("title"))
                        .put("duration", video.getString("duration")).put("imgpath", url(video.getString("imgpath")))
                        .put("org_path", url(video.getString("org_path"))).put("audio_path", url(video.getString("audio_path")))
                        .put("video_subtitle_list", list)));
    }

    private JSONObject dubrecordIndex(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject record : records(pupil)) {
            JSONObject video = video(record.getString("video_key"));
            items.add(new JSONObject().put("id", record.getString("id")).put("title", video.getString("title"))
                    .put("average", record.getString("average")).put("created", record.getString("created"))
                    .put("free", video.getInt("free")));
        }
        return new JSONObject().put("dubbing_list", page(items, params));
    }

    /**
     * One of the pupil's records: the video's files, the dubbing and each sentence's score.
     */
    private JSONObject dubrecordContent(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        for (JSONObject record : records(pupil)) {
            if (record.getString("id").equals(params.get("id"))) {
                JSONObject video = video(record.getString("video_key"));
                JSONArray subtitles = video.getJSONArray("video_subtitle_list");
                JSONArray answers = record.getJSONArray("answers");
                JSONArray list = new JSONArray();
                for (int i = 0; i < subtitles.length(); i++) {
                    JSONObject subtitle = subtitles.getJSONObject(i);
                    JSONObject answer = sentenceAnswer(answers, subtitle.getString("vsubtitle_id"));
                    list.put(new JSONObject().put("id", subtitle.getString("vsubtitle_id"))
                            .put("average", answer.optString("score")).put("score", answer.optString("score"))
                            .put("test_result", answer.has("quality") ? answer.get("quality").toString() : "")
                            .put("eng_text", subtitle.getString("eng_text")).put("ch_text", subtitle.getString("ch_text"))
                            .put("begin_time", String.valueOf(subtitle.getLong("begin_time")))
                            .put("end_time", String.valueOf(subtitle.getLong("end_time"))));
                }
                return new JSONObject().put("id", record.getString("id")).put("user_id", userId(pupil))
                        .put("average", record.getString("average")).put("dub_path", url(record.getString("dub_path")))
                        .put("video_key", video.getString("video_key")).put("title", video.getString("title"))
                        .put("duration", video.getString("duration")).put("imgpath", url(video.getString("imgpath")))
                        .put("org_path", url(video.getString("org_path")))
                        .put("vocalremove_path", url(video.getString("vocalremove_path")))
                        .put("audio_path", url(video.getString("audio_path"))).put("dubbing_subtitle_list", list);
            }
        }
        throw new Failure("配音记录不存在");
    }

    /**
     * A token the storage takes for an hour, for the storage type asked for.
     */
    private static JSONObject storageToken(Map<String, String> params, JSONObject pupil) throws JSONException, Failure {
        if (!STORAGE_TYPE.equals(params.get("cloud_type"))) {
            throw new Failure("不支持的存储");
        }
        String token = UUID.randomUUID().toString();
        sStorageTokens.add(token);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("RequestId", UUID.randomUUID().toString())
                .put("AssumedRoleUser", new JSONObject().put("AssumedRoleId", "dubbing:" + userId(pupil))
                        .put("Arn", "acs:ram::" + STORAGE_BUCKET + ":role/dubbing/" + userId(pupil)))
                .put("Credentials", new JSONObject().put("AccessKeyId", "STS." + userId(pupil))
                        .put("AccessKeySecret", UUID.randomUUID().toString())
                        .put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3_600_000)))
                        .put("SecurityToken", token));
    }

    private static synchronized void startStorage() throws IOException {
        if (sStorage == null) {
            sStorage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sStorage.createContext("/", DubbingRoutes::storage);
            sStorage.start();
        }
    }

    private static String storageUrl() {
        return "http://127.0.0.1:" + sStorage.getAddress().getPort() + "/";
    }

    /**
     * Whether the storage holds the file at this address.
     */
    private static boolean stored(String url) {
        return url.startsWith(storageUrl()) && sStorageFiles.containsKey("/" + url.substring(storageUrl().length()));
    }

    /**
     * PUT keeps the body under the path when the request carries a token issued; GET hands it
     * back.
     */
    private static void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = null;
        int code;
        if ("PUT".equals(exchange.getRequestMethod())) {
            // The only check on a put is that its token header is one of the tokens issued so far.
            // The Expiration set an hour ahead in storageToken is never enforced, and no request
            // signature made with the AccessKeyId or AccessKeySecret is verified. A real cloud
            // object store, in contrast, rejects a put whose security token has expired or that
            // lacks a valid signature.
            code = sStorageTokens.contains(exchange.getRequestHeaders().getFirst("x-oss-security-token")) ? 200 : 403;
            if (code == 200) {
                sStorageFiles.put(path, body);
            }
        } else {
            answer = sStorageFiles.get(path);
            code = answer == null ? 404 : 200;
        }
        exchange.sendResponseHeaders(code, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }
}
