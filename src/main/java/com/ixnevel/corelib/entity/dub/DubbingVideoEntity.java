/*
 * Carries one dubbed video's path, name, category and evaluation flag between Android components
 * as a Parcelable. Only those four values are written and read back. overall, sentenceDetails and
 * mainConent are not part of the parcel, so a rebuilt copy has them null.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;

public class DubbingVideoEntity implements Parcelable {
    public String overall;//整体得分
    public ArrayList<SentenceDetail> sentenceDetails;
    public String mainConent;//main.conent
    public String dubbingPath;//配音地址
    public String dubbingName;//视频名称
    public String dubbingType;//视频配音类别
    public boolean isEvaluation;//视频配音是否评测


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        // The boolean travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
    }

    public DubbingVideoEntity() {
    }

    protected DubbingVideoEntity(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.isEvaluation = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DubbingVideoEntity> CREATOR = new Parcelable.Creator<DubbingVideoEntity>() {
        @Override
        public DubbingVideoEntity createFromParcel(Parcel source) {
            return new DubbingVideoEntity(source);
        }

        @Override
        public DubbingVideoEntity[] newArray(int size) {
            return new DubbingVideoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Lists only the four parcelled fields.
        return "DubbingVideoEntity{" +
                "dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", isEvaluation=" + isEvaluation +
                '}';
    }
}
