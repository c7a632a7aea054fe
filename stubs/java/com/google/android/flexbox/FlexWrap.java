package com.google.android.flexbox;

/**
 * Stand-in for Google's flexbox-layout (com.google.android.flexbox) FlexWrap: whether items wrap
 * into new lines.
 */
public final class FlexWrap {

    public static final int WRAP = 1;
}
