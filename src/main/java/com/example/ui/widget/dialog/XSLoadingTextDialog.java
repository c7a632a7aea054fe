/*
 * A non-cancelable-by-default loading dialog with a caption under a spinning logo. The caption is
 * stored by setText and written into the view only when onCreate runs on the first show(). show()
 * calls super.show() first, so the logo has been looked up before the rotation starts.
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
 * 带下方文字的loading提示
 */

public class XSLoadingTextDialog extends ProgressDialog {
    private String text;
    private ImageView logo;

    public XSLoadingTextDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * Both constructors apply the CustomDialog style to the superclass.
     */
    public XSLoadingTextDialog(Context context, int theme) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Takes effect only if called before the first show(); later calls change the field but not
     * the visible text.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * The caption and logo are read only when a window exists; otherwise the stored text is never
     * displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_text_loading);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = DisplayUtil.dip2px(getContext(), -30);
            dialogWindow.setAttributes(lp);
            TextView textView = (TextView) findViewById(R.id.id_tv_toast);
            textView.setText(text);
            logo = (ImageView) findViewById(R.id.id_dialog_logo);
        }
    }

    /**
     * Same 3-second decelerating rotation as the download dialog, restarted on every show, with
     * the pivot at half the logo's declared size in pixels.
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
