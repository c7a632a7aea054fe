/*
 * Runs the network-check screen: a MyNetCheckView header that shows progress and the final result,
 * above a vertical list of NetCheckEntity rows. Starting, resetting and stopping a check go
 * through mCoreHandler. mCoreHandler reports back through the NetCheckUIOption methods here:
 * showData replaces the rows, notifyItem redraws one row, notifyProgress updates the header, and
 * the failed or success call sets the header's end state. A retry is refused while a check runs,
 * and destroying the screen stops the check.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.statusbar.StatusBarCompat;
import com.example.ui.widget.MyNetCheckView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetCheckDelegate;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.presenter.NetCheckPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

/**
 * ARouter registers the screen under this path, so it can be opened by path instead of by class.
 */
@Route(path = "/net/activity_net_check")
public class NetCheckActivity extends XSBaseActivity<NetCheckPresenter> implements NetCheckUIOption {
    private MyNetCheckView myNetCheckView;
    private RecyclerView recyclerView;
    private MultiItemAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_check;
    }

    @Override
    public NetCheckPresenter getPresenter() {
        return new NetCheckPresenter(this);
    }

    @Override
    public NetCheckUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        myNetCheckView = (MyNetCheckView) findViewById(R.id.myNetCheckView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //1.先创建出adapter
        mAdapter = new MultiItemAdapter();
        //2.将item代理加入到adapter
        HashMap<Class, ItemDataDelegates> delegate = new HashMap<Class, ItemDataDelegates>();
        // Every NetCheckEntity item is bound by NetCheckDelegate, and an item of any other class
        // has no delegate in this map.
        delegate.put(NetCheckEntity.class, new NetCheckDelegate());
        mAdapter.addItemDelegate(delegate);
        //3.recyclerview设置layoutManager
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //4.recyclerview设置adapter
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        myNetCheckView.setOnClickListener(new MyNetCheckView.OnClickListener() {
            @Override
            public void onClickHelp() {
                CoreRouter.getInstance().jumpToNetHelp();
            }

            @Override
            public void onClickRight() {
                boolean checking = mCoreHandler.isChecking();
                Log.e("NetCheck", "check: " + checking);
                // A tap during a running check only shows a toast, so the running check is not
                // restarted from this button.
                if (mCoreHandler.isChecking()) {
                    ToastUtils.showCenterToast("正在检测中...");
                    return;
                }
                // The order is reset, then showData to refill the rows, then startCheck, so the
                // rows are in the adapter before the check reports on them by position.
                mCoreHandler.reset();
                mCoreHandler.showData();
                mCoreHandler.startCheck();
                myNetCheckView.showChecking();
            }
        });
    }

    @Override
    public void getData() {
        // The first load follows the same order as a retry, but without reset or the running-check
        // guard.
        mCoreHandler.showData();
        myNetCheckView.showChecking();
        mCoreHandler.startCheck();
    }

    @Override
    public void showData(List<NetCheckEntity> totals) {
        // Clearing first makes each call replace the list, so a retry does not append a second
        // copy of the rows.
        mAdapter.clear();
        mAdapter.addAll(totals);
    }

    @Override
    public void notifyItem(int position) {
        // A range of one starting at position rebinds just that row; position 2, for example,
        // redraws only the third row.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void notifyProgress(String progress) {
        myNetCheckView.setProgress(progress);
    }

    @Override
    public void showNetCheckFailed() {
        myNetCheckView.showCheckFailed();
    }

    @Override
    public void showNetCheckSuccess() {
        myNetCheckView.showCheckComplete();
    }

    @Override
    protected void onDestroy() {
        myNetCheckView.clearAnimation();
        // The check is stopped before super.onDestroy, while the header view and adapter still
        // exist.
        mCoreHandler.stopCheck();
        super.onDestroy();
    }
}
