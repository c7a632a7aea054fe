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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's service, in-process on a free loopback port. Every answer is the
 * service's envelope {status, msg, data}: status 1000 on success, 401 when the access token is
 * missing or unknown. Content comes from the JSON files in stubs/server/data; the pupils there
 * log in with their password and get a token that later calls carry as "access-token".
 * {@link #start()} points the app's one setting, the app-info URL, at this server, whose app-info
 * answer names this server for the other hosts and the app id the app sent. Sign-up and password
 * reset go by a 6-digit code the server makes for the mobile number; the accounts it registers
 * and the passwords it resets are kept in memory, so the next login sees them, as are the logs the
 * app uploads.
 */
public final class BackendServer {

    /**
     * The stand-in's data folder, relative to the project root.
     */
    public static final Path DATA = Paths.get("stubs/server/data");

    static final int SUCCESS = 1000;
    static final int TOKEN_INVALID = 401;
    static final int FAILED = 1001;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    /**
     * Access token to the pupil (an entry of users.json) it was issued to.
     */
    private final Map<String, JSONObject> mTokens = new ConcurrentHashMap<>();
    /**
     * The users of users.json and those registered since.
     */
    private final JSONArray mUsers;
    /**
     * Mobile number to the last code made for it.
     */
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    /**
     * The logs the app has uploaded, each its log_content.
     */
    private final List<String> mLogs = new CopyOnWriteArrayList<>();

    /**
     * The running server, shared by the tests of one run; the port of the last one, so that the
     * app's address of its service (read once) stays right after a stop and a new start.
     */
    private static BackendServer sRunning;
    private static int sPort;

    private BackendServer() throws IOException, JSONException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
        mServer.createContext("/", this::handle);
        mUsers = new JSONArray(read("users.json"));
        mRoutes.put("/business/app/baseInfoV2", this::appInfo);
        mRoutes.put("/user/account/login", this::login);
        mRoutes.put("/student/info/getinfo", this::userInfo);
        mRoutes.put("/user/info/checkbindmobile", this::checkBindMobile);
        mRoutes.put("/user/info/code", this::code);
        mRoutes.put("/user/info/verify", this::verify);
        mRoutes.put("/user/account/register", this::register);
        mRoutes.put("/user/info/resetpassword", this::resetPassword);
        mRoutes.put("/student/log/index", this::log);
        H5Routes.register(this);
        PayRoutes.register(this);
        CompositionRoutes.register(this);
        DubbingRoutes.register(this);
        MyRoutes.register(this);
        MockExamRoutes.register(this);
        InteractiveRoutes.register(this);
        TaskRoutes.register(this);
        PracticeRoutes.register(this);
    }

    /**
     * Starts the server, or hands back the running one, and sets the system property
     * {@code app.info.url} to its address.
     */
    public static synchronized BackendServer start() throws IOException {
        if (sRunning == null) {
            try {
                sRunning = new BackendServer();
            } catch (JSONException e) {
                throw new IOException(e);
            }
            sRunning.mServer.start();
            sPort = sRunning.mServer.getAddress().getPort();
        }
        System.setProperty("app.info.url", sRunning.url());
        return sRunning;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            mServer.stop(0);
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    /**
     * The last code made for this mobile number, as the pupil would read it in the text message.
     */
    public String code(String mobile) {
        return mCodes.get(mobile);
    }

    /**
     * The logs the app has uploaded so far, oldest first.
     */
    public List<String> logs() {
        return mLogs;
    }

    void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /**
     * The route answering this path so far, or null; a part sharing a path with another hands on
     * to it what is not its own.
     */
    Route route(String path) {
        return mRoutes.get(path);
    }

    /**
     * Serves a page of the data folder at this path and below it; a page routes by the part of
     * its address after "#", which the phone keeps.
     */
    void page(String path, String name) {
        mServer.createContext(path, exchange -> {
            byte[] page = read(name).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    /**
     * Serves at this path and below it the files the source holds by their path; 404 for others.
     */
    void files(String path, Function<String, byte[]> source) {
        mServer.createContext(path, exchange -> {
            byte[] file = source.apply(exchange.getRequestURI().getPath());
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
    }

    /**
     * The work of these works for the request's result_id, and of its category when it names one,
     * or null.
     */
    static JSONObject work(JSONArray works, Map<String, String> params) throws JSONException {
        for (int i = 0; i < works.length(); i++) {
            JSONObject work = works.getJSONObject(i);
            if (work.getString("result_id").equals(params.get("result_id"))
                    && (!params.containsKey("category") || work.getString("category").equals(params.get("category")))) {
                return work;
            }
        }
        return null;
    }

    /**
     * This server's address, with a trailing slash.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /**
     * Answers one path; a part's endpoints are added with {@link #route}.
     */
    interface Route {
        JSONObject answer(Map<String, String> params) throws IOException, JSONException;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/")) {
                // The service's root answers "ok" to the app's network check.
                send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                Path file = DATA.resolve(path.substring(1)).normalize();
                if (file.startsWith(DATA.resolve("files")) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, new byte[0]);
                }
                return;
            }
            Route route = mRoutes.get(path);
            if (route == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            JSONObject answer = route.answer(params(exchange));
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The query's parameters with those of a form body or the parts of a multipart body.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /**
     * A multipart body's parts by name, each part's bytes as ISO-8859-1 text.
     */
    private static void parts(String body, String boundary, Map<String, String> params) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (name > 0 && head > name) {
                params.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject envelope(int status, String msg, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    /**
     * The pupil the request's token was issued to, or null.
     */
    JSONObject pupil(Map<String, String> params) {
        String token = params.get("access-token");
        return token == null ? null : mTokens.get(token);
    }

    private JSONObject appInfo(Map<String, String> params) throws IOException, JSONException {
        JSONObject info = new JSONObject(read("app_info.json"));
        info.put("app_id", params.get("app_id"));
        info.put("url", new JSONObject().put("m", url() + "h5").put("api", url()).put("api2", url()));
        info.put("audio_domain", url()).put("data_domain", url());
        return envelope(SUCCESS, "", info);
    }

    /**
     * With a user name, signs in; with the access token alone, answers the signed-in pupil again.
     */
    private JSONObject login(Map<String, String> params) throws JSONException {
        String token = params.containsKey("username") ? null : params.get("access-token");
        JSONObject user = token == null ? user("username", params.get("username")) : mTokens.get(token);
        if (user != null && (token != null || user.getString("password").equals(params.get("password")))) {
            if (token == null) {
                token = UUID.randomUUID().toString();
                mTokens.put(token, user);
            }
            return envelope(SUCCESS, "", new JSONObject()
                    .put("access_token", token)
                    .put("user_info", user.getJSONObject("user_info"))
                    .put("role_info", user.getJSONObject("role_info")));
        }
        return envelope(FAILED, "用户名或密码错误", null);
    }

    /**
     * The user whose user_info has this value under this key, or null.
     */
    private synchronized JSONObject user(String key, String value) throws JSONException {
        for (int i = 0; i < mUsers.length(); i++) {
            JSONObject user = mUsers.getJSONObject(i);
            if (user.getJSONObject("user_info").getString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject checkBindMobile(Map<String, String> params) throws JSONException {
        String mobile = params.get("mobile");
        return envelope(SUCCESS, "", new JSONObject().put("mobile", mobile)
                .put("is_used", user("mobile", mobile) == null ? 0 : 1));
    }

    private JSONObject code(Map<String, String> params) throws JSONException {
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        mCodes.put(params.get("mobile"), code);
        return envelope(SUCCESS, "", 1);
    }

    private boolean codeMatches(Map<String, String> params) {
        String code = mCodes.get(params.get("mobile"));
        return code != null && code.equals(params.get("verifycode"));
    }

    /**
     * A right code for a password reset ("getpass") is answered with a token for the account and
     * its user id.
     */
    private JSONObject verify(Map<String, String> params) throws JSONException {
        if (!codeMatches(params)) {
            return envelope(FAILED, "验证码错误", null);
        }
        JSONArray data = new JSONArray();
        JSONObject user = user("mobile", params.get("mobile"));
        if ("getpass".equals(params.get("type")) && user != null) {
            String token = UUID.randomUUID().toString();
            mTokens.put(token, user);
            data.put(token).put(user.getJSONObject("role_info").getString("user_id"));
        }
        return envelope(SUCCESS, "", data);
    }

    /**
     * Registers the mobile number as a new pupil's user name, with no school or class yet.
     */
    private synchronized JSONObject register(Map<String, String> params) throws JSONException {
        String mobile = params.get("mobile");
        if (!codeMatches(params)) {
            return envelope(FAILED, "验证码错误", null);
        }
        if (user("mobile", mobile) != null) {
            return envelope(FAILED, "手机号已经注册", null);
        }
        String userId = String.valueOf(2000 + mUsers.length());
        mUsers.put(new JSONObject().put("password", params.get("password"))
                .put("user_info", new JSONObject().put("username", mobile).put("truename", "")
                        .put("mobile", mobile).put("avatar", "").put("role", params.get("role"))
                        .put("is_vip", 0).put("vip_endtime", "").put("tryout_vip_endtime", ""))
                .put("role_info", new JSONObject().put("id", userId).put("user_id", userId)
                        .put("school_id", "").put("school_name", "").put("class_id", "")
                        .put("class_name", "").put("grade_id", 0)));
        mCodes.remove(mobile);
        return envelope(SUCCESS, "", null);
    }

    private synchronized JSONObject resetPassword(Map<String, String> params) throws JSONException {
        JSONObject user = user("mobile", params.get("mobile"));
        if (!codeMatches(params) || user == null) {
            return envelope(FAILED, "验证码错误", null);
        }
        if (!params.get("password").equals(params.get("repassword"))) {
            return envelope(FAILED, "两次输入的密码不一致", null);
        }
        user.put("password", params.get("password"));
        mCodes.remove(params.get("mobile"));
        return envelope(SUCCESS, "", null);
    }

    private JSONObject log(Map<String, String> params) throws JSONException {
        mLogs.add(params.get("log_content"));
        return envelope(SUCCESS, "", new JSONArray());
    }

    private JSONObject userInfo(Map<String, String> params) throws JSONException {
        JSONObject user = pupil(params);
        if (user == null) {
            return envelope(TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONObject info = new JSONObject(user.getJSONObject("user_info").toString());
        JSONObject role = user.getJSONObject("role_info");
        for (String key : new String[]{"school_id", "school_name", "class_id", "class_name", "grade_id"}) {
            info.put(key, role.get(key));
        }
        info.put("id", role.getString("user_id")).put("student_id", role.getString("id"));
        return envelope(SUCCESS, "", info);
    }
}
