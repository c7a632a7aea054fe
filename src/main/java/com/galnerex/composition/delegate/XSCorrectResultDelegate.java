/*
 * Styles one token of a corrected essay for the delegate-based recycler adapter, using the same
 * rules as CorrectResultAdapter. The text is shown with underscores as spaces. Strike-through is
 * applied only to deletion errors shown in a correct state. Background, text colour and underline
 * visibility follow the token's view type.
 */
package com.galnerex.composition.delegate;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

/**
 * description: 批改结果
 */

public class XSCorrectResultDelegate implements ItemDataDelegates<CorrectResultEntity> {
    @Override
    public int getItemType(List currDatas, int currPosition) {
        // All tokens share one chip layout, so the type never depends on the list or position.
        return R.layout.ssound_item_composition_pre;
    }

    @Override
    public void handlerWayForItem(CorrectResultEntity correctResultEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        boolean isError = correctResultEntity.isError;

        TextView tvStr = holder.getView(R.id.tvStr);
        View line = holder.getView(R.id.line);
        // content must be non-null; "a_b" is displayed as "a b".
        tvStr.setText(correctResultEntity.content.replaceAll("_", " "));
        // Every branch sets or clears the strike flag, so a recycled view never keeps
        // strike-through from a previous token.
        if (!TextUtils.isEmpty(correctResultEntity.errorType)) {
            if (correctResultEntity.viewType == CorrectResultEntity.TYPE.CORRECT_NO_SELECT
                    || correctResultEntity.viewType == CorrectResultEntity.TYPE.CORRECT_SELECT) {
                switch (correctResultEntity.errorType) {
                    // The three deletion kinds are the only error types that get a line through
                    // the text, and only while the token is in a correct state.
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction":
                        // Adds the strike bit on top of the existing flags rather than replacing
                        // them.
                        tvStr.setPaintFlags(tvStr.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                        break;
                    default:
                        // Clears only the strike bit, keeping any other flags on the view.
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

        // A new white rounded shape is fetched each bind and tinted only for the states below that
        // show a filled chip.
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_ffffff_2);
        CorrectResultEntity.TYPE type = correctResultEntity.viewType;
        // viewType must not be null; a null enum in a switch throws NullPointerException.
        switch (type) {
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
            // Refused and error tokens share the red filled look once selected.
            case REFUSE_SELECT:
            case ERROR_SELECT:
                XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_e44141);
                tvStr.setBackgroundDrawable(drawable);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            // Red text with no fill, and the only state that makes the line view visible.
            case ERROR_NO_SELECT:
                tvStr.setBackgroundDrawable(null);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_e44141));
                line.setVisibility(View.VISIBLE);
                break;
            // Light fill with dark text, the one unselected state with a background.
            case REFUSE_NO_SELECT:
                XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_ffeeee);
                tvStr.setBackgroundDrawable(drawable);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            // Plain dark text with no fill or line, for tokens with no correction state.
            case NORMAL:
                tvStr.setBackgroundDrawable(null);
                tvStr.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            // Any enum value not listed leaves the view's previous styling untouched.
            default:
                break;
        }
    }
}
