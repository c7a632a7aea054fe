/*
 * Holds the paper-filter response that MockExamService.getFilterList delivers: a paper list, an
 * unfinished flag, a VIP flag and two album lists. Gson fills it from JSON, and it is Parcelable
 * so it can pass between screens. The Parcel constructor and writeToParcel handle the same five
 * fields in the same order, and nested lists go through the item classes' own CREATORs.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:
 * </p>
 */
public class MockExamItemPagerEntity implements Parcelable {

    public List<MockExamItemEntity> paper;
    public int has_unfinished;
    /**
     * The initializer gives 0 when the JSON omits is_vip, provided Gson builds the object through
     * the no-arg constructor.
     */
    @SerializedName(value = "is_vip")
    public
    int isVip = 0;
    @SerializedName(value = "pc_support_albums")
    public
    List<FreeAlbumItemEntity> freeAlbums;

    @SerializedName(value = "pc_support_albums_listen")
    public
    List<FreeAlbumItemEntity> freeAlbumsListen;


    public MockExamItemPagerEntity() {
    }

    protected MockExamItemPagerEntity(Parcel in) {
        // The read order here must mirror writeToParcel: paper, has_unfinished, isVip, freeAlbums, freeAlbumsListen.
        paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        // has_unfinished has no SerializedName, so the JSON key must match the field name exactly.
        has_unfinished = in.readInt();
        isVip = in.readInt();
        // Each album list is rebuilt item by item through FreeAlbumItemEntity.CREATOR, so that
        // class's read order also matters here.
        freeAlbums  = in.createTypedArrayList(FreeAlbumItemEntity.CREATOR);
        freeAlbumsListen = in.createTypedArrayList(FreeAlbumItemEntity.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list and createTypedArrayList then yields null, so missing
        // lists stay null after a round trip.
        dest.writeTypedList(paper);
        dest.writeInt(has_unfinished);
        dest.writeInt(isVip);
        dest.writeTypedList(freeAlbums);
        dest.writeTypedList(freeAlbumsListen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MockExamItemPagerEntity> CREATOR = new Creator<MockExamItemPagerEntity>() {
        @Override
        public MockExamItemPagerEntity createFromParcel(Parcel in) {
            return new MockExamItemPagerEntity(in);
        }

        @Override
        public MockExamItemPagerEntity[] newArray(int size) {
            return new MockExamItemPagerEntity[size];
        }
    };

    /**
     * Prints paper, has_unfinished, isVip and freeAlbums only.
     */
    @Override
    public String toString() {
        return "MockExamItemPagerEntity{" +
                "paper=" + paper +
                ", has_unfinished=" + has_unfinished +
                ", isVip=" + isVip +
                ", freeAlbums=" + freeAlbums +
                '}';
    }
}
