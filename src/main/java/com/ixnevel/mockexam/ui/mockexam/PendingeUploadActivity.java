/*
 * Lists mock exam results still waiting to be uploaded, on the screen opened by the route path
 * below. getData asks the presenter to load them, and showPendingUploadData refills the adapter.
 * An empty list closes the screen unless a delete dialog is showing. A banner shows the network
 * type read at start. NetWorkReceiverManager, registered between onResume and onPause, reports
 * changes to onNetChangeListener, which hides the banner and sets netIsChange so that setTipText
 * stops rewriting it. Event bus messages reload the list or open a delete dialog.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockReUploadDelegate;
import com.ixnevel.mockexam.adapter.MockReUploadEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.HashMap;
import java.util.List;

@Route(path = "/mock_exam/activity_pending_upload")
public class PendingeUploadActivity extends XSBaseActivity<MockReUploadPresenter> implements MockReUploadUIOption, NetChangeInterface {

    private RecyclerView recyclerView;

    private SToolBar sToolBar;

    private MultiItemAdapter mAdapter;

    private TextView netTipTv;

    private NetWorkReceiverManager instance;

    /**
     * Once true, setTipText leaves the banner untouched; nothing shown sets it back to false.
     */
    private boolean netIsChange;

    /**
     * Codes as mapped in setTipText: 0 is Wi-Fi, 1 is 4G, 2 is no network; any other code gives an
     * empty tip.
     */
    private int netType;

    /**
     * Kept so that showPendingUploadData does not close the screen while this dialog is open.
     */
    private XSDialog deleteDialogForMock;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_mock_pending_upload;
    }

    @Override
    public MockReUploadPresenter getPresenter() {
        return new MockReUploadPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        netTipTv = findViewById(R.id.netTipTv);
        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MultiItemAdapter();
        // Rows are matched to delegates by item class, so each MockReUploadEvalParamsEntity is
        // drawn by MockReUploadDelegate.
        HashMap<Class, ItemDataDelegates> itemDelegateMap = new HashMap<>();
        itemDelegateMap.put(MockReUploadEvalParamsEntity.class, new MockReUploadDelegate());
        mAdapter.addItemDelegate(itemDelegateMap);
        // Empty-state row, drawn by MockReUploadEmptyDelegate with the no-upload tip string, for
        // when the adapter holds no items.
        EmptyEntity entity = new EmptyEntity();
        EmptyDelegate delegate = new MockReUploadEmptyDelegate();
        entity.tipsRes = R.string.ssound_txt_mock_exam_no_upload;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(entity, delegate);
        mAdapter.setEmptyLayout(pair);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        instance = NetWorkReceiverManager.instance();
        // Initial code taken once here; later values arrive only through onNetChangeListener.
        netType = XSNetUtils.getNetState();
        setTipText();
    }


    private String getNetStateStr() {
        String netStr = "";
        switch (netType) {
            case 0:
                netStr = "WI-FI";
                break;
            case 1:
                netStr = "4G";
                break;
            case 2:
                netStr = "无网";
                break;
            default:
                break;

        }
        return netStr;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set before the receiver is registered, so the first change it reports
        // reaches this activity.
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no network callbacks arrive while the
        // activity is in the background.
        instance.unRegisterReceiver(this);
    }

    private void setTipText() {
        // Example: netType 1 at start shows the 4G tip; after any reported change the banner is
        // already hidden and this returns without rewriting it.
        if (!netIsChange) {
            String tip = "";
            switch (netType) {
                case 0:
                    tip = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_wifi);
                    break;
                case 1:
                    tip = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_4g);
                    break;
                case 2:
                    tip = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_no_net);
                    break;
                default:
                    break;

            }
            netTipTv.setText(tip);
        }
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> finish());
    }

    @Override
    public void getData() {
        // The presenter does the loading and answers through showPendingUploadData.
        mCoreHandler.showPendingUploadMockData();
    }


    @Override public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);

        switch (event.eventType) {

            case EventType.EVENT_MOCK_REFRESH:
                // Reloads the list and refreshes the tip, which only changes while netIsChange is
                // still false.
                mCoreHandler.showPendingUploadMockData();
                setTipText();
                break;
            case EventType.MOCK_SHOW_WORK_DELETE_DIALOG:
                // The event may arrive off the main thread, and the dialog has to be built on it;
                // data that is not a String opens no dialog.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (event.data != null && event.data instanceof String) {
                        deleteDialogForMock = XSDialogUtils.showWorkDeleteDialogForMock(PendingeUploadActivity.this, (String) event.data);
                    }
                });

                break;
        }
    }


    @Override
    public void showPendingUploadData(List<MockReUploadEvalParamsEntity> mockReUploadEvalParamsEntities) {
        // Clearing first makes each load replace the rows rather than append to them.
        mAdapter.clear();
        mAdapter.addAll(mockReUploadEvalParamsEntities);
        if (mockReUploadEvalParamsEntities.size() == 0) {
            // Example: deleting the last item while its dialog is open leaves the screen up; a
            // later empty load after the dialog closes finishes it.
            if (deleteDialogForMock == null || !deleteDialogForMock.isShowing()) {
                finish();
            }
        }
    }

    @Override
    public void onNetChangeListener(int type) {
        LogUtils.debug("net change, type: " + type);
        // The banner is a view, so the change is applied on the main thread. A type equal to the
        // current netType, for example repeated 0 reports, does nothing.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (type != netType) {
                netType = type;
                // The banner is hidden rather than given the new network text.
                netTipTv.setVisibility(View.GONE);
                netIsChange = true;
            }
        });
    }

}
