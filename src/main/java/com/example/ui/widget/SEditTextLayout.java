/*
 * Text input row that inflates a fixed layout with an EditText and can append a clickable view on
 * its right, either a custom layout or a plain icon, chosen from XML attributes. Clicks on that
 * right view go to an OnRightClickListener that can be set after construction. togglePsd switches
 * the field between two input types and, when the right view is an ImageView, swaps its eye icon
 * to match. getEditText returns the entered text trimmed.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 输入框
 */

public class SEditTextLayout extends LinearLayout {
    /**
     * Sentinel meaning no res_layout attribute was given; getResourceId returns it when the
     * attribute is absent.
     */
    private final int DEFAULT_LAYOUT = -1;
    private int mRefLayout;
    private Drawable mRefIcon;
    private String mEtHint;
    private LinearLayout mRoot;
    private EditText mEditText;

    private OnRightClickListener rightClickListener;

    private View mRightView;

    public SEditTextLayout(Context context) {
        this(context, null);
    }

    public SEditTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SEditTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads through the theme so that defStyleAttr can supply default values.
        TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SEditText, defStyleAttr, 0);
        mRefLayout = attr.getResourceId(R.styleable.SEditText_res_layout, DEFAULT_LAYOUT);
        mEtHint = attr.getString(R.styleable.SEditText_et_hint);
        mRefIcon = attr.getDrawable(R.styleable.SEditText_res_src);
        attr.recycle();
        initLayout();
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mEditText.clearFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initLayout() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ssound_layout_edit_text, this);

        mRoot = (LinearLayout) findViewById(R.id.id_et_layout);
        mEditText = (EditText) findViewById(R.id.id_et_txt);
        if (!TextUtils.isEmpty(mEtHint)) {
            mEditText.setHint(mEtHint);
        }

        // A custom right layout takes priority. The res_src icon is used only when no layout is
        // given, so setting both shows just the layout.
        if (mRefLayout != DEFAULT_LAYOUT) {
            // Inflated without a parent, so its root layout params are not applied; addView gives
            // it WRAP_CONTENT for both sides instead.
            View view = inflater.inflate(mRefLayout, null);
            int leftDipValue = DisplayUtil.dip2px(getContext(), 10f);
            int topDipValue = DisplayUtil.dip2px(getContext(), 5f);
            // Adds 10dp of horizontal and 5dp of vertical padding around the custom view, which
            // enlarges its touch area.
            view.setPadding(leftDipValue, topDipValue, leftDipValue, topDipValue);
            mRoot.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setRightClickListener works whether
                    // it is called before or after initLayout.
                    if (rightClickListener != null) {
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            mRightView = view;
        } else if (mRefIcon != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            imageView.setImageDrawable(mRefIcon);
            mRightView = imageView;
            // MATCH_PARENT height lets the icon span the height of the row.
            mRoot.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public String getEditText() {
        // Leading and trailing spaces are removed, so input made only of spaces returns an empty
        // string.
        return mEditText.getText().toString().trim();
    }

    public View getRightView() {
        return mRightView;
    }

    /**
     * Starts false, so the first togglePsd call applies the 0x00000090 type and the "see" icon.
     * The next call applies 0x00000081 and the "unsee" icon, and the calls keep alternating.
     */
    private boolean mLastState;

    public void togglePsd() {
        if (mLastState) {
            if (mRightView instanceof ImageView) {
                ((ImageView) mRightView).setImageResource(R.drawable.ssound_ic_pass_word_unsee);
            }
            // A custom-layout right view keeps its look; only the input type switches.
            mEditText.setInputType(0x00000081);
        } else {
            if (mRightView instanceof ImageView) {
                ((ImageView) mRightView).setImageResource(R.drawable.ssound_ic_pass_word_see);
            }
            mEditText.setInputType(0x00000090);
        }
        mLastState = !mLastState;
        //光标移到末尾
        CharSequence charSequence = mEditText.getText();
        // After the type change the cursor is placed after the last character. The cast is guarded
        // because only Spannable text supports a selection.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    public void setEtInputType(int type){
        mEditText.setInputType(type);
    }

    public void setEtMaxLength(int length){
        // Also limits the field to one line. setFilters replaces any existing input filters with
        // just this length filter.
        mEditText.setMaxLines(1);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public interface OnRightClickListener {
        void onClickRight(View v);
    }
}
