/*
 * Binds one grade entry of the book-choosing list into a row whose text and check mark reflect the
 * entry's selection flag. A selected grade shows the tinted check mark and primary-coloured text,
 * while an unselected one hides the mark and uses grey text. Tapping an unselected row hands the
 * entry to the listener registered through setRightListClickListener, and the caller decides what
 * selection change follows.
 */
package com.galnerex.practive.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;

import java.util.List;

/**
 * 展示年级列表
 */
public class NewChooseBookGradeDelegate implements ItemDataDelegates<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> {
    /**
     * May stay null, in which case taps are debounced and then ignored.
     */
    private OnRightListClickListener rightListClickListener;

    public void setRightListClickListener(OnRightListClickListener rightListClickListener) {
        this.rightListClickListener = rightListClickListener;
    }

    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_new_choose_book_right;
    }

    @Override
    public void handlerWayForItem(
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean data,
            BaseRecyclerAdapter.BaseViewHolder holder,
            int position
    ) {
        holder.getView(R.id.base_layout);
        View selectIv = holder.getView(R.id.selectIv);
        TextView gradeDesTv = holder.getView(R.id.gradeDesTv);
        FontUtils.setTimesNewRomanTypeFace(gradeDesTv);

        gradeDesTv.setText(data.getContent_name());
        // The check-mark drawable is fetched and tinted on every bind, so each row gets its own
        // tinted background.
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.mipmap.ssound_ic_practice_choose_book_select);
        XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorPrimary);
        selectIv.setBackgroundDrawable(drawable);
        if (data.isSelect()) {
            selectIv.setVisibility(View.VISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so grade text stays aligned
            // whether or not a row is selected.
            selectIv.setVisibility(View.INVISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_666666));
        }
        // The listener is replaced on each bind, so a recycled holder always reports the entry it
        // currently shows.
        holder.getItemView().setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) return;
            // Tapping the already-selected grade is a no-op, so the listener only hears about
            // changes.
            if (data.isSelect()) {
                return;
            }
            if (rightListClickListener != null) {
                rightListClickListener.onRightClick(data);
            }
        });
    }

    public interface OnRightListClickListener {
        void onRightClick(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean data);
    }
}
