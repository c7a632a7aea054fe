/*
 * A Parcelable holder for resultId and qid, so the pair can be passed between Android components;
 * createEntity fills both fields in one call.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情 Id参数
 */

public class DetailIdInfoEntity implements Parcelable {

    public String resultId;
    public String qid;

    public static DetailIdInfoEntity createEntity(String resultId, String qid) {
        DetailIdInfoEntity wroogBookDetailIdInfoEntity = new DetailIdInfoEntity();
        wroogBookDetailIdInfoEntity.resultId = resultId;
        wroogBookDetailIdInfoEntity.qid = qid;
        return wroogBookDetailIdInfoEntity;
    }


    public DetailIdInfoEntity() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so changing one order without
     * the other would swap the two values.
     */
    protected DetailIdInfoEntity(Parcel in) {
        resultId = in.readString();
        qid = in.readString();
    }

    public static final Creator<DetailIdInfoEntity> CREATOR = new Creator<DetailIdInfoEntity>() {
        @Override
        public DetailIdInfoEntity createFromParcel(Parcel in) {
            return new DetailIdInfoEntity(in);
        }

        @Override
        public DetailIdInfoEntity[] newArray(int size) {
            return new DetailIdInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultId);
        dest.writeString(qid);
    }
}
