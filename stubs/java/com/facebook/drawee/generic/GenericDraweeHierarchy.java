package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Fresco's GenericDraweeHierarchy: holds the placeholder and the rounding of a
 * SimpleDraweeView.
 */
public class GenericDraweeHierarchy {
    private Drawable mPlaceholderImage;
    private RoundingParams mRoundingParams;

    public Drawable getPlaceholderImage() {
        return mPlaceholderImage;
    }

    /**
     * Only stores it; Fresco also shows it while the image loads.
     */
    public void setPlaceholderImage(Drawable placeholderImage) {
        this.mPlaceholderImage = placeholderImage;
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.mRoundingParams = roundingParams;
    }
}
