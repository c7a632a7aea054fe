/*
 * Converts stored preference JSON to and from entity objects with Gson and copies system
 * configuration into BuildConfigs. User settings are written and read as one JSON string through
 * PreferencesManager. System info is kept as a JSON array that is parsed element by element, and
 * updateBuildConfigs applies the app id, URLs, logo and company text of the first entry.
 */
package com.galnerex.my.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemImageEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemTextEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemUrlEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreaseUtils {


    /**
     * Serializes the whole entity; parseUserInfoJson reads it back from the same preference.
     */
    public static void saveUserInfoJson(Context context, UserInfoSettingEntity info) {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        PreferencesManager
                .getInstance(context)
                .writeUserInfoJson(json);
    }

    public static UserInfoSettingEntity parseUserInfoJson(Context context) {
        Gson gson = new Gson();
        String json = PreferencesManager
                .getInstance(context)
                .readUserInfoJson();
        // Gson returns null for null or empty input, so callers get null when nothing has been
        // saved yet.
        return gson.fromJson(json, UserInfoSettingEntity.class);
    }

    public static void updateBuildConfigs(Context context) {
        ArrayList<SystemInfoEntity> systemInfos = parseSystemInfoJson(context);
        // Only the first entry is used; an empty list leaves BuildConfigs as it was.
        if (systemInfos != null && systemInfos.size() > 0) {
            SystemInfoEntity systemInfo = systemInfos.get(0);
            SystemUrlEntity url = systemInfo.url;
            SystemImageEntity image = systemInfo.image;
            SystemTextEntity text = systemInfo.text;
            BuildConfigs.getInstance().setAppId(systemInfo.appId);
            // The H5 base is the stored m value with "/#" appended, so paths added later come
            // after the fragment marker.
            BuildConfigs.getInstance().setH5Url(url.m + "/#");
            BuildConfigs.getInstance().setNativeUrl(url.api);
            BuildConfigs.getInstance().setNativeUrl2(url.api2);
            BuildConfigs.getInstance().setAboutLogo(image.logo_about);
            BuildConfigs.getInstance().setCompanyInfo(text.company_info);
        }
    }

    public static ArrayList<SystemInfoEntity> parseSystemInfoJson(Context context) {
        String json = PreferencesManager
                .getInstance(context)
                .readSystemInfoArrayJson();
        // The array is read first as generic JsonObjects, and each one is then mapped to
        // SystemInfoEntity separately.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsons = new Gson().fromJson(json, type);
        // Never returns null: when nothing is stored, the result is an empty list.
        ArrayList<SystemInfoEntity> list = new ArrayList<>();
        if (jsons != null) {
            for (JsonObject j : jsons) {
                SystemInfoEntity o = new Gson().fromJson(j, SystemInfoEntity.class);
                list.add(o);
            }
        }
        return list;
    }


}
