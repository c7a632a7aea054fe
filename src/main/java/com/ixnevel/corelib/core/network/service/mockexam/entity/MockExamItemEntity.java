package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One mock-exam paper in a list page.
 */
public class MockExamItemEntity implements Parcelable {

    public MockExamItemEntity() {
    }

    protected MockExamItemEntity(Parcel in) {
    }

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
    }
}
