package com.example.ui.utils.statusbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A page with a {@link StatusBarView} above it, for pages shown under a see-through status bar.
 */
public class StatusBarWrapperView extends LinearLayout {

    public StatusBarWrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(new StatusBarView(context));
    }

    /**
     * Puts the page into a wrapper and returns the wrapper, to be used in the page's place; a page
     * that is already wrapped (a fragment's kept view shown again) keeps its wrapper.
     */
    public static View getWrapperView(Context context, View content) {
        // Checked first, because the page cannot be added to a new parent while it is still inside
        // its wrapper.
        if (content.getParent() instanceof StatusBarWrapperView) {
            return (View) content.getParent();
        }
        StatusBarWrapperView wrapper = new StatusBarWrapperView(context);
        // Added after the StatusBarView, so the page sits below the status bar space.
        wrapper.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
