/*
 * Carries up to four strings through a Parcel, so they can travel in a Bundle or Intent; instance
 * fills only object.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe:这是一个用来转的实体
 */

public class DataTagEntity implements Parcelable{
    public String object;

    public String tag;

    public String tag1;

    public String tag2;

    public DataTagEntity(){}

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other would
     * shift every value into the wrong field.
     */
    protected DataTagEntity(Parcel in) {
        object = in.readString();
        tag = in.readString();
        tag1 = in.readString();
        tag2 = in.readString();
    }

    public static final Creator<DataTagEntity> CREATOR = new Creator<DataTagEntity>() {
        @Override
        public DataTagEntity createFromParcel(Parcel in) {
            return new DataTagEntity(in);
        }

        @Override
        public DataTagEntity[] newArray(int size) {
            return new DataTagEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(object);
        dest.writeString(tag);
        dest.writeString(tag1);
        dest.writeString(tag2);
    }

    /**
     * Leaves tag, tag1 and tag2 null; writeString and readString carry those nulls through a
     * parcel unchanged.
     */
    public static DataTagEntity instance(String content) {
        DataTagEntity entity = new DataTagEntity();
        entity.object =content;
        return entity;
    }
}
