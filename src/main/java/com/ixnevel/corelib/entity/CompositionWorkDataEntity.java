/*
 * Holds five strings describing a composition work item and moves them between Android components
 * as a Parcelable. createEntity fills all fields in one call; writeToParcel and the Parcel
 * constructor must use the same field order, or values land in the wrong fields after
 * unparcelling.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompositionWorkDataEntity implements Parcelable {
    public String category;
    public String resultId;
    public String title;
    public String contentId;
    public String compositionId;

    /**
     * Argument order differs from parcel order: resultId comes first here, while category is
     * written first to the parcel.
     */
    public static CompositionWorkDataEntity createEntity(String resultId, String title,
                                                         String category, String contentId, String compositionId) {
        CompositionWorkDataEntity entity = new CompositionWorkDataEntity();
        entity.resultId = resultId;
        entity.title = title;
        entity.category = category;
        entity.contentId = contentId;
        entity.compositionId = compositionId;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.resultId);
        dest.writeString(this.title);
        dest.writeString(this.contentId);
        dest.writeString(this.compositionId);
    }

    public CompositionWorkDataEntity() {
    }

    protected CompositionWorkDataEntity(Parcel in) {
        this.category = in.readString();
        this.resultId = in.readString();
        this.title = in.readString();
        this.contentId = in.readString();
        this.compositionId = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a parcel through the protected Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Creator<CompositionWorkDataEntity> CREATOR = new Creator<CompositionWorkDataEntity>() {
        @Override
        public CompositionWorkDataEntity createFromParcel(Parcel source) {
            return new CompositionWorkDataEntity(source);
        }

        @Override
        public CompositionWorkDataEntity[] newArray(int size) {
            return new CompositionWorkDataEntity[size];
        }
    };
}
