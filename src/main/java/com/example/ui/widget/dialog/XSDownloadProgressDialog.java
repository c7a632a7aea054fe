/*
 * A non-cancelable progress dialog that shows a caption and an endlessly spinning logo, raised
 * 30dp above center. Its views are looked up in onCreate, which runs on the first show(). That is
 * why show() calls super.show() before touching the logo, and why setProgress works only after the
 * dialog has been shown once.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 下载过程中的提示
 */
public class XSDownloadProgressDialog extends ProgressDialog {
    private TextView descTv;
    private ImageView logo;

    public XSDownloadProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public XSDownloadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Requires the dialog to have been shown at least once, since descTv is assigned only in
     * onCreate.
     */
    public void setProgress(String str) {
        descTv.setText(str);
    }

    /**
     * Sizing, view lookup and the cancelable flag all sit inside the window check, so without a
     * window the views stay unassigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_download_progress);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = DisplayUtil.dip2px(getContext(), -30);
            dialogWindow.setAttributes(lp);
            descTv = (TextView) findViewById(R.id.id_tv_toast);
            logo = (ImageView) findViewById(R.id.id_dialog_logo);
            setCancelable(false);
        }
    }

    /**
     * Each show starts a new rotation. The pivot is half the logo's declared layout size in
     * pixels; for example, 120 x 120 gives a pivot of 60, 60. The decelerate interpolator slows
     * each 3-second turn toward its end before it restarts at 0 degrees.
     */
    @Override
    public void show() {
        super.show();
        // logo旋转动画
        ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                layoutParams.width / 2, layoutParams.height / 2);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(3000);
        logo.startAnimation(rotateAnimation);
    }
}
