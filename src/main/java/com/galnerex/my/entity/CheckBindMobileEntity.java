/*
 * Holds the result of checking whether the user has a bound mobile number. Gson fills it from
 * JSON, and it can move between Android components as a Parcelable.
 */
package com.galnerex.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * des:判断用户是否已经绑定了手机号码
 */
public class CheckBindMobileEntity implements Parcelable {

    public String mobile;
    /**
     * Gson fills this from the JSON key is_used; without the annotation it would look for a key
     * named isUsed.
     */
    @SerializedName("is_used")
    public int isUsed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeInt(this.isUsed);
    }

    public CheckBindMobileEntity() {
    }

    /**
     * Reads mobile then isUsed, the same order writeToParcel writes them.
     */
    protected CheckBindMobileEntity(Parcel in) {
        this.mobile = in.readString();
        this.isUsed = in.readInt();
    }

    public static final Creator<CheckBindMobileEntity> CREATOR = new Creator<CheckBindMobileEntity>() {
        @Override
        public CheckBindMobileEntity createFromParcel(Parcel source) {
            return new CheckBindMobileEntity(source);
        }

        @Override
        public CheckBindMobileEntity[] newArray(int size) {
            return new CheckBindMobileEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CheckBindMobileEntity{" + "mobile=" + mobile + ", isUsed=" + isUsed + '}';
    }
}
