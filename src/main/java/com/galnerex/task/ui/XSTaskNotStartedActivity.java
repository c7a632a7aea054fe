/*
 * Shows a read-only list of tasks that have not started yet, taken from the Intent that opened
 * this screen. onInitView builds the RecyclerView: a wrapper layout manager, a transparent 6dp
 * divider, and an adapter with one delegate for time-label rows and one for task rows. getData
 * then fills that adapter from the "task_not_started.list" parcelable extra, so it relies on
 * mAdapter from onInitView and must run after it. Tapping a row only shows a centered toast, and
 * the toolbar's left button acts as back.
 */
package com.galnerex.task.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.task.R;
import com.galnerex.task.core.NotStartDividerItemDecoration;
import com.galnerex.task.ui.adapter.unstarted.XSTaskNotStartedAdapter;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.presenter.XSTaskNotStartPresenter;
import com.galnerex.task.ui.view.XSTaskNotStartedUIOption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：未开始的typeTask
 */
@Route(path = "/task/activity_not_started")
public class XSTaskNotStartedActivity extends XSBaseActivity<XSTaskNotStartPresenter> implements
        XSTaskNotStartedUIOption {

    /**
     * 适配器
     */
    private XSTaskNotStartedAdapter mAdapter;
    private RecyclerView mRvContent;
    private SToolBar mStoolBar;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstask_not_started;
    }

    @Override
    public XSTaskNotStartPresenter getPresenter() {
        return new XSTaskNotStartPresenter();
    }

    @Override
    public XSTaskNotStartedUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mRvContent = (RecyclerView) findViewById(R.id.id_task_not_started_rv);
        WrapperLinerLayoutManager linearLayoutManager =
                new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new XSTaskNotStartedAdapter();
        // Registers one delegate per row entity class, so time labels and unstarted tasks can sit
        // in the same list.
        HashMap<Class, ItemDataDelegates> itemDelegates = new HashMap<>();
        itemDelegates.put(XSTimeLabelEntity.class, new XSTimeLabelDelegate());
        itemDelegates.put(XSUnStartedTaskEntity.class, new XSUnStartedTaskDelegate());
        mAdapter.addItemDelegate(itemDelegates);
        // The divider color is transparent, so it only adds 6dp of vertical space between rows and
        // draws no visible line.
        mRvContent.addItemDecoration(new NotStartDividerItemDecoration(this, LinearLayoutManager
                .VERTICAL,
                XSResourceUtil.getColor(R.color.ssound_color_transparent), DensityUtil
                .dp2px(this, 6f)));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder viewHolder, Object o,
                                int position) {
                // Every row gives the same toast whatever its item or position, so no task can be
                // opened from this screen.
                ToastUtils.showCenterToast(R.string.ssound_txt_task_not_start);
            }

            // Long presses are deliberately ignored.
            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder viewHolder,
                                    Object o, int position) {

            }

        });
        mStoolBar = (SToolBar) findViewById(R.id.id_task_not_started_tool_bar);
        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow goes through onBackPressed so it behaves the same as
                // the system back key.
                onBackPressed();
            }
        });

    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        // If there is no Intent or no list extra, the adapter stays empty and nothing is shown.
        if (intent != null) {
            // The key must match the one the launching code used; the list is expected to hold
            // time-label and task entities, the two classes with registered delegates.
            ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra
                    ("task_not_started.list");
            if (null != parcelables) {
                mAdapter.addAll(parcelables);
            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {

    }

}
