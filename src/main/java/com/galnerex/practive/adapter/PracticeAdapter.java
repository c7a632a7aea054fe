/*
 * Multi-type adapter that replaces its whole row list through a DiffUtil pass. setList pairs rows
 * by object identity. It treats ChooseBookEntity rows as unchanged only when both old and new are
 * selected, and uses equals for any other row type. It then installs the new list and dispatches
 * the computed inserts, removals, moves and changes.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.example.ui.adapterv1.MultiItemAdapter;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

/**
 * descrilbe：教材中间适配器
 *
 */
public class PracticeAdapter extends MultiItemAdapter {

    @Override
    public List getList() {
        return mTList;
    }

    public void setList(List list) {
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
                    return ((ChooseBookEntity) oldData).selected && ((ChooseBookEntity) newData).selected;
                }
                // Rows must be non-null, since equals is called on the old row.
                return oldData.equals(newData);
            }
        }, true);
        // mTList now refers to the caller's list object itself, so later edits to that list change
        // the adapter's data without any notification.
        mTList = list;
        diffResult.dispatchUpdatesTo(this);
    }
}
