/*
 * Binds one grammar question row of the detail list. It shows the item number and formats the
 * correct answer and the user's answer through string resources. It then colors the user's answer
 * by whether it matches the correct one.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;

import java.util.List;

public class WroogBookDetailGrammarQuestionDelegate implements ItemDataDelegates<WroogBookGrammarAnswerEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_grammar_question;
    }

    @Override
    public void handlerWayForItem(WroogBookGrammarAnswerEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        TextView tvIndex = holder.getView(R.id.tvIndex);
        tvIndex.setText(data.number);


        TextView tvCorrectAnswer = holder.getView(R.id.tvCorrectAnswer);
        TextView tvMyAnswer = holder.getView(R.id.tvMyAnswer);

        // The answer value is passed to getString as a format argument; the result is shown as is.
        tvCorrectAnswer.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        tvMyAnswer.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained, data.myAnswer));

        // TextUtils.equals compares exact text and returns true when both are null. So two missing
        // answers count as correct, while "A" against "a" or " A" counts as wrong.
        boolean isCorrect = TextUtils.equals(data.correctAnswer, data.myAnswer);
        // Only the user's answer line is recolored: accent when it matches, ssound_color_ff696e
        // otherwise. The correct-answer line keeps its layout color.
        tvMyAnswer.setTextColor(XSResourceUtil.getColor(isCorrect ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
