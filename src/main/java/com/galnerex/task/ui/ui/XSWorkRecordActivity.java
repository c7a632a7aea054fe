/*
 * Shows the pupil's finished work as a paged list with pull-to-refresh and load-more. The base
 * activity builds the presenter and attaches this screen, then calls onInitView, onInitListener
 * and getData in that order. getData and a pull ask the presenter for the first page, and the
 * loading view asks for the next. The presenter answers through notifyListData, complete,
 * showRefreshItem and showLoadDataError. Tapping a row routes either to the homework detail or to
 * a mock exam report, depending on the paper id.
 */
package com.galnerex.task.ui.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSWorkRecordListDelegate;
import com.galnerex.task.ui.adapter.tasks.TaskRecordAdapter;
import com.galnerex.task.ui.presenter.XSWorkRecordPresenter;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;

import java.util.HashMap;

/**
 * 作业记录: the pupil's finished work, a page at a time, with scores still being given updated
 * while it shows; a record opens its detail.
 */
@Route(path = "/task/activity_task_record")
public class XSWorkRecordActivity extends XSBaseActivity<XSWorkRecordPresenter>
        implements XSWorkRecordUIOption, XSLoadingMoreView.OnLoadingMoreListener {
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeRefresh;
    private SToolBar mStoolBar;
    private XSLoadingMoreView mLoadingView;
    private TaskRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this screen to analytics once per creation, after the base onCreate has already
        // set up views and requested data.
        AnalyticsEventAgent.getInstance().ScreenLabelTaskRecord();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xswork_record;
    }

    @Override
    public XSWorkRecordPresenter getPresenter() {
        // A fresh presenter for each activity instance; the base class attaches it and, in
        // onDestroy, releases and detaches it.
        return new XSWorkRecordPresenter();
    }

    @Override
    public XSWorkRecordUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mStoolBar = (SToolBar) findViewById(R.id.id_work_record_tool_bar);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_work_record_swipe_refresh_layout);
        mRvContent = (RecyclerView) findViewById(R.id.id_work_record_rv);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRvContent.setLayoutManager(manager);
        mAdapter = new TaskRecordAdapter();
        // Row class to delegate: only XSFinishWorkList.DataBean rows have a delegate, and those
        // are the only rows the presenter's pages add.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(XSFinishWorkList.DataBean.class, new XSWorkRecordListDelegate());
        mAdapter.addItemDelegate(map);
        mRvContent.setAdapter(mAdapter);
        // The load-more footer watches the list's scrolling and calls onLoadingMore on this
        // listener.
        mLoadingView = XSLoadingMoreView.createLoadingView(this, mRvContent);
        mLoadingView.attachRecyclerView(mRvContent, mAdapter);
        mSwipeRefresh.setColorSchemeResources(R.color.ssound_colorPrimary);
        // A pull asks for the first page again; mCoreHandler is already set, because the base
        // class builds it before onInitView runs.
        mSwipeRefresh.setOnRefreshListener(() -> mCoreHandler.getWorkRecordList(true));
    }

    @Override
    public void onInitListener() {
        mStoolBar.setLeftClickListener(view -> onBackPressed());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {
                // The cast holds because notifyListData only adds the page's DataBean items.
                openRecord((XSFinishWorkList.DataBean) o);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {
            }
        });
    }

    /**
     * As with a pushed result: paper id "0" is homework, which opens its record detail; any other
     * is a mock exam's paper, which opens its report.
     */
    private void openRecord(XSFinishWorkList.DataBean bean) {
        // TextUtils.equals accepts null, so a null pagerId goes to the mock exam branch rather
        // than throwing.
        if (TextUtils.equals("0", bean.pagerId)) {
            CoreRouter.getInstance().jumpToTaskRecordDetail(bean.id);
        } else {
            CoreRouter.getInstance().mockExamActivitySchoolReport(this, bean.id, false, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // The route callback's onLost fires when no target is registered for the
                    // route, and the pupil gets a toast instead.
                    ToastUtils.showShort("未安装模考模块");
                }
            });
        }
    }

    @Override
    public void getData() {
        // true means a refresh: the presenter loads from the first page.
        mCoreHandler.getWorkRecordList(true);
    }

    @Override
    public void onLoadingMore() {
        // false continues from the page after the last one loaded.
        mCoreHandler.getWorkRecordList(false);
    }

    /**
     * The first page replaces the list; a later one is appended.
     */
    @Override
    public void notifyListData(XSFinishWorkList work) {
        // Page index 1, or 0, clears the old rows first; index 2 and up appends, so a refresh
        // doesn't duplicate rows.
        if (work.pageIndex <= 1) {
            mAdapter.clear();
        }
        mAdapter.addAll(work.data);
    }

    @Override
    public void complete() {
        // Ends both indicators, since either a pull or a load-more may have started the request.
        mSwipeRefresh.setRefreshing(false);
        mLoadingView.viewStateComplete();
    }

    @Override
    public void showRefreshItem(XSFinishWorkList.DataBean dataBean) {
        // The adapter updates the row matching this bean in place.
        mAdapter.refreshItem(dataBean);
    }

    /**
     * Records already shown stay; with none, the empty state shows, or the no-network one when
     * there is no connection.
     */
    @Override
    public void showLoadDataError() {
        // Rows already loaded stay on screen; only an empty list turns into an error state.
        if (mAdapter.getRealItemCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                mAdapter.errorEmptyState();
            } else {
                mAdapter.errorNetState();
            }
        }
    }
}
