package com.galnerex.interactive.netcheck.adapter;

import android.graphics.drawable.Drawable;

/**
 * One row of the network check: what is checked, its result and the icons that show it.
 */
public class NetCheckEntity {

    public String title;

    /**
     * The result shown for the check named by title.
     */
    public String des;

    public Drawable leftDrawable;

    public Drawable rightDrawable;

    /**
     * 0 not checked yet, 1 passed or in progress, 2 failed.
     */
    public int type;
}
