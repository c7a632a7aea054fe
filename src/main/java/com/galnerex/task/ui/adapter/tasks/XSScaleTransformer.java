/*
 * Shrinks ViewPager pages linearly as they move off centre, down to 0.8 at one page away. Each
 * page pivots at its vertical middle, on the edge that faces the centre page.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @description: 自定义viewpager滑动缩放动画
 */
public class XSScaleTransformer implements ViewPager.PageTransformer {
    //设置最小缩放值为0.8f
    final float SCALE_MAX = 0.80f;

    @Override
    public void transformPage(View page, float position) {

        float scale;
        // Both branches compute 1 - 0.2·|position|. Position -0.5 gives 0.9 and position 1 gives
        // 0.8. Positions beyond ±1 keep shrinking, so -2 gives 0.6.
        if (position < 0) {
            scale = (1 - SCALE_MAX) * position + 1.0f;
        } else {
            scale = -(1 - SCALE_MAX) * position + 1.0f;
        }
        int pageHeight = page.getHeight();
        int pageWidth = page.getWidth();
        if (position < 0) {
            page.setPivotX(pageWidth);
            page.setPivotY(pageHeight / 2);
        } else {
            page.setPivotX(0);
            page.setPivotY(pageHeight / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
