/*
 * Shows a list of PhoneEntity rows under a two-tab layout. Tab 0 loads through getYyData and tab 1
 * through getFyData, and each result replaces the contents of the single shared adapter. initView
 * requests the tab 0 data directly. The fragment tracks its visibility hint and resume state so
 * that a go-pay event from the bus opens payment only while this fragment is both the visible page
 * and resumed.
 */
package com.galnerex.practive.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.widget.MyTabLayoutV1;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PhoneEntity;
import com.galnerex.practive.adapter.delegate.PhoneDelegate;
import com.galnerex.practive.presenter.PhonePresenter;
import com.galnerex.practive.ui.view.PhoneUIOption;

import java.util.HashMap;
import java.util.List;

public class PhoneFragment extends XSCommonFragment<PhonePresenter, PhoneUIOption> implements PhoneUIOption {

    private MyTabLayoutV1 tabLayout;
    private RecyclerView rvPhone;
    private MultiItemAdapter adapter;
    private boolean isVisibleToUser;//是否是当前Fragment
    private boolean isResume;//Fragment是否处于onResume之后、onPause之前


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_phone;
    }

    @Override
    protected void initView() {
        tabLayout = fIb(R.id.tabLayout);
        rvPhone = fIb(R.id.rvPhone);
        adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> itemDataDelegatesRight = new HashMap<>();
        itemDataDelegatesRight.put(PhoneEntity.class, new PhoneDelegate());
        adapter.addItemDelegate(itemDataDelegatesRight);
        rvPhone.setLayoutManager(new LinearLayoutManager(mContext));
        rvPhone.setAdapter(adapter);
        // Tab positions other than 0 and 1 fall through and load nothing.
        tabLayout.setOnTabChangeListener(position -> {
            switch (position) {
                case 0:
                    mCoreHandler.getYyData();
                    break;
                case 1:
                    mCoreHandler.getFyData();
                    break;
            }
        });
        // Tab 0 data is requested at start without waiting for a tab change.
        mCoreHandler.getYyData();
    }

    @Override
    protected PhonePresenter getPresenter() {
        return new PhonePresenter();
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void toast(String str) {
        ToastUtils.showCenterToast(str);
    }

    @Override
    public void showDialogLoading() {
        // The loading dialog is shown and closed through static helpers, so only one context is
        // passed, on show.
        DialogUtilsV1.showLoadingDialog(mContext);
    }

    @Override
    public void closeDialogLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showYYData(List<PhoneEntity> yyEntities) {
        // Both tabs fill the same adapter, so whichever response arrives last is the one on
        // screen.
        adapter.clear();
        adapter.addAll(yyEntities);
    }

    @Override
    public void showFYData(List<PhoneEntity> fyEntities) {
        // Like showYYData, this clears the list first, so switching tabs replaces the rows instead
        // of adding to them.
        adapter.clear();
        adapter.addAll(fyEntities);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // 跳转支付
            case EventType.EVENT_GO_PAY:
                // Both flags start false, so the event is ignored until setUserVisibleHint(true)
                // and onResume have both happened. It is ignored again after onPause or after the
                // page is hidden.
                if (isVisibleToUser && isResume) {
                    PayUtils.goPay(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the hint so that the go-pay check can read it later.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, and cleared again in onPause, so it is true only between the
        // two.
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }
}
