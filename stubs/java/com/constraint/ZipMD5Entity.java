package com.constraint;

import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's record of an unzipped resource archive: the archive's
 * MD5 and the MD5 of each extracted file, kept as JSON under the key "ssound_sdk".
 */
public class ZipMD5Entity {
    private static final String KEY = "ssound_sdk";
    private static final String ZIP_MD5 = "zipMD5";
    private static final String FILES = "files";

    public boolean isSaveSuccess;
    public String zipMD5;

    public ZipMD5Entity(String json) {
        JSONObject files = files(json);
        isSaveSuccess = files.length() > 0;
        zipMD5 = parse(json).optString(ZIP_MD5);
    }

    /**
     * Every file extracted under the directory; the resource kind does not narrow the list.
     */
    public static List<String> addResourcePathList(File dir, OffLineSourceEnum source) {
        List<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    paths.addAll(addResourcePathList(file, source));
                } else {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    public void saveMD5(JSONObject files, SharedPreferences preferences, String fileName, String fileMD5, String zipMD5) {
        try {
            files.put(fileName, fileMD5);
            JSONObject record = new JSONObject().put(ZIP_MD5, zipMD5).put(FILES, files);
            preferences.edit().putString(KEY, record.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getJSONLength(String json) {
        return files(json).length();
    }

    public String loadMD5(String json, String fileName) {
        return files(json).optString(fileName);
    }

    private static JSONObject files(String json) {
        JSONObject files = parse(json).optJSONObject(FILES);
        return files == null ? new JSONObject() : files;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
