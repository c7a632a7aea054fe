/*
 * A horizontal, centred button row with 6 dp padding, filled from a layout with a title text and a
 * cover image. Its background marks selection: selectedView and uncheckedView swap drawables, and
 * a new button starts unchecked. Clicks reach the select listener only after a non-null listener
 * has been set.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

public class DubbingSelectButton extends LinearLayout implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mCover;
    public OnDubbingSelectListener mOnDubbingSelectListener;

    public DubbingSelectButton(Context context) {
        super(context);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    /**
     * Every constructor runs this, so the layout settings, inflation and unchecked background
     * apply however the view is built.
     */
    public void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 6f);
        setPadding(padding, padding, padding, padding);


        LayoutInflater.from(context).inflate(R.layout.ssound_view_dubbing_select, this);
        mTitle = (TextView) findViewById(R.id.title);
        mCover = (ImageView) findViewById(R.id.cover);


        uncheckedView();
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    public void selectedView() {
        setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_multiple_windowback_ffffff_6);
    }

    public void uncheckedView() {
        setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_windowback_6);
    }

    public void setOnDubbingSelectListener(OnDubbingSelectListener listener) {
        mOnDubbingSelectListener = listener;
        // This view registers itself as click listener only for a non-null listener; setting null
        // later leaves it registered, but onClick then forwards nothing.
        if (mOnDubbingSelectListener != null){
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnDubbingSelectListener != null){
            // v is this button, since it is the only view this listener is set on.
            mOnDubbingSelectListener.onDubbingSelectClick(v);
        }
    }

    public interface OnDubbingSelectListener{
        void onDubbingSelectClick(View view);
    }
}
