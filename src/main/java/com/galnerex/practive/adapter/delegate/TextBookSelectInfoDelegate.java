/*
 * Binds one textbook option row whose check mark and click both go through the ChooseBookPresenter
 * passed to the constructor. Tapping the title hands the book to the presenter, and the mark is
 * shown only when the presenter reports that book as selected.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

public class TextBookSelectInfoDelegate implements ItemDataDelegates<TextBookSelectInfo> {

    /**
     * Used on every bind and click, so it must be non-null for the delegate's lifetime.
     */
    private ChooseBookPresenter mCoreHandler;

    public TextBookSelectInfoDelegate(ChooseBookPresenter coreHandler) {
        mCoreHandler = coreHandler;
    }

    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_practice_list_choose_sub_text_book;
    }

    @Override
    public void handlerWayForItem(TextBookSelectInfo data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvTitle = holder.getView(R.id.id_practice_choose_sub_text_book_title);
        tvTitle.setText(data.getAname());
        // Only the title text is clickable, not the whole row.
        tvTitle.setOnClickListener(v -> {
            mCoreHandler.handleTextBookDetails(data);
        });
        View checked = holder.getView(R.id.id_practice_choose_sub_text_book_checked);
        // Selection is asked of the presenter on each bind rather than stored on the item, so a
        // rebind after a choice updates the mark.
        if (mCoreHandler.selectedTextBook(data)) {
            checked.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the mark's space entirely for unselected books.
            checked.setVisibility(View.GONE);
        }
    }
}
