/*
 * Lists the pupil's mock-exam papers in two tabs: handed-in papers first and open ones second.
 * Each tab is a RecyclerView built in code and placed in a ViewPager that the tab layout drives.
 * onCreate wires the adapters, views and taps, then loadRecords asks the service for page 1 of
 * both lists, and each reply fills only its own adapter. Tapping a handed-in paper first asks the
 * service for its state; tapping an open one goes to its answer home. The refresh event posted
 * when a paper is completed reloads both lists.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.widget.MockTabLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pupil's mock-exam records: the papers he handed in (with their scores, or scoring) and the
 * ones still open. A scored paper opens its report; an open one its answer home.
 */
public class MockExamRecordsActivity extends BaseActivity {

    /**
     * Each adapter starts with an empty list and is filled by load. Each is paired with the view
     * that list() made for it, and the pair is always passed together.
     */
    private MockRecordsCompletedAdapter mCompletedAdapter;
    private MockRecordsUnCompletedAdapter mUnCompletedAdapter;
    private RecyclerView mCompletedView;
    private RecyclerView mUnCompletedView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MockExamRecordsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_records);
        SToolBar toolBar = fIb(R.id.sToolBar);
        toolBar.setLeftClickListener(view -> finish());
        mCompletedAdapter = new MockRecordsCompletedAdapter(this, new ArrayList<>());
        mUnCompletedAdapter = new MockRecordsUnCompletedAdapter(this, new ArrayList<>());
        mCompletedView = list(mCompletedAdapter);
        mUnCompletedView = list(mUnCompletedAdapter);
        // The tapped item is looked up by position in the adapter's data as it stands at tap time.
        // After a reload has replaced the data, a tap opens whatever paper is now at that row.
        mCompletedAdapter.setOnRecyclerViewItemClickListener((view, position) ->
                openReport(mCompletedAdapter.getData().get(position)));
        mUnCompletedAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            MockExamRecordsEntity entity = mUnCompletedAdapter.getData().get(position);
            CoreRouter.getInstance().mockExamActivityAnswerHome(this, entity.pagerId, entity.taskId,
                    entity.astring, false, new RouterNavCallback() {
                    });
        });
        // Page 0 is the handed-in list and page 1 the open one; the pager shows them in this
        // order.
        final View[] pages = {mCompletedView, mUnCompletedView};
        ViewPager viewPager = fIb(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view belongs to an
                // object only when they are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same two views are added again each time a page is made. destroyItem must
                // remove them first, because Android refuses to add a view that still has a
                // parent.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ((MockTabLayout) fIb(R.id.id_mock_tab_layout)).setViewPager(viewPager);
        // Loading starts last, so both adapters and their views exist when the replies arrive.
        loadRecords();
    }

    private RecyclerView list(BaseAdapter<MockExamRecordsEntity> adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        // One map serves both requests. The token is read on every load, so a reload sends the
        // current one.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("page", "1");
        // The two requests run independently: if one fails, only its own list shows the error
        // state.
        load(MoldTestRSManager.getInstance().getCompletedPaperList(params), mCompletedAdapter, mCompletedView);
        load(MoldTestRSManager.getInstance().getUnfinishedPaperList(params), mUnCompletedAdapter, mUnCompletedView);
    }

    private void load(Observable<BaseEntity<List<MockExamRecordsEntity>>> source,
            BaseAdapter<MockExamRecordsEntity> adapter, RecyclerView recyclerView) {
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(source);
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> data) {
                adapter.refreshUIAccordingToTheCorrectState(1, data, recyclerView);
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                adapter.refreshUIAccordingToTheErrorState(1);
            }
        });
        manager.subscribe();
    }

    /**
     * A handed-in paper shows its report once the service has scored it.
     */
    private void openReport(MockExamRecordsEntity entity) {
        // pager_id and result_id come from the tapped row; the state reply only decides whether
        // the report opens.
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("pager_id", entity.pagerId);
        params.put("result_id", entity.resultId);
        RetrofitRequestManager<MockExamRecordsEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getPaperState(params));
        manager.setObserverCallback(new ObserverCallback<MockExamRecordsEntity>() {
            @Override
            public void onSuccess(MockExamRecordsEntity data) {
                // A scoreStatus of 0 only shows the scoring toast. Any other value opens the
                // report, using the row's result id rather than anything from the reply.
                if (data.scoreStatus == 0) {
                    ToastUtils.showShort(getString(R.string.ssound_txt_report_scoring));
                } else {
                    CoreRouter.getInstance().mockExamActivitySchoolReport(MockExamRecordsActivity.this,
                            entity.resultId, false, new RouterNavCallback() {
                            });
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                ToastUtils.showShort(message);
            }
        });
        manager.subscribe();
    }

    /**
     * A paper handed in or continued meanwhile moves between the lists.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Only the refresh event reloads, and it reloads both lists, since a paper may have left
        // one and joined the other.
        if (event.eventType == EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK) {
            loadRecords();
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
