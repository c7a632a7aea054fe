/*
 * Binds one selectable textbook row. On a tap, it asks ChooseBookPresenter for the updated row
 * list and hands it to ChooseTextBookAdapter.setList, which diffs and dispatches the change. The
 * selection look is applied from the entity's selected flag when the row binds and again after
 * each tap.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

/**
 * description：选择教材条目
 *
 */
public class ChooseBookDelegate implements ItemDataDelegates<ChooseBookEntity> {

    private final ChooseBookPresenter mCoreHandler;
    private final ChooseTextBookAdapter mAdapter;

    public ChooseBookDelegate(ChooseBookPresenter coreHandler, ChooseTextBookAdapter myAdapter) {
        this.mCoreHandler = coreHandler;
        mAdapter = myAdapter;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_list_choose_text_book;
    }

    @Override
    public void handlerWayForItem(ChooseBookEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        TextView tvChooseBook = holder.getView(R.id.id_practice_choose_text_book_title);
        View view = holder.getView(R.id.id_practice_selected);
        performSelectBg(data.selected, tvChooseBook, view);
        tvChooseBook.setText(data.txt);
        // setOnClickListener replaces any earlier listener, so a recycled view only ever acts on
        // the entity it was last bound to.
        tvChooseBook.setOnClickListener(v -> {
            // operationChild receives the tapped entity and returns the full list to show. The
            // adapter then diffs that list against its current rows by object identity.
            List<Object> list = mCoreHandler.operationChild(data);
            mAdapter.setList(list);
            // Applied again right after the update so the tapped row shows its current selected
            // flag at once, even when the diff does not rebind this row.
            performSelectBg(data.selected, tvChooseBook, view);
        });
    }

    /**
     * Selected rows get the highlight drawable, white text and a visible marker. Unselected rows
     * get the common text colour on a white background, and the marker is removed from layout with
     * GONE.
     */
    private void performSelectBg(boolean selected, TextView tvChooseBook, View view) {
        if (selected) {
            XSResourceUtil.setViewBackGround(tvChooseBook,
                    XSResourceUtil.getDrawableCompat(R.drawable.ssound_shape_bg_selected_text_book));
            tvChooseBook.setTextColor(XSResourceUtil.getColor(R.color.ssound_white));
            view.setVisibility(View.VISIBLE);
        } else {
            tvChooseBook.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_common_text));
            tvChooseBook.setBackgroundColor(XSResourceUtil.getColor(R.color.ssound_white));
            view.setVisibility(View.GONE);
        }
    }
}
