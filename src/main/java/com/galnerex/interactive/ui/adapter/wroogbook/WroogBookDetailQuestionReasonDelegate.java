/*
 * Binds one reason row in the detail list. It indents the row by the entity's left padding and
 * shows the reason text beside a tinted icon. It then reports taps on the whole row to an optional
 * listener. The listener sits in a field set through setListener; while it is null, taps do
 * nothing.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

public class WroogBookDetailQuestionReasonDelegate implements ItemDataDelegates<WroogBookQuestionReasonEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_question_reason;
    }

    /**
     * Shared by every row this delegate binds; set it before taps are expected.
     */
    private OnClickTextListener listener;

    public interface OnClickTextListener {
        /**
         * Receives the row position captured at bind time and the reason text shown in that row.
         */
        void onClickText(int position, String text);
    }

    public void setListener(OnClickTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void handlerWayForItem(WroogBookQuestionReasonEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        /**
         * 设置选项的padding
         */
        LinearLayout llParent = holder.getView(R.id.llParent);
        // The left padding comes from data.paddingLeft in dp, while the top is 0, the right 13 dp
        // and the bottom 12 dp. Each dp value is converted to pixels with the application context.
        llParent.setPadding(DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), data.paddingLeft), 0, DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 13), DisplayUtil.dip2px(BuildConfigs.getInstance().getApplication(), 12));

        // 设置原因文字与图标
        TextView tvReason = holder.getView(R.id.tvReason);
        tvReason.setText(data.reason);
        ImageView ivReason = holder.getView(R.id.ivReason);
        XSResourceUtil.setViewBackgroundDrawableByColor(ivReason, R.drawable.ssound_ic_wroog_book_detail_reason, R.color.ssound_colorPrimary); //设置Drawable颜色
        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still receives taps. The text is read back from tvReason, which holds data.reason from
        // above.
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickText(position, tvReason.getText().toString());
            }
        });

        // The icon shows only when isWroog is set. The tint above is applied whether or not the
        // icon is visible.
        ivReason.setVisibility(data.isWroog ? View.VISIBLE : View.GONE);
    }
}
