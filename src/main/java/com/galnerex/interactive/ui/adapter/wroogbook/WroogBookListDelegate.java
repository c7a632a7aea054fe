/*
 * Binds one wrong-question entry of the list. It shows a title mapped from the question category,
 * the description and a tinted icon. It then sizes the left background strip to the height of the
 * description text.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class WroogBookListDelegate implements ItemDataDelegates<ErrorListEntity.ContentBean.DayQuestionBean> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book;
    }

    @Override
    public void handlerWayForItem(ErrorListEntity.ContentBean.DayQuestionBean data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        // The category goes through QuestionType.getQuestionTypeDesc, so the title is a label
        // looked up from the category, not the raw value.
        holder.setText(R.id.tvTitle, QuestionType.getQuestionTypeDesc(data.category));//设置标题   听说读写
        holder.setText(R.id.tvDesc, data.desc);

        View ivTitle = holder.getView(R.id.ivTitle);

        XSResourceUtil.setViewBackgroundDrawableByColor(ivTitle, R.drawable.ssound_ic_wroog_book_icon, R.color.ssound_colorAccent);

        View view = holder.getView(R.id.bg);
        TextView tvDesc = holder.getView(R.id.tvDesc); //左边背景颜色动态设置高度  是动态的
        // The strip height is measured from tvDesc after its text is set and is then written into
        // the bg view's layout params. setLayoutParams applies the new height so the strip follows
        // rows of any length.
        int height = DisplayUtil.getViewHeight(tvDesc);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
