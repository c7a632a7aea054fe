package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question category of a mock exam's answer home.
 */
public class AnswerQuestionsEntity implements Parcelable {

    public AnswerQuestionsEntity() {
    }

    protected AnswerQuestionsEntity(Parcel in) {
    }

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
    }
}
