/*
 * Binds the cloze passage row: each numbered gap marker in the passage is replaced by the correct
 * answer for that gap, underlined in a colour showing whether the learner scored on it. An
 * optional title picture is shown and opens a preview when tapped. Gaps are matched to
 * answerClassList by order, so the Nth marker takes the Nth entry.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.span.UnderlineSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

/**
 *  @describe 问题代理(主干问题)
 */

public class XSAnswerDetailsClozeQuestionDelegate
    implements ItemDataDelegates<XSAnswerDetailsClozeQuestionEntity> {
  /**
   * Matches gap markers made of two underscores, digits and two underscores, such as __3__.
   */
  private String reg = "__[0-9]+__";
  /**
   * Every gap is rewritten to this marker before splitting. Because split treats the marker as a
   * regex, it must contain no regex metacharacters and must not already occur in the passage.
   */
  private String replacement = "=123=wtf=321";

  @Override
  public int getItemType(List list, int position) {
    return R.layout.ssound_item_layout_answer_detail_cloze_question;
  }

  @Override
  public void handlerWayForItem(XSAnswerDetailsClozeQuestionEntity data,
      BaseRecyclerAdapter.BaseViewHolder holder, int position) {
    TextView tvOriginal = holder.getView(R.id.id_interactive_answer_detail_cloze_original);
    XSAnswerDetailEntity answerDetailEntity = data.answerDetailEntity;
    String qname = answerDetailEntity.getQname();
    if(!TextUtils.isEmpty(qname)){
      // The trailing space keeps a gap at the very end of the passage. String.split drops trailing
      // empty strings, so "a __1__" would otherwise yield only ["a "] and place no gap, while "a
      // __1__ " yields ["a ", " "] and places one.
      qname = qname+" ";
      qname = qname.replaceAll(reg, replacement);
      String[] split = qname.split(replacement);
      SpannableStringBuilder sb = new SpannableStringBuilder();
      List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList =
          data.answerClassList;
      int i = 0;
      ArrayList<SpanInfo> pairs = new ArrayList<>();
      // N markers give N+1 pieces. The loop appends each piece and, after every piece except the
      // last, the answer for gap i. For example, "I __1__ go __2__ ." splits into three pieces,
      // and the two gaps are filled from entries 0 and 1.
      int length = split.length;
      for (String s : split) {
        sb.append(s);
        if(i == length-1){
          break;
        }
        int start = sb.length();
        // The digits inside a marker are ignored and the entry is chosen by the marker's position,
        // so answerClassList needs at least as many entries as there are markers.
        XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass =
            answerClassList.get(i);
        // The gap shows getAnswerText formatted through the template, that is, the 1-based number
        // plus the correct answer text, such as "1.went".
        String text = XSResourceUtil.getString(R.string.ssound_txt_interactive_cloze_empty,
                answerClass.getAnswerText());
        sb.append(text);
        int end = sb.length();
        UnderlineSpan span = UnderlineSpan.createSpan(text,
            answerClass.isCorrect() ? XSResourceUtil.getColor(R.color.ssound_color_answer_detail_correct) :
                XSResourceUtil.getColor(R.color.ssound_color_answer_detail_not_correct));
        // Spans are applied only after all text is built, because an EXCLUSIVE_INCLUSIVE span set
        // at the current end would stretch over every piece appended after it.
        pairs.add(SpanInfo.create(start,end,span));
        i++;
      }
      for (SpanInfo pair : pairs) {
        sb.setSpan(pair.span,pair.start,pair.end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      tvOriginal.setText(sb);
    }else{
      // With no passage text the row shows the shared empty placeholder instead.
      qname = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
      tvOriginal.setText(qname);
    }
    final String pic = answerDetailEntity.getPic();
    SimpleDraweeView picTitle = holder.getView(R.id.id_title_pic);
    // The picture view is hidden when there is no url, so a recycled holder does not keep showing
    // an earlier row's picture.
    if (!TextUtils.isEmpty(pic)) {
      picTitle.setVisibility(View.VISIBLE);
      picTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> urls = new ArrayList<>();
          urls.add(pic);
          CoreRouter.getInstance().jumpToPreview(urls);
        }
      });
      SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, picTitle);
    } else {
      picTitle.setVisibility(View.GONE);
    }
  }

  /**
   * Records one underline span and the character range it must cover until the whole text has been
   * appended.
   */
  public static class SpanInfo{
    public int start;
    public int end;
    public UnderlineSpan span;
    public static SpanInfo create(int start,
        int end,
        UnderlineSpan span){
      SpanInfo spanInfo = new SpanInfo();
      spanInfo.start = start;
      spanInfo.end = end;
      spanInfo.span = span;
      return spanInfo;
    }
  }
}
