/*
 * A profile list row built from XML attributes: an optional icon, a title, an optional subtitle
 * and a right-hand enter arrow, plus an image view and a switch that setters can reveal. In the
 * two- and three-argument constructors, init reads the attributes and inflates the row layout.
 * onFinishInflate then finds the child views and applies those values, so the setters work only
 * after it has run. Later setters change single parts, and showSwitch turns the row into a switch
 * row.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的界面条目View
 */
public class MyInfoItemView extends LinearLayout {
    /** 视图 */
    private ImageView mIconView;
    private ImageView mEnterView;
    private TextView mTitleView;
    private SimpleDraweeView mItemDraweeView;
    private TextView mSubTitleView;
    private Switch mSwitch;

    /** 资源对象 */
    private Context mContext;
    private int mIconRes;
    private String mTitle;
    private String mSubTitle;
    private boolean mIsShowSubTitle;
    private boolean mIsShowEnter;

    /**
     * Skips init, so no attributes are read and no row layout is inflated.
     */
    public MyInfoItemView(Context context) {
        super(context);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        mContext = context;
        // 0 means no icon; onFinishInflate hides the icon view in that case.
        mIconRes = typedArray.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon, 0);
        mTitle = typedArray.getString(R.styleable.MyInfoItemView_my_info_item_title);
        mSubTitle = typedArray.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        // The subtitle shows when a subtitle text is given; the enter arrow follows its own
        // attribute.
        mIsShowSubTitle = !TextUtils.isEmpty(mSubTitle);
        // The enter arrow shows unless the attribute sets it to false.
        mIsShowEnter = typedArray.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, true);
        LayoutInflater.from(context).inflate(R.layout.ssound_view_my_info_item, this);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // The row layout was already added by init, so the lookups below find its children.
        super.onFinishInflate();

        setBackgroundResource(R.color.ssound_color_ffffff);

        // 静态初始化 视图
        mIconView = (ImageView)findViewById(R.id.item_icon);
        mTitleView = (TextView) findViewById(R.id.item_title);
        mSubTitleView = (TextView) findViewById(R.id.item_subtitle);
        mEnterView = (ImageView)findViewById(R.id.item_icon_enter);
        mItemDraweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);
        mSwitch = (Switch)findViewById(R.id.item_switch);

        // 静态化赋值
        mIconView.setImageResource(mIconRes);
        mTitleView.setText(mTitle);
        mSubTitleView.setText(mSubTitle);

        mIconView.setVisibility(mIconRes == 0 ? View.GONE : View.VISIBLE);
        mSubTitleView.setVisibility(mIsShowSubTitle ? View.VISIBLE: View.GONE);
        // A hidden arrow uses INVISIBLE, so it keeps its space in the row.
        mEnterView.setVisibility(mIsShowEnter ? View.VISIBLE : View.INVISIBLE);

    }

    public void setRightImageVisible(boolean isShow) {
        mEnterView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleIcon(int resId) {
        // Places the drawable to the right of the title at its intrinsic size; resId must name a
        // drawable.
        Drawable drawableRight = ContextCompat.getDrawable(mContext, resId);
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    public void setTitleClickListener(OnClickListener listener) {
        // mTitleView is null until onFinishInflate has run, and the listener is dropped in that
        // case.
        if (mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    public void setSubTitleView(String subTitle) {
        // Null or empty text hides the subtitle; otherwise the text is set and shown.
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setVisibility(View.GONE);
        } else {
            mSubTitleView.setText(subTitle);
            mSubTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void showSwitch() {
        // Switch mode hides the subtitle, image and arrow with GONE, so their space is released;
        // setRightImageVisible can bring the arrow back.
        mSwitch.setVisibility(VISIBLE);
        mSubTitleView.setVisibility(GONE);
        mItemDraweeView.setVisibility(GONE);
        mEnterView.setVisibility(GONE);
    }

    public Switch getSwitchView() {
        return mSwitch;
    }

    public void resetEnterView() {
        // Restores the default arrow after setEnterViewRes has changed it.
        mEnterView.setImageResource(R.drawable.ssound_ic_item_enter_point);
    }

    public void setEnterViewRes(@DrawableRes int resId) {
        mEnterView.setImageResource(resId);
    }

    public void setSubTitleViewColor(int color) {
        // Takes a color value, not a resource id.
        mSubTitleView.setTextColor(color);
    }

    public void setDraweeView(String url, Drawable errorDrawable) {
        if (mItemDraweeView != null) {
            // An empty url hides the image view, but the loader is still called with it.
            mItemDraweeView.setVisibility(TextUtils.isEmpty(url)
                    ? View.GONE : View.VISIBLE);
            SimpleDraweeViewUtil.getinstance()
                    .showPic(mItemDraweeView, url, errorDrawable);
        }
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return mItemDraweeView;
    }
}
