/*
 * Binds the reading passage row from the shared response. The passage's qname is rendered as HTML
 * in the text view. An optional title picture is shown, loaded to match its parent, and a tap on
 * it opens a preview. Without a picture the image view is hidden.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:阅读理解-原文
 */

public class XSAnswerDetailReadingOriginalDelegate implements ItemDataDelegates<XSAnswerDetailReadingOriginalEntity> {

    @Override
    public int getItemType(List<XSAnswerDetailReadingOriginalEntity> list, int i) {
        return R.layout.ssound_item_layout_answer_detail_reading_original;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailReadingOriginalEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        TextView tvOriginal = holder.getView(R.id.id_interactive_answer_detail_original);

        XSAnswerDetailEntity answerDetailEntity = data.answerDetailEntity;
        //原文描述
        String qName = answerDetailEntity.getQname();
        // An empty qname is replaced by the detail-empty string resource. Entities built by
        // XSAnswerDetailReadingOriginalEntity.instance already have a non-empty qname, so this
        // only covers entities made in other ways.
        if (TextUtils.isEmpty(qName)) {
            qName = XSResourceUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        }
        tvOriginal.setText(Html.fromHtml(qName));

        final String pic = data.answerDetailEntity.getPic();
        SimpleDraweeView picTitle = holder.getView(R.id.id_title_pic);
        //原文题目中的图片
        if (!TextUtils.isEmpty(pic)) {
            picTitle.setVisibility(View.VISIBLE);
            picTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(pic);
                    CoreRouter.getInstance().jumpToPreview(arrayList);
                }
            });
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, picTitle);
        } else {
            // The image view must be hidden here because rows are recycled: a view that showed a
            // picture for an earlier item would otherwise stay visible.
            picTitle.setVisibility(View.GONE);
        }
    }
}
