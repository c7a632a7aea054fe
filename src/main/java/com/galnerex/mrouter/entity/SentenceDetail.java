/*
 * Carries one word and its score between screens as a Parcelable. writeToParcel writes the word,
 * then the score, and the Parcel constructor reads them in that same order, so the two must change
 * together.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One evaluated word of a dubbed sentence: the word and its score.
 */
public class SentenceDetail implements Parcelable {
    private String charX;
    private double score;

    public SentenceDetail() {
    }

    /**
     * Read order must match writeToParcel: string first, then double.
     */
    protected SentenceDetail(Parcel in) {
        this.charX = in.readString();
        this.score = in.readDouble();
    }

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charX);
        dest.writeDouble(this.score);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SentenceDetail> CREATOR = new Parcelable.Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel source) {
            return new SentenceDetail(source);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };
}
