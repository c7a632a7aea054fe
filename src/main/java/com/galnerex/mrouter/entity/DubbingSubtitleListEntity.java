/*
 * Holds a subtitle entry as plain strings (two texts, begin and end times, scores, a result) plus
 * a list of SentenceDetail, packed into and out of a Parcel field by field through CREATOR.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingSubtitleListEntity implements Parcelable {
    public String id;
    public String average;
    public String testResult;
    public String engText;
    public String chText;
    public String beginTime;
    public String endTime;
    public String score;
    public List<SentenceDetail> sentenceDetailList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.average);
        dest.writeString(this.testResult);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.score);
        // writeTypedList writes the list length, then each element through SentenceDetail's own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.sentenceDetailList);
    }

    public DubbingSubtitleListEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, with the typed list last;
     * SentenceDetail.CREATOR rebuilds each list element.
     */
    protected DubbingSubtitleListEntity(Parcel in) {
        this.id = in.readString();
        this.average = in.readString();
        this.testResult = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.score = in.readString();
        this.sentenceDetailList = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    public static final Parcelable.Creator<DubbingSubtitleListEntity> CREATOR = new Parcelable.Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel source) {
            return new DubbingSubtitleListEntity(source);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };

    /**
     * The list appears through List.toString, which renders each element with SentenceDetail's own
     * toString.
     */
    @Override
    public String toString() {
        return "DubbingSubtitleListEntity{" +
                "id='" + id + '\'' +
                ", average='" + average + '\'' +
                ", testResult='" + testResult + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score='" + score + '\'' +
                ", sentenceDetailList=" + sentenceDetailList +
                '}';
    }
}
