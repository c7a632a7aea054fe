/*
 * Shows a list of question items grouped under time headers in a RecyclerView, with
 * pull-to-refresh and load-more paging. onInitView builds a multi-type adapter, wires the swipe
 * layout and the footer loading view, and sets the toolbar text from mCoreHandler.isWroog(). Every
 * load goes through mCoreHandler.getWroogBookList: true for the first load, refresh, date pick and
 * refresh events, false for load-more. Results return through showList, and the spinner and footer
 * are reset in dismissLoadingDialog. Tapping a question passes the whole adapter list and the
 * tapped position to mCoreHandler.startWroogDetail.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.DatePickerDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookListDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookListTimeDelegate;
import com.galnerex.interactive.ui.presenter.WroogBookListPresenter;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 错题本
 */
@Route(path = "/interactive/activity_wroog_book")
public class WroogBookListActivity extends XSBaseActivity<WroogBookListPresenter>implements WroogBookListUIOption,SwipeRefreshLayout.OnRefreshListener,XSLoadingMoreView.OnLoadingMoreListener {
    private SToolBar               sToolBar;
    private RecyclerView           rvWroogBook;
    private SwipeRefreshLayout     srl;
    private DatePickerDialog       datePickerDialog;
    private XSLoadingMoreView      xsLoadingView;
    /**
     * Created in onInitView and read by the item listener, showList and dismissLoadingDialog, so
     * those paths depend on onInitView having run first.
     */
    private MultiItemAdapter       mAdapter;
    private WrapperLinerLayoutManager manager;
    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book_list;
    }

    @Override
    public WroogBookListPresenter getPresenter() {
        return new WroogBookListPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar     = (SToolBar)findViewById(R.id.sToolBar);
        rvWroogBook  = (RecyclerView)findViewById(R.id.rvWroogBook);
        srl          = (SwipeRefreshLayout)findViewById(R.id.srl);
        mAdapter     = new MultiItemAdapter();
        // The adapter picks a delegate by each item's runtime class, so time headers, day question
        // beans and the empty placeholder each render with their own row delegate in one mixed
        // list.
        HashMap<Class,ItemDataDelegates> delHashMap = new HashMap<>();
        delHashMap.put(WroogBookListTimeEntity.class,new WroogBookListTimeDelegate());
        delHashMap.put(ErrorListEntity.ContentBean.DayQuestionBean.class,new WroogBookListDelegate());
        delHashMap.put(EmptyEntity.class,EmptyDelegate.createNormalRecordRecordEmpty());
        mAdapter.addItemDelegate(delHashMap);
        manager      = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWroogBook.setLayoutManager(manager);
        rvWroogBook.setAdapter(mAdapter);
        initDatePickerDialog();
        srl.setColorSchemeColors(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
        srl.setOnRefreshListener(this);
        srl.setEnabled(true);
        // The footer view is created and attached only after the adapter is set on the
        // RecyclerView, because attachRecyclerView receives both the RecyclerView and mAdapter.
        xsLoadingView = XSLoadingMoreView.createLoadingView(this, rvWroogBook);
        xsLoadingView.attachRecyclerView(rvWroogBook, mAdapter);
        // In wrong mode the toolbar also gets right-side text, whose click handler opens the mock
        // exam screen through CoreRouter; otherwise only the centre title is set.
        if(mCoreHandler.isWroog()){
            sToolBar.setCenterTxt(XSResourceUtil.getString(R.string.ssound_txt_wroog_book));
            sToolBar.setRightTxt(XSResourceUtil.getString(R.string.ssound_txt_revise));
        }else{
            sToolBar.setCenterTxt(XSResourceUtil.getString(R.string.ssound_txt_revise));
        }
    }

    private void initDatePickerDialog() {
        // The dialog opens preset to today's year, month and day, read once here when it is built.
        Calendar calendar = Calendar.getInstance();
        int currentYear   = calendar.get(Calendar.YEAR);
        int currentMonth  = calendar.get(Calendar.MONTH);
        int currentDay    = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String time = "";
                String sYear   = String.valueOf(year);
                String sMonth  = "";
                String sDay    = "";
                // DatePicker months are zero-based, so one is added before padding to two digits;
                // month index 2 and day 5 become "03" and "05", giving a time string of
                // year-03-05.
                if(month+1 > 9){
                    sMonth     = String.valueOf(month+1);
                }else{
                    sMonth     = "0" + (month+1);
                }
                if(dayOfMonth > 9){
                    sDay       = String.valueOf(dayOfMonth);
                }else{
                    sDay       = "0" + dayOfMonth;
                }
                time          = String.format("%1$s-%2$s-%3$s",sYear,sMonth,sDay);
                mCoreHandler.setTime(time);
                // Passes true, the same flag pull-to-refresh uses, so the list reloads for the
                // newly chosen date.
                mCoreHandler.getWroogBookList(true);
            }
        }, currentYear, currentMonth, currentDay);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                CoreRouter.getInstance().mockExamActivityWroogBook(false);
            }
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View itemView, BaseRecyclerAdapter.BaseViewHolder viewHolder, Object data, int position) {
                // Only question beans open the detail screen, so taps on time headers or the empty
                // placeholder do nothing. The position is counted in the mixed list, headers
                // included, which is why the full adapter list is passed with it.
                if(data instanceof ErrorListEntity.ContentBean.DayQuestionBean){
                    List list = mAdapter.getList();
                    mCoreHandler.startWroogDetail(list,position);
                }
            }

            @Override
            public void onLongClick(View itemView, BaseRecyclerAdapter.BaseViewHolder viewHolder, Object data, int position) {

            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.getWroogBookList(true);
    }

    @Override
    public void showLoadingDialog() {
        srl.setRefreshing(true);
    }

    @Override
    public void dismissLoadingDialog() {
        // Both the swipe spinner and the footer state are reset, since a load may have started
        // from either one.
        srl.setRefreshing(false);
        xsLoadingView.viewStateComplete();
        // The footer is hidden while the adapter has no data, so it does not appear below the
        // empty state.
        if(mAdapter.isEmptyData()){
            xsLoadingView.hideFooter();
        }else{
            xsLoadingView.showFooter();
        }
    }

    @Override
    public void showList(List list, boolean isRefresh) {
        // A refresh replaces the current rows and a load-more appends to them; an empty result on
        // refresh leaves the adapter cleared.
        if(isRefresh){
            mAdapter.clear();
        }
        if(CollectionUtils.isNotEmpty(list)){
            mAdapter.addAll(list);
        }
    }

    @Override
    public void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> ids, int lastPostion, boolean isWrong) {
        WroogBookDetailActivity.startActivity(this,ids,lastPostion,isWrong);
    }

    @Override
    public void setScrollEnable(boolean isScroll) {

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first, then this screen reacts to its own event types.
        super.onEventHandler(event);
        switch (event.eventType){
            case EventType.EVENT_WROOG_BOOK_LIST_REFRESH:
                // The list reloads from the start only in wrong mode; otherwise this event is
                // ignored.
                if(mCoreHandler.isWroog()){
                    mCoreHandler.getWroogBookList(true);
                }
                break;
            case EventType.EVENT_WROOG_BOOK_TIME:
                Boolean isWroog = (Boolean)event.data;
                if(isWroog == mCoreHandler.isWroog()){
                    if(datePickerDialog != null && !datePickerDialog.isShowing()){

                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is also set here, so it shows even if the presenter does not call
        // showLoadingDialog.
        srl.setRefreshing(true);
        mCoreHandler.getWroogBookList(true);
    }

    @Override
    public void onLoadingMore() {
        // The footer switches to its loading state, and false asks for the next page to be
        // appended rather than replacing the list.
        xsLoadingView.viewStateLoading();
        mCoreHandler.getWroogBookList(false);
    }
}
