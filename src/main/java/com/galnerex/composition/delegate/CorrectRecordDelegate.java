/*
 * Binds one correction record to a list row. The row shows the essay text, the first
 * space-separated part of the record's return time, and an icon. The icon is chosen by a flag
 * given at construction, so one class serves both lists and they differ only in that icon.
 */
package com.galnerex.composition.delegate;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.R;

import java.util.List;

/**
 * description: 纠错记录/录音记录
 */

public class CorrectRecordDelegate implements ItemDataDelegates<XSCorrectRecordEntity.CorrentRecord> {
    /**
     * Fixed for the delegate's lifetime; true selects the record icon, false selects the modify
     * icon.
     */
    private boolean isRecord;

    public CorrectRecordDelegate(boolean isRecord) {
        this.isRecord = isRecord;
    }

    @Override
    public int getItemType(List currDatas, int currPosition) {
        return R.layout.ssound_item_correct_record;
    }

    @Override
    public void handlerWayForItem(XSCorrectRecordEntity.CorrentRecord correctRecord, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tvComposition, correctRecord.correctResultEntity.request.essay_content);
        // Only the text before the first space is shown, so "A B" displays "A" and a value with no
        // space is shown whole; ret_time must be non-null.
        String[] arr = correctRecord.correctResultEntity.ret_time.split(" ");
        if (null != arr && 0 < arr.length) {
            String string = arr[0];
            holder.setText(R.id.tvTime, TextUtils.isEmpty(string) ? "" : string);
        }

        View ivIcon = holder.getView(R.id.ivIcon);
        // The icon background is set on every bind because the holder may come from a row of the
        // other kind.
        ivIcon.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(isRecord ? R.drawable.ssound_ic_correct_record : R.drawable.ssound_ic_correct_motify));
    }
}
