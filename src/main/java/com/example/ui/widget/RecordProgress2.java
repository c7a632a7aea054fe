/*
 * Shows a record image framed by a CircleView ring, with a row of three colored dots that can
 * replace the image during loading. The constructor reads the styled attributes and inflates the
 * layout. onFinishInflate then finds the children, sizes them and builds the dots and the dot
 * animator; code-created instances call it themselves. The ring's sweep and timing are handled by
 * CircleView; its start and end events are forwarded to a ProgressCallbackListener. The dot
 * animator repeats without end; each repeat rotates the dot colors. Its start and end swap the
 * dots and the image and toggle clickability. Detaching from the window stops both the ring and
 * the dots unless setAutoCancel(false) was called.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.AnimationReflectUtil;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.XSResourceUtil;

/**
 * 录音的圆形进度条
 */
public class RecordProgress2 extends RelativeLayout {

    public static final String TAG = RecordProgress2.class.getSimpleName();// 日志Tag
    /**
     * showThreeCircle creates this many dots, but it only sets margins and a color for the first
     * three.
     */
    private int circleSize = 3;// 圆点个数，默认3个
    /**
     * Counts the animator's repeats; its remainder modulo 3 picks the color rotation. Both start
     * and end reset it to 1.
     */
    private int index = 1;     //圆点动画索引
    private boolean autoCancel = true;// 从窗口移除时是否自动停止动画，默认停止
    private Context context;//上下文
    private LinearLayout mCircleLl;//圆点的容器
    private CircleView mCircleView;//外围圆框
    private ImageView mImageIv;// ImageView
    private ValueAnimator circleValueAnimator;//圆点动画
    private ProgressCallbackListener progressCallbackListener;// 进度监听
    //自定义属性
    private int mRecordNormalImage;         //录音的正常图标	default -> 0
    private int mRecordUnNormalImage;       //录音的失效图标	default -> 0
    private int mRecordBackgroundColor;     //录音的点击时背景色	default-> @ssound_color_record
    private int mRecordColor0;              //圆点动画0	default -> @F9CDCD
    private int mRecordColor1;              //圆点动画1	default -> @F7BABA
    private int mRecordColor2;              //圆点动画2	default -> @F5A8A8
    private float mRecordContentWidth;     //图片宽度 default -> dp2px(context, 100)
    private float mRecordContentHeight;    //图片高度 default -> dp2px(context, 100)

    /**
     * 动画更换时状态枚举
     */
    public enum ImageResouce {
        NORMAL,     //正常状态
        UNNORMAL    //失效状态
    }

    public RecordProgress2(Context context) {
        // onFinishInflate is called only after this(context, null) has inflated the layout,
        // because the children must exist before it can find them.
        this(context, null);
        // 代码创建时不会回调onFinishInflate，这里手动初始化子控件
        onFinishInflate();
    }

    public RecordProgress2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With null attrs, as from the one-argument constructor, every value below falls back to
        // its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress2);
        mRecordNormalImage = typedArray.getResourceId(R.styleable.RecordProgress2_record_normal_image, 0);
        mRecordUnNormalImage = typedArray.getResourceId(R.styleable.RecordProgress2_record_un_normal_image, 0);
        mRecordBackgroundColor = typedArray.getColor(R.styleable.RecordProgress2_record_background_circle_color, ContextCompat.getColor(context, R.color.ssound_color_record));
        mRecordColor0 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_0, Color.parseColor("#F9CDCD"));
        mRecordColor1 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_1, Color.parseColor("#F7BABA"));
        mRecordColor2 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_2, Color.parseColor("#F5A8A8"));
        mRecordContentWidth = typedArray.getDimension(R.styleable.RecordProgress2_record_content_width, DensityUtil.dp2px(context, 100));
        mRecordContentHeight = typedArray.getDimension(R.styleable.RecordProgress2_record_content_height, DensityUtil.dp2px(context, 100));
        typedArray.recycle();

        // Inflating into this adds the children right away. They are looked up later, in
        // onFinishInflate, not here.
        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress2, this);
    }

    /**
     * 设置从窗口移除时是否自动停止动画，默认自动停止
     *
     * @param autoCancel 从窗口移除时是否自动停止动画
     */
    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /**
     * 从窗口移除时自动停止外围圆框和圆点动画
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow() called");
        super.onDetachedFromWindow();

        if (autoCancel) {// 默认自动停止
            //停止外围圆框
            cancelProgress();
            //停止圆点动画
            stopLoading();
        }
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate() called");
        super.onFinishInflate();

        mCircleView = (CircleView) findViewById(R.id.circleView);
        mImageIv = (ImageView) findViewById(R.id.imageIv);
        mCircleLl = (LinearLayout) findViewById(R.id.circleLl);
        // The dots stay hidden until the dot animator starts.
        mCircleLl.setVisibility(GONE);

        mCircleView.setPaintColor(mRecordBackgroundColor);
        // The normal image is applied as the ImageView background, not its source, so
        // setImageResource below sets the background.
        setImageResouce(ImageResouce.NORMAL);

        ViewGroup.LayoutParams ivParams = mImageIv.getLayoutParams();
        ivParams.width = (int) mRecordContentWidth;
        ivParams.height = (int) mRecordContentHeight;
        mImageIv.setLayoutParams(ivParams);

        //设置WidgetCircleLl的背景色
        XSResourceUtil.setOvalBackGround(mCircleLl, mRecordBackgroundColor);

        //显示WidgetCircleLl三个圆点
        showThreeCircle();

        //设置WidgetCircleLl的大小
        ViewGroup.LayoutParams llParams = mCircleLl.getLayoutParams();
        llParams.width = (int) mRecordContentWidth;
        llParams.height = (int) mRecordContentHeight;
        mCircleLl.setLayoutParams(llParams);

        //初始化外圈圆监听
        initListener();

        //初始化圆点动画
        initCircleAnimation();
    }

    /**
     * 设置外围圆圈的扫过角度
     */
    public void setSweepAngle(int setSweepAngle) {
        if (mCircleView != null) {
            mCircleView.setSweepAngle(setSweepAngle);
        }
    }

    private void initListener() {
        // The listener field is read when each event fires, so a listener set after inflation
        // still receives the events.
        mCircleView.setmAnimationListener(new CircleView.AnimationListener() {

            @Override
            public void onAnimationStart() {
                if (progressCallbackListener != null) {
                    progressCallbackListener.startProgress();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (progressCallbackListener != null) {
                    progressCallbackListener.endProgress();
                }
            }
        });

    }

    public boolean isRunning() {
        // Reports only the ring. Unlike isRunningAll, it has no null check, so it needs
        // onFinishInflate to have run.
        return mCircleView.isRunning();
    }

    public boolean isRunningAll() {
        return (mCircleView != null && mCircleView.isRunning()) || (circleValueAnimator != null && circleValueAnimator.isRunning());
    }

    /**
     * 初始化圆点动画
     */
    private void initCircleAnimation() {
        // 每次重复时轮换圆点颜色
        circleValueAnimator = ValueAnimator.ofInt(1 * 30);
        // The animated values 0 to 30 are never read; only the repeat events matter, so each 200
        // ms cycle is one color step.
        circleValueAnimator.setDuration(200);
        // With infinite repeats, the animation finishes only through stopLoading, whose end() call
        // triggers onAnimationEnd and brings back the image.
        circleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCircleLl.setVisibility(GONE);
                mImageIv.setVisibility(VISIBLE);
                // Clicks are re-enabled here after onAnimationStart blocked them, so the view
                // cannot be tapped while the dots are showing.
                setClickable(true);
                index = 1;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                index++;
                // The first repeat gives index 2 and position 2, so dot 0 shows color2, dot 1
                // color0 and dot 2 color1. Index 3 gives position 0, and index 4 brings back the
                // original order. Each step moves every color one dot to the right.
                int position = index % 3;
                int colorId0 = 0, colorId1 = 0, colorId2 = 0;           // 颜色Id
                switch (position) {
                    case 0:     //	0的位置上颜色为color1，1的位置上颜色为color2，2的位置上颜色为color0
                        colorId0 = mRecordColor1;
                        colorId1 = mRecordColor2;
                        colorId2 = mRecordColor0;
                        break;
                    case 1:     //	0的位置上颜色为color0，1的位置上颜色为color1，2的位置上颜色为color2
                        colorId0 = mRecordColor0;
                        colorId1 = mRecordColor1;
                        colorId2 = mRecordColor2;
                        break;
                    case 2:     //	0的位置上颜色为color2，1的位置上颜色为color0，2的位置上颜色为color1
                        colorId0 = mRecordColor2;
                        colorId1 = mRecordColor0;
                        colorId2 = mRecordColor1;
                        break;
                    default:
                        break;
                }
                // Any child after the third gets color 0.
                for (int j = 0; j < mCircleLl.getChildCount(); j++) {
                    View view = mCircleLl.getChildAt(j);
                    int tempColorId = 0;
                    switch (j) {
                        case 0:
                            tempColorId = colorId0;
                            break;
                        case 1:
                            tempColorId = colorId1;
                            break;
                        case 2:
                            tempColorId = colorId2;
                            break;
                        default:
                            break;
                    }
                    XSResourceUtil.setOvalBackGround(view, tempColorId);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCircleLl.setVisibility(VISIBLE);
                mImageIv.setVisibility(GONE);
                // Clicks are blocked while the dots are showing.
                setClickable(false);
                index = 1;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass gives the ring this view's full size.
        mCircleView.setWidth(getWidth());
        mCircleView.setHeight(getHeight());
    }

    /**
     * 设置进度扫过耗时
     *
     * @param time 耗时
     */
    public void setProgressTime(long time) {
        mCircleView.setProgressTime(time);
    }

    /**
     * 开始进度
     */
    public void startProgress() {
        mCircleView.startProgress();
    }

    /**
     * 停止进度
     */
    public void cancelProgress() {
        mCircleView.cancelProgress();
    }

    /**
     * 显示三个圆点
     */
    private void showThreeCircle() {
        if (mCircleLl != null) {
            mCircleLl.removeAllViews();
            // Sizes come from units of 1/18 of the content width. For example, a width of 180
            // gives unit 10, a dot size of 35, an outer margin of 18 and a half gap of (180 - 140)
            // / 4 = 10. The row totals 3×35 + 2×18 + 4×10 = 181 px.
            int unit = (int) (mRecordContentWidth / 18);
            int viewSize = (int) (unit * 3.5);
            int margin = (int) (unit * 1.8);
            //总宽度减去14个单位后的四分之一作为圆点之间的半个间距
            for (int i = 0; i < circleSize; i++) {
                View view = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewSize, viewSize);// 单位px
                int left = 0, right = 0;
                // Only the first and last dots get the outer margin; every inner side gets the
                // half gap, so each gap between two dots is twice that.
                if (i == 0) {
                    left = margin;
                    right = (int) ((mRecordContentWidth - unit * 14) / 4);
                } else if (i == 1) {
                    left = (int) ((mRecordContentWidth - unit * 14) / 4);
                    right = (int) ((mRecordContentWidth - unit * 14) / 4);
                } else if (i == 2) {
                    left = (int) ((mRecordContentWidth - unit * 14) / 4);
                    right = margin;
                }
                lp.setMargins(left, 0, right, 0);
                view.setLayoutParams(lp);
                int colorId = 0;
                switch (i) {
                    case 0:
                        colorId = mRecordColor0;
                        break;
                    case 1:
                        colorId = mRecordColor1;
                        break;
                    case 2:
                        colorId = mRecordColor2;
                        break;
                    default:
                        break;
                }
                // The initial order is color0, color1, color2, the same as position 1 in the
                // repeat handler.
                XSResourceUtil.setOvalBackGround(view, colorId);
                mCircleLl.addView(view);
            }
        }
    }

    /**
     * 开始圆点动画
     */
    public void startLoading() {
        AnimationReflectUtil.resetAnimatorDurationScale(circleValueAnimator);
        // The dot animator starts the same way it ended: onAnimationStart hides the image, shows
        // the dots and resets index.
        circleValueAnimator.start();
    }

    /**
     * 结束圆点动画
     */
    public void stopLoading() {
        circleValueAnimator.end();
    }

    /**
     * 设置动画时图片状态.
     * <p>
     * {@link ImageResouce} 点击时 {@link ImageResouce#UNNORMAL}
     * 非点击时 {@link ImageResouce#NORMAL}
     *
     * @param mEnum 图片状态
     */
    public void setImageResouce(ImageResouce mEnum) {
        switch (mEnum) {
            case NORMAL:
                // An attribute that was not set leaves this at 0, which removes the image's
                // background instead of showing an icon.
                setImageResource(mRecordNormalImage);
                break;
            case UNNORMAL:
                setImageResource(mRecordUnNormalImage);
                break;
            default:
                break;
        }
    }

    /**
     * 设置图片背景
     *
     * @param res 图片资源id
     */
    private void setImageResource(int res) {
        // Replaces the background, so the image follows the ImageView's size set in
        // onFinishInflate, not a scale type.
        mImageIv.setBackgroundResource(res);
    }

    /**
     * 设置图片背景
     *
     * @param dravable 背景Drawable
     */
    public void setImageDrawable(Drawable dravable) {
        mImageIv.setBackgroundDrawable(dravable);
    }

    /**
     * 设置进度监听
     *
     * @param mAnimationListener 状态监听
     */
    public void setProgressCallbackListener(ProgressCallbackListener mAnimationListener) {
        this.progressCallbackListener = mAnimationListener;
    }
}
