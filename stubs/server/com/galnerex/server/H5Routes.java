/*
 * Serves the "/h5" page and two routes over h5/classes.json, read once at registration, that
 * reject a request without a pupil and find the class by class_id; changing class writes its
 * fields into the pupil's role_info and returns a copy.
 */
package com.galnerex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The H5 part's endpoints: the service's web page at "/h5", and joining a class (the classes of
 * data/h5/classes.json, looked up by number; the pupil's new class is kept for the next read).
 */
final class H5Routes {

    static void register(BackendServer server) throws IOException, JSONException {
        JSONArray classes = new JSONArray(BackendServer.read("h5/classes.json"));
        server.page("/h5", "h5/index.html");
        server.route("/user/teacherClass/detail", params -> {
            if (server.pupil(params) == null) {
                return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
            }
            JSONObject found = find(classes, params.get("class_id"));
            return found == null ? BackendServer.envelope(BackendServer.FAILED, "班级不存在", null)
                    : BackendServer.envelope(BackendServer.SUCCESS, "", found);
        });
        server.route("/student/info/changeclass", params -> changeClass(server, classes, params));
    }

    private static JSONObject changeClass(BackendServer server, JSONArray classes, Map<String, String> params)
            throws JSONException {
        JSONObject pupil = server.pupil(params);
        if (pupil == null) {
            return BackendServer.envelope(BackendServer.TOKEN_INVALID, "登录失效，请重新登录", null);
        }
        JSONObject found = find(classes, params.get("class_id"));
        if (found == null) {
            return BackendServer.envelope(BackendServer.FAILED, "班级不存在", null);
        }
        JSONObject role = pupil.getJSONObject("role_info");
        role.put("class_id", String.valueOf(found.getInt("class_id")))
                .put("class_name", found.getString("class_name"))
                .put("school_id", found.getString("school_id"))
                .put("school_name", found.getString("school_name"))
                .put("grade_id", found.getInt("grade"));
        return BackendServer.envelope(BackendServer.SUCCESS, "", new JSONObject(role.toString()));
    }

    /**
     * The class of this number, or null.
     */
    private static JSONObject find(JSONArray classes, String classId) throws JSONException {
        for (int i = 0; i < classes.length(); i++) {
            if (String.valueOf(classes.getJSONObject(i).getInt("class_id")).equals(classId)) {
                return classes.getJSONObject(i);
            }
        }
        return null;
    }
}
