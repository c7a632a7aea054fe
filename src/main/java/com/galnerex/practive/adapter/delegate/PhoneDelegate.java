/*
 * Binds a titled group of phonetic symbols. Each bind builds a nested adapter that maps
 * SymbolEntity items to Phone2Delegate and lays them out in a four-column grid inside the row's
 * inner RecyclerView.
 */
package com.galnerex.practive.adapter.delegate;

import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PhoneEntity;

import java.util.HashMap;
import java.util.List;

public class PhoneDelegate implements ItemDataDelegates<PhoneEntity> {

    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_phone_practice_1;
    }

    @Override
    public void handlerWayForItem(PhoneEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tvTitle, data.title);
        RecyclerView recyclerView = holder.getView(R.id.rvPhone2);
        // A fresh adapter, delegate map and layout manager are created on every bind, replacing
        // whatever a recycled row held before.
        MultiItemAdapter adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> itemDataDelegatesRight = new HashMap<>();
        itemDataDelegatesRight.put(SymbolEntity.class, new Phone2Delegate());
        adapter.addItemDelegate(itemDataDelegatesRight);
        // Four columns, so a group of 10 symbols fills three rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new WrapperGridLayoutManager(recyclerView.getContext(), 4));
        // Items are loaded before the adapter is attached, so the inner list appears already
        // filled.
        adapter.addAll(data.symbolEntities);
        recyclerView.setAdapter(adapter);
    }
}
