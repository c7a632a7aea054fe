package com.example.ui.adapterv1;

import java.util.List;

/**
 * Draws one class of list item. The type it returns is the layout the row is inflated from.
 */
public interface ItemDataDelegates<T> {

    /**
     * @return the row's layout id, which is also its view type
     */
    int getItemType(List<T> list, int position);

    /**
     * Binds the item to a row inflated from the layout that getItemType returned for it.
     */
    void handlerWayForItem(T data, BaseRecyclerAdapter.BaseViewHolder holder, int position);
}
