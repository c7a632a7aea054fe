package com.example.ui.widget.preview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The big-picture view that progress indicators draw into.
 */
public class BigImageView extends FrameLayout {

    public BigImageView(Context context) {
        // This is the only constructor, so the view is made in code, not inflated from XML.
        super(context);
    }
}
