/*
 * Binds the option row for one cloze blank. It builds one choice item per candidate answer and
 * hands them, together with a title made from the blank's flag and question name, to a
 * QuestionChooseView.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 选项列表
 */

public class XSAnswerDetailsClozeOptionsDelegate
    implements ItemDataDelegates<XSAnswerDetailsClozeOptionsEntity> {
  /**
   * Returns the reading-options layout id for every position.
   */
  @Override
  public int getItemType(List list, int position) {
    return R.layout.ssound_item_layout_answer_detail_reading_options;
  }

  @Override
  public void handlerWayForItem(XSAnswerDetailsClozeOptionsEntity data,
      BaseRecyclerAdapter.BaseViewHolder holder, int position) {
    QuestionChooseView questionChooseView =
        holder.getView(R.id.id_interactive_answer_detail_options);
    Children option = data.option;
    ArrayList<QuestionItemEntity> list = new ArrayList<>();
    List<Children.AnswerBean> answers = option.getAnswer();
    Children.MyAnswerBean myAnswer = option.getMy_answer();
    String correctNum = data.correctAnswer;
    for (Children.AnswerBean answer : answers) {
      String flag = answer.getFlag();
      // Every item receives the same correct value and the learner's result, with an empty string
      // when the blank has no recorded answer, so a missing answer object does not stop binding.
      QuestionItemEntity quse = QuestionItemEntity.instance(answer.getId(), flag,
          answer.getTitle(), answer.getPic(), correctNum,
          myAnswer != null ? myAnswer.getResult() : "");
      list.add(quse);
    }
    String optionFlag = option.getFlag();
    String qname = option.getQname();
    // A missing question name becomes empty, so the title is just the flag rather than the flag
    // followed by the text "null".
    if (TextUtils.isEmpty(qname)) {
      qname = "";
    }
    QuestionEntity questionEntity = QuestionEntity.createEntity(optionFlag + qname, list);
    questionChooseView.setQuestion(questionEntity);
  }
}
