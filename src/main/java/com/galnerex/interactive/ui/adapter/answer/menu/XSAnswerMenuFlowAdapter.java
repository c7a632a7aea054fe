/*
 * Builds the numbered buttons of one answer-card row inside a flow layout. It holds a list of
 * FlowItemEntity, and getView inflates one TextView per entry. Each button shows its one-based
 * number and uses a finished or unfinished background. Tapping a button posts a scroll-to event
 * carrying the entry index and the row position, then finishes the current activity. The delegate
 * calls setPosition and setList before handing the adapter to the flow layout, so both values are
 * in place when views are built.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.widget.flowlayout.FlowItemAdapter;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案适配器
 */
public class XSAnswerMenuFlowAdapter extends FlowItemAdapter<XSAnswerMenuFlowAdapter.FlowItemEntity> {
    /**
     * Created lazily from the context of the first getView call and reused for later items.
     */
    private LayoutInflater mInflater;
    private List<FlowItemEntity> list;

    public XSAnswerMenuFlowAdapter() {
        list = new ArrayList<>();
    }

    /**
     * Sent as event.data2 on click. It stays -1 unless setPosition is called, and the delegate
     * calls it only for rows that have a title.
     */
    private int mPosition = -1;

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * A null argument becomes an empty list, so getItemCount and getItem never dereference null. A
     * non-null list is kept as the same object rather than copied.
     */
    public void setList(List<FlowItemEntity> list) {
        List<FlowItemEntity> mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.list.clear();
        this.list = mList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public FlowItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(Context context, ViewGroup flowLayout, int position) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        // attachToRoot is false because the flow layout adds the returned view itself.
        View inflate = mInflater.inflate(R.layout.ssound_item_answer_menu_flow_item, flowLayout, false);
        TextView textView = (TextView) inflate.findViewById(R.id.id_tv_interactive_answer_menu_flow_item);
        FlowItemEntity entity = list.get(position);
        // Any exception while setting the text or background is swallowed, leaving the layout
        // defaults. The click listener below is still attached.
        try {
            // The label is one-based, so index 0 shows "1".
            textView.setText(String.valueOf(entity.index + 1));
            int backgroundId;
            if (entity.isFinish) {
                backgroundId = R.drawable.ssound_bg_item_flow_item_finish;

            } else {
                backgroundId = R.drawable.ssound_bg_item_flow_item_un_finish;

            }
            Drawable background = XSResourceUtil.getDrawableCompat(backgroundId);
            XSResourceUtil.setDrawableCompat(textView, background);

        } catch (Exception e) {
        }
        // For example, tapping the button with index 2 in a row set with setPosition(1) posts data
        // 2 and data2 1. The activity is then finished.
        textView.setOnClickListener(v -> {
            EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO);
            event.data = entity.index;
            event.data2 = mPosition;
            EventBusManager.getInstance().post(event);
            XSActivityManager.singleInstance().finishCurrentActivity();
        });
        return inflate;
    }

    /**
     * One button of a row. index is the zero-based position within the row and isFinish chooses
     * the background. tag carries an extra object that this adapter never reads.
     */
    public static class FlowItemEntity {
        public int index;
        public boolean isFinish;
        public Object tag;

        public static FlowItemEntity createEntity() {
            return new FlowItemEntity();
        }

    }
}
