/*
 * Binds a module description row: the title is parsed as HTML, coloured by reading state and set
 * in Times New Roman. getItemType returns the same layout for every position and ignores its
 * arguments.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * 模块描述
 */
public class SSTypeModuleDesc implements ItemDataDelegates<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List lists, int index) {
        return R.layout.ssound_view_test_pager_v1_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity items, BaseRecyclerAdapter.BaseViewHolder holder, int index) {
        holder.setText(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(items.title));
        // Uses the reading colour while the item is being read; otherwise it uses the default mock
        // exam colour.
        holder.setTextColor(R.id.id_tv_tp_paper_module_desc, ContextCompat.getColor(holder.getItemView().getContext(),
                items.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.id_tv_tp_paper_module_desc));
    }
}
