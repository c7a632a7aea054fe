/*
 * A loading dialog that does all its setup in the constructor. It sets the layout, sizes the
 * window to its content, lifts it 30dp above center, finds the caption and logo, and starts a
 * continuous rotation. Because the views exist from construction, setLoadingMessage can be called
 * before show().
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 带loading状态的dialog弹窗
 */
public class XSLoadingProgressDialog extends Dialog {
    private TextView tvDesc;
    private ImageView logo;
    private Context context;

    public XSLoadingProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public XSLoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.ssound_dialog_new_progress);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = DisplayUtil.dip2px(getContext(), -30);
            dialogWindow.setAttributes(lp);

            tvDesc = (TextView) findViewById(R.id.tvDesc);
            logo = (ImageView) findViewById(R.id.id_dialog_logo);


            // 绘制加载动画
            ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
            // The pivot is half the logo's declared width and height in pixels. The linear
            // interpolator with a 2-second duration gives a constant-speed spin that restarts
            // every turn. It is started once, at construction, not on each show().
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    layoutParams.width / 2, layoutParams.height / 2);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(2000);
            logo.startAnimation(rotateAnimation);
        }
    }

    /**
     * Null or empty text hides the caption instead of leaving a blank line.
     */
    public void setLoadingMessage(String str) {
        tvDesc.setText(str);
        tvDesc.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }
}
