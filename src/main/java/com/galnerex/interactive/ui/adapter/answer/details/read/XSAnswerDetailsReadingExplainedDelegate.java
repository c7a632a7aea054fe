/*
 * Binds the explanation row under a reading question. Three text views get Times New Roman, then
 * each shows a formatted string resource: the user's answer colored by correctness, the correct
 * answer, and the explanation text. A missing user answer or explanation is replaced by the
 * detail-empty string resource.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * Describe:解题思路Delegate
 */

public class XSAnswerDetailsReadingExplainedDelegate implements ItemDataDelegates<XSAnswerDetailsReadingExplainedEntity> {


    @Override
    public int getItemType(List<XSAnswerDetailsReadingExplainedEntity> list, int i) {
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsReadingExplainedEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.id_item_answer_detail_explained);
        TextView tvCorrect = holder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView tvMyAnswer = holder.getView(R.id.id_item_answer_detail_my_answer);

        FontUtils.setTimesNewRomanTypeFace(tv);
        FontUtils.setTimesNewRomanTypeFace(tvCorrect);
        FontUtils.setTimesNewRomanTypeFace(tvMyAnswer);

        String myAnswerTxt = data.myAnswer;
        String empty = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        if (TextUtils.isEmpty(myAnswerTxt)){
            myAnswerTxt = empty;
        }

        String customStr = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswerTxt);
        // The color span covers the user's answer where it first appears in the formatted text.
        // For answer "A", start is its index and end is start + 1. If the template contains that
        // string earlier, the span lands there instead.
        int start = customStr.indexOf(myAnswerTxt);
        int end = myAnswerTxt.length() + start;
        int colorCustom;

        // isCorrect compares the stored flags, so the correct color is chosen when they match and
        // the other color otherwise.
        if (data.isCorrect()){
            colorCustom = R.color.ssound_color_answer_detail_correct;
        }else{
            colorCustom = R.color.ssound_color_answer_detail_not_correct;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorCustom));
        SpannableStringBuilder builder = new SpannableStringBuilder(customStr);
        builder.setSpan(colorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMyAnswer.setText(builder);
        //正确答案的提示
        tvCorrect.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));

        String explained = data.explained;
        if (TextUtils.isEmpty(explained)){
            explained = empty;
        }
        tv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained,explained));
    }
}
