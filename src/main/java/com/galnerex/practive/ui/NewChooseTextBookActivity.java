/*
 * Lets the user pick a textbook from two columns: versions on the left and the grades of the
 * selected version on the right. onInitView builds both lists and shows the loading panel, and
 * getData asks mCoreHandler for the book data. The callbacks showList, showEmpty and showNetError
 * then pick one of four panels through setLayoutStatus. Tapping a version sends its id to
 * switchLeftList, which calls back with the old and new positions and a new grade list. Tapping a
 * grade opens a confirmation dialog, and confirming calls chooseBook behind a loading dialog.
 * onInitListener reads the delegates created in onInitView, so it must run after it.
 */
package com.galnerex.practive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.NewChooseBookDelegate;
import com.galnerex.practive.adapter.delegate.NewChooseBookGradeDelegate;
import com.galnerex.practive.presenter.NewChooseBookPresenter;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * ARouter path through which this screen is opened.
 */
@Route(path = "/practice/activity_choose_book")
public class NewChooseTextBookActivity extends XSBaseActivity<NewChooseBookPresenter>
        implements NewChooseBookUIOption {

    private View mNoNet;
    private SToolBar sToolBar;

    private View mLoadingView;
    private View mEmptyContent;
    private View mRecyclerLl;

    private RecyclerView mVersionRv;
    private RecyclerView mGradeRv;

    private MultiItemAdapter mAdapterLeft;
    private MultiItemAdapter mAdapterRight;

    private XSLoadingDialog mLoadingDialog;

    private NewChooseBookDelegate newChooseBookDelegate;
    private NewChooseBookGradeDelegate newChooseBookGradeDelegate;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_new_choose_text_book;
    }

    @Override
    public NewChooseBookPresenter getPresenter() {
        // The presenter is built with the launching Intent.
        return new NewChooseBookPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // A single loading dialog is created here and reused for every chooseBook call until
        // dismissLoadingDialog hides it.
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mVersionRv = findViewById(R.id.versionRv);
        sToolBar = findViewById(R.id.id_interactive_job_detail_tool_bar);
        mGradeRv = findViewById(R.id.gradeRv);
        mLoadingView = findViewById(R.id.loading_view);
        mRecyclerLl = findViewById(R.id.recyclerLl);
        mNoNet = findViewById(R.id.no_net_layout);
        mEmptyContent = findViewById(R.id.id_practice_empty_content);
        TextView emptyTitle = findViewById(R.id.id_practice_empty_title);
        // The shared empty panel gets a fixed title, and its go-choose button is made INVISIBLE,
        // which hides it but keeps its space in the layout.
        emptyTitle.setText("暂未分配教材");
        View goToChoose = findViewById(R.id.id_practice_empty_input_ok);
        goToChoose.setVisibility(View.INVISIBLE);

        mAdapterLeft = new MultiItemAdapter();
        mAdapterRight = new MultiItemAdapter();
        mVersionRv.setLayoutManager(new LinearLayoutManager(this));
        mGradeRv.setLayoutManager(new LinearLayoutManager(this));
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        newChooseBookDelegate = new NewChooseBookDelegate();
        // The left adapter has a renderer only for VersionPeriodInfoBean items, and the right
        // adapter has one only for VersionGradesBean items.
        itemDataDelegates.put(NewChooseBookEntity.VersionPeriodInfoBean.class, newChooseBookDelegate);
        HashMap<Class, ItemDataDelegates> itemDataDelegatesRight = new HashMap<>();
        newChooseBookGradeDelegate = new NewChooseBookGradeDelegate();
        itemDataDelegatesRight.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class, newChooseBookGradeDelegate);

        mAdapterLeft.addItemDelegate(itemDataDelegates);
        mAdapterRight.addItemDelegate(itemDataDelegatesRight);
        mVersionRv.setAdapter(mAdapterLeft);
        mGradeRv.setAdapter(mAdapterRight);
        // The loading panel stays up until a presenter callback switches to the list, empty or
        // no-network panel.
        showLoadingView();
    }

    private void showLoadingView() {
        setLayoutStatus(0);
    }

    private void showNoNet() {
        setLayoutStatus(1);
    }


    private void showList() {
        setLayoutStatus(2);
    }

    @Override
    public void showEmpty() {
        setLayoutStatus(3);
    }


    /**
     * Exactly one of the four panels is visible for 0 loading, 1 no network, 2 list and 3 empty;
     * for example, type 2 makes only mRecyclerLl VISIBLE. Any other value hides all four.
     */
    private void setLayoutStatus(int type) {
        mLoadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mRecyclerLl.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mEmptyContent.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            finish();
        });
        // A tap in the version column only forwards the version id. The visible change comes back
        // later through switchLeftList.
        newChooseBookDelegate.setLeftListClickListener(versionId -> {
            mCoreHandler.switchLeftList(versionId);
        });
        newChooseBookGradeDelegate.setRightListClickListener(bean -> {
            showChooseBookDialog(bean);
        });
    }

    /**
     * The title is formatted with the grade's content name. OK closes this dialog, shows the
     * loading dialog and calls chooseBook, and the loading dialog stays up until
     * dismissLoadingDialog. Cancel only closes this dialog.
     */
    final void showChooseBookDialog(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean data) {
        XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.ssound_txt_practice_confirm_title, data.getContent_name()))
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mLoadingDialog.show();
                    mCoreHandler.chooseBook(data);
                })
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    public void getData() {
        mCoreHandler.requestBookData();
    }

    @Override
    public void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> list, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList) {
        // The list panel is shown before both adapters are refilled with the full version list and
        // the grade list for the initial selection.
        showList();
        mAdapterLeft.clear();
        mAdapterLeft.addAll(list);
        mAdapterRight.clear();
        mAdapterRight.addAll(rightList);
    }

    @Override
    public void switchLeftList(int before, int currentpos, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList) {
        // Only the previously selected and newly selected rows are rebound, each as a range of one
        // item. For example, moving from 0 to 3 redraws rows 0 and 3, and if both are equal the
        // same row is redrawn twice.
        mAdapterLeft.notifyItemRangeChanged(before, 1);
        mAdapterLeft.notifyItemRangeChanged(currentpos, 1);
        // The grade column is replaced in full, not merged.
        mAdapterRight.clear();
        mAdapterRight.addAll(rightList);
    }

    @Override
    public void dismissLoadingDialog() {

        // Hides the loading dialog shown by the OK button.
        mLoadingDialog.dismiss();
    }

    @Override
    public void closeUI() {

        // Ends the screen, as the toolbar back button does.
        finish();

    }

    @Override
    public void showNetError() {

        // Network errors are shown as the full-screen no-network panel.
        showNoNet();

    }
}
