/*
 * Binds one answer-card row, made of a title TextView and a flow layout of numbered buttons, and
 * every item uses the same layout. Each bind builds a new XSAnswerMenuFlowAdapter from the
 * entity's children. The row position is passed to that adapter only when the row has a title, so
 * buttons in untitled rows post -1 as their row position.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.widget.flowlayout.FlowLayout;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * 答案适配器
 */

public class XSAnswerMenuItemDelegate implements ItemDataDelegates<XSAnswerMenuItemEntity> {
    @Override
    public int getItemType(List datas, int pos) {
        return R.layout.ssound_item_layout_answer_menu;
    }

    @Override
    public void handlerWayForItem(XSAnswerMenuItemEntity tData, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        View spaceView = holder.getView(R.id.id_interactive_summary_space);
        // Only the first row hides the spacer above it.
        if (position == 0) {
            spaceView.setVisibility(View.GONE);
        }
        TextView numTextView = holder.getView(R.id.id_interactive_answer_menu_title_tv);
        String numText = tData.numText;
        boolean empty = TextUtils.isEmpty(numText);
        // With no title, the text is left unset and the title height shrinks to 15dp converted to
        // pixels.
        if (empty) {
            // 当没有标题时将高度变小
            ViewGroup.LayoutParams layoutParams = numTextView.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(holder.getItemView().getContext(), 15);
        } else {
            numTextView.setText(numText);
        }
        FlowLayout flowLayout = holder.getView(R.id.id_interactive_answer_menu_flow_layout);
        // A fresh adapter per bind, so each row's buttons reflect that entity's own children.
        XSAnswerMenuFlowAdapter adapter = new XSAnswerMenuFlowAdapter();
        if (!empty) {
            adapter.setPosition(position);
        }
        adapter.setList(tData.children);
        flowLayout.setAdapter(adapter);
    }
}
