/*
 * Row entity for a time label in the unstarted-task list, holding the label text and a list of
 * NoStartBean items. Its Parcelable form carries only text, and createFromParcel rebuilds through
 * the Parcel constructor, so an instance read back from a Parcel has list set to null.
 */
package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * des: 日期时间
 */
public class XSTimeLabelEntity implements Parcelable {
    public String text;
    public List<XSUnFinishAppWorkListEntity.NoStartBean> list;

    public XSTimeLabelEntity(String text) {
        this.text = text;
    }

    public XSTimeLabelEntity(Parcel in) {
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read in the Parcel constructor, which is exactly one
        // string.
        dest.writeString(text);
    }

    public static final Creator<XSTimeLabelEntity> CREATOR = new Creator<XSTimeLabelEntity>() {
        @Override
        public XSTimeLabelEntity createFromParcel(Parcel in) {
            return new XSTimeLabelEntity(in);
        }

        @Override
        public XSTimeLabelEntity[] newArray(int size) {
            return new XSTimeLabelEntity[size];
        }
    };
}
