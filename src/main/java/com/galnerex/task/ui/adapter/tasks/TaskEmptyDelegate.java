/*
 * An empty-state delegate for task lists that supplies its own layout. After the base class binds
 * the row, it writes the entity's tipsRes string resource into the title view.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class TaskEmptyDelegate extends EmptyDelegate {

    private final int width;


    public TaskEmptyDelegate() {
        // The width is 85% of the first screen parameter, computed once for each delegate
        // instance.
        width = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyEntity emptyEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The base binding runs first, so the title text set below takes precedence over anything
        // the base puts in that view.
        super.handlerWayForItem(emptyEntity, holder, position);
        holder.getItemView();
        TextView tvTitle = holder.getView(R.id.id_empty_title);
        tvTitle.setText(emptyEntity.tipsRes);
    }
}
