/*
 * Holds an app's configuration as delivered in JSON: identifiers, feature switches stored as ints,
 * display texts, and a nested AppInfoUrlEntity of endpoint URLs. It can be filled in two ways.
 * Gson binds the @SerializedName keys onto the public fields, or instance(String) parses the text
 * with org.json, supplies its own fallbacks and maps three fields from different keys. Either
 * result can then be passed between Android components as a Parcelable, where writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App基本信息
 */

public class AppInfoEntity implements Parcelable {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("engine_id")
    public String engineId;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("secretKey")
    public String secretKey;
    @SerializedName("appicon")
    public String appIcon;

    @SerializedName("company_info")
    public String companyInfo;
    @SerializedName("pay_able")
    public int payAble;
    @SerializedName("isregister")
    public int isRegister;
    @SerializedName("ischangeclass")
    public int isChangeClass;
    @SerializedName("show_school")
    public int isShowSchool;
    @SerializedName("show_myclass")
    public int isShowMyClass;
    @SerializedName("url")
    public AppInfoUrlEntity urlEntity;
    @SerializedName("audio_domain")
    public String audioHost;
    @SerializedName("data_domain")
    public String musicHost;
    /**
     * instance() fills this from customer_service_contact; only Gson binding uses the feedBack
     * key.
     */
    @SerializedName("feedBack")
    public String feedBack;
    /**
     * instance() fills this from split_test_scope instead of openUser.
     */
    @SerializedName("openUser")
    public String openUser;
    /**
     * instance() fills this from split_test_power instead of key_openUser.
     */
    @SerializedName("key_openUser")
    public String keyOpenUser;
    @SerializedName("show_update_password")
    public int updpasswd;
    @SerializedName("show_bind_tel")
    public int bindtel;
    @SerializedName("show_novip_to_pay")
    public int topay;
    @SerializedName("homeword_model_display")
    public int homeWorkDisplay;//0 隐藏个人中心作业模式 1 显示
    @SerializedName("homeword_model_text")
    public String homeWorkText;//显示文本
    @SerializedName("composition_correction")
    public int composition;//作文批改 0.单词首字母大写和英文标点转换 1.默认
    @SerializedName("remind")
    public int remind;//到期提醒  大于零启用  为0就是不启用
    @SerializedName("type_thres")
    public int typeThres;//1.检测学习记录
    @SerializedName("can_use")
    public int canUse;//官网注册的小程序公共没维护 0不需要 1需要

    //hide title
    @SerializedName("center_member_display")
    public int memberPay;//会员充值
    @SerializedName("center_cdkey_display")
    public int cardPay;//充值卡充值
    @SerializedName("change_studentname")
    public int changeStudentName;//昵称修改


    /**
     * Builds an entity from a JSON object string using optString/optInt, so an absent key yields
     * "" or 0 unless a fallback is given below. Returns null when the text does not parse as a
     * JSON object, so callers must check for null.
     */
    public static AppInfoEntity instance(String res) {
        AppInfoEntity entity = null;
        try {
            entity = new AppInfoEntity();
            JSONObject object = new JSONObject(res);
            String appId = object.optString("app_id");
            String engineId = object.optString("engine_id");
            String appName = object.optString("app_name");
            String secretKey = object.optString("secretKey");
            String appicon = object.optString("appicon");
            String company_info = object.optString("company_info");
            // These three keys feed feedBack, keyOpenUser and openUser below, not the keys named
            // on those fields.
            String customer_service_contact = object.optString("customer_service_contact");
            String split_test_power = object.optString("split_test_power");
            String split_test_scope = object.optString("split_test_scope");
            // Despite the local name, this reads pay_able into payAble; the show_novip_to_pay key
            // is read separately into topay.
            int show_novip_to_pay = object.optInt("pay_able");
            int isregister = object.optInt("isregister");
            int ischangeclass = object.optInt("ischangeclass");
            int show_school = object.optInt("show_school");
            int show_myclass = object.optInt("show_myclass");
            int show_update_password = object.optInt("show_update_password");
            int show_bind_tel = object.optInt("show_bind_tel");
            int show_novip_toPay = object.optInt("show_novip_to_pay");
            int center_cdkey_display = object.optInt("center_cdkey_display");
            int change_studentname = object.optInt("change_studentname", 0);
            int center_member_display = object.optInt("center_member_display");
            // Fallbacks for absent keys: homework mode shown (1) with the text 作业, composition
            // mode 1, remind 15, typeThres 1 and canUse 0. For example, input {"app_id":"a"} gives
            // remind 15 and homeWorkDisplay 1, while a Gson-built object from the same JSON keeps
            // 0 and null in those fields.
            int homeword_model_display = object.optInt("homeword_model_display", 1);
            String homeword_model_text = object.optString("homeword_model_text", "作业");
            int composition_correction = object.optInt("composition_correction", 1);
            int remind = object.optInt("remind", 15);
            int type_thres = object.optInt("type_thres", 1);
            int can_use = object.optInt("can_use", 0);
            String dataDomain = object.optString("data_domain");
            String audioDomain = object.optString("audio_domain");
            // A missing or non-object url value is replaced by an empty object, so the three
            // endpoints become "" and urlEntity is still set rather than null.
            JSONObject urlObject = object.optJSONObject("url");
            if (urlObject == null) urlObject = new JSONObject();
            String urlM = urlObject.optString("m");
            String url = urlObject.optString("api");
            String url2 = urlObject.optString("api2");
            entity.appId = appId;
            entity.engineId = engineId;
            entity.appName = appName;
            entity.secretKey = secretKey;
            entity.appIcon = appicon;
            entity.companyInfo = company_info;
            entity.payAble = show_novip_to_pay;
            entity.isRegister = isregister;
            entity.isChangeClass = ischangeclass;
            entity.isShowSchool = show_school;
            entity.isShowMyClass = show_myclass;
            entity.updpasswd = show_update_password;
            entity.bindtel = show_bind_tel;
            entity.topay = show_novip_toPay;
            entity.composition = composition_correction;
            entity.remind = remind;
            entity.typeThres = type_thres;
            entity.canUse = can_use;
            entity.cardPay = center_cdkey_display;
            entity.changeStudentName = change_studentname;
            entity.memberPay = center_member_display;
            entity.homeWorkDisplay = homeword_model_display;
            entity.homeWorkText = homeword_model_text;

            // m maps to h5Url, api to apiV1 and api2 to apiV2.
            AppInfoUrlEntity urlEntity = new AppInfoUrlEntity();
            urlEntity.h5Url = urlM;
            urlEntity.apiV1 = url;
            urlEntity.apiV2 = url2;
            entity.urlEntity = urlEntity;

            entity.feedBack = customer_service_contact;
            entity.keyOpenUser = split_test_power;
            entity.openUser = split_test_scope;
            entity.audioHost = audioDomain;
            entity.musicHost = dataDomain;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure discards the partly filled entity, so the caller gets null rather
            // than a half-populated object.
            entity = null;
        }

        return entity;
    }


    /**
     * The read order must match writeToParcel exactly, field for field and type for type. Any
     * reorder or insertion on one side shifts every later value.
     */
    protected AppInfoEntity(Parcel in) {
        appId = in.readString();
        engineId = in.readString();
        appName = in.readString();
        secretKey = in.readString();
        appIcon = in.readString();
        companyInfo = in.readString();
        payAble = in.readInt();
        isRegister = in.readInt();
        isChangeClass = in.readInt();
        isShowSchool = in.readInt();
        isShowMyClass = in.readInt();
        // The nested entity is read with its own class loader. A null urlEntity written by
        // writeParcelable reads back as null; only Gson-built or hand-built objects can carry one,
        // since instance() always sets it.
        urlEntity = in.readParcelable(AppInfoUrlEntity.class.getClassLoader());
        audioHost = in.readString();
        musicHost = in.readString();
        feedBack = in.readString();
        openUser = in.readString();
        keyOpenUser = in.readString();
        updpasswd = in.readInt();
        bindtel = in.readInt();
        topay = in.readInt();
        homeWorkDisplay = in.readInt();
        homeWorkText = in.readString();
        composition = in.readInt();
        remind = in.readInt();
        typeThres = in.readInt();
        canUse = in.readInt();
        memberPay = in.readInt();
        cardPay = in.readInt();
        changeStudentName = in.readInt();
    }

    /**
     * Used by instance() and by Gson; every field starts at 0 or null.
     */
    public AppInfoEntity() {
    }

    /**
     * Android uses this to rebuild entities from a Parcel and to size typed arrays.
     */
    public static final Creator<AppInfoEntity> CREATOR = new Creator<AppInfoEntity>() {
        @Override
        public AppInfoEntity createFromParcel(Parcel in) {
            return new AppInfoEntity(in);
        }

        @Override
        public AppInfoEntity[] newArray(int size) {
            return new AppInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same sequence the Parcel constructor reads: six strings, five ints, the
        // URL entity, five strings, four ints, homeWorkText, then seven ints.
        dest.writeString(appId);
        dest.writeString(engineId);
        dest.writeString(appName);
        dest.writeString(secretKey);
        dest.writeString(appIcon);
        dest.writeString(companyInfo);
        dest.writeInt(payAble);
        dest.writeInt(isRegister);
        dest.writeInt(isChangeClass);
        dest.writeInt(isShowSchool);
        dest.writeInt(isShowMyClass);
        dest.writeParcelable(urlEntity, flags);
        dest.writeString(audioHost);
        dest.writeString(musicHost);
        dest.writeString(feedBack);
        dest.writeString(openUser);
        dest.writeString(keyOpenUser);
        dest.writeInt(updpasswd);
        dest.writeInt(bindtel);
        dest.writeInt(topay);
        dest.writeInt(homeWorkDisplay);
        dest.writeString(homeWorkText);
        dest.writeInt(composition);
        dest.writeInt(remind);
        dest.writeInt(typeThres);
        dest.writeInt(canUse);
        dest.writeInt(memberPay);
        dest.writeInt(cardPay);
        dest.writeInt(changeStudentName);
    }
}
