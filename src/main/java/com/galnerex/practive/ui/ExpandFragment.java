/*
 * Shows a practice screen in one of four states: loading, a prompt to choose a textbook, no
 * network, or a RecyclerView list, and mCoreHandler moves it between them through the
 * XSNPracticeUIOption callbacks. initView wires three item delegates into a PracticeAdapter, shows
 * the loading state and asks mCoreHandler to initLayout. Pull-to-refresh and the refresh button
 * call mCoreHandler.refresh, and the prompt's button opens the textbook chooser through
 * CoreRouter. Bus events can restart loading, or open payment while the fragment is visible.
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
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 同步课堂
 * </p>
 */
public class ExpandFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption> implements XSNPracticeUIOption {
    private PracticeAdapter mAdapter;
    private SwipeRefreshLayout mSwip;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private View mChooseBook;
    private View mNoNet;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class;
    }

    @Override
    protected void initView() {
        mChooseBook = fIb(R.id.id_practice_empty_content);
        mLoadingView = fIb(R.id.loading_view);
        mNoNet = fIb(R.id.no_net_layout);
        mRecyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        mSwip = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PracticeAdapter();
        // Each entity class is mapped to the delegate that renders it; only TextUnitsDelegate also
        // receives the adapter.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        itemDataDelegates.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter));
        itemDataDelegates.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());
        mAdapter.addItemDelegate(itemDataDelegates);
        mRecyclerView.setAdapter(mAdapter);
        mSwip.setColorSchemeResources(R.color.ssound_colorAccent);
        mSwip.setOnRefreshListener(() ->  mCoreHandler.refresh() );
        // Opens the chooser with the entity that mCoreHandler holds; if there is none yet, a
        // centered toast asks the user to reload instead.
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(v -> {
            ChooseTextBookEntity chooseBookEntity = mCoreHandler.getChooseBookEntity();
            if (chooseBookEntity != null) {
                CoreRouter.getInstance().jumpToChooseTextBookActivity(chooseBookEntity);
            }else {
                ToastUtils.showCenterToast("数据为空,请重新加载数据");
            }
        });
        fIb(R.id.text_fresh_homework).setOnClickListener(v -> mCoreHandler.refresh());
        // The loading state is set before initLayout, so the wait view stays on screen until a
        // callback picks the next state.
        showLoadingView();
        mCoreHandler.initLayout();
    }

    /**
     * 显示加载等待
     */
    private void showLoadingView() {
        setLayoutStatus(0);
    }

    /**
     * 显示选择书籍
     */
    private void showChooseBook() {
        setLayoutStatus(1);
    }

    /**
     * 显示没有网络状态
     */
    private void showNoNet() {
        setLayoutStatus(2);
    }

    /**
     * 显示列表信息
     */
    private void showList() {
        setLayoutStatus(3);
    }

    /**
     * Type 0 is loading, 1 is the choose-book prompt, 2 is no network and 3 is the list, which
     * shows both the refresh layout and the RecyclerView; each value shows only its own group, and
     * any other value hides everything.
     */
    private void setLayoutStatus(int type) {
        mLoadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mChooseBook.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mSwip.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    private void closeRefresh() {
        mSwip.setRefreshing(false);
    }

    private void openRefresh() {
        mSwip.setRefreshing(true);
    }

    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter( false);
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showUINoNet() {
        closeRefresh();
        showNoNet();
    }

    @Override
    public void showUINotChooseTextBook() {
        closeRefresh();
        showChooseBook();
    }

    @Override
    public void showUIAllDetails(List<Object> textBookDetails) {
        // Stops the indicator and shows the list, then replaces the adapter contents entirely
        // rather than appending to them.
        closeRefresh();
        showList();
        mAdapter.clear();
        mAdapter.addAll(textBookDetails);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_REFRESH_PRACTICE_DATA:
                // Only an event whose data reads as "1" reloads, and it does so the same way
                // initView does, by showing the loading state and rerunning initLayout.
                if (TextUtils.equals(String.valueOf(event.data), "1")) {
                    showLoadingView();
                    mCoreHandler.initLayout();
                }
                break;
            case EventType.EVENT_GO_PAY:
                // While this fragment is not visible to the user, the pay event is ignored.
                if (isVisibleToUser) {
                    PayUtils.goPay(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set only by setUserVisibleHint and false until that is first called, so EVENT_GO_PAY does
     * nothing before then.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

}
