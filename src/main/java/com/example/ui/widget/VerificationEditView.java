/*
 * Labeled input row built from an inflated layout with an optional icon, an EditText and an
 * optional right-hand text button, all configured from XML attributes. init reads the attributes
 * and inflates the children. onFinishInflate then binds them and applies the icon, tint, text,
 * hint and right-button state. Clicks on the right button reach an OnBaseClickListener once
 * setBaseOnClickListener has been called.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

public class VerificationEditView extends LinearLayout implements View.OnClickListener {
    /**
     * A tint color of exactly 0 is treated as no tint, so fully transparent black cannot be
     * applied as a tint.
     */
    private static final int DEFAULT_COLOR_VALUE = 0;

    private int mIconRes;

    private int mIconColorRes;

    private String mEditTitle;

    private String mEditHint;

    private String mRightText;

    private OnBaseClickListener mOnClickListener;

    private boolean mIsShowRight;

    private TextView mRightView;
    private ImageView mIconView;
    private EditText mEditTextView;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditView);
        mIconRes = typedArray.getResourceId(R.styleable.VerificationEditView_verification_edit_icon, 0);
        mIconColorRes = typedArray.getColor(R.styleable.VerificationEditView_verification_edit_tint_color, DEFAULT_COLOR_VALUE);
        mEditTitle = typedArray.getString(R.styleable.VerificationEditView_verification_edit_text);
        mEditHint = typedArray.getString(R.styleable.VerificationEditView_verification_edit_hint);
        mRightText = typedArray.getString(R.styleable.VerificationEditView_verification_edit_right_text);
        mIsShowRight = typedArray.getBoolean(R.styleable.VerificationEditView_verification_edit_is_show_right, false);


        // Children are attached to this layout here but looked up only in onFinishInflate, so the
        // accessors return null until that has run.
        LayoutInflater.from(context).inflate(R.layout.ssound_view_verification_edit, this);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = (ImageView) findViewById(R.id.icon);
        mEditTextView = (EditText) findViewById(R.id.edit_text);
        mRightView = (TextView) findViewById(R.id.right_btn);
        // 0 is the default when no icon attribute is set, so a missing icon hides the icon view.
        if (mIconRes > 0) {
            mIconView.setVisibility(VISIBLE);
            if (DEFAULT_COLOR_VALUE != mIconColorRes) {
                try {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), mIconRes);
                    // The drawable is wrapped before tinting so that DrawableCompat can apply the
                    // tint on older platform versions as well.
                    Drawable icon = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(icon, mIconColorRes);
                    mIconView.setImageDrawable(icon);
                } catch (Exception e) {

                }
            } else {
                mIconView.setImageResource(mIconRes);
            }
        } else {
            mIconView.setVisibility(GONE);
        }

        // The verification_edit_text attribute fills the field with initial text, not a label.
        mEditTextView.setText(mEditTitle);
        mEditTextView.setHint(mEditHint);
        if (mIsShowRight) {
            mRightView.setVisibility(VISIBLE);
            mRightView.setText(mRightText);
        } else {
            mRightView.setVisibility(GONE);
        }
    }

    public TextView getRightViewText() {
        return mRightView;
    }

    public void setRightViewText(String text) {
        mRightView.setText(text);
    }

    public EditText getEditTextView() {
        return mEditTextView;
    }

    public void setBaseOnClickListener(OnBaseClickListener listener) {
        this.mOnClickListener = listener;
        // The click handler is attached only here, so the right button reports no clicks before
        // this call.
        mRightView.setOnClickListener(this);
    }

    public interface OnBaseClickListener {
        void onClick(View view);
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener == null) return;
        // Passes this whole view to the listener, not the button that was clicked.
        mOnClickListener.onClick(this);
    }
}
