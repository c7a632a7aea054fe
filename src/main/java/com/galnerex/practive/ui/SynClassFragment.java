/*
 * Drives a practice screen that shows one of four panes: a loading view, a prompt to choose a
 * textbook, a no-network view, or a refreshable list of textbook entries. initView builds the list
 * adapter with one delegate per entry class, shows the loading pane and calls
 * mCoreHandler.initLayout(). The handler then answers through the XSNPracticeUIOption callbacks,
 * and each callback stops the refresh spinner and switches pane. Pull-to-refresh and the retry
 * button both call mCoreHandler.refresh(). Event-bus messages can restart loading or open the
 * payment page, the latter only while the fragment is both visible and resumed.
 */
package com.galnerex.practive.ui;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextPicEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextPicDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.TitleTextDelegate;
import com.galnerex.practive.adapter.delegate.TitleTextEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * @des 同步课堂
 */
public class SynClassFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption>
        implements XSNPracticeUIOption {

    private View mChooseBook;//选择教材
    private View mLoadingView;
    private View mNoNet;
    private SwipeRefreshLayout mSwip;
    private RecyclerView mRecyclerView;
    private PracticeAdapter mAdapter;
    /**
     * Set from setUserVisibleHint and read together with isResume, so EVENT_GO_PAY acts only while
     * this fragment is marked visible.
     */
    private boolean isVisibleToUser;
    private boolean isResume;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class;
    }


    @Override
    protected void initView() {
        mChooseBook = fIb(R.id.id_practice_empty_content);
        mLoadingView =  fIb(R.id.loading_view);
        mNoNet = fIb(R.id.no_net_layout);
        mRecyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        mSwip = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PracticeAdapter();

        // Registers one delegate per entity class. TextUnitsDelegate receives the adapter itself,
        // so the adapter must be created before this map is built.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        itemDataDelegates.put(TitleTextEntity.class, new TitleTextDelegate());
        // Kept in a local so its click listener can be attached at the end of initView, after
        // initLayout has been called.
        TextPicDelegate picDelegate = new TextPicDelegate();
        itemDataDelegates.put(TextPicEntity.class, picDelegate);
        itemDataDelegates.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter, true));
        itemDataDelegates.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());
        mAdapter.addItemDelegate(itemDataDelegates);

        mRecyclerView.setAdapter(mAdapter);

        mSwip.setColorSchemeResources(R.color.ssound_colorAccent);
        mSwip.setOnRefreshListener(() -> mCoreHandler.refresh());
        // If the handler has no book entity yet, a toast asks the user to reload instead of
        // navigating to the textbook chooser.
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(v -> {
            ChooseTextBookEntity bookEntity = mCoreHandler.getChooseBookEntity();
            if (bookEntity != null)
                CoreRouter.getInstance().jumpToChooseTextBookActivity(bookEntity);
            else ToastUtils.showCenterToast("数据为空,请重新加载数据");
        });
        fIb(R.id.text_fresh_homework).setOnClickListener(v -> mCoreHandler.refresh());


        // The loading pane is shown before initLayout so it stays visible until one of the
        // handler's callbacks replaces it.
        showLoadingView();
        mCoreHandler.initLayout();

        // Opens SynPracticeActivity for the tapped book, passing its version name, content name,
        // book id and the type reported by the delegate.
        picDelegate.setListener((entity, type) -> {
            SynPracticeActivity.startActivity(getContext(),
                    entity.textBookInfo.getVersion_name(),
                    entity.textBookInfo.getContent_name(),
                    entity.textBookInfo.getBook_id(),
                    type);
        });

    }

    /**
     * 加载页
     */
    private void showLoadingView() {
        setLayoutStatus(0);
    }

    /**
     * 选择教材
     */
    private void showChooseBook() {
        setLayoutStatus(1);
    }

    /**
     * 无网
     */
    private void showNoNet() {
        setLayoutStatus(2);
    }

    /**
     * 列表
     */
    private void showList() {
        setLayoutStatus(3);
    }

    /**
     * position selects the visible pane: 0 is loading, 1 is choose-book, 2 is no network and 3 is
     * the list. Every other pane is set to GONE, so a value outside 0 to 3 hides all of them. The
     * list state shows both the SwipeRefreshLayout and the RecyclerView.
     */
    private void setLayoutStatus(int position) {
        mLoadingView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mChooseBook.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mSwip.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
    }


    /**
     * 关闭下拉刷新
     */
    private void closeRefresh() {
        mSwip.setRefreshing(false);
    }

    /**
     * 打开下拉刷新
     */
    private void openRefresh() {
        mSwip.setRefreshing(true);
    }


    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter(true);
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        // The fragment implements XSNPracticeUIOption itself, so it is returned as the target for
        // UI callbacks.
        return this;
    }


    /*
     *
     * 当前网络无法连接
     * */
    @Override
    public void showUINoNet() {
        closeRefresh();
        showNoNet();
    }

    /*
    *
    * 未选择教材
    * */
    @Override
    public void showUINotChooseTextBook() {
        closeRefresh();
        showChooseBook();
    }

    /*
    *
    * 已经选择教材--显示书本列表数据
    * */
    @Override
    public void showUIAllDetails(List<Object> textBookDetails) {
        // closeRefresh runs first in each callback, so a running pull-to-refresh spinner stops
        // whatever the outcome.
        closeRefresh();
        showList();
        // Clearing the adapter before adding means each result replaces the list rather than
        // appending to it. An empty list still switches to the list pane, which then shows no
        // rows.
        mAdapter.clear();
        mAdapter.addAll(textBookDetails);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case EventType.EVENT_REFRESH_PRACTICE_DATA://刷新教材列表
                // String.valueOf turns null data into "null". Only a payload whose string form is
                // exactly "0" restarts loading with the loading pane; any other value is ignored.
                String flag = String.valueOf(messageEvent.data);
                if (TextUtils.equals(flag, "0")) {
                    showLoadingView();
                    mCoreHandler.initLayout();
                }
                break;

            case EventType.EVENT_GO_PAY: //跳转到会员页
                // Both flags must be true, so the payment page opens only while this fragment is
                // resumed and marked visible to the user.
                if (isVisibleToUser && isResume) PayUtils.goPay(getActivity());
                break;

            default:
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onPause, so the EVENT_GO_PAY check fails whenever the fragment is not
        // in the resumed state.
        this.isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResume = false;
    }
}
