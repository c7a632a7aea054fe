/*
 * Holds the mobile-binding check result as a Gson-mapped object that can also be passed between
 * Android components as a Parcelable.
 */
package com.galnerex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckBindMobileEntity implements Parcelable {
    public String mobile;
    /**
     * Gson fills this field from the JSON key is_used.
     */
    @SerializedName("is_used")
    public int isUsed;

    @Override
    public int describeContents() {
        // Zero, since the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, mobile then isUsed, must match the read order in the Parcel
        // constructor, or the fields come back swapped or corrupt.
        dest.writeString(this.mobile);
        dest.writeInt(this.isUsed);
    }

    public CheckBindMobileEntity() {
    }

    protected CheckBindMobileEntity(Parcel in) {
        this.mobile = in.readString();
        this.isUsed = in.readInt();
    }

    /**
     * Android needs this static CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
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
        return "CheckBindMobileEntity{" +
                "mobile=" + mobile +
                ", isUsed=" + isUsed +
                '}';
    }
}
