package com.ixnevel.corelib.utils;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * The flexbox layout manager that the composition screens lay their words out with.
 */
public class MyFlexboxLayoutManager extends FlexboxLayoutManager {

    /**
     * Direction and wrap go unchanged to FlexboxLayoutManager.
     */
    public MyFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }
}
