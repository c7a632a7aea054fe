/*
 * Holds a user's profile, school and membership fields, filled from JSON by Gson and passed
 * between components as a Parcelable. Annotated fields are matched to their snake_case JSON keys;
 * writeToParcel and the Parcel constructor carry all 23 fields in one shared order, and toString
 * prints them in that order.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfoSettingEntity implements Parcelable {
    public String id;
    public String mobile;
    public String username;

    /**
     * Fields without an annotation, such as truename, period and userId, are matched by Gson's
     * naming policy, which by default is the field name itself.
     */
    public String truename;
    public int sex;
    public String avatar;
    public String role;
    /**
     * The annotation makes Gson read and write this field under the key is_vip instead of its
     * field name; the annotations below work the same way for their keys.
     */
    @SerializedName(value = "is_vip")
    public int isVip;
    @SerializedName(value = "vip_endtime")
    public String vipEndtime;
    @SerializedName(value = "tryout_vip_endtime")
    public String tryoutVipEndtime;
    @SerializedName(value = "vip_days")
    public String vipDays;
    @SerializedName(value = "student_id")
    public String studentId;
    @SerializedName(value = "student_state")
    public String studentState;
    @SerializedName(value = "school_id")
    public String schoolId;
    @SerializedName(value = "school_name")
    public String schoolName;
    @SerializedName(value = "class_id")
    public String classId;
    @SerializedName(value = "class_name")
    public String className;
    @SerializedName(value = "grade_id")
    public int gradeId;
    @SerializedName(value = "grade_name")
    public String gradeName;
    @SerializedName(value = "version_id")
    public int versionId;
    public int period;
    @SerializedName(value = "period_name")
    public String periodName;
    public String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five ints sit among the strings at fixed positions (sex, isVip, gradeId, versionId, period);
     * moving a write without the matching read shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeInt(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.role);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.tryoutVipEndtime);
        dest.writeString(this.vipDays);
        dest.writeString(this.studentId);
        dest.writeString(this.studentState);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeInt(this.versionId);
        dest.writeInt(this.period);
        dest.writeString(this.periodName);
        dest.writeString(this.userId);
    }

    public UserInfoSettingEntity() {
    }

    /**
     * Mirrors writeToParcel field by field; a missing or extra read leaves every later field with
     * the wrong data.
     */
    protected UserInfoSettingEntity(Parcel in) {
        this.id = in.readString();
        this.mobile = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.sex = in.readInt();
        this.avatar = in.readString();
        this.role = in.readString();
        this.isVip = in.readInt();
        this.vipEndtime = in.readString();
        this.tryoutVipEndtime = in.readString();
        this.vipDays = in.readString();
        this.studentId = in.readString();
        this.studentState = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.classId = in.readString();
        this.className = in.readString();
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.versionId = in.readInt();
        this.period = in.readInt();
        this.periodName = in.readString();
        this.userId = in.readString();
    }

    /**
     * Lets Android rebuild instances and typed arrays from a parcel through the protected
     * constructor.
     */
    public static final Creator<UserInfoSettingEntity> CREATOR = new Creator<UserInfoSettingEntity>() {
        @Override
        public UserInfoSettingEntity createFromParcel(Parcel source) {
            return new UserInfoSettingEntity(source);
        }

        @Override
        public UserInfoSettingEntity[] newArray(int size) {
            return new UserInfoSettingEntity[size];
        }
    };


    /**
     * Prints all 23 fields in declaration order, including the mobile number and names.
     */
    @Override
    public String toString() {
        return "UserInfoSettingEntity{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", role='" + role + '\'' +
                ", isVip=" + isVip +
                ", vipEndtime='" + vipEndtime + '\'' +
                ", tryoutVipEndtime='" + tryoutVipEndtime + '\'' +
                ", vipDays='" + vipDays + '\'' +
                ", studentId='" + studentId + '\'' +
                ", studentState='" + studentState + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", gradeId=" + gradeId +
                ", gradeName='" + gradeName + '\'' +
                ", versionId=" + versionId +
                ", period=" + period +
                ", periodName='" + periodName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
