/*
 * Binds each string in the list to a file row, showing the string as the row's name.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.my.R;

import java.util.List;

public class BrowseFileDelegate implements ItemDataDelegates<String> {
    @Override
    public int getItemType(List list, int i) {
        // Every item gets the same layout whatever its position, so the layout id doubles as the
        // view type.
        return R.layout.ssound_item_browse_file;
    }

    @Override
    public void handlerWayForItem(String s, BaseRecyclerAdapter.BaseViewHolder holder, int i) {
        holder.setText(R.id.tvName, s);
    }

}
