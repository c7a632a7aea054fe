/*
 * Vertical panel with a choice background and 8dp of bottom padding. Given a blanks entity, it
 * appends one title row and then one row per blanks item, without filling any data into the
 * inflated rows.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.utils.DisplayUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;

import java.util.List;

public class FillInTheBlanksView extends LinearLayout
{

    private List<BlanksItemEntity> mBlanksItemEntity;
    private BlanksEntity           mBlanksEntity;

    public FillInTheBlanksView(Context context)
    {
        super(context);
        init(context, null);
    }

    public FillInTheBlanksView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public FillInTheBlanksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.ssound_bg_choice);
        // Converts 8 dp to pixels for the screen density, so the bottom gap looks the same on
        // every display.
        int padding = DisplayUtil.dip2px(context, 8.0F);
        setPadding(0, 0, 0, padding);

    }

    /**
     * Views are appended without removing earlier ones, so a second call duplicates the rows. The
     * entity and its blanksItems must be non-null.
     */
    public void udpateView(BlanksEntity entity)
    {
        mBlanksEntity = entity;
        mBlanksItemEntity = entity.blanksItems;
        // Inflating with a null parent drops the layout's root layout params, so addView gives
        // each row default LinearLayout params.
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_fill_the_blanks_title, null);
        addView(baseView);
        for (int i = 0; i < mBlanksItemEntity.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_fill_the_blanks_item, null);
            addView(itemView);
        }
    }

}
