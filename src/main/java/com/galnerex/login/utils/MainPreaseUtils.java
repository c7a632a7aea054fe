/*
 * Reads JSON arrays cached in preferences into entity lists, and pushes one SystemInfoEntity into
 * the app's global configuration. Both parse methods take the same steps: read the stored string,
 * let Gson split it into JsonObject elements, then map each element to the target type, returning
 * an empty list when the stored value yields no array. updateAppConfigure writes both the static
 * AppConfigs fields and the BuildConfigs singleton, so code reading either after the call sees the
 * new URLs, app id, logos, company text and app name and icon.
 */
package com.galnerex.login.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.entity.baseinfo.SystemAppsEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemColorEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemImageEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemTextEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemUrlEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainPreaseUtils {



    /**
     * Gson returns null for a null or empty string, which the null check turns into an empty list;
     * malformed JSON makes Gson throw instead. Each element is mapped on its own, so the result
     * has one entity per array element, in array order.
     */
    public static List<SystemInfoEntity> preaseSystemInfoLists(Context context){
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        String jsonStr = preferencesManager.readSystemInfoArrayJson();
        Type accountEntityType = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<JsonObject> objectArrayList = gson.fromJson(jsonStr, accountEntityType);
        ArrayList<SystemInfoEntity> systemInfoEntityArrayList = new ArrayList<>();
        if(objectArrayList!=null){
            for (JsonObject jsonObject : objectArrayList) {
                systemInfoEntityArrayList.add(new Gson().fromJson(jsonObject,SystemInfoEntity.class));
            }
        }
        return systemInfoEntityArrayList;
    }

    /**
     * Same steps as preaseSystemInfoLists, but reads a different preference value and maps each
     * element to AppInfoEntity.
     */
    public static List<AppInfoEntity> parseAppInfoInfoLists(Context context){
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        String jsonStr = preferencesManager.readAtsSystemInfoArrayJson();
        Type accountEntityType = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<JsonObject> objectArrayList = gson.fromJson(jsonStr, accountEntityType);
        ArrayList<AppInfoEntity> systemInfoEntityArrayList = new ArrayList<>();
        if(objectArrayList!=null){
            for (JsonObject jsonObject : objectArrayList) {
                systemInfoEntityArrayList.add(new Gson().fromJson(jsonObject,AppInfoEntity.class));
            }
        }
        return systemInfoEntityArrayList;
    }
    /**
     * Each block runs only when its part is non-null, so missing parts leave earlier values in
     * place; the app id and the three page links are set whenever the entity itself is non-null,
     * even if its app id is null.
     */
    public static void updateAppConfigure(Context context, SystemInfoEntity systemInfoEntity) {
        if(systemInfoEntity!=null){

            SystemUrlEntity entity = systemInfoEntity.url;
            if(entity!=null){
                AppConfigs.NATIVE_URL = entity.api;
                AppConfigs.NATIVE_URL2 = entity.api2;
                // The web base gets "/#" appended, so an m value of X becomes X/#; the same value
                // goes to AppConfigs and BuildConfigs.
                AppConfigs.H5_URL = entity.m+"/#";
                BuildConfigs.getInstance().setH5Url(entity.m+"/#");
                BuildConfigs.getInstance().setNativeUrl(entity.api);
                BuildConfigs.getInstance().setNativeUrl2(entity.api2);
            }
            SystemImageEntity image = systemInfoEntity.image;
            if(image!=null){
                BuildConfigs.getInstance().setAboutLogo(image.logo_about);
                BuildConfigs.getInstance().setLoginLogoUrl(image.logo_login);
            }
            SystemColorEntity color = systemInfoEntity.color;
            SystemTextEntity text = systemInfoEntity.text;
            if(text!=null){
                BuildConfigs.getInstance().setCompanyInfo(text.company_info);
            }



            SystemAppsEntity apps = systemInfoEntity.apps;
            if(apps!=null){
                BuildConfigs.getInstance().setNAppName(apps.appName);
                BuildConfigs.getInstance().setNAppIcon(apps.appIcon);
            }

            // The app id must be stored first, because the three links below read it back from
            // BuildConfigs; moving this later would build them with the previous id.
            BuildConfigs.getInstance().setAppId(systemInfoEntity.appId);
            BuildConfigs.getInstance().setAgreementUrl("http://docs.example/agreement/"+BuildConfigs.getInstance().getAppId()+"/agreement.html");
            BuildConfigs.getInstance().setPrivacyUrl("http://docs.example/agreement/"+BuildConfigs.getInstance().getAppId()+"/private.htm");
            BuildConfigs.getInstance().setPaymentUrl("http://docs.example/agreement/"+BuildConfigs.getInstance().getAppId()+"/payment.html");
        }
    }
}
