/*
 * A status-aware adapter for the work record list. The constructor sets the default state and
 * installs an error/empty pair. The pair's entity carries the record-empty message and its
 * delegate is marked transparent. refreshItem rebinds one changed record in place.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.task.R;

public class TaskRecordAdapter extends MultiItemStatusAdapter {

    public TaskRecordAdapter() {
        setDefaultState();
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.ssound_txt_work_record_empty;
        Pair<EmptyEntity, EmptyDelegate> pairEmpty = Pair.create(emptyEntity, emptyDelegate);
        emptyDelegate.isTrans = true;
        errorEmptyLayout = emptyDelegate.getLayout();
        setErrorEmpty(pairEmpty);
    }

    public Object getAllItems() {
        return mTList;
    }

    public void refreshItem(XSFinishWorkList.DataBean data) {
        // The lookup relies on the record's equals. A record that is not in the list gives -1 and
        // nothing happens. Removing it and reinserting at the same index keeps the list order, and
        // then only that single row is redrawn.
        int pos = mTList.indexOf(data);
        LogUtils.error("refreshItem   " + pos);
        if (pos >= 0) {
            mTList.remove(data);
            mTList.add(pos, data);
            notifyItemRangeChanged(pos, 1);
        }
    }
}
