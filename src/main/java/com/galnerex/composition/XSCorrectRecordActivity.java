/*
 * Lists the user's past correction records in a vertical list and routes a tapped record to a
 * result screen. The base activity gets the layout, the presenter and the UI callback target from
 * getLayoutID, getPresenter and getUIOperational. onInitListener attaches a click listener to
 * mAdapter, so it relies on onInitView having created the adapter first. getData asks mCoreHandler
 * for the records, which come back through showRecordList and are handed to the adapter. A tapped
 * record opens the end page when its result is fully correct, and the pre-correction page
 * otherwise.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.delegate.CorrectRecordDelegate;
import com.galnerex.composition.presenter.XSCorrectRecordPresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:纠正的记录列表
 */
public class XSCorrectRecordActivity extends XSBaseActivity<XSCorrectRecordPresenter> implements XSCorrectRecordUIOption {

    private SToolBar sToolBar;
    private RecyclerView rvCorrectRecord;
    private MultiItemAdapter mAdapter;

    public static void startActivity(Context activity) {
        activity.startActivity(new Intent(activity, XSCorrectRecordActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_record;
    }

    @Override
    public XSCorrectRecordPresenter getPresenter() {
        // A new presenter instance is built on each call rather than cached here.
        return new XSCorrectRecordPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        rvCorrectRecord = findViewById(R.id.rvCorrectRecord);
        mAdapter = new MultiItemAdapter();
        // Delegates are keyed by item class, so the adapter renders each CorrentRecord with
        // CorrectRecordDelegate; only that class is registered here.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(XSCorrectRecordEntity.CorrentRecord.class, new CorrectRecordDelegate(true));
        mAdapter.addItemDelegate(map);

        // The empty state pairs its data (logo and tip text) with the delegate that draws it, and
        // the adapter shows it while it has no records.
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.defaultLogo = R.drawable.ssound_ic_correct_record_empty;
        emptyData.tipsRes = R.string.ssound_txt_correct_record_empty_desc;
        Pair<EmptyEntity, EmptyDelegate> emptyPair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(emptyPair);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCorrectRecord.setLayoutManager(layoutManager);
        rvCorrectRecord.setAdapter(mAdapter);

    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, Object o, int i) {
                // Clicked items arrive as Object, so anything that is not a CorrentRecord is
                // ignored.
                if(o instanceof  XSCorrectRecordEntity.CorrentRecord) {
                    XSCorrectRecordEntity.CorrentRecord entity = (XSCorrectRecordEntity.CorrentRecord) o;
                    String correctResult = entity.correctResult;
                    // The record's correctResult alone picks the route: fully correct opens the
                    // end page with that result, otherwise the pre page also receives the record's
                    // stored infoStr.
                    if(ParseUtils.isAllCorrect(correctResult, false)) {
                        XSCorrectEndActivity.startActivity(XSCorrectRecordActivity.this, correctResult, false);
                    } else {
                        String infoStr = entity.infoStr;
                        XSCorrectPreActivity.startActivity(XSCorrectRecordActivity.this, infoStr, correctResult);
                    }
                }
            }

            // Long presses do nothing on this list.
            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, Object o, int i) {
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.getCompositionRecord();
    }

    @Override
    public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> lists) {
        // Records are passed to addAll as received; nothing here clears earlier entries first.
        mAdapter.addAll(lists);
    }

    @Override
    public void showLoadingDialog() {
        // Wrapped with ensureRunOnMainThread so these dialog calls can come from any thread while
        // the dialog itself is touched only on the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.showLoadingDialog(this, "加载中...");
        });
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
        });
    }
}
