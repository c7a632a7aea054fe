/*
 * Uses reflection to set ValueAnimator's static duration scale to 1, so animators run at their
 * declared speed.
 */
package com.example.ui.utils;

import android.animation.ValueAnimator;
import android.util.Log;

import java.lang.reflect.Field;

public class AnimationReflectUtil {

    private static String TAG = "AnimationReflectUtil";

    /**
     * 使用反射机制重置属性动画默认的全局 DurationScale
     */
    public static void resetAnimatorDurationScale(ValueAnimator valueAnimator) {
        // Any reflection failure is caught and printed; nothing is rethrown to the caller.
        try {
            Field durationScaleField = valueAnimator.getClass().getDeclaredField("sDurationScale");
            durationScaleField.setAccessible(true);
            // The field is static, so the instance argument is ignored; the int 1 widens to the
            // float field.
            durationScaleField.set(valueAnimator, 1);//默认值1，即属性动画原有速度(可以修改任意数字值)
            float anInt = (float) durationScaleField.get(valueAnimator);
            Log.e(TAG, "sDurationScale: " + anInt);  //测试输出 sDurationScale == 1.0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
