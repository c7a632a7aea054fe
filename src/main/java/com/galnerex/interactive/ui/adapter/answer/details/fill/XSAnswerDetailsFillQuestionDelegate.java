/*
 * Binds the question row of a fill-in answer detail. The question text is normalised, marked with
 * the shared replacement flag, and rendered with the answer classes. Rendering tries the
 * tag-handler path first and falls back to splitting. An optional title picture is loaded and
 * opens a full-screen preview when tapped.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsFillQuestionDelegate implements
        ItemDataDelegates<XSAnswerDetailsFillQuestionEntity> {


    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsFillQuestionEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvContent = holder.getView(R.id.id_interactive_answer_detail_fill_original);
        Log.e("XSAnswerDetailsFillQ","handlerWayForItem() called with: data = ["+data+"], holder = ["+data.answerClassList.toString()+"], position = ["+position+"]");
        // Underline runs are normalised before the empty check, so an empty result clears the text
        // view.
        String qName = QuestionUIUtils.replaceUnderLine(data.qName);
        if (TextUtils.isEmpty(qName)) {
            tvContent.setText("");
        } else {
            qName = qName + " ";
            // The regex replacement runs after the trailing space is added, so the pattern also
            // sees that final character.
            qName = qName.replaceAll(QuestionUIUtils.reg, QuestionUIUtils.replacementFlag);
            List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList = data.answerClassList;
            if(answerClassList!=null) {
                // Any exception from the tag-handler path triggers the splitting renderer with the
                // same formatted answers and text. When answerClassList is null, the text view is
                // not set at all.
                try {
                    QuestionUIUtils.showWithTagHandler(QuestionUIUtils.format(answerClassList), tvContent,qName);
                } catch (Exception e){
                    QuestionUIUtils.showBySplitting(QuestionUIUtils.format(answerClassList), tvContent,qName);
                }
            }
        }
        // answerDetailEntity comes from the common base entity and is set by the question factory.
        // The lambda captures pic, so the preview always opens the image that was bound.
        String pic = data.answerDetailEntity.getPic();
        SimpleDraweeView picTitle = holder.getView(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            picTitle.setVisibility(View.VISIBLE);
            picTitle.setOnClickListener(v -> {
                ArrayList<String> picUrls = new ArrayList<>();
                picUrls.add(pic);
                CoreRouter.getInstance().jumpToPreview(picUrls);
            });
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, picTitle);
        } else {
            // Hidden rather than left as is, so a recycled holder does not show another question's
            // picture.
            picTitle.setVisibility(View.GONE);
        }
    }
}
