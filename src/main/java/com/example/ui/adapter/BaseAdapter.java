package com.example.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.example.ui.utils.AdapterViewUtils;
import com.example.ui.widget.adapterview.BaseEmptyView;
import com.example.ui.widget.adapterview.BaseNetworkErrorView;
import com.example.ui.widget.networkview.BaseNetWorkView;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Base of the single-layout lists. It turns a page that arrived, or a request that failed, into
 * what the list shows, by refresh state: 1 first load, 2 pull-to-refresh (both replace the rows),
 * 3 load more (appends a page; an empty page ends loading with the no-more footer).
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T> {
    /**
     * Refresh state of a load-more page; every other value is handled as a first load or a
     * pull-to-refresh.
     */
    private static final int STATE_LOAD_MORE = 3;

    protected Context mBaseContext;

    public BaseAdapter(Context context, @LayoutRes int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        this.mBaseContext = context;
        setLoadingView(AdapterViewUtils.setLoadingMoreView(context));
    }

    public void refreshUIAccordingToTheCorrectState(int refreshState, List<T> data, RecyclerView recyclerView) {
        if (refreshState == STATE_LOAD_MORE) {
            // A null or empty page means there is nothing more: loading stops and the no-more
            // footer shows under the rows.
            if (data == null || data.isEmpty()) {
                loadMoreEnd();
                addFooterView(AdapterViewUtils.setNoLoadingMoreView(mBaseContext, recyclerView));
            } else {
                addData(data);
                loadMoreComplete();
            }
        } else {
            // Drops the no-more footer left by an earlier load-more, so a refreshed list does not
            // keep showing it.
            removeAllFooterView();
            setNewData(data);
            // Checked after setNewData, on what the adapter now holds rather than on the argument.
            if (getData().isEmpty()) {
                setEmptyDataView();
            }
        }
    }

    /**
     * A failed page leaves the rows as they are and lets the loading row ask again; a failed
     * refresh shows the error view, but only in place of an empty list.
     */
    public void refreshUIAccordingToTheErrorState(int refreshState) {
        if (refreshState == STATE_LOAD_MORE) {
            loadMoreComplete();
        } else if (getData().isEmpty()) {
            setErrorDataView();
        }
    }

    public void setEmptyDataView() {
        setEmptyView(new BaseEmptyView(mBaseContext, getEmptyView()));
    }

    public void setErrorDataView() {
        setEmptyView(new BaseNetworkErrorView(mBaseContext, getEmptyView()));
    }

    public void setEmptyView(BaseNetWorkView netWorkView) {
        setEmptyView(netWorkView.getView());
    }
}
