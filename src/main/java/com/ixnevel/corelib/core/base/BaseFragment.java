/*
 * Abstract Fragment base that inflates the layout from getFragmentLayoutId once and keeps it in
 * mRootView. All view lookups go through that root, so findViewById and the Toolbar, RecyclerView
 * and SwipeRefreshLayout helpers work only after onCreateView. onViewCreated registers the
 * fragment for event delivery and then calls setupViews, which subclasses implement to build the
 * screen. onDetach unregisters it and drops the activity reference that onAttach stored. Refresh
 * and load-more callbacks record their cause in mRefreshState with the same codes as the activity
 * base.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.LoadingProgressDialog;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

public abstract class BaseFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, EventBusManager.SubscriberListener {

    private static final String TAG = "BaseFragment";
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};
    /**
     * 上下文
     */
    protected Activity mActivity;
    /**
     * Inflated once and reused each time the view is created again, so the same view tree and the
     * cached child fields below stay tied to it.
     */
    protected View mRootView;
    protected Toolbar mToolbar;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1 for the initial refresh, 2 for pull-to-refresh, 3 for load-more; the refresh paths write
     * it after onRefresh returns.
     */
    protected int mRefreshState = 1;
    protected LoadingProgressDialog loadingProgressDialog;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Passes false, so toolbars set up through this entry point get no back icon.
     */
    protected Toolbar getToolbar(String title, int menuResId) {
        return getToolbar(title, menuResId, false);
    }

    /**
     * Caches the toolbar like the activity version, but attaches no navigation click listener even
     * when the icon is set. Menu clicks go to onMenuItemClick, which returns false.
     */
    private Toolbar getToolbar(String title, int menuResId, boolean isDisplayHomeAsUpEnabled) {
        if (mToolbar == null) {
            mToolbar = (Toolbar)
                    findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isDisplayHomeAsUpEnabled) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                }
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    mToolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
                }
            }
        }
        return mToolbar;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    /**
     * final and package-private, so subclasses cannot override it and every menu click is reported
     * as not handled.
     */
    final boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    /**
     * 获取 LinearLayoutManager RecyclerView
     *
     * @param isItemDecoration 是否需要分隔线
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean isItemDecoration) {
        // Unlike the activity version, this returns null instead of throwing when the layout has
        // no R.id.recycler_view. The cached mRecyclerView is shared with the grid helper, so the
        // first caller fixes the layout manager.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView)
                    findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                if (isItemDecoration) {
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(
                            getActivity(), 1));
                }
            }
        }
        return mRecyclerView;
    }

    /**
     * 获取 GridLayoutManager RecyclerView
     *
     * @param orientation      布局方向
     * @param isItemDecoration 是否需要分隔线
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean isItemDecoration) {
        return getGridLayoutRecyclerView(orientation, 2, isItemDecoration);
    }

    /**
     * 获取 GridLayoutManager RecyclerView
     *
     * @param orientation      布局方向
     * @param spanCount        列数
     * @param isItemDecoration 是否需要分隔线
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean isItemDecoration) {
        // The two-argument overload passes 2 spans; the divider decoration is the same one the
        // linear list uses.
        if (mRecyclerView == null) {
            mRecyclerView =
                    (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                gridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                if (isItemDecoration) {
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(
                            getActivity(), 1));
                }
            }
        }
        return mRecyclerView;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isRefresh, final boolean isShowRefresh) {
        // One-time setup like the activity version: when isRefresh is set, a posted initial load
        // calls onRefresh(1), and every pull calls onRefresh(2). Once the view is cached, later
        // arguments are ignored.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout =
                    (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (isRefresh) {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowRefresh) {
                            openSwipeRefreshLayoutRefresh();
                        }
                        onRefresh(1);
                        mRefreshState = 1;
                    }
                });
            }
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseFragment.this.onRefresh(2);
                    mRefreshState = 2;
                }
            });
        }
        return mSwipeRefreshLayout;
    }

    public SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * Does nothing and returns null until getSwipeRefreshLayout has found the view.
     */
    public SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isRefresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefresh);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * @return 验证 Activity 可用性
     */
    protected boolean isCanShow() {
        // Activity.isDestroyed exists only from API 17; below that, only a missing activity is
        // detected.
        if (Build.VERSION.SDK_INT >= 17) {
            return getActivity() != null && !getActivity().isDestroyed();
        } else {
            return getActivity() != null;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Resolves against mRootView, so calling it before onCreateView throws
        // NullPointerException.
        return (T) mRootView.findViewById(id);
    }

    /**
     * 返回 Fragment 布局文件
     */
    protected abstract int getFragmentLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later onCreateView calls return the first inflated root, so the cached view fields keep
        // pointing at live views. attachToRoot is false, so the fragment manager adds the view to
        // the container itself.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        }
        return mRootView;
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * 初始化 组件
     */
    protected abstract void setupViews();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens on every view creation, while unregistering happens only in
        // onDetach.
        EventBusManager.getInstance().register(this);
        setupViews();
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        mRefreshState = 3;
    }

    protected void onRefresh(int refreshState) {
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusManager.getInstance().unRegister(this);
        // After detachment, code that reads mActivity gets null.
        mActivity = null;
    }
}
