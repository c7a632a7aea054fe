/*
 * Holds one complete-the-sentence exercise and lets it travel through an Android Parcel. It
 * carries question and title text, a list of per-blank item entities, progress counters, a
 * category and a result id. The parcel constructor reads fields in the same order writeToParcel
 * writes them. contentDatas is not part of that sequence, so it is null on an object rebuilt from
 * a parcel.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class XSInteractiveCompleteSentenceEntity implements Parcelable {
    public String question;
    public String title;
    public List<XSInteractiveItemCompleteSentenceEntity> list;
    public int totalSize;
    public int currentSize;
    public int category;
    public String resultId;
    public List<XSFinishSentenceEntity> contentDatas;

    public XSInteractiveCompleteSentenceEntity() {
    }

    protected XSInteractiveCompleteSentenceEntity(Parcel in) {
        question = in.readString();
        title = in.readString();
        list = in.createTypedArrayList(XSInteractiveItemCompleteSentenceEntity.CREATOR);
        totalSize = in.readInt();
        currentSize = in.readInt();
        category = in.readInt();
        resultId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(title);
        dest.writeTypedList(list);
        dest.writeInt(totalSize);
        dest.writeInt(currentSize);
        dest.writeInt(category);
        dest.writeString(resultId);
    }

    public static final Creator<XSInteractiveCompleteSentenceEntity> CREATOR = new Creator<XSInteractiveCompleteSentenceEntity>() {
        @Override
        public XSInteractiveCompleteSentenceEntity createFromParcel(Parcel in) {
            return new XSInteractiveCompleteSentenceEntity(in);
        }

        @Override
        public XSInteractiveCompleteSentenceEntity[] newArray(int size) {
            return new XSInteractiveCompleteSentenceEntity[size];
        }
    };
}
