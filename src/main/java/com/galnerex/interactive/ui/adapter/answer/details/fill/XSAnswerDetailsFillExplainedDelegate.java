/*
 * Binds one explanation row for a fill-in blank. It shows the 1-based blank number and the
 * learner's answer, coloured correct or not-correct from the answer class. It also shows the
 * expected answer and the explanation, with a resource placeholder when the explanation is empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.List;

public class XSAnswerDetailsFillExplainedDelegate implements ItemDataDelegates<XSAnswerDetailsFillExplainedEntity> {

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsFillExplainedEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView explainedTv = holder.getView(R.id.id_item_answer_detail_explained);
        TextView correctAnswerTv = holder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerTv = holder.getView(R.id.id_item_answer_detail_my_answer);
        TextView indexTv = holder.getView(R.id.id_item_answer_detail_number);
        FontUtils.setTimesNewRomanTypeFace(explainedTv);
        FontUtils.setTimesNewRomanTypeFace(correctAnswerTv);
        FontUtils.setTimesNewRomanTypeFace(myAnswerTv);
        // index is zero-based, so the first blank (index 0) displays as number 1.
        indexTv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_fill_num, data.index + 1));
        String empty = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        String notFill = XSResourceUtil.getString(R.string.ssound_txt_interactive_not_fill);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass = data.answerClass;
        // With no answer class the builder stays empty, so the my-answer view is cleared rather
        // than left with a recycled value.
        if (answerClass != null) {
            spannableStringBuilder.append(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
            ForegroundColorSpan span =
                    new ForegroundColorSpan(XSResourceUtil.getColor(answerClass.isCorrect() ?
                            R.color.ssound_color_answer_detail_correct :
                            R.color.ssound_color_answer_detail_not_correct));
            // The prefix length is taken before the answer is appended; it is the span start for
            // the pre-Lollipop path.
            int length = spannableStringBuilder.length();
            String mine = answerClass.myAnswer;
            // The factory already stores a not-fill text for empty answers. This is a second guard
            // that keeps the span range from being empty.
            if (TextUtils.isEmpty(mine)) {
                mine = notFill;
            }
            // For example, a 5-character prefix and a 3-character answer give a span over 5 to 8.
            int nowLength = length + mine.length();
            // append(text, span, flags) exists only from API 21; older devices append plain text
            // and attach the span over the range computed above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spannableStringBuilder.append(mine, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append(mine);
                spannableStringBuilder.setSpan(span, length, nowLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        myAnswerTv.setText(spannableStringBuilder);
        // The correct answer is passed as-is, with no empty-value placeholder, unlike the
        // explanation below.
        correctAnswerTv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        String explained = data.explained;
        if (TextUtils.isEmpty(explained)) {
            explained = empty;
        }
        explainedTv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, explained));
    }
}
