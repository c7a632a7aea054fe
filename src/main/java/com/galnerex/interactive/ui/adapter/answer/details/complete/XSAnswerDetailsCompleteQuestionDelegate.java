/*
 * Binds the question item of a complete-the-sentence answer detail: the sentence text with each
 * blank rendered from the learner's answers, and an optional title picture. The text goes through
 * QuestionUIUtils: underline markup is replaced, blank markers are swapped for a flag, and the
 * formatted answers are drawn into the TextView. The picture comes from the wrapped
 * XSAnswerDetailEntity and opens a preview when tapped.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity.AnswerClass;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 补全句子文本内容
 */
public class XSAnswerDetailsCompleteQuestionDelegate implements ItemDataDelegates<XSAnswerDetailsCompleteQuestionEntity> {

    String reg ="#[0-9]+#";
    private String replacement="=123=wtf=321";
    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsCompleteQuestionEntity dataEntity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        TextView tvContent = baseViewHolder.getView(R.id.id_interactive_answer_detail_fill_original);
        //1.需要将过划线的内容进行去掉中间横线的处理,例如:<p> <u>fill</u></p>
        String content = dataEntity.qName;
        content = QuestionUIUtils.replaceUnderLine(content);
        // Empty text clears the view, so a reused holder shows no earlier question.
        if (TextUtils.isEmpty(content)){
            tvContent.setText("");
        }else {
            content=content+ " ";
            content = content.replaceAll(QuestionUIUtils.reg,QuestionUIUtils.replacementFlag);
            //2.添加那个分开的数据,换成其他的文字进行处理
            List<AnswerClass> value = dataEntity.answerClasses;
            // With a null answer list, the TextView is not updated in this branch.
            if (value!=null){
                // If showWithTagHandler throws, the same formatted answers and content are rendered again
                // through showBySplitting.
                try{
                    QuestionUIUtils.showWithTagHandler(QuestionUIUtils.format(value),tvContent,content);
                }catch (Exception E){
                    QuestionUIUtils.showBySplitting(QuestionUIUtils.format(value),tvContent,content);
                }

            }
        }
        /**
         * 添加图片
         */
        String pic = dataEntity.answerDetailEntity.getPic();
        SimpleDraweeView titlePic = baseViewHolder.getView(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)){
            titlePic.setVisibility(View.VISIBLE);
            // The listener is set on each bind and captures this item's picture, so a reused view
            // previews the current picture as a one-item list.
            titlePic.setOnClickListener((view) -> {
                ArrayList<String> imglist = new ArrayList<>();
                imglist.add(pic);
                CoreRouter.getInstance().jumpToPreview(imglist);
            });
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic,titlePic);
        }else {
            titlePic.setVisibility(View.GONE);
        }
    }
}
