package com.example.ui.adapterv1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the delegate for a list item by the item's exact class (a subclass does not match its
 * parent's entry). An item whose class has no delegate cannot be drawn and is reported.
 */
public class ItemDelegateManager {
    private final Map<Class, ItemDataDelegates> mDelegates = new HashMap<>();

    public void addItemDelegate(HashMap<Class, ItemDataDelegates> itemDataDelegates) {
        // A class that already has an entry gets the delegate from the newer map.
        mDelegates.putAll(itemDataDelegates);
    }

    public int getItemType(List list, int position) {
        // The delegate sees the whole list, so a row's type can depend on the items around it.
        return delegateFor(list.get(position)).getItemType(list, position);
    }

    @SuppressWarnings("unchecked")
    public void handlerWayForItem(Object data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        delegateFor(data).handlerWayForItem(data, holder, position);
    }

    private ItemDataDelegates delegateFor(Object item) {
        // A null item has no class, so it is reported the same way as an item whose class has no
        // delegate.
        ItemDataDelegates delegate = item == null ? null : mDelegates.get(item.getClass());
        if (delegate == null) {
            throw new IllegalArgumentException("no delegate for item " + item);
        }
        return delegate;
    }
}
