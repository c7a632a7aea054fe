/*
 * Shows a network check screen. One blue panel covers the checking and complete states, and one
 * red panel covers the failed state; the three show methods switch between them. The constructor
 * inflates the layout, finds its children, wires the back, help and right-text clicks, then builds
 * one endlessly repeating rotation that showChecking starts and showCheckComplete or
 * clearAnimation stops. Back closes the host Activity. Help and right clicks are forwarded to the
 * nested OnClickListener if one is set. The progress number is pushed in from outside through
 * setProgress.
 */
package com.example.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Description: 网络检测视图
 */
public class MyNetCheckView extends RelativeLayout {

    private RelativeLayout mBlueRl;
    private RelativeLayout mRedRl;
    private ImageView mLoadingCompleteIv;
    private TextView mProgressTv;
    private TextView mUnitTv;
    private TextView mProgressTipTv;
    private TextView mHelpTv;
    private ImageView mBackIv;
    private TextView mRightTv;//正常状态下显示的文字

    private Context mContext;
    private OnClickListener listener;

    public MyNetCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with a null root, so the layout_ attributes on the XML root are not applied;
        // the view then gets this layout's default params from addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_net_check_layout, null);
        mBlueRl = view.findViewById(R.id.blueRl);
        mRedRl = view.findViewById(R.id.redRl);
        mLoadingCompleteIv = view.findViewById(R.id.loading_complete_iv);
        mProgressTv = view.findViewById(R.id.progressTv);
        mUnitTv = view.findViewById(R.id.unitTv);
        mProgressTipTv = view.findViewById(R.id.progressTipTv);
        mHelpTv = view.findViewById(R.id.helpTv);
        mBackIv = view.findViewById(R.id.backIv);
        mRightTv = view.findViewById(R.id.rightTv);
        initListener();
        addView(view);

        // The pivot is half the image's declared size in pixels. For example, 80x80 gives a pivot
        // of (40, 40). Rotating from 359 to 0 degrees turns the image counterclockwise once every
        // 2000 ms, at constant speed, until the animation is cleared.
        ViewGroup.LayoutParams layoutParams = mLoadingCompleteIv.getLayoutParams();
        rotateAnimation = new RotateAnimation(359,0,
                layoutParams.width/2,
                layoutParams.height/2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2000);

    }

    private void initListener(){
        //返回
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the back icon
                // does nothing.
                if (mContext instanceof Activity){
                    ((Activity) mContext).finish();
                }
            }
        });
        //帮助
        mHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickHelp();
            }
        });
        //右边按钮（正常状态下显示的文字）
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickRight();
            }
        });
    }

    public void setRightTv(String text){
        mRightTv.setText(text);
    }

    /**
     * Assigned once in the constructor and reused on every showChecking call.
     */
    private RotateAnimation rotateAnimation;
    public void showChecking(){
        mBlueRl.setVisibility(VISIBLE);
        mRedRl.setVisibility(GONE);
        mLoadingCompleteIv.setImageResource(R.drawable.ssound_ic_net_check_loading);
        // Starting the animation again restarts the spin from the beginning.
        mLoadingCompleteIv.startAnimation(rotateAnimation);
        mProgressTv.setTextColor(mContext.getResources().getColor(R.color.ssound_color_ffffff));
        mUnitTv.setTextColor(mContext.getResources().getColor(R.color.ssound_color_ffffff));
        mProgressTipTv.setText("检测中...");
    }

    public void showCheckComplete(){
        mBlueRl.setVisibility(VISIBLE);
        mRedRl.setVisibility(GONE);
        mLoadingCompleteIv.setImageResource(R.drawable.ssound_ic_net_check_complete_100);
        // Stops the spin so the completed image stays still.
        mLoadingCompleteIv.clearAnimation();
        mProgressTv.setTextColor(mContext.getResources().getColor(R.color.ssound_color_2684ff));
        setProgress("100");
        mUnitTv.setTextColor(mContext.getResources().getColor(R.color.ssound_color_2684ff));
        mProgressTipTv.setText("检测完成，全部正常");
    }

    /**
     * Only swaps the panels; the loading image, its animation and the texts keep whatever state
     * they had.
     */
    public void showCheckFailed(){
        mBlueRl.setVisibility(GONE);
        mRedRl.setVisibility(VISIBLE);
    }

    public void setProgress(String text){
        mProgressTv.setText(text);
    }

    /**
     * Overrides View.clearAnimation, so callers stop the spinning image rather than an animation
     * on this layout itself.
     */
    @Override
    public void clearAnimation(){
        mLoadingCompleteIv.clearAnimation();
    }

    /**
     * Inside this class this name hides View.OnClickListener. That is why initListener spells out
     * View.OnClickListener for the child views.
     */
    public interface OnClickListener{
        void onClickHelp();
        void onClickRight();
    }

    /**
     * An overload taking the nested interface, not View's own setOnClickListener. A later call
     * replaces the earlier listener, and null turns the help and right callbacks off.
     */
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

}
