/*
 * Backs the textbook-choice list with a status-aware multi-type adapter whose rows live in the
 * inherited mTList. setList replaces the whole list by diffing old against new and sending
 * fine-grained change events. removeAll and addAll edit the list in place and report only the
 * range they touch. ChooseBookDelegate feeds setList with the list returned by the presenter after
 * each tap.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

/**
 * descrilbe：教材中间适配器
 *
 */
public class ChooseTextBookAdapter extends MultiItemStatusAdapter {

    public ChooseTextBookAdapter() {
        isShowEmpty = false;
        mIsFirstLoading = false;
        setDefaultState();
    }

    public void removeAll(List<TextBookSelectInfo> collection){
        if(CollectionUtils.isNotEmpty(collection)) {
            TextBookSelectInfo info = collection.get(0);
            // The position is looked up before removal, because afterwards the item is gone. The
            // range notice requires the removed items to sit together in mTList, starting at the
            // first element's position. For example, removing 3 items whose first is at index 5
            // reports positions 5 to 7.
            int oldPosition = mTList.indexOf(info);
            mTList.removeAll(collection);
            notifyItemRangeRemoved(oldPosition, collection.size());
        }
    }

    public void removeAll(List<TextBookSelectInfo> collection,List<TextBookSelectInfo> all){
    }

    @Override
    public List getList() {
        return mTList;
    }

    public void setList(List list) {
        // Items are matched across lists by reference, so only the very same object instances pair
        // up. detectMoves is true, so reordered instances are reported as moves rather than as
        // remove plus insert.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mTList.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldData = mTList.get(oldItemPosition);
                Object newData = list.get(newItemPosition);
                return oldData== newData;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldData = mTList.get(oldItemPosition);
                Object newData = list.get(newItemPosition);
                if (oldData instanceof ChooseBookEntity && newData instanceof ChooseBookEntity) {
                    // Two entities count as unchanged only when both are selected. If either side
                    // is unselected, the row is reported changed and rebound.
                    return ((ChooseBookEntity) oldData).selected && ((ChooseBookEntity) newData).selected;
                }
                return oldData.equals(newData);
            }
        }, true);
        // The diff was computed against the old mTList. The new list is swapped in before
        // dispatching, so any rebinding during dispatch reads the new data.
        mTList = list;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Inserts data at startIndex and notifies the insertion of that range only.
     */
    public void addAll(int startIndex, List<TextBookSelectInfo> data) {
        // startIndex must lie between 0 and the current size inclusive, or List.addAll throws
        // IndexOutOfBoundsException.
        mTList.addAll(startIndex, data);
        notifyItemRangeInserted(startIndex, data.size());
    }
}
