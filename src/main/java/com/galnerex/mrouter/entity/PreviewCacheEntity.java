/*
 * Carries identifiers, a category and data and cache JSON strings through a Parcel. createEntity
 * fills the first five fields, while fullName, lessionsId, unitId and startDate are set on the
 * public fields directly and stay null otherwise.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewCacheEntity implements Parcelable {

    /**
     * Copies its arguments without parsing them, so no JSON is checked here.
     */
    public static PreviewCacheEntity createEntity(String workName, String resultId, int category, String jobJsonStr, String jobCacheJson) {
        PreviewCacheEntity entity = new PreviewCacheEntity();
        entity.workName = workName;
        entity.resultId = resultId;
        entity.category = category;
        entity.dataJson = jobJsonStr;
        entity.cacheJson = jobCacheJson;
        return entity;
    }

    public String resultId;

    public String workName;

    public int category;

    public String dataJson;

    public String cacheJson;

    public String fullName;

    public String lessionsId;

    public String unitId;

    public String startDate;

    /**
     * Reads in the same order writeToParcel writes, with category as an int between the strings;
     * reordering only one side would shift values into the wrong fields.
     */
    protected PreviewCacheEntity(Parcel in) {
        resultId = in.readString();
        workName = in.readString();
        category = in.readInt();
        dataJson = in.readString();
        cacheJson = in.readString();
        fullName = in.readString();
        lessionsId = in.readString();
        unitId = in.readString();
        startDate = in.readString();
    }

    /**
     * Lets createEntity and callers build an empty instance without a Parcel.
     */
    public PreviewCacheEntity() {

    }

    public static final Creator<PreviewCacheEntity> CREATOR = new Creator<PreviewCacheEntity>() {
        @Override
        public PreviewCacheEntity createFromParcel(Parcel in) {
            return new PreviewCacheEntity(in);
        }

        @Override
        public PreviewCacheEntity[] newArray(int size) {
            return new PreviewCacheEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultId);
        dest.writeString(workName);
        dest.writeInt(category);
        dest.writeString(dataJson);
        dest.writeString(cacheJson);
        dest.writeString(fullName);
        dest.writeString(lessionsId);
        dest.writeString(unitId);
        dest.writeString(startDate);
    }
}
