/*
 * Adds three placeholder states (loading, empty and no network) to the multi-type adapter, each of
 * which replaces the list with one row. mCurrState chooses the path in getItemCount,
 * getItemViewType and onBindViewHolder. In a placeholder state there is a single item whose view
 * type is the stored layout id, and its binding goes to the matching pair's delegate with the
 * pair's data; the normal state passes everything to the superclass. setDefaultState builds all
 * three pairs and starts in loading, and all three pairs must be set before any placeholder state
 * is rendered. Adding data switches to the normal state, while the error states apply only when
 * mTList is empty.
 */
package com.example.ui.adapterv1;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.R;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;

import java.util.List;

/**
 * 多类型状态：正在加载，无数据
 */
public class MultiItemStatusAdapter extends MultiItemAdapter {
    /**
     * mCurrState starts at 0, which matches none of these codes, so until a state method runs the
     * adapter takes every default branch and behaves like its superclass.
     */
    private static final int TYPE_LOADING = 0x01;
    private static final int TYPE_ERROR_EMPTY = 0x02;
    private static final int TYPE_ERROR_NO_NET = 0x03;
    private static final int TYPE_NORMAL = 0x04;
    private static final int DEFAULT_ITEM_COUNT = 1;
    private int mCurrState;
    /**
     * In each pair, first is the data handed to the delegate in second when the placeholder row is
     * bound.
     */
    protected Pair<?, ? extends ItemDataDelegates> mErrorEmpty;
    protected Pair<?, ? extends ItemDataDelegates> mErrorNoNet;
    protected Pair<?, ? extends ItemDataDelegates> mLoading;
    /**
     * These layout ids serve as view types in the placeholder states; the pair setters do not
     * update them, only setDefaultState does.
     */
    @LayoutRes
    protected int errorEmptyLayout;
    @LayoutRes
    private int errorNoNetLayout;
    @LayoutRes
    private int loadingLayout;

    public void setErrorEmpty(Pair<?, ? extends ItemDataDelegates> errorEmpty) {
        this.mErrorEmpty = errorEmpty;
    }

    public void setLoading(Pair<?, ? extends ItemDataDelegates> loading) {
        this.mLoading = loading;
    }

    public void setErrorNoNet(Pair<?, ? extends ItemDataDelegates> errorNoNet) {
        this.mErrorNoNet = errorNoNet;
    }

    /**
     * Each pair comes from an EmptyDelegate factory, and each delegate's layout is recorded as
     * that state's view type before the adapter enters loading.
     */
    public void setDefaultState() {

        //空白
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pairEmpty = Pair.create(emptyData, emptyDelegate);
        this.errorEmptyLayout = emptyDelegate.getLayout();
        setErrorEmpty(pairEmpty);
        //无网络
        EmptyEntity errorNetData = new EmptyEntity();
        EmptyDelegate errorNetDelegate = EmptyDelegate.createNoNetEmpty();
        errorNetData.tipsRes = R.string.ssound_txt_tips_no_net;
        Pair<EmptyEntity, EmptyDelegate> pairErrorNet = Pair.create(errorNetData, errorNetDelegate);
        setErrorNoNet(pairErrorNet);
        this.errorNoNetLayout = errorNetDelegate.getLayout();
        //加载

        EmptyEntity loadingData = new EmptyEntity();
        EmptyDelegate loadingDelegate = EmptyDelegate.createLoading();
        loadingData.tipsRes = R.string.ssound_txt_tips_no_net;
        Pair<EmptyEntity, EmptyDelegate> pairLoading = Pair.create(loadingData, loadingDelegate);
        setLoading(pairLoading);
        this.loadingLayout = loadingDelegate.getLayout();
        // Sets the state only and does not notify, so the loading row shows once something
        // triggers a refresh.
        loadingState();
    }

    @Override
    public void addAll(List list) {
        // A non-empty batch switches to the normal state before super adds it, so the count read
        // afterwards covers the real rows. An empty batch with nothing held switches to the empty
        // state, which notifies, and super still receives the empty list.
        if (!list.isEmpty()) {
            normalState();
        } else {
            if (mTList.isEmpty()) {
                errorEmptyState();
            }
        }
        super.addAll(list);
    }

    @Override
    public void add(Object o) {
        // A null object is treated like an empty batch.
        if (o != null) {
            normalState();
        } else {
            if (mTList.isEmpty()) {
                errorEmptyState();
            }
        }
        super.add(o);
    }

    @Override
    public void add(Object o, int index) {
        // Inserting at an index leaves the state unchanged; in a placeholder state getItemCount
        // stays 1, so the new row is hidden until the normal state is set.
        super.add(o, index);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position is passed to the delegate as given, and since a placeholder state reports
        // one item it is always 0 there.
        switch (mCurrState) {
            case TYPE_LOADING:
                checkNull();
                mLoading.second.handlerWayForItem(mLoading.first, holder, position);
                break;
            case TYPE_ERROR_EMPTY:
                checkNull();
                mErrorEmpty.second.handlerWayForItem(mErrorEmpty.first, holder, position);
                break;
            case TYPE_ERROR_NO_NET:
                checkNull();
                mErrorNoNet.second.handlerWayForItem(mErrorNoNet.first, holder, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void loadingState() {
        setCurrState(TYPE_LOADING);
    }

    public void errorEmptyState() {
        // Ignored once any rows are held; otherwise it redraws the list as the single empty row.
        if (mTList.isEmpty()) {
            setCurrState(TYPE_ERROR_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void errorNetState() {
        if (mTList.isEmpty()) {
            setCurrState(TYPE_ERROR_NO_NET);
            notifyDataSetChanged();
        }
    }

    /**
     * Like loadingState, this does not notify; the following add or the caller has to trigger the
     * refresh.
     */
    public void normalState() {
        setCurrState(TYPE_NORMAL);
    }

    private void setCurrState(int state) {
        if (mCurrState != state) {
            mCurrState = state;
        }
    }

    /**
     * Differs from getItemCount in placeholder states; for example, in the empty state
     * getItemCount is 1 and this is 0.
     */
    public int getRealItemCount() {
        return mTList.size();
    }

    @Override
    public int getItemCount() {
        int itemCount;
        switch (mCurrState) {
            case TYPE_LOADING:
            case TYPE_ERROR_EMPTY:
            case TYPE_ERROR_NO_NET:
                checkNull();
                itemCount = DEFAULT_ITEM_COUNT;
                break;
            default:
                itemCount = super.getItemCount();
                break;
        }
        return itemCount;
    }

    /**
     * All three pairs are required whichever state is shown, so showing only loading still throws
     * if the empty or no-network pair is missing.
     */
    private void checkNull() {

        if (null == mErrorEmpty) {
            throw new IllegalArgumentException("ErrorEmpty must be not null!");
        }
        if (null == mErrorNoNet) {
            throw new IllegalArgumentException(" ErrorNoNet must be not null!");
        }
        if (null == mLoading) {
            throw new IllegalArgumentException(" Loading must be not null!");
        }

    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (mCurrState) {
            case TYPE_LOADING:
                checkNull();
                viewType = loadingLayout;
                break;
            case TYPE_ERROR_EMPTY:
                checkNull();
                viewType = errorEmptyLayout;
                break;
            case TYPE_ERROR_NO_NET:
                checkNull();
                viewType = errorNoNetLayout;
                break;
            default:
                viewType = super.getItemViewType(position);
                break;
        }
        return viewType;
    }
}
