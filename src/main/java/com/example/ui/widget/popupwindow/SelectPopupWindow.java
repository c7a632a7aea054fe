/*
 * Builds a popup whose content is a row of two equally wide RecyclerViews. Each list has its own
 * PopupAdapter created with its tag, and both send taps to one shared listener. The popup spans
 * the screen width, wraps its height and closes on outside taps. Both adapters start empty, so
 * updateRecycleViewDatas must be called to show any choices.
 */
package com.example.ui.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.ui.adapter.PopupAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.entity.PopupEntity;

import java.util.ArrayList;

/**
 * A drop-down with two single-choice lists side by side (tag {@link #TAG_LEFT} and
 * {@link #TAG_RIGHT}); a choice is reported to the listener with the tag of its list.
 */
public class SelectPopupWindow extends PopupWindow {
    public static final int TAG_LEFT = 0;
    public static final int TAG_RIGHT = 1;

    private final PopupAdapter mLeftAdapter;
    private final PopupAdapter mRightAdapter;

    public SelectPopupWindow(Context context, PopupAdapter.OnItemClickListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        mLeftAdapter = addList(context, content, TAG_LEFT, listener);
        mRightAdapter = addList(context, content, TAG_RIGHT, listener);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable lets the popup take focus while shown, so key presses such as back go to it.
        setFocusable(true);
    }

    private static PopupAdapter addList(Context context, LinearLayout content, int tag,
                                       PopupAdapter.OnItemClickListener listener) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new WrapperLinerLayoutManager(context));
        // Each adapter starts with an empty list; the tag passed in is the only thing that sets
        // the two adapters apart.
        PopupAdapter adapter = new PopupAdapter(context, new ArrayList<>(), tag);
        adapter.setOnItemClickListener(listener);
        list.setAdapter(adapter);
        // Width 0 with weight 1 in both gives each list half the row.
        content.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return adapter;
    }

    /**
     * Shows new choices in both lists; the selected position is taken from the entities.
     */
    public void updateRecycleViewDatas(ArrayList<PopupEntity> lefts, ArrayList<PopupEntity> rights) {
        // Each adapter's last selected position is set to -1 before it gets new data, so a
        // position from the old list is not kept.
        mLeftAdapter.setLastSelectPostion(-1);
        mLeftAdapter.setNewData(lefts);
        mRightAdapter.setLastSelectPostion(-1);
        mRightAdapter.setNewData(rights);
    }
}
