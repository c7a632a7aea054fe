/*
 * Parcelable holder of a user's profile as returned by the app: token, ids with their display
 * texts, names, mobile, VIP fields and avatar. Values are set through getters, setters and two
 * public fields, and travel between components by writing the fields to a Parcel and reading them
 * back in the same order. tryout_vip_endtime is not written to the Parcel, so an instance rebuilt
 * from a Parcel has it null. The class-id accessors log every read and write.
 */
package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UserInfoEntity implements Parcelable {
    /**
     * All ids are kept as strings, not numbers.
     */
    private String User_Token;
    private String id;
    private String user_id;
    private String school_id;
    private String class_id;
    private String grade_id;
    private String school_id_text;
    private String class_id_text;
    private String avatar;
    private String username;
    private String truename;
    private String mobile;

    private String vip_endtime;
    private String vip_use_code;

    /**
     * Public int flag, written to and read from the Parcel as an int between vip_use_code and
     * appAvater.
     */
    public int isVip;
    public String appAvater;
    /**
     * Not written to the Parcel and not included in toString; it is lost when an instance is sent
     * through a Parcel.
     */
    private String tryout_vip_endtime;

    /**
     * Prints every field except tryout_vip_endtime.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "User_Token='" + User_Token + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", school_id='" + school_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", school_id_text='" + school_id_text + '\'' +
                ", class_id_text='" + class_id_text + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", vip_endtime='" + vip_endtime + '\'' +
                ", vip_use_code='" + vip_use_code + '\'' +
                ", isVip=" + isVip +
                ", appAvater=" + appAvater +
                '}';
    }

    public String getTryout_vip_endtime() {
        return tryout_vip_endtime;
    }

    public void setTryout_vip_endtime(String tryout_vip_endtime) {
        this.tryout_vip_endtime = tryout_vip_endtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    /**
     * Logs the value at warn level on every call, so frequent reads add log lines.
     */
    public String getClass_id() {
        Log.w("classtrace001", "getClass_id class_id: " + class_id);
        return class_id;
    }

    /**
     * Logs each new value at warn level before storing it.
     */
    public void setClass_id(String class_id) {
        Log.w("classtrace001", "setClass_id class_id: " + class_id);
        this.class_id = class_id;
    }

    public String getSchool_id_text() {
        return school_id_text;
    }

    public void setSchool_id_text(String school_id_text) {
        this.school_id_text = school_id_text;
    }

    public String getClass_id_text() {
        return class_id_text;
    }

    public void setClass_id_text(String class_id_text) {
        this.class_id_text = class_id_text;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_Token() {
        return User_Token;
    }

    /**
     * The field name starts with a capital letter, so no this-prefix is needed to tell it apart
     * from the parameter.
     */
    public void setUser_Token(String user_Token) {
        User_Token = user_Token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVip_use_code() {
        return vip_use_code;
    }

    public void setVip_use_code(String vip_use_code) {
        this.vip_use_code = vip_use_code;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen strings, then the isVip int, then appAvater. The Parcel constructor must read
        // them in exactly this order.
        dest.writeString(this.User_Token);
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.school_id);
        dest.writeString(this.class_id);
        dest.writeString(this.grade_id);
        dest.writeString(this.school_id_text);
        dest.writeString(this.class_id_text);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeString(this.mobile);
        dest.writeString(this.vip_endtime);
        dest.writeString(this.vip_use_code);
        dest.writeInt(this.isVip);
        dest.writeString(this.appAvater);
    }

    public UserInfoEntity() {
    }

    /**
     * Reads back in the write order; a missing or extra read would shift every later field.
     */
    protected UserInfoEntity(Parcel in) {
        this.User_Token = in.readString();
        this.id = in.readString();
        this.user_id = in.readString();
        this.school_id = in.readString();
        this.class_id = in.readString();
        this.grade_id = in.readString();
        this.school_id_text = in.readString();
        this.class_id_text = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.mobile = in.readString();
        this.vip_endtime = in.readString();
        this.vip_use_code = in.readString();
        this.isVip = in.readInt();
        this.appAvater = in.readString();
    }

    /**
     * Android uses this to rebuild UserInfoEntity instances and arrays from a Parcel.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
