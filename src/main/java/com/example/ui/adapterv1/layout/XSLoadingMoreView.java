/*
 * Adds a "load more" footer to a RecyclerView and asks the listener for the next page when
 * scrolling stops near the end of the list. createLoadingView inflates the footer,
 * attachRecyclerView wraps the adapter in a HeaderViewRecyclerAdapter and registers for scroll
 * events, and addLoadingFooter then inserts the footer. The isLoading flag blocks repeat requests:
 * viewStateLoading sets it, and only viewStateSuccess, viewStateError or viewStateComplete clear
 * it.
 */
package com.example.ui.adapterv1.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.HeaderViewRecyclerAdapter;

public class XSLoadingMoreView extends RecyclerView.OnScrollListener {
    public static final String TAG = "XSLoadingMoreView";
    private View loadingView;
    /** 加载更多 */
    private TextView mTvLoading;
    private OnLoadingMoreListener loadingMoreListener;
    private View mProcessView;
    private boolean isLoading;
    private Context context;
    private HeaderViewRecyclerAdapter recyclerAdapter;

    /**
     * A context is found only when the listener is an Activity or a support Fragment attached to
     * one. Otherwise loadingView, mProcessView and mTvLoading stay null.
     */
    private XSLoadingMoreView(OnLoadingMoreListener loadingMoreListener, RecyclerView rv) {
        this.loadingMoreListener = loadingMoreListener;
        Context context = null;
        if (loadingMoreListener instanceof Activity) {
            context = (Context) loadingMoreListener;
        } else if (loadingMoreListener instanceof Fragment) {
            context = ((Fragment) loadingMoreListener).getActivity();
        }
        if (context != null) {
            loadingView = loadingView(context, rv);
        }
    }

    /**
     * The constructor kept its context in a local variable, so the instance field is filled here.
     */
    public static XSLoadingMoreView createLoadingView(OnLoadingMoreListener loadingMoreListener, RecyclerView rv) {
        XSLoadingMoreView xsLoadingMoreView = new XSLoadingMoreView(loadingMoreListener, rv);
        if (loadingMoreListener instanceof Activity) {
            xsLoadingMoreView.context = (Context) loadingMoreListener;
        } else if (loadingMoreListener instanceof Fragment) {
            xsLoadingMoreView.context = ((Fragment) loadingMoreListener).getActivity();
        }
        return xsLoadingMoreView;
    }

    private View loadingView(Context context, RecyclerView rv) {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ssound_adapter_layout_common_footer, rv, false);
        mProcessView = inflate.findViewById(R.id.id_adapter_footer_loading);
        mTvLoading = (TextView) inflate.findViewById(R.id.id_adapter_footer_text);
        // The footer starts in the loading state, so isLoading is already true. No load-more
        // request fires until the caller reports success, error or complete.
        viewStateLoading();
        return inflate;
    }

    /**
     * Does nothing when the adapter is null or already wrapped. In that case the scroll listener
     * is not registered either.
     */
    public void attachRecyclerView(RecyclerView rv, RecyclerView.Adapter adapter) {
        if (adapter != null && !(adapter instanceof HeaderViewRecyclerAdapter)) {
            recyclerAdapter = new HeaderViewRecyclerAdapter(adapter);
            rv.swapAdapter(recyclerAdapter, true);
            rv.addOnScrollListener(this);
        }
    }

    /**
     * Requires attachRecyclerView to have wrapped an adapter first. It adds the footer only when
     * the wrapper has no footer at all.
     */
    public void addLoadingFooter() {
        if (recyclerAdapter.getFooterCount() == 0) {
            recyclerAdapter.addFooterView(loadingView);
        }
    }

    public View getView() {
        return loadingView;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lman = (LinearLayoutManager) layoutManager;
            int lastVisibleItem = lman.findLastVisibleItemPosition();
            int visibleItemCount = lman.getChildCount();
            int totalItemCount = lman.getItemCount();

            // Triggers when the last visible position is within three of the end. For example,
            // with 20 items, last visible 17 gives 20 ≥ 20 and a request fires; last visible 16
            // gives 19 and nothing happens.
            int targetPos = lastVisibleItem + 3;
            // Checked only when the scroll state changes, not on every scroll step, and only for
            // linear-type layout managers.
            if (!isLoading && totalItemCount > 0 && visibleItemCount > 0 && targetPos >= totalItemCount) {
                viewStateLoading();
                loadingMoreListener.onLoadingMore();
            }
        }
    }

    /**
     * 正在加载
     */
    public void viewStateLoading() {
        isLoading = true;
        mProcessView.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.ssound_txt_adapter_loading);
    }

    /**
     * 加载成功
     */
    public void viewStateSuccess() {
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.ssound_txt_adapter_loading_success);
    }

    /**
     * 加载失败
     */
    public void viewStateError() {
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.ssound_txt_adapter_loading_error);
    }

    /**
     * 已全部加载完成
     */
    public void viewStateComplete() {
        // Clears isLoading just as success does, so scrolling to the end again will request
        // another page.
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.ssound_txt_adapter_loading_full_complete);
    }

    public void showFooter() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the view; the footer stays in the adapter as an item.
     */
    public void hideFooter() {
        loadingView.setVisibility(View.GONE);
    }

    public interface OnLoadingMoreListener {
        void onLoadingMore();
    }
}
