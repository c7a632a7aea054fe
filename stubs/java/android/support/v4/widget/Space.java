package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the support library's Space: an empty view that takes room and draws nothing
 * (the platform Space is final).
 */
public class Space extends View {
    /**
     * Measures as a plain View, so wrap_content takes all the room offered, where the support
     * library's Space keeps to its minimum size.
     */
    public Space(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
