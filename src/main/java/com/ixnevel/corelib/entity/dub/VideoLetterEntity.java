/*
 * Holds one subtitle line of a dubbing video: its texts and time range, the score and evaluation
 * JSON with the parsed SentenceDetail list, the recorded file's paths, and three play-click flags.
 * Unlike DubbingVideoEntity, every field is written to and read from a Parcel. A line passed
 * inside VideoDubbingEntity's typed list therefore keeps its scores and flags.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;

public class VideoLetterEntity implements Parcelable {
    public String vsubtitleId;//字幕ID
    public String engText;//英文单词
    public String chText;//中文单词
    public String checkText;//改动
    public String testResult;//打分
    public long beginTime;//开始时间time
    public long endTime;//结束时间time
    public String jsonString;//评测结束Json
    public ArrayList<SentenceDetail> sentenceDetails;//评测装化实体
    public String mainConent;//main.conent
    /**
     * Starts as "" rather than null, so a new line has an empty score until one is set; the Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    public String overall = "";//整体得分
    public String dubbingPath;//配音地址
    public String dubbingName;//视频名称
    public String dubbingType;//视频配音类别
    public String dubbingPathAll;//配音地址长路径
    public boolean isEvaluation;//视频配音是否评测
    /**
     * Both click flags start true and isMyPlay false for objects built with the no-arg
     * constructor; parcelled copies take the written values instead.
     */
    public boolean isPlayClick = true;//视频句段播放点击
    public boolean isRecordPlayClick = true;//视频句段播放点击
    public boolean isMyPlay = false;//视频句段播放点击

    @Override
    public String toString() {
        return "VideoLetterEntity{" +
                "vsubtitleId='" + vsubtitleId + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", checkText='" + checkText + '\'' +
                ", testResult='" + testResult + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", jsonString='" + jsonString + '\'' +
                ", sentenceDetails=" + sentenceDetails +
                ", mainConent='" + mainConent + '\'' +
                ", overall='" + overall + '\'' +
                ", dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", dubbingPathAll='" + dubbingPathAll + '\'' +
                ", isEvaluation=" + isEvaluation +
                ", isPlayClick=" + isPlayClick +
                ", isRecordPlayClick=" + isRecordPlayClick +
                ", isMyPlay=" + isMyPlay +
                '}';
    }

    public VideoLetterEntity() {
    }

    /**
     * Reads in exactly the writeToParcel order: five strings, two longs, a string, the
     * SentenceDetail list, six strings, then four booleans as bytes.
     */
    protected VideoLetterEntity(Parcel in) {
        this.vsubtitleId = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.checkText = in.readString();
        this.testResult = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.jsonString = in.readString();
        // Rebuilt through SentenceDetail.CREATOR; a null list written as a -1 count comes back
        // null.
        this.sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
        this.mainConent = in.readString();
        this.overall = in.readString();
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.dubbingPathAll = in.readString();
        // Each flag is one byte, and any non-zero value reads as true; the four must stay in this
        // order.
        this.isEvaluation = in.readByte() != 0;
        this.isPlayClick = in.readByte() != 0;
        this.isRecordPlayClick = in.readByte() != 0;
        this.isMyPlay = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vsubtitleId);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.checkText);
        dest.writeString(this.testResult);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.jsonString);
        // Written with writeTypedList, so the reader can use SentenceDetail.CREATOR without
        // per-item class names.
        dest.writeTypedList(this.sentenceDetails);
        dest.writeString(this.mainConent);
        dest.writeString(this.overall);
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        dest.writeString(this.dubbingPathAll);
        // Writes each boolean as 1 or 0 in the same order the constructor reads them.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecordPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * Also used by VideoDubbingEntity to rebuild its subtitle list.
     */
    public static final Parcelable.Creator<VideoLetterEntity> CREATOR = new Parcelable.Creator<VideoLetterEntity>() {
        @Override
        public VideoLetterEntity createFromParcel(Parcel source) {
            return new VideoLetterEntity(source);
        }

        @Override
        public VideoLetterEntity[] newArray(int size) {
            return new VideoLetterEntity[size];
        }
    };
}
