/*
 * Shows the pupil's class as a list whose rows are drawn by a delegate chosen by each item's
 * class. onCreate wires the adapter and the request helper. onResume then decides each time: with
 * no class id it shows one empty row, otherwise it asks the service for the class. onSuccessful
 * turns that answer into a header row and four detail rows. A failure only shows a toast and
 * leaves the list as it was.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.MyClassAdapter;
import com.galnerex.my.ui.adapter.MyClassDelegate;
import com.galnerex.my.ui.adapter.MyClassEmptyDelegate;
import com.galnerex.my.ui.adapter.MyClassHeaderDelegate;
import com.galnerex.my.ui.entity.MyClassDetailEntity;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的班级: the pupil's class as the service describes it, or, with no class, the way to join one.
 */
@Route(path = "/my/activity_my_class")
public class MyClassActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private MyClassAdapter mAdapter;
    private RequestUtil mRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_my_class);
        TitleBarUtil.initTitle(this, "我的班级");
        mAdapter = new MyClassAdapter();
        // The map keys are the classes of the items put in the list, so every item type added
        // below needs an entry here.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(MyClassHeaderEntity.class, new MyClassHeaderDelegate());
        delegates.put(MyClassDetailEntity.class, new MyClassDelegate());
        delegates.put(MyClassEmptyEntity.class, new MyClassEmptyDelegate());
        mAdapter.addItemDelegate(delegates);
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true).setAdapter(mAdapter);
        mRequestUtil = RequestUtil.newInstance();
        // The callback must be set before onResume sends a request, which is why it is wired here
        // in onCreate.
        mRequestUtil.mOnHttpCallBack = this;
    }

    /**
     * Loads on every return, so a class joined meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String classId = UserInfoConfigs.getInstance().getClassId();
        // An empty id and "0" both mean no class; for example, "0" shows the empty row without
        // sending a request.
        if (TextUtils.isEmpty(classId) || "0".equals(classId)) {
            List<Object> list = new ArrayList<>();
            list.add(new MyClassEmptyEntity());
            mAdapter.setList(list);
        } else {
            Map<String, String> map = new HashMap<>();
            // The token is read at request time from BuildConfigs, so an empty token after
            // sign-out is sent as it is.
            map.put("access-token", BuildConfigs.getInstance().getAccessToken());
            map.put("class_id", classId);
            mRequestUtil.requestClassOfTeacher(map);
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // The cast relies on this screen making only one request, requestClassOfTeacher, and on
        // its answer being ClassInfoData; type is not checked.
        ClassInfoData info = (ClassInfoData) data;
        List<Object> list = new ArrayList<>();
        list.add(new MyClassHeaderEntity(info.getClass_name()));
        list.add(new MyClassDetailEntity("班级号", String.valueOf(info.getClass_id())));
        list.add(new MyClassDetailEntity("年级", info.getGrade_name()));
        list.add(new MyClassDetailEntity("学校", info.getSchool_name()));
        list.add(new MyClassDetailEntity("老师", info.getTeacher_name()));
        mAdapter.setList(list);
    }

    @Override
    public void onFailed(String errorMsg) {
        // The rows shown before the failure stay on screen.
        ToastUtils.showShort(errorMsg);
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
