/*
 * Binds one listening question row. It shows an optional choice view built from the entity's
 * question, then the correct and chosen answers, each formatted through a string resource. The
 * chosen answer is colored by an exact text match against the correct one.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.question.QuestionChooseView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;

import java.util.List;

public class WroogBookDetailListenQuestionDelegate implements ItemDataDelegates<WroogBookDetailListenEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_listen_question;
    }

    @Override
    public void handlerWayForItem(WroogBookDetailListenEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        QuestionChooseView questionChooseView = holder.getView(R.id.questionChooseView);
        // A row without questionEntity hides the choice view with GONE, so it takes no space.
        // Visibility is set in both branches so that a recycled row never shows the question of a
        // row bound before it.
        if (data.questionEntity != null) {
            questionChooseView.setQuestion(data.questionEntity);
            questionChooseView.setVisibility(View.VISIBLE);
        } else
            questionChooseView.setVisibility(View.GONE);


        TextView tvCorrectAnswer = holder.getView(R.id.tvCorrectAnswer);
        TextView tvMyAnswer = holder.getView(R.id.tvMyAnswer);

        // Both answer values are format arguments to string resources, and the formatted result is
        // what the row shows.
        tvCorrectAnswer.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        tvMyAnswer.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained, data.mySelectAnswer));

        // TextUtils.equals treats two nulls as equal, so a row with neither answer set is colored
        // as correct. Any difference in spacing or letter case colors it as wrong.
        boolean isCorrect = TextUtils.equals(data.correctAnswer, data.mySelectAnswer);//设置答案颜色
        tvMyAnswer.setTextColor(XSResourceUtil.getColor(isCorrect ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
