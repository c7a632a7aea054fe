package com.example.ui.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * A row of {@link TabItemView}s. The red dots of the tabs are shown only while operation
 * features are switched on.
 */
public class TabView extends LinearLayout {
    /**
     * Read once, when the class loads, from BuildConfigs.
     */
    public static final boolean SWITCH_OPERATION = BuildConfigs.SWITCH_OPERATION;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the red dot of the tab at this position.
     */
    public void controllDotTv(int position, boolean isShow) {
        // A position out of range gives null from getChildAt, and a child that is not a tab fails
        // the check, so both do nothing.
        if (getChildAt(position) instanceof TabItemView) {
            ((TabItemView) getChildAt(position)).controllDotTv(isShow);
        }
    }
}
