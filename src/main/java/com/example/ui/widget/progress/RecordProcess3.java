/*
 * A FrameLayout subclass with no behaviour of its own; the shorter constructors chain into the
 * three-argument one, which only passes context, attributes and default style on to FrameLayout.
 */
package com.example.ui.widget.progress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecordProcess3 extends FrameLayout {

    public RecordProcess3(@NonNull Context context) {
        this(context, null);
    }

    public RecordProcess3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProcess3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
