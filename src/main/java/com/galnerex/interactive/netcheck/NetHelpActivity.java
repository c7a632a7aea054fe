/*
 * Shows the network help screen: a toolbar whose left button closes it, above a vertical list that
 * mixes one header string with several help rows. getData asks mCoreHandler to formatData, and the
 * finished list comes back through showData. The adapter map sends String items to
 * NetHelpHeaderDelegate and NetHelpEntity items to NetHelpDelegate, so both kinds share one list.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetHelpDelegate;
import com.galnerex.interactive.netcheck.adapter.NetHelpEntity;
import com.galnerex.interactive.netcheck.adapter.NetHelpHeaderDelegate;
import com.galnerex.interactive.netcheck.presenter.NetHelpPresenter;
import com.galnerex.interactive.netcheck.view.NetHelpUIOption;

import java.util.HashMap;
import java.util.List;

@Route(path = "/net/activity_net_help")
public class NetHelpActivity extends XSBaseActivity<NetHelpPresenter> implements NetHelpUIOption {
    private SToolBar sToolBar;
    private RecyclerView mRecyclerView;
    private MultiItemAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_help;
    }

    @Override
    public NetHelpPresenter getPresenter() {
        return new NetHelpPresenter();
    }

    @Override
    public NetHelpUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //1.先创建出adapter
        mAdapter = new MultiItemAdapter();
        // The keys are item classes, so a list item that is neither a String nor a NetHelpEntity
        // has no delegate here.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<Class, ItemDataDelegates>();
        delegates.put(String.class, new NetHelpHeaderDelegate());
        delegates.put(NetHelpEntity.class, new NetHelpDelegate());
        mAdapter.addItemDelegate(delegates);
        //3.recyclerview设置layoutManager
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //4.recyclerview设置adapter
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.formatData();
    }

    @Override
    public void showData(List total) {
        mAdapter.clear();
        mAdapter.addAll(total);
    }
}
