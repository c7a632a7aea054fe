/*
 * Carries the details of one video dubbing item (media addresses, title, score text, subtitle
 * list, free flag, homework flag) and lets Android pass it between components as a Parcelable.
 * Callers set and read the public fields directly. writeToParcel flattens the fields into a
 * Parcel. The Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Field names are not stored in the parcel, so the writer and reader must stay in step.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * des:视频配音详情数据类
 */
public class VideoDubbingInfoEntity implements Parcelable {


    /**
     * Most fields are held as text, including values such as average and duration, so callers
     * parse them if they need numbers.
     */
    public String id;
    public String userId;
    public String average;
    public String dubPath;
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public String orgPath;//(视频配音原文件播放地址)
    /**
     * 配音干音地址
     */
    public String vocalremovePath;
    /**
     * 配音原音地址
     */
    public String audioPath;
    /**
     * 字幕数据
     */
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;

    /**
     * 视频下载下来后文件夹下 视频配音干音文件oss播放地址(视频本地播放地址)
     */
    public String saveOrgPath;

    /**
     *视频下载下来后文件夹下 视频配音原音oss播放地址
     */
    public String saveToDrySoundPath;
    /**
     *视频下载下来后文件夹下 视频配音合成后oss播放地址
     */
    public String saveComposePath;
    /**
     * 0:不免费，1:免费
     */
    public int free;
    /**
     * 是否作业跳转
     */
    public boolean isHomeWork;

    /**
     * Leaves every field at its default (null, 0 or false), for callers that fill the fields one
     * by one.
     */
    public VideoDubbingInfoEntity() {

    }


    /**
     * Reads fields strictly in the order writeToParcel writes them. The three save paths come
     * last, after free and isHomeWork, even though they are declared before them. Any field added,
     * removed or moved must be changed in both methods at the same spot, or later reads pick up
     * the wrong values.
     */
    protected VideoDubbingInfoEntity(Parcel in) {
        id = in.readString();
        userId = in.readString();
        average = in.readString();
        dubPath = in.readString();
        videoKey = in.readString();
        title = in.readString();
        duration = in.readString();
        imgpath = in.readString();
        orgPath = in.readString();
        vocalremovePath = in.readString();
        audioPath = in.readString();
        // Paired with writeTypedList below. Each element is rebuilt through the subtitle type's
        // own CREATOR, and a list written as null comes back as null.
        dubbingSubtitleList = in.createTypedArrayList(DubbingSubtitleListEntity.CREATOR);
        free = in.readInt();
        // The boolean travels as a byte; any nonzero byte reads back as true.
        isHomeWork = in.readByte() != 0;
        saveOrgPath = in.readString();
        saveToDrySoundPath = in.readString();
        saveComposePath = in.readString();
    }


    @Override
    public String toString() {
        return "VideoDubbingInfoEntity{" + "id='" + id + '\'' + ", userId='" + userId + '\'' + ", average='"
                + average + '\'' + ", dubPath='" + dubPath + '\'' + ", videoKey='" + videoKey + '\'' + ", title='"
                + title + '\'' + ", duration='" + duration + '\'' + ", imgpath='" + imgpath + '\'' + ", orgPath='"
                + orgPath + '\'' + ", vocalremovePath='" + vocalremovePath + '\'' + ", audioPath='" + audioPath + '\''
                + ", dubbingSubtitleList=" + dubbingSubtitleList + ", saveOrgPath='" + saveOrgPath + '\''
                + ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' + ", saveComposePath='" + saveComposePath + '\''
                + ", free='" + free + '\'' + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(average);
        dest.writeString(dubPath);
        dest.writeString(videoKey);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(imgpath);
        dest.writeString(orgPath);
        dest.writeString(vocalremovePath);
        dest.writeString(audioPath);
        dest.writeTypedList(dubbingSubtitleList);
        dest.writeInt(free);
        // Writes 1 for true and 0 for false, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (isHomeWork ? 1 : 0));
        dest.writeString(saveOrgPath);
        dest.writeString(saveToDrySoundPath);
        dest.writeString(saveComposePath);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Creator<VideoDubbingInfoEntity> CREATOR = new Creator<VideoDubbingInfoEntity>() {
        @Override
        public VideoDubbingInfoEntity createFromParcel(Parcel in) {
            return new VideoDubbingInfoEntity(in);
        }

        @Override
        public VideoDubbingInfoEntity[] newArray(int size) {
            return new VideoDubbingInfoEntity[size];
        }
    };

}
