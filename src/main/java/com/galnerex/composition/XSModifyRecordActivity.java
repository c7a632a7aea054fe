/*
 * Lists the correction records for one id given in the launching intent, and opens a result screen
 * for the record the user taps. getLayoutID, getPresenter and getUIOperational supply the layout,
 * a new presenter and this activity as the view callback. onInitView must run before
 * onInitListener and showRecordList, since both use mAdapter, which it creates. getData reads the
 * id from the intent and asks mCoreHandler for records, which arrive through showRecordList.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity.CorrentRecord;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.delegate.CorrectRecordDelegate;
import com.galnerex.composition.presenter.XSModifyRecordPresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSModifyRecordUIOption;

import java.util.HashMap;
import java.util.List;

public class XSModifyRecordActivity extends XSBaseActivity<XSModifyRecordPresenter> implements XSModifyRecordUIOption {
    private static final String TAG = XSModifyRecordActivity.class.getSimpleName();
    /**
     * Intent extra key written by startActivity and read back by getData, so both must use this
     * same constant.
     */
    private static final String EXTRA_C_ID = "xsmodifyrecordactivity_c_id";
    private SToolBar sToolBar;
    private RecyclerView rvCorrectRecord;
    private MultiItemAdapter mAdapter;

    /**
     * A null cId is stored as is and later passed unchanged to getModifyRecordList.
     */
    public static void startActivity(Context context, String cId){
        Intent intent = new Intent(context, XSModifyRecordActivity.class);
        intent.putExtra(EXTRA_C_ID, cId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsmodify_record;
    }

    @Override
    public XSModifyRecordPresenter getPresenter() {
        return new XSModifyRecordPresenter();
    }

    @Override
    public XSModifyRecordUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        this.sToolBar =  (SToolBar)this.findViewById(R.id.sToolBar);
        rvCorrectRecord =  (RecyclerView)this.findViewById(R.id.rvCorrectRecord);
        mAdapter = new MultiItemAdapter();
        HashMap<Class,ItemDataDelegates> delegates = new HashMap<Class,ItemDataDelegates>();
        // Only CorrentRecord items are mapped to a delegate here, so the list is built to render
        // that one item type.
        delegates.put(XSCorrectRecordEntity.CorrentRecord.class, new CorrectRecordDelegate(false));
        mAdapter.addItemDelegate(delegates);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        rvCorrectRecord.setLayoutManager(manager);
        rvCorrectRecord.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                // The type check makes the listener ignore taps on any item that is not a
                // CorrentRecord.
                if(data instanceof  CorrentRecord){
                    CorrentRecord entity = (CorrentRecord)data;
                    String correctResult = entity.correctResult;
                    // The same correctResult string decides the target screen: if it parses as all
                    // correct, the end screen opens with it, otherwise the pre screen opens with
                    // an empty first argument and the result.
                    boolean allCorrect = ParseUtils.isAllCorrect(correctResult,false);
                    if(allCorrect){
                        XSCorrectEndActivity.startActivity(XSModifyRecordActivity.this,correctResult,false);
                    }else{
                        XSCorrectPreActivity.startActivity(XSModifyRecordActivity.this,"",correctResult);
                    }
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {

            }
        });
    }

    @Override
    public void getData() {
        String cId = getIntent().getStringExtra(EXTRA_C_ID);
        // The id is sent as read, with no check for a missing extra.
        mCoreHandler.getModifyRecordList(cId);
    }

    @Override
    public void showRecordList(List<CorrentRecord> list) {
        // The delivered records are handed to the adapter, which owns their display from here.
        mAdapter.addAll(list);
    }

    @Override
    public void showLoadingDialog() {
        // Both dialog methods go through ensureRunOnMainThread, so showing and closing the loading
        // dialog use the same helper.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.showLoadingDialog(this,"加载中..."));
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.closeLoadingDialog());
    }
}
