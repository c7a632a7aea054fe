package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's NestedScrollView: the platform ScrollView.
 */
public class NestedScrollView extends ScrollView {
    /**
     * Lacks the library's NestedScrollView(Context) constructor.
     */
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
