/*
 * Parcelable holder for a textbook, its period string and a sync-class flag, so the whole entry
 * can be written to and rebuilt from a Parcel.
 */
package com.galnerex.practive.adapter.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * description：底部框条目实体类
 *
 */
public class ChooseTextBookEntity  implements Parcelable {

    public TextBookInfo textBook;
    public String period;
    public boolean isSynClass;

    public ChooseTextBookEntity() {
    }



    /**
     * Fields are read in the same order writeToParcel writes them: textBook, period, then
     * isSynClass. Changing the order on one side alone makes every later read wrong.
     */
    protected ChooseTextBookEntity(Parcel in) {
        textBook = in.readParcelable(TextBookInfo.class.getClassLoader());
        period = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isSynClass = in.readByte() != 0;
    }



    public static final Creator<ChooseTextBookEntity> CREATOR = new Creator<ChooseTextBookEntity>() {
        @Override
        public ChooseTextBookEntity createFromParcel(Parcel in) {
            return new ChooseTextBookEntity(in);
        }

        @Override
        public ChooseTextBookEntity[] newArray(int size) {
            return new ChooseTextBookEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(textBook, flags);
        dest.writeString(period);
        dest.writeByte((byte) (isSynClass ? 1 : 0));
    }
}
