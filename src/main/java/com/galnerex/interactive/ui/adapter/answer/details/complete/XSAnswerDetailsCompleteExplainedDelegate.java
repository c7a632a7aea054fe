/*
 * Binds the explanation item of a complete-the-sentence answer detail into three TextViews: the
 * learner's answers, the correct answers and the explanation text. handlerWayForItem first sets
 * the Times New Roman face on all three views. It then builds one SpannableStringBuilder that
 * starts with a fixed label and appends each blank's own answer, colored by whether that answer
 * was correct. The correct-answer string and the explanation are formatted through string
 * resources, and a placeholder is shown when the explanation is empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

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

/**
 * 补全句子的解析内容
 */
public class XSAnswerDetailsCompleteExplainedDelegate implements ItemDataDelegates<XSAnswerDetailsCompleteExplainedEntity> {
    /**
     * The item type is the layout resource id itself, so every item handled here shares one type
     * whatever the list or position.
     */
    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsCompleteExplainedEntity dataEntity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        TextView tvExplained = baseViewHolder.getView(R.id.id_item_answer_detail_explained);
        TextView tvCorrectAnswer = baseViewHolder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView tvMineAnswer = baseViewHolder.getView(R.id.id_item_answer_detail_my_answer);
        String empty = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        //修改字体
        FontUtils.setTimesNewRomanTypeFace(tvExplained);
        FontUtils.setTimesNewRomanTypeFace(tvCorrectAnswer);
        FontUtils.setTimesNewRomanTypeFace(tvMineAnswer);
        String notFill = XSResourceUtil.getString(R.string.ssound_txt_interactive_not_fill);
        //我的答案
        SpannableStringBuilder explainedBuilder = new SpannableStringBuilder();
        //结果
        List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> value = dataEntity.answerDetail;
        // When answerDetail is null the builder stays empty, so the view shows neither the label
        // nor any answers.
        if (value != null) {
            int answerIndex = 0;
            // size is the last index, and answerIndex is compared with it so that a comma follows
            // every answer except the last. With answers "cat" and an empty one, size is 1: index
            // 0 gives "cat," and index 1 gives the not-filled text with no comma. An empty list
            // gives size -1, so only the label is shown.
            int size = value.size() - 1;
            explainedBuilder.append(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
            for (XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass : value) {
                // Each answer gets its own span, so correct and wrong answers keep separate
                // colors.
                ForegroundColorSpan foreGroundColor = new ForegroundColorSpan(XSResourceUtil.getColor(answerClass.isCorrect() ? R.color.ssound_color_answer_detail_correct : R.color.ssound_color_answer_detail_not_correct));
                // length is read before appending, so the span covers exactly the newly added
                // text, including its comma.
                int length = explainedBuilder.length();
                String myAnswer = answerClass.myAnswer;
                // An empty answer is shown as the not-filled text and is still colored by its
                // entry's isCorrect result.
                if (TextUtils.isEmpty(myAnswer)){
                    myAnswer = notFill;
                }
                String mineAnswer = myAnswer + (answerIndex < size ? "," : "");
                int end = length + mineAnswer.length();
                // The append overload that attaches a span exists only from API 21. Older devices
                // append the text and then set the same span over length to end, which gives the
                // same result.
                if (Build.VERSION.SDK_INT >= 21) {
                    explainedBuilder.append(mineAnswer, foreGroundColor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    explainedBuilder.append(mineAnswer);
                    explainedBuilder.setSpan(foreGroundColor, length, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                answerIndex++;
            }
        }
        tvMineAnswer.setText(explainedBuilder);
        tvCorrectAnswer.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, dataEntity.correctAnswers));
        // A null or empty explanation falls back to the empty-detail placeholder string.
        String explained = TextUtils.isEmpty(dataEntity.explained) ? empty : dataEntity.explained;
        tvExplained.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, explained));
    }
}
