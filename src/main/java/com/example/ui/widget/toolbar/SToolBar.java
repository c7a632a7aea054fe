/*
 * Toolbar with left, center and right slots whose text, icons, colours and sizes come from XML
 * attributes. The constructor copies the attributes into fields and inflates the toolbar layout
 * without attaching it. onFinishInflate then finds the slots and fills each with an optional text
 * view followed by an optional tinted icon. It attaches the layout either alone or under a status
 * bar placeholder, then shows or hides the shadow line. The slot fields stay null until
 * onFinishInflate has run, so the listener setters and the text setters depend on it. The center
 * getters assume the text sits at index 0 and the icon at index 1.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.statusbar.StatusBarView;

public class SToolBar extends FrameLayout {
    private LinearLayout mLeft;
    private LinearLayout mCenter;
    private LinearLayout mRight;
    private TextView mCenterTextView;
    private ImageView mCenterImageView;


    private String mLeftText;
    private int mLeftTextColor;
    private float mLeftTextSize;
    private Drawable mLeftIcon;
    private int mLeftIconColor;


    private String mCenterText;
    private int mCenterTextColor;
    private float mCenterTextSize;
    private Drawable mCenterIcon;
    private int mCenterIconColor;

    private String mRightText;
    private int mRightTextColor;
    private float mRightTextSize;
    private Drawable mRightIcon;
    private int mRightIconColor;

    /**
     * 0 puts a status bar placeholder above the toolbar on KitKat and later; any other value, 1 by
     * default, leaves it out.
     */
    private int mFullStatusBar;
    /**
     * 0 shows the shadow line; any other value, 1 by default, hides it.
     */
    private int mEnableShadow;

    private OnLeftClickListener mLeftClickListener;
    private OnCenterClickListener mCenterClickListener;
    private OnRightClickListener mRightClickListener;
    private Drawable mBgDrawable;

    /**
     * A value of 0 counts as unset, so onFinishInflate applies no background colour in that case.
     */
    private int mToolbarBgColor;
    private TextView mTvRight;

    private View mContentView;
    /**
     * The inflated toolbar layout; it stays detached until onFinishInflate adds it, possibly
     * inside a wrapper.
     */
    private View mView;

    public SToolBar(@NonNull Context context) {
        this(context, null);
    }

    public SToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read once here and the array is recycled below, so nothing may read
        // typedArray after that.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SToolBar, defStyleAttr, 0);

        mLeftText = typedArray.getString(R.styleable.SToolBar_left_text);
        // The default -1 is the ARGB value 0xFFFFFFFF, opaque white; the other colour defaults
        // below use the same value.
        mLeftTextColor = typedArray.getColor(R.styleable.SToolBar_left_text_color, -1);
        // The default is 14 sp turned into whole pixels; with a scaledDensity of 2 that is 28 px,
        // which px2sp later turns back into 14.
        mLeftTextSize = typedArray.getDimensionPixelSize(R.styleable.SToolBar_left_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mLeftIcon = getDrawableCompat(context, typedArray, R.styleable.SToolBar_left_icon);
        mLeftIconColor = typedArray.getColor(R.styleable.SToolBar_left_icon_color, -1);

        mCenterText = typedArray.getString(R.styleable.SToolBar_center_text);
        mCenterTextColor = typedArray.getColor(R.styleable.SToolBar_center_text_color, -1);
        mCenterTextSize = typedArray.getDimensionPixelSize(R.styleable.SToolBar_center_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mCenterIcon = getDrawableCompat(context, typedArray, R.styleable.SToolBar_center_icon);
        mCenterIconColor = typedArray.getColor(R.styleable.SToolBar_center_icon_color, -1);


        mRightText = typedArray.getString(R.styleable.SToolBar_right_text);
        mRightTextColor = typedArray.getColor(R.styleable.SToolBar_right_text_color, -1);
        mRightTextSize = typedArray.getDimensionPixelSize(R.styleable.SToolBar_right_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mRightIcon = getDrawableCompat(context, typedArray, R.styleable.SToolBar_right_icon);
        mRightIconColor = typedArray.getColor(R.styleable.SToolBar_right_icon_color, -1);

        mFullStatusBar = typedArray.getInt(R.styleable.SToolBar_enable_status_bar, 1);
        mEnableShadow = typedArray.getInt(R.styleable.SToolBar_enable_shadow_line, 1);

        mBgDrawable = typedArray.getDrawable(R.styleable.SToolBar_background);
        mToolbarBgColor = typedArray.getInt(R.styleable.SToolBar_background_color, 0);
        typedArray.recycle();

        // attachToRoot is false, so the layout gets params from this parent without being added
        // yet; onFinishInflate decides whether it goes in bare or wrapped.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_layout_tool_bar, this, false);
    }

    /**
     * First tries the normal drawable lookup; if that throws NotFoundException, it builds a
     * VectorDrawableCompat from the same resource id and the context theme. When the attribute is
     * absent, getDrawable returns null without throwing.
     */
    private Drawable getDrawableCompat(@NonNull Context context, TypedArray mTypedArray, @StyleableRes int resId) {
        Drawable pDrawable;
        try {
            pDrawable = mTypedArray.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            pDrawable = VectorDrawableCompat.create(getResources(), mTypedArray.getResourceId(resId, -1), context.getTheme());
        }
        return pDrawable;
    }


    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    /**
     * Divides by scaledDensity, e.g. 28 px / 2.0 = 14, which suits TextView.setTextSize(float)
     * because that method takes sp.
     */
    public float px2sp(float pxValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }


    /**
     * Android calls this only after inflation from XML, so a toolbar built in code never gets its
     * slots filled or its layout attached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeft = findView(mView, R.id.id_tool_bar_left);
        mCenter = findView(mView, R.id.id_tool_bar_center);
        mRight = findView(mView, R.id.id_tool_bar_right);
        // With no colour set, mContentView stays null here and setToolbarBackgroundColor looks it
        // up later.
        if (mToolbarBgColor != 0) {
            mContentView = findView(mView, R.id.id_tool_bar_layout);
            setBackground(mContentView, mToolbarBgColor);
        }
        // Sizes were read as pixels and are converted back to sp for initLayout.
        initLayout(mLeft, mLeftIcon, mLeftText, mLeftIconColor, mLeftTextColor, px2sp(mLeftTextSize));
        initLayout(mCenter, mCenterIcon, mCenterText, mCenterIconColor, mCenterTextColor, px2sp(mCenterTextSize));
        initLayout(mRight, mRightIcon, mRightText, mRightIconColor, mRightTextColor, px2sp(mRightTextSize));
        // Full status bar mode: stack a status bar placeholder above the toolbar
        if (mFullStatusBar == 0) {
            // On KitKat and later a vertical LinearLayout holds the StatusBarView above the
            // toolbar; on older versions the toolbar goes in bare.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout shadow = new LinearLayout(getContext());
                LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                shadow.setLayoutParams(shadowParams);
                shadow.setOrientation(LinearLayout.VERTICAL);
                StatusBarView statusBarView = new StatusBarView(getContext());
                shadow.addView(statusBarView);
                shadow.addView(mView);
                addView(shadow);
            } else {
                addView(mView);
            }
        } else {
            addView(mView);
        }

        // The lookup goes through this view, so it only works after mView has been added above.
        // Both version branches make the line visible.
        View shadowLine = findViewById(R.id.id_tool_bar_shadow);
        if (mEnableShadow == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                shadowLine.setVisibility(View.VISIBLE);
            } else {
                shadowLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (shadowLine != null) {
                shadowLine.setVisibility(View.GONE);
            }
        }

    }

    public void setBackground(View contentView, int toolbarBgColor) {
        contentView.setBackgroundColor(toolbarBgColor);
    }

    /**
     * Takes a colour resource id, not a colour int, and resolves it through ContextCompat. Every
     * branch below sets the shadow line to VISIBLE when mEnableShadow is 0 and GONE otherwise.
     */
    public void setToolbarBackgroundColor(@ColorRes int color) {
        if (mContentView == null) {
            mContentView = findView(mView, R.id.id_tool_bar_layout);
        }
        mContentView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        if (mEnableShadow == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById(R.id.id_tool_bar_shadow).setVisibility(mEnableShadow == 0 ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.id_tool_bar_shadow).setVisibility(mEnableShadow == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            findViewById(R.id.id_tool_bar_shadow).setVisibility(mEnableShadow == 0 ? View.VISIBLE : View.GONE);
        }

    }

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    /**
     * Wires the listener to the left slot at once, so this must be called after onFinishInflate,
     * while mLeft is set; a null listener adds no new handler.
     */
    public void setLeftClickListener(OnLeftClickListener leftClickListener) {
        this.mLeftClickListener = leftClickListener;
        initLeftListener(mLeft);
    }

    public interface OnCenterClickListener {
        void onClick(View view);
    }

    public void setCenterClickListener(OnCenterClickListener centerClickListener) {
        mCenterClickListener = centerClickListener;
        initCenterListener(mCenter);
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        mRightClickListener = rightClickListener;
        initRightListener(mRight);
    }

    public void setRightVisibility(int Visibility) {
        mRight.setVisibility(Visibility);
    }

    /**
     * The handler covers the whole slot, so a tap on its text or icon fires it, and the view
     * passed on is the slot layout.
     */
    private void initLeftListener(LinearLayout left) {
        if (mLeftClickListener != null) {
            left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLeftClickListener.onClick(v);
                }
            });
        }
    }

    private void initCenterListener(LinearLayout center) {
        if (mCenterClickListener != null) {
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCenterClickListener.onClick(v);
                }
            });
        }
    }

    private void initRightListener(LinearLayout right) {
        if (mRightClickListener != null) {
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRightClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Text is added before the icon, which is what the center getters rely on for index 0 and
     * index 1. The text is one line, at most 200 dp wide, cut with an ellipsis at the end, and
     * padded 5 dp on the right. The icon is wrapped and tinted with iconColor, so the default -1
     * tints it white.
     */
    private void initLayout(LinearLayout layout, Drawable drawable, String text, @ColorInt int iconColor, @ColorInt int textColor, float textSize) {

        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxWidth(DisplayUtil.dip2px(getContext(), 200));
            textView.setPadding(0, 0, DisplayUtil.dip2px(getContext(), 5), 0);
            layout.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        if (drawable != null) {
            ImageView leftIconView = new ImageView(getContext());
            Drawable leftIcon = drawable;
            // The tint is set on the wrapped drawable, which is the one shown.
            leftIcon = DrawableCompat.wrap(leftIcon);
            DrawableCompat.setTint(leftIcon, iconColor);
            leftIconView.setImageDrawable(leftIcon);
            layout.addView(leftIconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * The text view found on the first call is cached and returned from then on. The rebuild
     * passes a single space because an empty string would add no text view.
     */
    private TextView getCenterTextView() {
        if (mCenterTextView == null) {
            // With no center text in the layout, the center slot is built again with a text view
            // first, so the text sits at index 0 ahead of any icon.
            if (!(mCenter.getChildAt(0) instanceof TextView)) {
                mCenter.removeAllViews();
                initLayout(mCenter, mCenterIcon, " ", mCenterIconColor, mCenterTextColor, px2sp(mCenterTextSize));
            }
            mCenterTextView = ((TextView) (mCenter.getChildAt(0)));
        }
        return mCenterTextView;
    }

    /**
     * Index 1 holds the icon only when the slot has both text and an icon; with an icon alone this
     * returns null. A null result is not cached, so later calls check again.
     */
    private ImageView getCenterImageView() {
        if (mCenterImageView == null) {
            if (mCenter.getChildCount() >= 2) {
                mCenterImageView = ((ImageView) (mCenter.getChildAt(1)));
            }
        }
        return mCenterImageView;
    }

    public View getRightView() {
        return mRight;
    }

    public View getLeftView() {
        return mLeft;
    }

    public void setCenterTxt(@StringRes int res) {
        getCenterTextView().setText(res);
    }

    public void setCenterTxt(String res) {
        // Null or empty text is ignored and the current text stays.
        if (!TextUtils.isEmpty(res))
            getCenterTextView().setText(res);
    }

    public void toggleCenterIconDefaultAnim() {
        ImageView iv = getCenterImageView();
        if (iv != null) {
            float rotationX = iv.getRotationX();
            // Rounds the current angle down to a half turn and adds one: at 0 the target is 180,
            // at 180 it is 360, and halfway at 90 it is 180. Each call therefore flips the icon by
            // one more half turn.
            int i = (int) (rotationX / 180) + 1;
            ViewCompat.animate(iv)
                    .rotationX(i * 180)
                    .start();

        }
    }

    /**
     * Adds a back icon tinted with colorPrimary only when the left slot is empty. The empty text
     * means no text view is created, so the 0 colour and size go unused.
     */
    public void showDisplayHomeAsUpEnabled() {
        if (mLeft.getChildCount() == 0)
            initLayout(mLeft, ContextCompat.getDrawable(getContext(), R.drawable.ssound_ic_back), "", ContextCompat.getColor(getContext(), R.color.ssound_colorPrimary), 0, 0);
    }

    /**
     * Changes the text only when the right slot holds exactly one child and that child is a
     * TextView; any other layout of the slot is left unchanged.
     */
    public void setRightTxt(String res) {
        if (mRight.getChildCount() == 1) {
            View childAt = mRight.getChildAt(0);
            if (childAt instanceof TextView) {
                mTvRight = (TextView) childAt;
                mTvRight.setText(res);

            }
        }
    }

    /**
     * The return type is inferred from the call site, so a wrong target type shows up as a
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T findView(View contentView, @IdRes int id) {
        return contentView.findViewById(id);
    }
}
