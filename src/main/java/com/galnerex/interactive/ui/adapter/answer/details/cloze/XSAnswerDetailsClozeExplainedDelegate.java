/*
 * Binds an explanation row, showing three things in Times New Roman: the learner's answer,
 * coloured by whether it matched, the correct answer, and the explanation text. An empty answer or
 * explanation is replaced by a shared placeholder string.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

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
 * @describe 仅仅只有解释
 */

public class XSAnswerDetailsClozeExplainedDelegate
    implements ItemDataDelegates<XSAnswerDetailsClozeExplainedEntity> {
  /**
   * Returns the same layout id whatever the list or position.
   */
  @Override public int getItemType(List list, int position) {
    return R.layout.ssound_item_layout_question_explained;
  }

  @Override public void handlerWayForItem(XSAnswerDetailsClozeExplainedEntity data,
      BaseRecyclerAdapter.BaseViewHolder holder, int position) {
    TextView tv = holder.getView(R.id.id_item_answer_detail_explained);
    TextView tvCorrect = holder.getView(R.id.id_item_answer_detail_correct_answer);
    TextView tvMyAnswer = holder.getView(R.id.id_item_answer_detail_my_answer);
    FontUtils.setTimesNewRomanTypeFace(tv);
    FontUtils.setTimesNewRomanTypeFace(tvCorrect);
    FontUtils.setTimesNewRomanTypeFace(tvMyAnswer);

    String myAnswer = data.myAnswer;
    String stringEmpty =
        XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
    // The placeholder is substituted before formatting, so the span below always has text to cover
    // even when nothing was answered.
    if (TextUtils.isEmpty(myAnswer)) {
      myAnswer = stringEmpty;
    }
    String mySb =
        XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswer);
    // Finds where the answer landed inside the formatted string so that only that part is
    // coloured. For example, if the formatted text were "Mine: B", start is the index of B and end
    // is one past it.
    int start = mySb.indexOf(myAnswer);
    int end = start + myAnswer.length();
    // The colour follows isCorrect, which compares the entity's stored answer and correct-answer
    // strings, not the placeholder-substituted local value.
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
        XSResourceUtil.getColor(data.isCorrect() ? R.color.ssound_color_answer_detail_correct : R.color.ssound_color_answer_detail_not_correct));
    SpannableStringBuilder sb = new SpannableStringBuilder(mySb);
    sb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvMyAnswer.setText(sb);
    // The correct answer is passed as stored, without the placeholder fallback used for the other
    // two fields.
    tvCorrect.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));

    String explained = data.explained;
    if (TextUtils.isEmpty(explained)) {
      explained = stringEmpty;
    }
    tv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, explained));
  }
}
