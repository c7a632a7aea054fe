/*
 * Binds one interactive category row: it shows either a coloured, enlarged score or the item's
 * number text, then the title with an optional memo icon and the type icon. Every view property
 * set in one branch is also set or reset in the other, or before the branch, so recycled rows do
 * not carry over the previous item's look.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

public class XSInteractiveItemDelegate implements ItemDataDelegates<XSInteractiveItemEntity> {


    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        performFullTaskHolder(data, holder);
    }

    private void performFullTaskHolder(XSInteractiveItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder) {
        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = data.categoryBean;
        //作业得分类型
        int state = categoryBean.state;
        TextView txtNumV = holder.getView(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) {
            String score = categoryBean.score;
            // An empty score is treated as "0", so the colour and text steps always get a number.
            if (TextUtils.isEmpty(score)) {
                score = "0";
            }
            int decNum = XSNumberFormatUtils.getNumberDecimalDigits(score);
            double scoreDouble = XSNumberFormatUtils.stringFormatDouble(score);
            // A score whose decimal digit count from getNumberDecimalDigits is above 1 is shown as
            // written; otherwise the stringFormatInt value is shown.
            String dataText = decNum > 1 ? score : String.valueOf(XSNumberFormatUtils.stringFormatInt(score));
            int color ;
            // Colour grade: up to 60 is grade 1, above 60 up to 85 is grade 2, above 85 is grade
            // 3; for example 60 gives grade 1 and 85.5 gives grade 3.
            if (scoreDouble <= 60) {
                color = R.color.ssound_color_answer_grade_1;
            } else if (scoreDouble <= 85) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_3;
            }
            // Length is taken before the text is formatted into the resource string, so the spans
            // cover only the first length characters; a score of "7" styles character 0.
            int length = dataText.length();
            dataText = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, dataText);
            SpannableString spannableString = new SpannableString(dataText);
            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span fixes the styled part at 20dp while the rest of the text uses the 10sp size
            // set below.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtNumV.setText(spannableString);
            txtNumV.setTextSize(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(), R.dimen.ssound_sp_10));
        } else {
            txtNumV.setTextSize(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(), R.dimen.ssound_sp_16));
            // The colour is reset here because a recycled view may still hold text coloured by a
            // score span.
            txtNumV.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_common_text));
            txtNumV.setText(data.numberText);
        }
        //题目名字显示
        holder.setText(R.id.id_interactive_item_type_title_tv, data.name);
        String memo = categoryBean.memo;
        TextView view = holder.getView(R.id.id_interactive_item_type_title_tv);
        FontUtils.setTimesNewRomanTypeFace(view);
        // Compound drawables are cleared first so a recycled view without a memo loses the
        // previous row's memo icon.
        Drawable[] empty = new Drawable[]{null, null, null};
        XSResourceUtil.setTvDrawables(view, empty);
        if (!TextUtils.isEmpty(memo)) {
            // A non-empty memo puts the memo icon in the third drawable slot, with 0 in the
            // others.
            int[] drawables = new int[]{0, 0, R.drawable.ssound_ic_logo_memo};
            XSResourceUtil.setTvDrawables(view, drawables);

        }
        ImageView img = holder.getView(R.id.id_interactive_item_type_logo_iv);
        // iconType is used directly as a drawable resource id.
        img.setImageResource(data.iconType);
    }

}
