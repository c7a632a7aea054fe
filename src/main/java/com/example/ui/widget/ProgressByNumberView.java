/*
 * Draws a score bar: a white rounded track, a coloured fill proportional to currentNum out of
 * totalNum, and a status bitmap centred above the end of the fill. Fill colour and bitmap are
 * picked by the raw score, below 60, below 85, or above that. The three bitmaps are decoded once
 * in the constructor, and the first one's size places all three. onLayout caches the view size for
 * onDraw, and setCurrentNum triggers the redraw.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.XSResourceUtil;

/**
 * Description: 分数的progress
 */

public class ProgressByNumberView extends View {

    private Context context;
    private GradientDrawable totalGD;   //总条
    private GradientDrawable currentGD; //彩色进度条
    private int totalNum = 100;         //总共分数为100
    private int currentNum;             //当前分数，默认为0
    /**
     * In pixels, shared by both drawables.
     */
    private int cornerRadius = 180;     //圆角半径

    private static final int readStatus1 = R.drawable.ssound_ic_task_read_1;
    private static final int readStatus2 = R.drawable.ssound_ic_task_read_2;
    private static final int readStatus3 = R.drawable.ssound_ic_task_read_3;
    private Bitmap bmReadStatus1,bmReadStatus2,bmReadStatus3;

    private int mWith;
    private int mHeight;

    private int scoreStatusWidth,scoreStatusHeight;
    private Paint bmPaint;

    public ProgressByNumberView(Context context) {
        this(context,null);
    }

    public ProgressByNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressByNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        totalGD         = new GradientDrawable();
        currentGD       = new GradientDrawable();

        //设置圆角矩形的圆角半径
        currentGD.setCornerRadius(cornerRadius);

        //设置总条
        totalGD.setColor(XSResourceUtil.getColor(R.color.ssound_white));
        totalGD.setCornerRadius(cornerRadius);

        //对图片进行预加载
        bmReadStatus1 = BitmapFactory.decodeResource(context.getResources(), readStatus1);
        bmReadStatus2 = BitmapFactory.decodeResource(context.getResources(), readStatus2);
        bmReadStatus3 = BitmapFactory.decodeResource(context.getResources(), readStatus3);

        // Only the first bitmap is measured; its size is used for all three status images.
        scoreStatusWidth = bmReadStatus1.getWidth();
        scoreStatusHeight = bmReadStatus1.getHeight();
        bmPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw, which reads these instead of calling getWidth and getHeight again.
        mWith = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制总条
        int psLeft      = getPaddingLeft() + scoreStatusWidth / 2;
        int psTop       = getPaddingTop() + scoreStatusHeight + DensityUtil.dp2px(context,2);
        int psRight     = getPaddingRight() + scoreStatusWidth / 2;
        int psBottom    = getPaddingBottom();

        totalGD.setBounds(psLeft,psTop,mWith - psRight,mHeight - psBottom);
        totalGD.draw(canvas);

        //绘制彩色进度条
        int currentWith = psLeft + (mWith - psLeft - psRight) * currentNum / totalNum;//通过当前进度设置进度条Right

        //设置彩色进度条
        if (currentNum < 60 ){//不合格
            currentGD.setColor(XSResourceUtil.getColor(R.color.ssound_color_fe4c4c));
            // The bitmap's left edge is the fill end minus half its width, with its top at the top
            // padding.
            canvas.drawBitmap(bmReadStatus1,currentWith - scoreStatusWidth/2,getPaddingTop(),bmPaint);
        } else if ( 60 <= currentNum && currentNum < 85 ){//合格
            currentGD.setColor( XSResourceUtil.getColor(R.color.ssound_color_0085f1));
            canvas.drawBitmap(bmReadStatus2,currentWith - scoreStatusWidth/2,getPaddingTop(),bmPaint);
        } else if ( 85 <= currentNum ){//优秀
            currentGD.setColor(XSResourceUtil.getColor(R.color.ssound_color_009500));
            canvas.drawBitmap(bmReadStatus3,currentWith - scoreStatusWidth/2,getPaddingTop(),bmPaint);
        }

        currentGD.setBounds(psLeft,psTop,currentWith,mHeight - psBottom);
        currentGD.draw(canvas);
    }

    /**
     * 设置总分数
     * @param totalNum 总分数
     */
    public void setTotalNum(int totalNum) {
        // Does not redraw; the new total shows on the next invalidate, such as the one in
        // setCurrentNum.
        this.totalNum = totalNum;
    }

    /**
     * 设置当前分数
     * @param currentNum 当前分数
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        // Schedules onDraw so the fill, colour and bitmap follow the new score.
        invalidate();
    }
}
