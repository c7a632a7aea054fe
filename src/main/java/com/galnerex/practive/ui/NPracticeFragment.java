/*
 * Shows a pull-to-refresh list of textbook detail items and switches between that list, an empty
 * "no textbook chosen" panel and a no-network panel as the UI callbacks arrive. initView builds
 * the adapter, starts the first load through mCoreHandler.initLayout and turns the spinner on.
 * Each show callback turns the spinner off before changing what is visible. A refresh-practice
 * event from the event bus starts the spinner again and repeats the initial load.
 */
package com.galnerex.practive.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

public class NPracticeFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption>
        implements XSNPracticeUIOption {

    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PracticeAdapter mAdapter;
    private View emptyContent;
    private View errorView;
    private View mErrorLoadingView;
    private View noNet;

    /**
     * 获取一个实列
     */
    public static NPracticeFragment newInstance() {
        // Takes no arguments and sets no Bundle, so the fragment needs no launch arguments.
        return new NPracticeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The view returned to the framework is the status bar wrapper around the inflated layout,
        // not the layout root itself.
        return StatusBarWrapperView.getWrapperView(getContext(), contentView);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_npractice;
    }

    @Override
    protected void initView() {
        emptyContent = fIb(R.id.id_practice_empty_content);
        errorView = fIb(R.id.id_practice_status_layout);
        mErrorLoadingView = fIb(R.id.loading_view);
        noNet = fIb(R.id.no_net_layout);
        mRvContent = fIb(R.id.id_practice_recycle_view);
        mSwipeRefreshLayout = fIb(R.id.id_practice_refresh_swf);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PracticeAdapter();
        // Delegates are keyed by item class, and only TextDetailLessonEntity has one registered
        // here, so it is the only item type this adapter has a renderer for.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());
        mAdapter.addItemDelegate(itemDataDelegates);
        mRvContent.setAdapter(mAdapter);
        // The first load goes through initLayout, and the spinner is switched on so the user sees
        // progress until a show callback calls closeRefresh.
        mCoreHandler.initLayout();
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ssound_colorAccent);
        // The pull gesture calls refresh, while the bus event below calls initLayout.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mCoreHandler.refresh());
    }


    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter(false);
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showUINoNet() {
        // Shows the error container with the no-network layout inside it and hides the loading
        // view, but leaves the list and empty panel visibility as they were.
        closeRefresh();
        errorView.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.VISIBLE);
        mErrorLoadingView.setVisibility(View.GONE);
    }

    private void closeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void openRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showUINotChooseTextBook() {
        closeRefresh();
        mRvContent.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        // The error panel is hidden so that a no-network state from an earlier load does not stay
        // on screen.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showUIAllDetails(List<Object> textBookDetails) {
        closeRefresh();
        mRvContent.setVisibility(View.VISIBLE);
        emptyContent.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Clearing before addAll makes each result replace the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(textBookDetails);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first, and then only the refresh-practice type is acted
        // on here.
        super.onEventHandler(event);
        switch (event.eventType) {
            // 重新加载页面数据
            case EventType.EVENT_REFRESH_PRACTICE_DATA:
                // The spinner is set first because the reload ends in one of the show callbacks,
                // and each of those closes it.
                openRefresh();
                mCoreHandler.initLayout();
                break;
            default:
                break;
        }
    }
}
