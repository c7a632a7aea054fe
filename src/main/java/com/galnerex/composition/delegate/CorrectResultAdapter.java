/*
 * Renders each token of a corrected essay as a styled text chip in a list built on the older
 * BaseAdapter. convert sets the text with underscores shown as spaces. It then decides
 * strike-through from the error type and view type. Finally it picks the background, text colour
 * and underline view from the view type. XSCorrectResultDelegate repeats the same styling for the
 * delegate-based adapter, and the two must be kept in step to look alike.
 */
package com.galnerex.composition.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CorrectResultAdapter extends BaseAdapter<CorrectResultEntity> {

    public CorrectResultAdapter(Context context, List<CorrectResultEntity> datas) {
        // Uses the same row layout as XSCorrectResultDelegate, so both rely on the tvStr and line
        // views it contains.
        super(context, R.layout.ssound_item_composition_pre, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CorrectResultEntity correctResultEntity) {
        TextView tvStr = holder.getView(R.id.tvStr);
        View line = holder.getView(R.id.line);
        // Underscores become spaces, so "a_lot" shows as "a lot"; content must be non-null.
        tvStr.setText(correctResultEntity.content.replaceAll("_", " "));
        // Strike-through needs all of these: a non-empty error type, a CORRECT_SELECT or
        // CORRECT_NO_SELECT view type, and one of the three deletion types. Every other path
        // clears the flag explicitly, because a reused view may still carry it from an earlier
        // token.
        if (!TextUtils.isEmpty(correctResultEntity.errorType)) {
            if (correctResultEntity.viewType == CorrectResultEntity.TYPE.CORRECT_NO_SELECT
                    || correctResultEntity.viewType == CorrectResultEntity.TYPE.CORRECT_SELECT) {
                switch (correctResultEntity.errorType) {
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction":
                        // OR adds only the strike bit and keeps the other paint flags already on
                        // the text.
                        tvStr.setPaintFlags(tvStr.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                        break;
                    default:
                        // AND with the complement clears just the strike bit and leaves the other
                        // flags unchanged.
                        tvStr.setPaintFlags(tvStr.getPaintFlags()
                                & (~Paint.STRIKE_THRU_TEXT_FLAG));//中间横线去除
                        break;
                }
            } else {
                tvStr.setPaintFlags(tvStr.getPaintFlags()
                        & (~Paint.STRIKE_THRU_TEXT_FLAG));//中间横线去除
            }
        } else {
            tvStr.setPaintFlags(tvStr.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));//中间横线去除
        }
        // A white rounded shape, tinted below for the states that show a filled chip; states
        // without a fill set the background to null instead.
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_ffffff_2);
        CorrectResultEntity.TYPE type = correctResultEntity.viewType;
        // viewType must be non-null, since switching on a null enum throws NullPointerException.
        switch (type) {
            // Selected states use a filled chip with white text. Unselected states use coloured
            // text with no fill, except REFUSE_NO_SELECT.
            case CORRECT_SELECT:
                XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_80b237);
                tvStr.setBackgroundDrawable(drawable);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            case CORRECT_NO_SELECT:
                tvStr.setBackgroundDrawable(null);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_80b237));
                line.setVisibility(View.INVISIBLE);
                break;
            // Both states share the same red fill, so refused and error tokens look identical once
            // selected.
            case REFUSE_SELECT:
            case ERROR_SELECT:
                XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_e44141);
                tvStr.setBackgroundDrawable(drawable);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            // The only state that shows the line view; every other case hides it as INVISIBLE,
            // keeping its space in the layout.
            case ERROR_NO_SELECT:
                tvStr.setBackgroundDrawable(null);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_e44141));
                line.setVisibility(View.VISIBLE);
                break;
            // The one unselected state that gets a fill, a light tint behind dark text.
            case REFUSE_NO_SELECT:
                XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_ffeeee);
                tvStr.setBackgroundDrawable(drawable);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            case NORMAL:
                tvStr.setBackgroundDrawable(null);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
