package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Stand-in for Fresco's BaseControllerListener: hears when a controller's image is shown.
 */
public class BaseControllerListener<INFO> {
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }
}
