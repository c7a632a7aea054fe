/*
 * Carries five integer scores as a Parcelable so they can be passed between Android components.
 * New instances come from createEntity; parcelled ones are rebuilt through CREATOR. The parcel
 * constructor and writeToParcel share a fixed field order.
 */
package com.galnerex.composition.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 总分信息
 */

public class OverInfoEntity implements Parcelable {

    public int totalScore;  //总分
    public int grammarScore;   //语法分
    public int readabilityScore;    //语句分
    public int laxiconScore; // 词汇分
    public int topicScore;  //主题分

    /**
     * The parameters run total, grammar, lexicon, readability, topic, with lexicon before
     * readability unlike the field order, so callers must pass scores in this order.
     */
    private OverInfoEntity(int totalScore, int grammarScore, int laxiconScore, int readabilityScore, int topicScore) {
        this.totalScore = totalScore;
        this.grammarScore = grammarScore;
        this.laxiconScore = laxiconScore;
        this.readabilityScore = readabilityScore;
        this.topicScore = topicScore;
    }

    protected OverInfoEntity(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one without the other would
        // swap scores between fields.
        totalScore = in.readInt();
        grammarScore = in.readInt();
        laxiconScore = in.readInt();
        readabilityScore = in.readInt();
        topicScore = in.readInt();
    }

    public static OverInfoEntity createEntity(int totalScore, int grammarScore, int laxiconScore, int readabilityScore, int topicScore) {
        OverInfoEntity overInfoEntity = new OverInfoEntity(totalScore, grammarScore, laxiconScore, readabilityScore, topicScore);
        return overInfoEntity;
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the parcel constructor.
     */
    public static final Creator<OverInfoEntity> CREATOR = new Creator<OverInfoEntity>() {
        @Override
        public OverInfoEntity createFromParcel(Parcel in) {
            return new OverInfoEntity(in);
        }

        @Override
        public OverInfoEntity[] newArray(int size) {
            return new OverInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the parcel constructor.
        dest.writeInt(totalScore);
        dest.writeInt(grammarScore);
        dest.writeInt(laxiconScore);
        dest.writeInt(readabilityScore);
        dest.writeInt(topicScore);
    }
}
