package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One question category of a mock exam's answer home: its name, how many questions it has and
 * the score it is worth, or (in a report) the score the pupil got in it.
 */
public class AnswerQuestionsEntity implements Parcelable {

    public String name;
    public int num;
    public String score;
    /**
     * Only reports carry my_score; elsewhere it stays null.
     */
    @SerializedName("my_score")
    public String myScore;

    public AnswerQuestionsEntity() {
    }

    /**
     * Same order as writeToParcel: name, num, score, myScore. A change in one must be made in the
     * other.
     */
    protected AnswerQuestionsEntity(Parcel in) {
        name = in.readString();
        num = in.readInt();
        score = in.readString();
        myScore = in.readString();
    }

    /**
     * Parcelable requires this to rebuild the entity from a Parcel.
     */
    public static final Creator<AnswerQuestionsEntity> CREATOR = new Creator<AnswerQuestionsEntity>() {
        @Override
        public AnswerQuestionsEntity createFromParcel(Parcel in) {
            return new AnswerQuestionsEntity(in);
        }

        @Override
        public AnswerQuestionsEntity[] newArray(int size) {
            return new AnswerQuestionsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(num);
        dest.writeString(score);
        dest.writeString(myScore);
    }
}
