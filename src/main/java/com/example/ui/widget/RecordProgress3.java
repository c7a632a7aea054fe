/*
 * Circular record button that wraps a CircleView progress ring around a centered container holding
 * a static record icon and an animated waiting GIF. The constructor reads the container, icon and
 * GIF sizes from XML attributes and inflates the child layout. onFinishInflate then binds the
 * children, applies those sizes, shows the static icon and forwards the ring's animation start and
 * end to an optional ProgressCallbackListener. Progress calls go straight to the CircleView, while
 * startLoading and stopLoading only swap which of the two images is visible. The child fields stay
 * null until onFinishInflate has run, so the public methods need the view to have been inflated
 * from XML first.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 进度loading
 */

public class RecordProgress3 extends RelativeLayout {

    private static final String TAG = "RecordProgress3";
    private CircleView circleView;
    private RelativeLayout rlContainer;
    private ImageView ivRecord;
    private SimpleDraweeView ivWait;
    private Context context;
    /**
     * Optional receiver of the ring's start and end events. The animation listener reads it on
     * each event, so it may be set or replaced at any time.
     */
    private ProgressCallbackListener progressCallbackListener;

    /**
     * All sizes are in pixels. When an attribute is missing, DensityUtil converts a dp default:
     * 66x66dp for the container, 27x37dp for the record icon and 37x37dp for the GIF.
     */
    private int mRecordContentWidth;
    private int mRecordContentHeight;

    private int mRecordContentRecordWidth;
    private int mRecordContentRecordHeight;

    private int mRecordContentWaitWidth;
    private int mRecordContentWaitHeight;

    public RecordProgress3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress3);
        // getDimension returns a float, which is truncated to whole pixels here.
        mRecordContentWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_width, DensityUtil.dp2px(context, 66));
        mRecordContentHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_height, DensityUtil.dp2px(context, 66));

        mRecordContentRecordWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_record_width, DensityUtil.dp2px(context, 27));
        mRecordContentRecordHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_record_height, DensityUtil.dp2px(context, 37));

        mRecordContentWaitWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_wait_width, DensityUtil.dp2px(context, 37));
        mRecordContentWaitHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_wait_height, DensityUtil.dp2px(context, 37));

        typedArray.recycle();
        // Inflating with this as root attaches the children directly to this layout; they are
        // looked up later in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress3, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, so the ring always matches the current size of this view,
        // including after a resize.
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circleView = (CircleView) findViewById(R.id.circleView);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        ivWait = (SimpleDraweeView) findViewById(R.id.ivWait);

        //设置gif pic
        SimpleDraweeViewUtil.getinstance().showGifPic(ivWait, R.drawable.ssound_ic_record_3_wait, true);
        //设置 CircleView 颜色
        circleView.setPaintColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));
        //设置宽高
        setViewLayoutParams(rlContainer, mRecordContentWidth, mRecordContentHeight);
        // setViewLayoutParams needs each child to already have layout params, which the inflated
        // layout gives them.
        setViewLayoutParams(ivRecord, mRecordContentRecordWidth, mRecordContentRecordHeight);
        setViewLayoutParams(ivWait, mRecordContentWaitWidth, mRecordContentWaitHeight);

        // Starts in the idle state: record icon visible, GIF gone.
        showGif(false);

        circleView.setmAnimationListener(new CircleView.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // The listener is optional, so the ring's events are dropped when none is set.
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

    /**
     * Overwrites only the width and height of the existing params, keeping the margins and
     * positioning rules from the XML layout.
     */
    private void setViewLayoutParams(View view, int vWidth, int vHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = vWidth;
        params.height = vHeight;
        view.setLayoutParams(params);
    }

    /**
     * The two images are mutually exclusive. GONE is used rather than INVISIBLE so the hidden
     * image takes no space in the container.
     */
    private void showGif(boolean show) {
        ivWait.setVisibility(show ? View.VISIBLE : View.GONE);
        ivRecord.setVisibility(show ? View.GONE : View.VISIBLE);

    }


    /**
     * 进度的回调函数
     */
    public void setProgressCallbackListener(ProgressCallbackListener mAnimationListener) {
        progressCallbackListener = mAnimationListener;
    }


    public boolean isRunning() {
        // Reports only the ring's animation state; the GIF loading state is not reflected here.
        return circleView.isRunning();
    }

    /**
     * 进度时长
     */
    public void setProgressTime(long time) {
        circleView.setProgressTime(time);
    }

    /**
     * 开始显示进度
     */
    public void startProgress() {
        circleView.startProgress();
    }

    /**
     * 取消并清除进度
     */
    public void cancelProgress() {
        circleView.cancelProgress();
    }

    /**
     * loading 开始转
     */
    public void startLoading() {
        // Loading changes only the images; the ring keeps whatever running state it had.
        showGif(true);
    }

    /**
     * loading 停止转
     */
    public void stopLoading() {
        showGif(false);
    }
}
