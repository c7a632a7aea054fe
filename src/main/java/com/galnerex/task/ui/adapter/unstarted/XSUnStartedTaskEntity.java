/*
 * Parcelable wrapper around one server DataBean for an unstarted task, exposing the display
 * strings that the list delegate binds. getTitle returns the bean's getAstring value. getEndTime
 * inserts the bean's end date into a localized resource string. getState always returns the fixed
 * not-started text without reading the bean. Parceling writes and reads the wrapped bean as a
 * nested Parcelable with DataBean's class loader, so the bean must round-trip by itself.
 */
package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.galnerex.task.R;

/**
 * <des>
 * 未开始任务 bean
 * </des>
 */

public class XSUnStartedTaskEntity implements Parcelable {
    private XSUnFinishAppWorkListEntity.NoStartBean.DataBean xsWorkInfoEntity;

    /**
     * The bean must be non-null, because getTitle and getEndTime dereference it without checks.
     */
    public XSUnStartedTaskEntity(XSUnFinishAppWorkListEntity.NoStartBean.DataBean xsWorkInfoEntity) {
        this.xsWorkInfoEntity = xsWorkInfoEntity;
    }


    public String getState() {
        return XSResourceUtil.getString(R.string.ssound_txt_task_not_started);
    }


    public String getTitle() {
        return xsWorkInfoEntity.getAstring();
    }

    public String getEndTime() {
        // The end date is the format argument of the resource string, so the string's placeholder
        // decides where the date appears.
        return XSResourceUtil.getString(R.string.ssound_txt_task_job_end_time, xsWorkInfoEntity.getEnd_date());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(xsWorkInfoEntity, flags);
    }

    // ------ Parcel part -----------
    protected XSUnStartedTaskEntity(Parcel in) {
        // The read must mirror writeParcelable in writeToParcel: one nested Parcelable resolved
        // with DataBean's class loader.
        xsWorkInfoEntity = in.readParcelable(XSUnFinishAppWorkListEntity.NoStartBean.DataBean.class.getClassLoader());
    }

    public static final Creator<XSUnStartedTaskEntity> CREATOR = new Creator<XSUnStartedTaskEntity>() {
        @Override
        public XSUnStartedTaskEntity createFromParcel(Parcel in) {
            return new XSUnStartedTaskEntity(in);
        }

        @Override
        public XSUnStartedTaskEntity[] newArray(int size) {
            return new XSUnStartedTaskEntity[size];
        }
    };
}
