package com.ixnevel.corelib.utils;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast shadow with the platform's behaviour for a toast made without text (as
 * ToastUtils makes it before setting the text): the shadow itself rejects a null text.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // A null text becomes the empty string before Robolectric's shadow sees it. Any other text
        // is passed on unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
