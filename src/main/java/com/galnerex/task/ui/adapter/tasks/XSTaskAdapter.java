/*
 * A multi-item adapter for the task home list that starts with its empty state switched on. It can
 * replace all of its content with a single no-class row. That row's delegate uses its own layout
 * and sends a tap on the add-class text to the router's add-class screen.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.task.R;

import java.util.List;

public class XSTaskAdapter extends MultiItemAdapter {


    public XSTaskAdapter() {
        showEmpty();
    }

    public void showEmpty() {
        isShowEmpty = true;
    }

    public void showNoClass() {
        // The backing list is cleared first, so the no-class entity is the only item afterwards.
        mTList.clear();
        add(new NoClassEntity());
    }


    public static class NoClassEntity {
    }

    public static class NoClassDelegate implements ItemDataDelegates<NoClassEntity> {
        private final int width;

        public NoClassDelegate() {
            // The width is 85% of the first screen parameter, computed once for each delegate.
            width = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);
        }


        @Override
        public int getItemType(List list, int position) {
            return R.layout.ssound_item_task_noclass_layout;
        }

        @Override
        public void handlerWayForItem(NoClassEntity noClassEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            TextView view = holder.getView(R.id.tv_addclass);
            view.setOnClickListener(v -> {
                CoreRouter.getInstance().myActivitySettingAddClass();
            });
        }

    }
}
