/*
 * Shows a paged list of practice records with pull-to-refresh and load-more. Gestures go through
 * loadData, which sets the footer state and asks mCoreHandler for data with a pullToRefresh flag.
 * Results come back through the PracticeRecordUIOption callbacks notifyRecordList, complete and
 * showLoadDataError. The same flag decides whether the footer is hidden or shown as loading before
 * the request, and whether the adapter is cleared before new items are added. The activity gives
 * its base class itself as the UI option and a new PracticeRecordPresenter.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeTaskRecordAdapter;
import com.galnerex.practive.adapter.delegate.PracticeRecordDelegate;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;

import java.util.HashMap;
import java.util.List;

public class XSPracticeRecordActivity extends XSBaseActivity<PracticeRecordPresenter>
        implements PracticeRecordUIOption, XSLoadingMoreView.OnLoadingMoreListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipe;
    private SToolBar mSTool;
    private XSLoadingMoreView loadingView;
    private PracticeTaskRecordAdapter mAdapter;


    /**
     * Color resource ids, not color values, as setColorSchemeResources expects for the refresh
     * spinner.
     */
    public int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};

    /**
     * Starts the record screen with no extras; the practice fragment's right toolbar action uses
     * it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context,
                XSPracticeRecordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecord();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspractice_record;
    }

    @Override
    public PracticeRecordPresenter getPresenter() {
        return new PracticeRecordPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        mSTool = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mAdapter = new PracticeTaskRecordAdapter();
        HashMap<Class, ItemDataDelegates> delegatesHashMap = new HashMap<>();
        // Maps the record item class to PracticeRecordDelegate, which the adapter is given for
        // rendering those items.
        delegatesHashMap.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordDelegate());
        mAdapter.addItemDelegate(delegatesHashMap);
        WrapperLinerLayoutManager linerLayoutManager = new WrapperLinerLayoutManager(this);
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linerLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is created for this RecyclerView and attached together with the adapter;
        // onLoadingMore then requests the next page.
        loadingView = XSLoadingMoreView.createLoadingView(this, mRecyclerView);
        loadingView.attachRecyclerView(mRecyclerView, mAdapter);
        mSwipe.setColorSchemeResources(SWIPE_REFRESH_COLOR);
        // A pull gesture reloads from the start, the same as the first getData call.
        mSwipe.setOnRefreshListener(() -> loadData(true));
    }

    @Override
    public void onInitListener() {
        mSTool.setLeftClickListener(view -> finish());
    }

    @Override
    public void getData() {
        loadData(true);
    }

    private void loadData(boolean pullToRefresh) {
        // true means a reload, with the footer hidden while the swipe spinner shows progress;
        // false means the next page, with the footer shown in its loading state. Both paths pass
        // the same flag on to mCoreHandler.
        if(pullToRefresh){
            loadingView.hideFooter();
        }else {
            loadingView.showFooter();
            loadingView.viewStateLoading();
        }
        mCoreHandler.requestListData(pullToRefresh);
    }


    @Override
    public void onLoadingMore() {
        loadData(false);
    }

    @Override
    public void notifyRecordList(boolean pullToRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> models) {
        // A refresh replaces the list, so old rows are cleared first; a load-more result is
        // appended after the existing rows.
        if(pullToRefresh){
            mAdapter.clear();
        }
        mAdapter.normalState();
        mAdapter.addAll(models);
    }

    @Override
    public void complete() {
        // Ends both indicators: the spinner stops and the footer is shown in its complete state,
        // even after a refresh that hid it.
        mSwipe.setRefreshing(false);
        loadingView.viewStateComplete();
        loadingView.showFooter();
    }

    @Override
    public void showLoadDataError() {
        // Error views are used only when the list has no real rows, so a failure leaves already
        // loaded rows in place. With a network connection the empty-error state is chosen, and
        // without one the network-error state.
        if(mAdapter.getRealItemCount() <=0){
            if(XSNetUtils.isNetAvailableFast()){
                mAdapter.errorEmptyState();
            }else{
                mAdapter.errorNetState();
            }
        }
    }

}
