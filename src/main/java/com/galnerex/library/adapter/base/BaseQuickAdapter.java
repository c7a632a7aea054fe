package com.galnerex.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout bound through {@link #convert}. Around the data rows it can
 * show a header row, a footer row, an empty view (instead of the rows while there is no data) and
 * a loading row that asks the {@link RequestLoadMoreListener} for the next page when it is shown.
 * Click positions are indexes into {@link #getData()}, not counting the header.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Data rows use view type 0, so these four must differ from 0 and from each other.
     */
    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int LOADING_VIEW = 0x00000222;
    protected static final int FOOTER_VIEW = 0x00000333;
    protected static final int EMPTY_VIEW = 0x00000555;

    private final Context mContext;
    private final int mLayoutResId;
    private List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private View mLoadingView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public BaseQuickAdapter(Context context, @LayoutRes int layoutResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one, so mData is never null. A non-null list is held as
        // passed, not copied.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one data row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the rows; the loading row, if a listener is set, asks for pages again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        // Clears an earlier loadMoreEnd, but the loading row comes back only if a listener was
        // set.
        mLoadMoreEnable = mRequestLoadMoreListener != null;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which may be the caller's own list.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout();
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * 1 while the header row holds a view, otherwise 0.
     */
    public int getHeaderLayoutCount() {
        // All header views stack in one LinearLayout, so the header is one row however many views
        // it holds.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout();
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * The container the empty view is put in; views inflated for it take its layout params.
     */
    public View getEmptyView() {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(mContext);
            // RecyclerView layout params let the container be bound directly as a row that fills
            // the list.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mEmptyLayout;
    }

    /**
     * Shown in place of the rows while there is no data.
     */
    public void setEmptyView(View emptyView) {
        // Old content is removed first, so only one empty view is ever shown.
        FrameLayout layout = (FrameLayout) getEmptyView();
        layout.removeAllViews();
        layout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean isShowEmpty() {
        // getEmptyView alone shows nothing; the container must also hold a view and the data must
        // be empty.
        return mData.isEmpty() && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * Turns on the loading row: when it is shown, the listener is asked for the next page.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        // Nothing is notified here. The row appears at the next change, and only once a loading
        // view is set.
        this.mLoadMoreEnable = true;
    }

    /**
     * The page asked for has arrived; the next time the loading row shows, the next one is asked.
     */
    public void loadMoreComplete() {
        // No notify: new rows arrive through addData, which notifies.
        mLoading = false;
    }

    /**
     * There are no more pages: the loading row goes away.
     */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnable = false;
        // Notifies so the loading row is taken out at once.
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        // With no data the loading row is hidden, so an empty list never asks for a next page.
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mLoadingView != null
                && !mData.isEmpty() ? 1 : 0;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnRecyclerViewItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Header with views, 3 rows, footer, loading row: 1 + 3 + 1 + 1 = 6. No data and no empty
        // view with no header or footer: 0.
        int rows = isShowEmpty() ? 1 : mData.size();
        return getHeaderLayoutCount() + rows + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int index = position - headerCount;
        int rows = isShowEmpty() ? 1 : mData.size();
        if (index < rows) {
            return isShowEmpty() ? EMPTY_VIEW : 0;
        }
        return index - rows < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return new BaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return new BaseViewHolder(mLoadingView);
            default:
                // Inflated against the parent without attaching, so the row's layout params come
                // from the RecyclerView.
                final BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
                holder.itemView.setOnClickListener(v -> {
                    if (mOnRecyclerViewItemClickListener != null) {
                        // Reported as an index into getData(), with the header row taken off.
                        mOnRecyclerViewItemClickListener.onItemClick(v,
                                holder.getAdapterPosition() - getHeaderLayoutCount());
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // A rebind of the loading row asks again only after loadMoreComplete, loadMoreEnd
                // or setNewData clears mLoading.
                if (!mLoading) {
                    mLoading = true;
                    // Not null here, because the loading row is only counted while a listener is
                    // set.
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                // The adapter position minus the header row gives the data index.
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * In a grid, the header, footer, empty and loading rows take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is set only at attach time, so a grid manager set later gets none.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean fullRow = type == HEADER_VIEW || type == FOOTER_VIEW
                            || type == EMPTY_VIEW || type == LOADING_VIEW;
                    return fullRow ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * A vertical, full-width container that wraps its content; used for both header and footer.
     */
    private LinearLayout newRowLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
