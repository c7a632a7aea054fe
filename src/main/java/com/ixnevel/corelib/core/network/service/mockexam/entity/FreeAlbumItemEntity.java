/*
 * Holds one album item that Gson fills from JSON and that travels between Android components as a
 * Parcelable. The Parcel constructor reads the six string fields in the same order writeToParcel
 * writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreeAlbumItemEntity implements Parcelable {

    public String id;
    public String      name;
    public String      vip;
    public String      grade;
    /**
     * Maps the JSON key paper_count; the other fields use their own names as keys.
     */
    @SerializedName("paper_count")
    public String      paperCount;
    public String      pic;

    /**
     * Gson can use this no-arg constructor to create instances before filling fields.
     */
    public FreeAlbumItemEntity() {
    }

    /**
     * Reads id, name, vip, grade, paperCount, pic in order; since every field is a String, a
     * reordering here would silently shift values into the wrong fields.
     */
    protected FreeAlbumItemEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        vip = in.readString();
        grade = in.readString();
        paperCount = in.readString();
        pic = in.readString();
    }

    public static final Creator<FreeAlbumItemEntity> CREATOR = new Creator<FreeAlbumItemEntity>() {
        @Override
        public FreeAlbumItemEntity createFromParcel(Parcel in) {
            return new FreeAlbumItemEntity(in);
        }

        @Override
        public FreeAlbumItemEntity[] newArray(int size) {
            return new FreeAlbumItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(vip);
        dest.writeString(grade);
        dest.writeString(paperCount);
        dest.writeString(pic);
    }

    @Override
    public String toString() {
        return "FreeAlbumItemEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", vip='" + vip + '\'' +
                ", grade='" + grade + '\'' +
                ", paperCount='" + paperCount + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
