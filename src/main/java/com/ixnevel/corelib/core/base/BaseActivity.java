/*
 * Abstract FragmentActivity base that attaches shared screen behaviour to the layout lifecycle.
 * The layout-id setContentView registers the activity for event delivery, adds it to the custom
 * activity stack and sets the status bar colour, and every setContentView overload styles the view
 * returned by initSkinView. onResume requests the permissions a subclass lists and uses the static
 * isActive flag to log a return from the background; onStop clears that flag when no foreground
 * process of this package remains. The Toolbar, RecyclerView and SwipeRefreshLayout helpers look
 * up fixed view ids once and cache them in fields, so they need a content view to be set first.
 * The refresh, load-more and exception-view callbacks funnel into onRefresh and mRefreshState, and
 * onDestroy unregisters the activity and removes it from the stack.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * 包含功能
 * 1. 支持系统版本沉浸式
 * 2. 支持EventBus 事件分发
 * 3. 支持Actitivity 管理
 * 4. 支持动态权限
 * 5. 支持异常视图
 * 6. 支持标题栏
 * 7. 支持下拉刷新
 * 8. 支持适配器 加载更多回调
 * 9. 支持通過线性、网格布局添加到RecyclerView
 */

public abstract class BaseActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        BaseQuickAdapter.RequestLoadMoreListener,
        EventBusManager.SubscriberListener,
        ExceptionViewCallBack {

    /**
     * Colour resource ids passed to setColorSchemeResources for the refresh spinner; with one
     * entry the spinner shows a single colour.
     */
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};

    /**
     * Static, so every instance of this class shares it: onResume sets it when it is false and
     * logs a wake from the background, and onStop clears it only when isAppOnForeground finds no
     * foreground process for the package.
     */
    public static boolean isActive = false;
    protected ImageView mBackView;
    protected TextView mTitleNameView;
    protected TextView mSettingView;
    protected Toolbar mToolbar;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Cause of the last load: 1 for the initial refresh, 2 for pull-to-refresh, 3 after an adapter
     * load-more request. The refresh paths write it after onRefresh returns, so inside onRefresh
     * it still holds the previous value.
     */
    protected int mRefreshState = 1;
    /**
     * Stays true in this class, so the permission request in onResume runs on every resume.
     */
    private boolean isNeedCheckPermission = true;
    /**
     * Set in onDestroy and read by isDestroyedCompatible only below API 17, where
     * Activity.isDestroyed is not available.
     */
    private boolean destroyed = false;

    /**
     * Only this layout-id overload registers with the event bus, joins the activity stack and sets
     * the status bar colour; the two View overloads only call initSkin.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // super runs first so that initSkinView can find views in the newly set layout.
        super.setContentView(layoutResID);
        //注册EventBus的注解
        EventBusManager.getInstance().register(this);

        //添加Activity到自定义堆栈
        ActivityManager.getInstance().addActivity(this);
        // 初始化controller
        initSkin();
        //根据不同版本加载不同状态栏
        StatusBarUtils.setStatusBarColorDefault(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSkin();
    }

    /**
     * Unchecked cast of findViewById to whatever type the caller assigns it to; a wrong type fails
     * with ClassCastException at that assignment, and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T fIb(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * Sets up a custom title bar from the back, title_name and student_setting ids instead of a
     * Toolbar. Any of these views missing from the layout is skipped, the back view closes the
     * activity, and the setting view is hidden on every call.
     */
    protected void getToolbar(boolean isDisplayHomeAsUpEnabled, String title) {
        mBackView = (ImageView) findViewById(R.id.back);
        if (mBackView != null) {
            mBackView.setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.GONE);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        mTitleNameView = (TextView) findViewById(R.id.title_name);
        if (mTitleNameView != null) {
            mTitleNameView.setText(title);
        }

        mSettingView = (TextView) findViewById(R.id.student_setting);
        if (mSettingView != null) {
            mSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up R.id.toolbar and caches it. Once it is found, later calls return it unchanged and
     * ignore the new title, menu and navigation arguments. Returns null when the layout has no
     * toolbar, and a menuResId of 0 or less inflates no menu.
     */
    protected Toolbar getToolbar(String title, int menuResId, boolean isDisplayHomeAsUpEnabled) {
        if (mToolbar == null) {
            mToolbar = (Toolbar)
                    findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isDisplayHomeAsUpEnabled) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // The private onMenuItemClick returns false, so every menu click is
                            // reported to the Toolbar as not handled.
                            return BaseActivity.this.onMenuItemClick();
                        }
                    });
                }
            }
        }



        return mToolbar;
    }

    private boolean onMenuItemClick() {
        return false;
    }


    protected boolean isStateColor() {
        return true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initSkin();
    }

    /**
     * Applies a button background to the view chosen by the subclass, passing 50 dp converted to
     * pixels (for example 150 px at density 3.0). A null view skips the styling.
     */
    private void initSkin() {
        View view = initSkinView();
        if (view != null) {
            //hei du shuzhi
            int dip2px = DisplayUtil.dip2px(this, 50.0F);
            DrawableUtil.getInstance().setButtonBackground(this, view, dip2px);
        }
    }

    /**
     * The permission request runs before the foreground check. Success calls
     * permissionGrantedSuccess, and a null or empty array from getNeedPermissions skips the
     * request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheckPermission) {
            String[] permissions = getNeedPermissions();
            if (permissions != null && permissions.length > 0) {
                //权限处理
                PermissionHelp.with(this)
                        .permissions(permissions)
                        .request(new PermissionReturn() {
                            @Override
                            public void success() {
                                permissionGrantedSuccess();
                            }
                        });
            }
        }

        if (!isActive) {
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
    }

    /**
     * The check runs before super.onStop. isActive stays set while a process named after the
     * package still has foreground importance.
     */
    @Override
    protected void onStop() {
        if (!isAppOnForeground()) {
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
        }
        super.onStop();
    }

    /**
     * Forwards the request code and permission names to PermissionHelp; grantResults is not passed
     * on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelp.requestResult(this, requestCode, permissions);
    }

    /**
     * 获取需要的动态权限数组
     */
    protected String[] getNeedPermissions() {
        // The default empty array makes onResume skip the permission request; subclasses override
        // this to list the permissions they need.
        return new String[]{};
    }

    /**
     * 权限校验成功后回调方法
     */
    protected void permissionGrantedSuccess() {
    }

    /**
     * 获取 LinearLayout RecyclerView
     *
     * @param isItemDecoration 是否需要分隔线
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean isItemDecoration) {
        // Throws if the layout lacks R.id.recycler_view. The view is cached on the first call, and
        // later calls return it with the first layout manager and decoration. mRecyclerView is
        // shared with getGridLayoutRecyclerView, so whichever helper runs first fixes the layout.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView)
                    findViewById(R.id.recycler_view);
            if (mRecyclerView == null) {
                throw new RuntimeException("AppActivity: RecyclerView is null");
            }
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (isItemDecoration) {
                mRecyclerView.addItemDecoration(new DividerItemDecoration(
                        this, 1));
            }

        }


        return mRecyclerView;
    }

    /**
     * Throws when R.id.swipe_refresh_layout is missing, and sets up only once, so later arguments
     * are ignored. With isRefresh, the initial load is posted to the view's queue and calls
     * onRefresh(1), first showing the spinner if isShowRefresh; each user pull calls onRefresh(2).
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isRefresh, final boolean isShowRefresh) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout =
                    (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("AppActivity: SwipeRefreshLayout is null");
            }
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
                    BaseActivity.this.onRefresh(2);
                    mRefreshState = 2;
                }
            });
        }
        return mSwipeRefreshLayout;
    }

    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * Does nothing and returns null until getSwipeRefreshLayout has found the view, so it can be
     * called from onRefresh whether or not pull-to-refresh was set up.
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isRefresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefresh);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 获取 GridLayoutManager RecyclerView
     *
     * @param isItemDecoration 是否需要分隔线
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean isItemDecoration) {
        // Uses two spans by default.
        return getGridLayoutRecyclerView(orientation, 2, isItemDecoration);
    }

    /**
     * Grid counterpart sharing the mRecyclerView cache, but it returns null instead of throwing
     * when the id is missing, and it leaves mLinearLayoutManager unset.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean isItemDecoration) {
        if (mRecyclerView == null) {
            mRecyclerView =
                    (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, spanCount);
                mGridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(mGridLayoutManager);

                if (isItemDecoration) {
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(
                            this, 1));
                }
            }

        }
        return mRecyclerView;
    }

    /**
     * 初始化视图
     */
    protected abstract View initSkinView();

    /**
     * 刷新回调方法
     *
     * @param refreshState 刷新状态 1刚进来刷新2下拉刷新
     */
    protected void onRefresh(int refreshState) {
    }

    /**
     * Only delegates to XSSpUtil.realLogoutAction; the activity itself is not finished or changed
     * here.
     */
    public void logoutUser() {
        XSSpUtil.realLogoutAction();
    }

    /**
     * Only records state 3 and loads nothing; overriding subclasses do the loading, and calling
     * super keeps mRefreshState current.
     */
    @Override
    public void onLoadMoreRequested() {
        //加载更多
        mRefreshState = 3;
    }

    /**
     * 用于事件分发的具体实现
     *
     * @param event 消息实体
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {

    }

    /**
     * 兼容低版本判断 Activity 是否已销毁
     *
     * @return true 已销毁  反之未销毁
     */
    public boolean isDestroyedCompatible() {
        // From API 17 this defers to Activity.isDestroyed. Below that it uses the onDestroy flag
        // or isFinishing, so there an activity that is finishing but not yet destroyed already
        // counts as destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    /**
     * 是否可以进行 UI 操作
     *
     * @return true 可以进行 UI 操作  反之不行
     */
    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy; then the activity leaves the event bus and the
        // custom stack.
        destroyed = true;
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void exceptionViewCallBack(View view, int state) {
        // State 1 shows the spinner and reruns the initial load through onRefresh(1), state 2
        // closes the activity, and any other state is ignored. mRefreshState is not updated on
        // this path.
        if (state == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(1);
        } else if (state == 2) {
            finish();
        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has foreground
     * importance; a null process list counts as background. A process named with a suffix, such as
     * package:remote, does not match.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        Iterator<android.app.ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            android.app.ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
