/*
 * Lets the user pick from three period entries and then from a grid of selection details, with
 * mCoreHandler deciding what the activity shows. onInitView builds the three entries, preselecting
 * one from the incoming practice_period extra, and passes them and the extra to
 * mCoreHandler.loadData. mCoreHandler then calls back through showUILoadDataUI,
 * showTextBookDetails and notifySetLoadData to replace the adapter list, and through
 * showUIConfirmDialog to confirm a detail item. The single RecyclerView switches between a list
 * look and a grid look by swapping two item decorations, while a span lookup gives detail items
 * one of three columns. Back presses and pull-to-refresh both check mCoreHandler's state, so the
 * details view returns to the list rather than closing or reloading.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.adapter.ChooseTextBookGridItemDecoration;
import com.galnerex.practive.adapter.ChooseTextBookItemDecoration;
import com.galnerex.practive.adapter.delegate.ChooseBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDelegate;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDetailDelegate;
import com.galnerex.practive.presenter.ChooseBookPresenter;
import com.galnerex.practive.ui.view.XSChooseBookUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTextBookActivity extends XSBaseActivity<ChooseBookPresenter>
        implements XSChooseBookUIOption {
    private SToolBar mStoolBar;
    private SwipeRefreshLayout mRefreshSwf;
    private RecyclerView mRvContent;
    private XSLoadingDialog mLoadingDialog;
    private ChooseTextBookAdapter mAdapter;
    private ChooseTextBookItemDecoration textBookItemDecoration;
    private ChooseTextBookGridItemDecoration textBookGridItemDecoration;
    /**
     * Labels for the three period entries; onInitView reads them at index i - 2 for periods 2, 3
     * and 4, so the array must keep exactly three items to match that loop.
     */
    private String[] titles = new String[]{"小学", "初中", "高中"};

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_choose_text_book;
    }

    @Override
    public ChooseBookPresenter getPresenter() {
        return new ChooseBookPresenter();
    }

    /**
     * Returning this makes the activity itself the target of every UI callback that mCoreHandler
     * issues.
     */
    @Override
    public XSChooseBookUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mRvContent = (RecyclerView) findViewById(R.id.id_practice_choose_text_book_rv);
        mRefreshSwf = (SwipeRefreshLayout) findViewById(R.id.id_practice_choose_text_book_swf);
        mStoolBar = (SToolBar) findViewById(R.id.id_practice_choose_text_book_tool_bar);
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mRefreshSwf.setColorSchemeResources(R.color.ssound_colorAccent);
        mAdapter = new ChooseTextBookAdapter();
        // Each item class is mapped to the delegate that renders it; the ChooseBookEntity delegate
        // also gets the adapter, while the other two get only mCoreHandler.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(ChooseBookEntity.class, new ChooseBookDelegate(mCoreHandler, mAdapter));
        itemDataDelegates.put(TextBookSelectInfo.class, new TextBookSelectInfoDelegate(mCoreHandler));
        itemDataDelegates.put(TextBookSelectInfoDetail.class, new TextBookSelectInfoDetailDelegate(mCoreHandler));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setRemoveDuration(1000);
        mRvContent.setItemAnimator(null);
        // Both decorations are built once here, so showTextBookDetails and notifySetLoadData can
        // swap these same instances in and out.
        textBookItemDecoration = new ChooseTextBookItemDecoration(this, mAdapter);
        textBookGridItemDecoration = new ChooseTextBookGridItemDecoration(this, mAdapter);
        // This must run after the decorations are created because it adds textBookItemDecoration,
        // and its span lookup reads mAdapter, which is assigned above.
        initVerticalRv();
        mAdapter.addItemDelegate(itemDataDelegates);
        mRvContent.setAdapter(mAdapter);
        LogUtils.error("error refresh:"+mRvContent.getAdapter());
        Intent intent = getIntent();
        // Without the practice_period extra, practicePeriod stays 0 and parcelableExtra stays
        // null, so no entry is preselected and loadData receives null.
        int practicePeriod = 0;
        TextBookInfo parcelableExtra = null;
        if (intent != null) {
            parcelableExtra = intent.getParcelableExtra("practice_period");
            if (parcelableExtra != null) {
                practicePeriod = XSNumberFormatUtils.stringFormatInt(parcelableExtra.getPeriod());
            }
        }
        ArrayList<ChooseBookEntity> chooseBookEntities = new ArrayList<>();
        // Builds one entry per period from 2 to 4; for example, an extra whose period parses to 3
        // marks only the second entry, titled titles[1], as selected.
        for (int i = 2; i <= 4; i++) {
            ChooseBookEntity instance = ChooseBookEntity.instance(i, titles[i - 2], practicePeriod == i);
            chooseBookEntities.add(instance);
        }

        // Hands the entries and the original extra to mCoreHandler, which reports back through the
        // show and notify callbacks below.
        mCoreHandler.loadData(chooseBookEntities, parcelableExtra);
    }

    private void initVerticalRv() {
        // Three columns: detail items take one column each and so sit three to a row, while every
        // other item spans all three.
        WrapperGridLayoutManager layoutManager = new WrapperGridLayoutManager(this, 3);
        final int spanCount = layoutManager.getSpanCount();
        // detail items take a single column, everything else spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While the adapter reports no real items, no item is looked up and every position
                // spans the full row.
                if (mAdapter.getRealItemCount() > 0) {
                    Object item = mAdapter.getItem(position);
                    if (item instanceof TextBookSelectInfoDetail) {
                        return 1;
                    }
                }
                return spanCount;
            }
        });
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.addItemDecoration(textBookItemDecoration);
    }

    @Override
    public void onInitListener() {
        // The toolbar's left button goes through onBackPressed, so in the details view it also
        // returns to the list instead of closing.
        mStoolBar.setLeftClickListener(v -> onBackPressed());
        mRefreshSwf.setOnRefreshListener(() -> {
            // While the selection details are on screen, a pull stops the indicator at once
            // instead of asking mCoreHandler to reload.
            if (mCoreHandler.isSelectTextBookDetails()) {
                closeRefresh();
                return;
            }
            mCoreHandler.refresh();
        });
    }

    private void closeRefresh() {
        mRefreshSwf.setRefreshing(false);
    }

    @Override
    public void getData() {
    }

    @Override
    public void showUILoadComplete() {
        closeRefresh();
    }

    @Override
    public void showUILoadDataUI(List<Object> chooseBookEntities) {
        // A result with no items leaves the current list in place, and only the refresh indicator
        // is stopped.
        if (CollectionUtils.isNotEmpty(chooseBookEntities)) {
            mAdapter.normalState();
            mAdapter.setList(chooseBookEntities);
        }
        closeRefresh();
    }

    @Override
    public void removeLastList(ChooseBookEntity chooseBookEntity) {
    }

    @Override
    public void hideUILoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showUILoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void showTextBookDetails(List<TextBookSelectInfoDetail> selectInfoDetails) {
        // Replaces the list decoration with the grid one before the detail items replace the
        // adapter contents; notifySetLoadData does the reverse swap.
        mRvContent.removeItemDecoration(textBookItemDecoration);
        mRvContent.addItemDecoration(textBookGridItemDecoration);
        mAdapter.setList(selectInfoDetails);
    }

    @Override
    public void notifySetLoadData(List<Object> datas) {
        mRvContent.addItemDecoration(textBookItemDecoration);
        mRvContent.removeItemDecoration(textBookGridItemDecoration);
        mAdapter.setList(datas);
    }

    @Override
    public void showUIConfirmDialog(TextBookSelectInfoDetail data, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        // The title is filled in with data.getAname(), and each button dismisses the dialog first,
        // then forwards the same dialog and button index to the listener the caller passed in.
        XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.ssound_txt_practice_confirm_title, data.getAname()))
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    positiveOnClickListener.onClick(dialog, which);
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    negativeButtonClickListener.onClick(dialog, which);
                }).create().show();
    }

    @Override
    public void performUIClose() {
        finish();
    }

    @Override
    public void showUIEmptyState() {
        mAdapter.errorEmptyState();
    }

    @Override
    public void showUIErrorNetState() {
        mAdapter.errorNetState();
    }

    @Override
    public void onBackPressed() {
        // In the details view, back asks mCoreHandler to return to the textbook list instead of
        // closing the activity.
        if (mCoreHandler.isDetails()) {
            mCoreHandler.backToTextBookList();
        } else {
            super.onBackPressed();
        }
    }
}
