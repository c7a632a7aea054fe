/*
 * Shows one tab of free albums and papers, filtered by the conditions held in
 * FilterConditionCache. setupViews builds a multi-type adapter with one delegate per entity class,
 * wires the two filter windows and calls loadPapers. loadPapers fetches the condition data,
 * reloads the cache for this tab and passes the cache's params to requestPapers, which replaces
 * the list. A filter selection or a payment event runs loadPapers again, and each network callback
 * checks isCanShow before touching views. mIsHear, set through setFragmentType, picks the tab's
 * kind for the cache, the filter windows and the request.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the mock-exam home: the free albums and the papers of one kind (listening and
 * speaking, or listening), filtered by the conditions the pupil chose in the filter windows.
 */
public class MockChildFragment extends BaseFragment {

    private boolean mIsHear;
    private TextView mConditionView;
    private TextView mStatusView;
    private MultiItemStatusAdapter mAdapter;

    /**
     * @param isHear true for the listening-and-speaking papers, false for the listening ones
     */
    public void setFragmentType(boolean isHear) {
        // Call this before the views are set up. Otherwise the field stays false and the tab loads
        // the listening papers.
        mIsHear = isHear;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_child;
    }

    @Override
    protected void setupViews() {
        mConditionView = (TextView) findViewById(R.id.id_mock_filter_condition);
        mStatusView = (TextView) findViewById(R.id.id_mock_filter_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiItemStatusAdapter();
        // Each row's entity class picks its delegate, so albums and papers can share one list.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(FreeAlbumItemEntity.class, new AlbumDelegate());
        delegates.put(MockExamItemEntity.class, new PaperDelegate());
        mAdapter.addItemDelegate(delegates);
        mAdapter.setDefaultState();
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                // A paper opens its answer home; an album opens the album screen with its id and
                // VIP flag.
                if (data instanceof MockExamItemEntity) {
                    AnswerHomeActivity.startActivity(getActivity(), ((MockExamItemEntity) data).id);
                } else if (data instanceof FreeAlbumItemEntity) {
                    FreeAlbumItemEntity album = (FreeAlbumItemEntity) data;
                    FreeAlbumActivity.startActivity(getActivity(), album.id, album.vip);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
        // The category window is handed the cache's current selection.
        mConditionView.setOnClickListener(v -> FilterPopUpWindow.showFilterCategoryPop(mIsHear, getActivity(), v,
                FilterConditionCache.getSingleInstance().getSelectCondition()));
        mStatusView.setOnClickListener(v -> FilterPopUpWindow.showFilterStatusPop(mIsHear, getActivity(), v));
        loadPapers();
    }

    /**
     * Loads the filter conditions (to map the pupil's saved ones), then the papers they select.
     */
    private void loadPapers() {
        FilterConditionCache.getSingleInstance().getConditionData(mIsHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity entity) {
                // The answer may arrive after the fragment is gone, so views are touched only
                // while it can show.
                if (isCanShow()) {
                    FilterConditionCache cache = FilterConditionCache.getSingleInstance();
                    // The cache is reloaded for this tab first, so the text and params read below
                    // come from this tab's state.
                    cache.reload(mIsHear);
                    // Condition texts are joined with a middle dot; for example, Area and Grade
                    // become "Area · Grade".
                    mConditionView.setText(TextUtils.join(" · ", FilterConditionCache.getConditionTxt()));
                    mStatusView.setText(cache.getFilterStatusText());
                    requestPapers(cache.getFilterParams());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isCanShow()) {
                    mAdapter.errorNetState();
                }
            }
        });
    }

    private void requestPapers(Map<String, String> params) {
        // The filter params gain the token, the VIP state and the tab kind. page is always 1, so
        // only the first page is asked for.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("page", "1");
        params.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
        params.put("type_speak_listen", mIsHear ? "1" : "0");
        RetrofitRequestManager<MockExamItemPagerEntity> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getFilterList(params));
        manager.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
            @Override
            public void onSuccess(MockExamItemPagerEntity data) {
                if (!isCanShow()) return;
                // The list is replaced, not appended, because each filter change or payment
                // reloads it.
                mAdapter.clear();
                // Which album list is used depends on the tab. A null list adds no albums, and
                // albums go in before papers, so they sit at the top.
                List<FreeAlbumItemEntity> albums = mIsHear ? data.freeAlbums : data.freeAlbumsListen;
                if (albums != null) {
                    mAdapter.addAll(albums);
                }
                mAdapter.addAll(data.paper);
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                if (isCanShow()) {
                    mAdapter.errorNetState();
                }
            }
        });
        manager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 筛选条件变化或支付成功后刷新
        if (event.eventType == EventType.EVENT_MOCK_EXAM_FILTER_SELECTED || event.eventType == EventType.EVENT_PAY_SUCCESS) {
            // A null adapter means setupViews has not run, so there are no views to refresh; the
            // first load there covers this case.
            if (mAdapter != null) {
                loadPapers();
            }
        }
    }

    /**
     * A paper: its name, total score and minutes, marked when only VIP pupils may do it.
     */
    private static class PaperDelegate implements ItemDataDelegates<MockExamItemEntity> {
        /**
         * The layout id doubles as the view type, so every paper row uses one layout.
         */
        @Override
        public int getItemType(List<MockExamItemEntity> list, int position) {
            return R.layout.ssound_item_mock_exam_paper;
        }

        @Override
        public void handlerWayForItem(MockExamItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            holder.setText(R.id.title, data.aname);
            holder.setText(R.id.score, holder.getItemView().getContext()
                    .getString(R.string.ssound_txt_mock_exam_total_score, data.totalScore));
            holder.setText(R.id.time, holder.getItemView().getContext()
                    .getString(R.string.ssound_txt_mock_exam_total_time, data.totalTime));
            // The VIP mark shows only when vipNeed is 1.
            holder.getView(R.id.id_mock_exam_vip).setVisibility(data.vipNeed == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A free album: its name and how many papers it holds.
     */
    private static class AlbumDelegate implements ItemDataDelegates<FreeAlbumItemEntity> {
        @Override
        public int getItemType(List<FreeAlbumItemEntity> list, int position) {
            // As with papers, the layout id is the view type, so every album row uses one layout.
            return R.layout.ssound_item_mock_free_album;
        }

        @Override
        public void handlerWayForItem(FreeAlbumItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            holder.setText(R.id.title, data.name);
            holder.setText(R.id.time, holder.getItemView().getContext()
                    .getString(R.string.ssound_txt_mock_exam_album_count, data.paperCount));
        }
    }
}
