package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "me" part's endpoints: the signed-in pupil's name, mobile, password and avatar, feedback,
 * redeem codes, the latest version and the push sign-off (the class lookup and change are the H5
 * part's). A change is kept on the pupil, so the next user info and login show it; the redeem
 * codes and version come from stubs/server/data/my. A redeem code opens its days of membership
 * once; the seed holds only used ones, and only a test's own {@link #issueCode} adds another. An
 * uploaded avatar is kept and served at its path: the setting avatar.host.url points the app's
 * avatar host at this server.
 */
public final class MyRoutes {

    /**
     * The feedback sent, each as "user id: content", in the order it came.
     */
    private static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();

    /**
     * The redeem codes of the server started last.
     */
    private static JSONArray sCodes;

    public static List<String> feedback() {
        return FEEDBACK;
    }

    /**
     * Adds an unused redeem code for this many days of membership, as the service would hand one out.
     */
    public static synchronized void issueCode(String code, int days) throws JSONException {
        sCodes.put(new JSONObject().put("code", code).put("days", days));
    }

    /**
     * Answers one path for the pupil the request's token was issued to.
     */
    private interface PupilRoute {
        JSONObject answer(JSONObject pupil, Map<String, String> params) throws JSONException;
    }

    private static void route(BackendServer server, String path, PupilRoute route) {
        server.route(path, params -> {
            JSONObject pupil = server.pupil(params);
            return pupil == null ? BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null)
                    : route.answer(pupil, params);
        });
    }

    static void register(BackendServer server) throws IOException, JSONException {
        JSONArray codes = sCodes = new JSONArray(BackendServer.read("my/redeem_codes.json"));
        JSONObject version = new JSONObject(BackendServer.read("my/version.json"));
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        System.setProperty("avatar.host.url", server.url().substring(0, server.url().length() - 1));
        server.files("/avatar/", avatars::get);

        route(server, "/user/feedback/addFeedback", (pupil, params) -> {
            String content = params.get("content");
            if (content == null || content.trim().isEmpty()) {
                return failed("反馈内容不能为空");
            }
            FEEDBACK.add(pupil.getJSONObject("role_info").getString("user_id") + ": " + content);
            return BackendServer.envelope(BackendServer.SUCCESS, "", "");
        });
        route(server, "/student/info/setname", (pupil, params) -> {
            String name = params.get("truename");
            if (name == null || name.trim().isEmpty()) {
                return failed("姓名不能为空");
            }
            pupil.getJSONObject("user_info").put("truename", name.trim());
            return BackendServer.envelope(BackendServer.SUCCESS, "", pupil.getJSONObject("user_info"));
        });
        route(server, "/student/info/changephone", (pupil, params) -> {
            String mobile = params.get("mobile");
            String code = server.code(mobile);
            if (code == null || !code.equals(params.get("verifycode"))) {
                return failed("验证码错误");
            }
            pupil.getJSONObject("user_info").put("mobile", mobile);
            return BackendServer.envelope(BackendServer.SUCCESS, "", pupil.getJSONObject("user_info"));
        });
        route(server, "/user/info/updatePass", (pupil, params) -> {
            if (!pupil.getString("password").equals(params.get("oldpassword"))) {
                return failed("原密码错误");
            }
            String password = params.get("password");
            if (password == null || password.isEmpty() || !password.equals(params.get("repassword"))) {
                return failed("两次输入的密码不一致");
            }
            pupil.put("password", password);
            return BackendServer.envelope(BackendServer.SUCCESS, "", null);
        });
        route(server, "/user/info/avatar", (pupil, params) -> {
            String picture = params.get("User[avatar]");
            if (picture == null || picture.isEmpty()) {
                return failed("请选择头像");
            }
            String path = "/avatar/" + pupil.getJSONObject("role_info").getString("user_id") + "_"
                    + Integer.toHexString(picture.hashCode()) + ".png";
            avatars.put(path, picture.getBytes(StandardCharsets.ISO_8859_1));
            pupil.getJSONObject("user_info").put("avatar", path);
            return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject().put("result", path));
        });
        route(server, "/user/redeemCode/execute", (pupil, params) -> {
            int index = indexOf(codes, "code", params.get("code"));
            if (index < 0 || codes.getJSONObject(index).optBoolean("used")) {
                return failed("兑换码无效或已使用");
            }
            int days = codes.getJSONObject(index).getInt("days");
            codes.getJSONObject(index).put("used", true);
            JSONObject user = pupil.getJSONObject("user_info");
            LocalDate today = LocalDate.now();
            String end = user.optString("vip_endtime");
            LocalDate from = end.isEmpty() || LocalDate.parse(end).isBefore(today) ? today : LocalDate.parse(end);
            user.put("is_vip", 1).put("vip_endtime", from.plusDays(days).toString());
            return BackendServer.envelope(BackendServer.SUCCESS, "", null);
        });
        server.route("/system/version/latest", params -> BackendServer.envelope(BackendServer.SUCCESS, "", version));
        route(server, "/user/push/clean", (pupil, params) -> BackendServer.envelope(BackendServer.SUCCESS, "", ""));
    }

    private static JSONObject failed(String msg) throws JSONException {
        return BackendServer.envelope(BackendServer.FAILED, msg, null);
    }

    /**
     * The index of the entry whose value under this key reads as the given text, or -1.
     */
    private static int indexOf(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).get(key).toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
