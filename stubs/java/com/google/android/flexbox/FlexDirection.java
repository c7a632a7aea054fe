package com.google.android.flexbox;

/**
 * Stand-in for Google's flexbox-layout (com.google.android.flexbox) FlexDirection: the main axis.
 */
public final class FlexDirection {

    public static final int ROW = 0;
}
