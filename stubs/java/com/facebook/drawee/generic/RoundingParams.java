package com.facebook.drawee.generic;

import android.support.annotation.ColorInt;

/**
 * Stand-in for Fresco's RoundingParams: round-as-circle and a border.
 */
public class RoundingParams {
    private boolean mRoundAsCircle;
    private int mBorderColor;
    private float mBorderWidth;

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.mRoundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }

    /**
     * Takes a negative width, which Fresco rejects with an IllegalArgumentException.
     */
    public RoundingParams setBorder(@ColorInt int color, float width) {
        this.mBorderColor = color;
        this.mBorderWidth = width;
        return this;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }
}
