/*
 * Describes one video used for dubbing: its key, title and duration, several audio and image
 * paths, its subtitle lines, and the paths of files cut or composed from them. All fields go
 * through a Parcel in one fixed order. The subtitle lines go as a typed list rebuilt with
 * VideoLetterEntity.CREATOR, so each line carries its own scores and flags along.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDubbingEntity implements Parcelable {
    public String videoKey;//视频ID
    public String title;//标题
    public String duration;//时间
    public String dubPath;//原声
    public String orgPath;//人声
    public String vocalremovePath;//伴奏
    public String audioPath;//配音地址
    public String imgpath;//图片地址
    /**
     * Parcelled with writeTypedList and rebuilt through VideoLetterEntity.CREATOR; a null list is
     * written as a -1 count and reads back as null, while an empty list reads back empty.
     */
    public List<VideoLetterEntity> videoSubtitleList;//字幕数组
    public String saveOrgPath;//截取的原声
    public String saveToDrySoundPath;//截取原声加伴奏
    public String saveComposePath;//视频合成地址
    public String result;//结构化地址
    public String category;
    public boolean isHomeWork; //是否是作业模式

    @Override
    public String toString() {
        // Leaves out dubPath, result, category and isHomeWork.
        return "VideoDubbingEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", videoSubtitleList=" + videoSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; on both sides the typed
        // list sits between imgpath and saveOrgPath.
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.dubPath);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        dest.writeString(this.imgpath);
        dest.writeTypedList(this.videoSubtitleList);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
        dest.writeString(this.result);
        dest.writeString(this.category);
        // isHomeWork is stored as one byte, 1 or 0; the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (isHomeWork ? 1 : 0));
    }

    protected VideoDubbingEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.dubPath = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        this.imgpath = in.readString();
        this.videoSubtitleList = in.createTypedArrayList(VideoLetterEntity.CREATOR);
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
        this.result = in.readString();
        this.category = in.readString();
        isHomeWork = in.readByte() != 0;
    }

    /**
     * Leaves every string and the list null and isHomeWork false.
     */
    public VideoDubbingEntity() {
    }

    public static final Creator<VideoDubbingEntity> CREATOR = new Creator<VideoDubbingEntity>() {
        @Override
        public VideoDubbingEntity createFromParcel(Parcel in) {
            return new VideoDubbingEntity(in);
        }

        @Override
        public VideoDubbingEntity[] newArray(int size) {
            return new VideoDubbingEntity[size];
        }
    };
}
