/*
 * Binds the left-hand list of textbook versions. Each row shows the version name in a Times New
 * Roman face and is styled as selected or not from the bean's own flag. Taps are filtered and
 * passed on to an optional OnLeftListClickListener with the version id as a string. The delegate
 * never changes selection itself, so the listener's owner must update the beans and refresh the
 * list.
 */
package com.galnerex.practive.adapter.delegate;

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
 * @describe：选择教材左侧版本条目
 *
 */
public class NewChooseBookDelegate implements ItemDataDelegates<NewChooseBookEntity.VersionPeriodInfoBean> {


    /**
     * May stay null, in which case taps that pass the filters do nothing.
     */
    private OnLeftListClickListener leftListClickListener;


    public void setLeftListClickListener(OnLeftListClickListener leftListClickListener) {
        this.leftListClickListener = leftListClickListener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_new_choose_book_left;
    }

    @Override
    public void handlerWayForItem(NewChooseBookEntity.VersionPeriodInfoBean data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        View baseLayout = holder.getView(R.id.base_layout);
        View lineView = holder.getView(R.id.lineView);
        TextView versionDesTv = holder.getView(R.id.versionDesTv);
        FontUtils.setTimesNewRomanTypeFace(versionDesTv);
        versionDesTv.setText(data.getVersion_name());

        // Selected rows get a white background, a visible indicator line and primary-colour text.
        // Other rows get the fbfbfb background colour, grey text and an INVISIBLE line that still
        // keeps its space, so row height and text position do not shift.
        if(data.isSelect()){
            baseLayout.setBackgroundColor(XSResourceUtil.getColor(R.color.ssound_white));
            lineView.setVisibility(View.VISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
        }else {
            baseLayout.setBackgroundColor(XSResourceUtil.getColor(R.color.ssound_color_fbfbfb));
            lineView.setVisibility(View.INVISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_666666));
        }

        holder.getItemView().setOnClickListener(v -> {

            // Rapid repeat taps are dropped first, then taps on the row already selected, so the
            // listener only hears of a switch to a different version.
            if (XSScreenUtils.isFastClick()){
                return;
            }

            if(data.isSelect()){
                return;
            }

            if (leftListClickListener!=null) {
                // The id is passed in its String.valueOf form, so a numeric id of 12 arrives as
                // the text "12".
                leftListClickListener.onLeftClick(String.valueOf(data.getVersion_id()));
            }

        });

    }

    public interface OnLeftListClickListener {
        void onLeftClick(String text);
    }
}
