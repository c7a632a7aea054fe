/*
 * Binds the header row of an open-question answer detail. The text view gets the Times New Roman
 * face and the row background is tinted. The view then shows either the scored line or a fixed
 * explanation text, and only correctStatus decides which: 1 shows the score.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;

import java.util.List;

public class OpenAnswerDetailDelegate implements ItemDataDelegates<OpenAnswerDetailEntity> {

    @Override
    public int getItemType(List<OpenAnswerDetailEntity> list, int i) {
        return R.layout.ssound_item_open_question_detail;
    }

    @Override
    public void handlerWayForItem(OpenAnswerDetailEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView detailTv = holder.getView(R.id.detailTv);
        FontUtils.setTimesNewRomanTypeFace(detailTv);

        View base_layout = holder.getView(R.id.base_layout);
        Drawable background = base_layout.getBackground();
        XSResourceUtil.setDrawablesTint(background,R.color.ssound_color_f9f9f9);
        base_layout.setBackgroundDrawable(background);

        // Any correctStatus other than 1, including 0 or negative values, goes to the else branch.
        boolean isShowScore = data.correctStatus == 1;
        if (isShowScore){
            final String score = data.score;
            String des = XSResourceUtil.getString(R.string.ssound_txt_interactive_detail_my_score,score);
            SpannableString spannableString = new SpannableString(des);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(R.color.ssound_color_333333));
            // Both spans run from the first occurrence of the score in the formatted text to the
            // end of that text. For a text like "Score 85 pts" with score "85", they cover "85
            // pts". If the template contains those characters earlier, the span starts there
            // instead.
            spannableString.setSpan(colorSpan, des.indexOf(score), des.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The size is 16 in density-independent pixels, because the second argument is true.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), des.indexOf(score), des.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            detailTv.setText(spannableString);
        }else{
            detailTv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
        }
    }
}
