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

    private DubbingRoutes(BackendServer server) throws IOException, JSONException {
        mServer = server;
        mData = new JSONObject(BackendServer.read("dubbing/videos.json"));
        mRecords = new JSONArray(BackendServer.read("dubbing/records.json"));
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
        if (!dubPath.startsWith(storageUrl()) || !sStorageFiles.containsKey("/" + dubPath.substring(storageUrl().length()))) {
            throw new Failure("配音文件不存在");
        }
        JSONArray answers = new JSONArray();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().startsWith("question_and_answer[")) {
                answers.put(new JSONObject(param.getValue()));
            }
        }
        synchronized (mRecords) {
            String id = String.valueOf(mRecords.length() + 1);
            mRecords.put(new JSONObject().put("id", id).put("user_id", userId(pupil))
                    .put("video_key", params.get("video_key")).put("average", params.get("average"))
                    .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("dub_path", dubPath).put("answers", answers));
            return new JSONObject().put("id", id);
        }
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
                    JSONObject answer = new JSONObject();
                    for (int j = 0; j < answers.length(); j++) {
                        if (answers.getJSONObject(j).getString("content_id").equals(subtitle.getString("vsubtitle_id"))) {
                            answer = answers.getJSONObject(j);
                        }
                    }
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
     * PUT keeps the body under the path when the request carries a token issued; GET hands it
     * back.
     */
    private static void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = null;
        int code;
        if ("PUT".equals(exchange.getRequestMethod())) {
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
