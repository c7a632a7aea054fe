/*
 * Binds a single textbook summary row that shows the version and content names and is styled by
 * its period. A tap routes the row's entity to the textbook choice screen through CoreRouter.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

/**
 * description：选择教材条目
 *
 */
public class ChooseTextBookDelegate implements ItemDataDelegates<ChooseTextBookEntity> {

    private Context context;

    public ChooseTextBookDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_choose_text_book;
    }

    @Override
    public void handlerWayForItem(ChooseTextBookEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        TextView tvChooseBook = holder.getView(R.id.id_practice_choose_text_book);

        // TextUtils.equals accepts null, so a null period takes the else branch. Only the exact
        // string 0 gets the plain white layout background.
        if(TextUtils.equals("0", data.period)){
            View baseLinearLayout = holder.getView(R.id.base_layout);

            baseLinearLayout.setBackgroundResource(R.color.ssound_white);
        }else {
            // For any other period, the text view gets the rectangle drawable tinted white
            // instead.
            Drawable drawableCompat = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_f8f8fa_16);
            XSResourceUtil.setDrawablesTint(drawableCompat, R.color.ssound_white);
            tvChooseBook.setBackgroundDrawable(drawableCompat);
        }

        // The names are joined with no separator, so version X and content Y show as XY. textBook
        // must be non-null here.
        tvChooseBook.setText(String.format("%s%s", data.textBook.getVersion_name(), data.textBook.getContent_name()));
        // Each bind sets a new listener, replacing the one from the item previously bound to this
        // recycled view.
        tvChooseBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreRouter.getInstance().jumpToChooseTextBookActivity(data);
            }
        });
    }
}
