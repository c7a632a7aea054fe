/*
 * Stores the module's string and boolean settings through one SharedPreferencesManager, reached
 * via a lazily created singleton. Each setting has a read/write pair that calls getParam or
 * setParam with a store name, a key and, on reads, a default of empty text or false, casting the
 * result to that default's type. Most entries use the module_router store; the city methods use a
 * local store name, and the mock re-upload entry prefixes its key with the current user id.
 */
package com.galnerex.mrouter.core;

import android.content.Context;
import android.text.TextUtils;

public class PreferencesManager {
    private static final String TAG = "SharedPreferencesUtilsManager";
    private static final String SHARE_PRE_NAME = "module_router";
    /**
     * Passed as the second argument to SharedPreferencesManager.getInstance in the constructor.
     */
    private static final String SHAREPRE_PASSWORD = "module_router_ps";
    private static final String KEY_ATS_BASE_INFO_JSON_ARRAY = "base_info_ats_json_array";
    private static PreferencesManager sPManager;
    /**
     * An instance field, so it starts null in every new object and the constructor's null check
     * always passes.
     */
    protected SharedPreferencesManager sPreferencesManager;


    protected PreferencesManager(Context context) {
        if (sPreferencesManager == null) {
            // Hands over the application context rather than the caller's context.
            sPreferencesManager = SharedPreferencesManager.getInstance(context.getApplicationContext(), SHAREPRE_PASSWORD);
        }
    }

    /**
     * The first call builds the instance with its Context; later calls return that instance and
     * ignore their Context argument.
     */
    public static PreferencesManager getInstance(Context context) {
        if (sPManager == null) {
            synchronized (PreferencesManager.class) {
                if (sPManager == null) {
                    sPManager = new PreferencesManager(context);
                }
            }
        }
        return sPManager;
    }




/*************************非用户相关*****************************************************************************************************/

    /***
     * key:用户个人信息json
     */
    private static final String KEY_USER_INFO_JSON = "user_info_json";

    /***
     * key:服务器基本信息json
     */
    private static final String KEY_SYSTEM_INFO_JSON = "system_info_json";
    /**
     * Distinct from the ATS array key base_info_ats_json_array, so the two arrays are stored
     * separately.
     */
    private static final String KEY_SYSTEM_INFO_JSON_ARRAY = "base_info_json_array";

    /****
     * key:当前城市id
     */
    private static final String KEY_CURRENT_CITY_ID = "current_city_id";

    /***
     * key:当前城市名字
     */
    private static final String KEY_CURRENT_CITY = "current_city";

    /***
     * key:当前时间缓存--VIP
     */
    private static final String KEY_CURRENT_TIME_FOR_VIP = "current_time_for_vip";

    /***
     * key:当前时间缓存--VIP 是否显示
     */
    private static final String KEY_IS_SHOW_VIP = "is_show_vip";
    private static final String KEY_IS_SHOW_VIP2 = "is_show_vip2";

    /***
     * key:最后一次登陆的用户信息记录
     */
    private static final String KEY_LOGIN_ACCOUNT_RECORD = "login_account_record";

    /**
     * 删除城市数据
     */
    public void clearCityData() {
        // This local shadows the class constant, so both city methods write to the
        // mold_test_module store rather than module_router.
        String SHARE_PRE_NAME = "mold_test_module";
        // Clearing writes empty text to both keys instead of removing them.
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_CURRENT_CITY_ID, "");
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_CURRENT_CITY, "");
    }

    /**
     * 存储当前城市
     */
    public void setCurrentCityData(String city) {
        String SHARE_PRE_NAME = "mold_test_module";
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_CURRENT_CITY, city);
    }


    /**
     * 获取用户信息的json
     */
    public String readUserInfoJson() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_USER_INFO_JSON, "");
    }

    /**
     * 存储用户信息的json
     */
    public void writeUserInfoJson(String userInfoJson) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_USER_INFO_JSON, userInfoJson);
    }

    /**
     * 获取服务器基本信息的json
     */
    public String readSystemInfoJson() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON, "");
    }

    /**
     * 存储服务器基本信息的json
     */
    public void writeSystemInfoJson(String systemInfoJson) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON, systemInfoJson);
    }

    /**
     * 获取服务器基本信息的json
     */
    public String readSystemInfoArrayJson() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON_ARRAY, "");
    }

    public boolean hasBaseInfo() {
        // TextUtils.isEmpty is true for null or zero length, so this returns true only when the
        // stored array text has at least one character; the single system JSON and the ATS array
        // are not checked.
        return !TextUtils.isEmpty(readSystemInfoArrayJson());
    }

    /**
     * 存储服务器基本信息的json
     */
    public void writeSystemInfoArrayJson(String json) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON_ARRAY, json);
    }

    /**
     * 存储服务器基本信息的json
     */
    public void writeAtsSystemInfoArrayJson(String json) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_ATS_BASE_INFO_JSON_ARRAY, json);
    }

    /**
     * 获取服务器基本信息的json
     */
    public String readAtsSystemInfoArrayJson() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_ATS_BASE_INFO_JSON_ARRAY, "");
    }

    private static final String KEY_IS_VIP = "is_vip";

    public boolean readVipState() {
        // The cast unboxes the stored Object as a Boolean, so a value of another type under this
        // key would throw ClassCastException.
        return (boolean) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_IS_VIP, false);
    }

    public void writeVipState(boolean state) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_IS_VIP, state);
    }

    public boolean readIsShowVipDig() {
        return (boolean) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_IS_SHOW_VIP, false);
    }

    public void writeIsShowVipDig(boolean state) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_IS_SHOW_VIP, state);
    }

    public boolean readIsShowVipDig2() {
        return (boolean) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_IS_SHOW_VIP2, false);
    }

    public void writeIsShowVipDig2(boolean state) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_IS_SHOW_VIP2, state);
    }

    /**
     * 记录当前时间个格式的
     */
    public String readCurrentTimeForVIP() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_CURRENT_TIME_FOR_VIP, "");
    }

    /**
     * 记录当前时间个格式的
     */
    public void writeCurrentTimeForVIP(String currentTimeForVIP) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_CURRENT_TIME_FOR_VIP, currentTimeForVIP);
    }

    private static final String KEY_MOCK_RE_UPLOAD_JSON = "mock_reupload_data";

    public String readMockReUploadData() {
        // The key is built at call time from the current user id, e.g. id 42 gives
        // 42mock_reupload_data, so each user reads and writes a separate entry.
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, UserInfoConfigs.getInstance().getUserId() + KEY_MOCK_RE_UPLOAD_JSON, "");
    }

    public void writeMockReUploadData(String currentTimeForVIP) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, UserInfoConfigs.getInstance().getUserId() + KEY_MOCK_RE_UPLOAD_JSON, currentTimeForVIP);
    }

    private static final String KEY_XTBC_RESULT_ID = "xtbc_result_id";

    public String readResultId() {
        // Unlike the mock re-upload entry, this key has no user prefix and is shared by all users.
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_XTBC_RESULT_ID, "");
    }

    public void writeResultId(String currentTimeForVIP) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_XTBC_RESULT_ID, currentTimeForVIP);
    }

    /**
     * 保存jpush唯一标识
     */
    private static final String KEY_JPUSH_DEVICEID = "jpush_registration_id";

    public String readRegistrationId() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_JPUSH_DEVICEID, "");
    }

    public void writeRegistrationId(String deviceId) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_JPUSH_DEVICEID, deviceId);
    }
    public void clearRegistrationId(){
        // Clears by storing empty text, not by removing the key.
        writeRegistrationId("");
    }


    private static final String KEY_COMPOSITION_STATUS = "composition_status";

    public boolean readCompositionDialogStatus() {
        // Returns true while nothing is stored under the key; once writeCompositionDialogStatus
        // stores the text true, the value is non-empty and this returns false.
        return TextUtils.isEmpty((String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_COMPOSITION_STATUS, ""));
    }

    public void writeCompositionDialogStatus() {
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_COMPOSITION_STATUS, "true");
    }

    public String readAccountRecord() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_LOGIN_ACCOUNT_RECORD, "");
    }

    public void writeAccountRecord(String accountRecord) {
        // Overwrites the single stored account record; earlier records are not kept.
        sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_LOGIN_ACCOUNT_RECORD, accountRecord);
    }

}
