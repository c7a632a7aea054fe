/*
 * Keeps the signed-in user's profile as one process-wide instance, backed by a JSON string that
 * PreferencesManager reads and writes. init must get a Context before the first getInstance call,
 * because getInstance loads the stored JSON through that Context and the setters write back
 * through it. Loading parses the stored string once and passes each field through its setter. Most
 * setters then serialize the whole object with saveUserInfo and overwrite the stored string.
 * isOpenFunction checks the user id against switches from BuildConfigs, and cleaner blanks every
 * field and persists the result.
 */
package com.galnerex.mrouter.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoConfigs {

    /**
     * Private, so instances come only from getInstance, which fills each new one from storage
     * before publishing it.
     */
    private UserInfoConfigs(){
    }

    /**
     * Static and instance methods all reach PreferencesManager through this Context; it is
     * whatever init last received.
     */
    private static Context sContext;

    private static volatile UserInfoConfigs sUserInfoConfigs;

    /**
     * Must run before getInstance and before any setter, since both go through sContext; a later
     * call only changes the Context used for later reads and writes.
     */
    public static void init(Context context){
        sContext =context;
    }

    /**
     * Double-checked lazy creation; the field is volatile, and the instance is published
     * only after loadUserInfo has filled it in.
     */
    public static UserInfoConfigs getInstance(){
        if(sUserInfoConfigs == null){
            synchronized (UserInfoConfigs.class){
                if(sUserInfoConfigs == null){
                    UserInfoConfigs configs = new UserInfoConfigs();
                    // Runs while holding the class lock, so the load and the storage writes its
                    // setters trigger happen once even when several threads race on the first
                    // call.
                    loadUserInfo(configs);
                    sUserInfoConfigs = configs;
                }
            }
        }
        return sUserInfoConfigs;
    }

    /**
     * Copies stored fields into a fresh instance through the public setters, so each step also
     * rewrites storage. Missing keys become "" through optString and 0 through optInt: a stored
     * {"sex":1} yields sex 1, gradeId 0 and an empty mobile.
     */
    private static void loadUserInfo(UserInfoConfigs configs) {
        String jsonStr = PreferencesManager.getInstance(sContext).readUserInfoJson();
        // Null or empty stored JSON leaves the defaults: null strings, zero ints and an empty
        // userId.
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = null;
            try {
                // Only this parse can throw here, because optString and optInt return defaults
                // instead; a malformed string therefore leaves every field at its default.
                jsonObject = new JSONObject(jsonStr);
                // The whole string is parsed before the first setter runs, so the saves each
                // setter triggers, which rewrite storage from a partly filled object, cannot lose
                // values still to be read.
                configs.setId(jsonObject.optString("id"));
                configs.setMobile(jsonObject.optString("mobile"));
                configs.setUserName(jsonObject.optString("userName"));
                configs.setTrueName(jsonObject.optString("trueName"));

                configs.setSex(jsonObject.optInt("sex"));
                // the stored avatar already carries the host prefix
                configs.avatar = jsonObject.optString("avatar");
                configs.setRole(jsonObject.optString("role"));

                configs.setIsVip(jsonObject.optInt("isVip"));
                configs.setVipEndtime(jsonObject.optString("vipEndtime"));
                configs.setTryoutVipEndtime(jsonObject.optString("tryoutVipEndtime"));
                configs.setVipDays(jsonObject.optString("vipDays"));

                configs.setStudentId(jsonObject.optString("studentId"));
                configs.setStudentState(jsonObject.optString("studentState"));

                configs.setSchoolId(jsonObject.optString("schoolId"));
                configs.setSchoolName(jsonObject.optString("schoolName"));
                configs.setClassId(jsonObject.optString("classId"));
                configs.setClassName(jsonObject.optString("className"));
                configs.setGradeId(jsonObject.optInt("gradeId"));
                configs.setGradeName(jsonObject.optString("gradeName"));
                configs.setVersionId(jsonObject.optInt("versionId"));

                configs.setPeriod(jsonObject.optInt("period"));
                configs.setPeriodName(jsonObject.optString("periodName"));

                configs.setUserId(jsonObject.optString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String id;

    private String userName;

    private String mobile;

    private String trueName;

    private String role;

    private int sex;

    private String avatar;

    private int isVip;

    private String vipEndtime;

    private String tryoutVipEndtime;

    private String vipDays;

    private String studentId;

    private String studentState;

    private String schoolId;

    private String schoolName;

    private String classId;

    private String className;

    private int gradeId;

    private String gradeName;

    private int versionId;

    private int period;

    private String periodName;


    /**
     * Starts as "" rather than null, so a profile with no stored data returns an empty id and
     * isOpenFunction can call endsWith on it.
     */
    private String userId = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        saveUserInfo();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        saveUserInfo();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        saveUserInfo();
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
        saveUserInfo();
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        saveUserInfo();
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The host of the avatars, which the service names by their path: the setting (a system
     * property) avatar.host.url points it at another address; unset, it is the host the code names.
     */
    public static String avatarHost() {
        return System.getProperty("avatar.host.url", "http://avatar-host.example");
    }

    public void setAvatar(String avatar) {
        // Prefixes the host on every call: setAvatar("/a.png") stores avatarHost() followed by
        // "/a.png", and passing a value that already has the prefix would prefix it twice.
        this.avatar = avatarHost() + avatar;
        saveUserInfo();
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
        saveUserInfo();
    }

    /**
     * Only the stored value 1 counts as VIP; 0, 2 or any other number gives false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
        saveUserInfo();
    }

    public String getVipEndtime() {
        return vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
        saveUserInfo();
    }

    public String getTryoutVipEndtime() {
        return tryoutVipEndtime;
    }

    public void setTryoutVipEndtime(String tryoutVipEndtime) {
        this.tryoutVipEndtime = tryoutVipEndtime;
        saveUserInfo();
    }

    public String getVipDays() {
        return vipDays;
    }

    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    public String getStudentId() {
        // An empty cached id triggers a fresh read of the stored JSON. If storage also lacks
        // studentId, optString yields "" and the next call reads storage again.
        if (TextUtils.isEmpty(studentId)) {
            String jsonStr = PreferencesManager.getInstance(sContext).readUserInfoJson();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // Only the field is updated; nothing is written back, because the value came
                    // from storage.
                    studentId = jsonObject.optString("studentId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
        saveUserInfo();
    }

    public String getStudentState() {
        return studentState;
    }

    public void setStudentState(String studentState) {
        this.studentState = studentState;
        saveUserInfo();
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        saveUserInfo();
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        saveUserInfo();
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
        saveUserInfo();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        saveUserInfo();
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
        saveUserInfo();
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        saveUserInfo();
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
        saveUserInfo();
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
        saveUserInfo();
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
        saveUserInfo();
    }

    public String getUserId() {
        return userId;

    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveUserInfo();
    }


    static final String KEY_SPLIT = ",";
    static final String KEY_OPEN = "1";
    static final String KEY_CLOSE = "0";

    /**
     * Returns false when BuildConfigs' key switch equals "0" or the open-user list is empty.
     * Otherwise it returns true if the user id ends with any comma-separated entry. Example: list
     * "12,34" with id "u1034" is true via "34", and "u1035" is false. An empty entry, as in
     * "12,,34", matches every id.
     */
    public boolean isOpenFunction(){
        String userId = getUserId();

        String openUser = BuildConfigs.getInstance().getOpenUser();
        // Checked before the list, so a "0" switch wins over any match.
        boolean isClose = TextUtils.equals(BuildConfigs.getInstance().getKeyOpenUser(), KEY_CLOSE);
        if(isClose) return false;

        if(!TextUtils.isEmpty(openUser)){
            String []users = openUser.split(KEY_SPLIT);
            for(String user : users){
                if(userId.endsWith(user)){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Writes a snapshot of every field, not just the one that changed, so the stored JSON mirrors
     * the whole object. Fields still null are left out, because org.json's put removes the key for
     * a null value, and a later load reads them back as "".
     */
    private void saveUserInfo() {
        JSONObject configsJson = new JSONObject();
        try {
            configsJson.put("id",
                    getId());
            configsJson.put("mobile",
                    getMobile());
            configsJson.put("userName",
                    getUserName());
            configsJson.put("trueName",
                    getTrueName());

            configsJson.put("sex", getSex());
            configsJson.put("avatar",
                    getAvatar());
            configsJson.put("role",
                    getRole());

            configsJson.put("isVip",
                    getIsVip());
            configsJson.put("vipEndtime",
                    getVipEndtime());
            configsJson.put("tryoutVipEndtime",
                    getTryoutVipEndtime());
            configsJson.put("vipDays",
                    getVipDays());

            // This reads the field directly, so an empty value is stored as empty.
            configsJson.put("studentId",
                    studentId);
            configsJson.put("studentState",
                    getStudentState());

            configsJson.put(
                    "schoolId",
                    getSchoolId());
            configsJson.put("schoolName",
                    getSchoolName());
            configsJson.put("classId",
                    getClassId());
            configsJson.put("className",
                    getClassName());

            configsJson.put("gradeId",
                    getGradeId());
            configsJson.put("gradeName",
                    getGradeName());
            configsJson.put("versionId",
                    getVersionId());

            configsJson.put("period",
                    getPeriod());
            configsJson.put("periodName",
                    getPeriodName());
            configsJson.put("userId",
                    getUserId());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so after an exception whatever was put so far still replaces the
        // previous stored JSON.
        PreferencesManager.getInstance(sContext).writeUserInfoJson(configsJson.toString());
    }

    /*清理信息*/
    public void cleaner() {
        UserInfoConfigs.getInstance().setId(
                "");
        UserInfoConfigs.getInstance().setMobile(
                "");
        UserInfoConfigs.getInstance().setUserName(
                "");
        UserInfoConfigs.getInstance().setTrueName(
                "");

        UserInfoConfigs.getInstance().setSex(0);
        UserInfoConfigs.getInstance().setAvatar(
                "");
        UserInfoConfigs.getInstance().setRole(
                "");

        UserInfoConfigs.getInstance().setIsVip(0);
        UserInfoConfigs.getInstance().setVipEndtime(
                "");
        UserInfoConfigs.getInstance().setTryoutVipEndtime(
                "");
        UserInfoConfigs.getInstance().setVipDays(
                "");

        UserInfoConfigs.getInstance().setStudentId(
                "");
        UserInfoConfigs.getInstance().setStudentState(
                "");

        UserInfoConfigs.getInstance().setSchoolId(
                "");
        UserInfoConfigs.getInstance().setSchoolName(
                "");
        UserInfoConfigs.getInstance().setClassId(
                "");
        UserInfoConfigs.getInstance().setClassName(
                "");

        UserInfoConfigs.getInstance().setGradeId(
                0);
        UserInfoConfigs.getInstance().setGradeName(
                "");
        UserInfoConfigs.getInstance().setVersionId(
                0);

        UserInfoConfigs.getInstance().setPeriod(
                0);
        UserInfoConfigs.getInstance().setPeriodName(
                "");

        UserInfoConfigs.getInstance().setUserId(
                "");

    }
}
