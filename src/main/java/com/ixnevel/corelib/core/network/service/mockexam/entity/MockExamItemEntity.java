/*
 * Holds one paper read by Gson from a list answer, and can be put into an Intent or Bundle as a
 * Parcelable to pass it between screens.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One mock-exam paper in a list page.
 */
public class MockExamItemEntity implements Parcelable {

    public String id;
    public String aname;
    @SerializedName("total_score")
    public String totalScore;
    /**
     * Minutes the paper takes.
     */
    @SerializedName("total_time")
    public String totalTime;
    /**
     * 1 when only VIP pupils may do the paper.
     */
    @SerializedName("vip_need")
    public int vipNeed;

    public MockExamItemEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must go to the same place in the other, or every later value is read wrong.
     */
    protected MockExamItemEntity(Parcel in) {
        id = in.readString();
        aname = in.readString();
        totalScore = in.readString();
        totalTime = in.readString();
        vipNeed = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<MockExamItemEntity> CREATOR = new Creator<MockExamItemEntity>() {
        @Override
        public MockExamItemEntity createFromParcel(Parcel in) {
            return new MockExamItemEntity(in);
        }

        @Override
        public MockExamItemEntity[] newArray(int size) {
            return new MockExamItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(aname);
        dest.writeString(totalScore);
        dest.writeString(totalTime);
        dest.writeInt(vipNeed);
    }
}
