/*
 * Presents the finished work record list: it loads pages of completed work, tracks items still
 * waiting for a score, and polls the server for their scores until none remain. getWorkRecordList
 * adds waiting items to mWaitScoreMap, keyed by item id, and then calls handleScoreStatus.
 * handleScoreStatus starts one minute-interval timer if none is running. Each timer tick sends all
 * waiting ids in one request, refreshes each returned item in the view, and drops items whose
 * status is no longer "0". The timer cancels itself when the map empties or the view detaches.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class XSWorkRecordPresenter extends XSCommonPresenter<XSWorkRecordUIOption> {

    /**
     * Current page, reset to 1 on refresh and moved forward before a load-more.
     */
    private int page = 1;
    private int DEFAULT_PAGE_SIZE = 20;
    private boolean hasNextPage = true;
    private Timer mScoreStatusTimeTask;
    /**
     * Guards against starting a second polling timer. It is set in handleScoreStatus and cleared
     * in closeTimer.
     */
    private boolean timerRunning;
    /**
     * Synchronized because the timer thread reads it while main-thread callbacks add and remove
     * entries. Entries are not cleared on refresh and stay until the server reports a non-zero
     * status.
     */
    private Map<String, XSFinishWorkList.DataBean> mWaitScoreMap = Collections.synchronizedMap
            (new HashMap<>());

    /**
     * @param isRefresh 是否第一页
     */
    public void getWorkRecordList(boolean isRefresh) {
        // A load-more past the last page makes no request and just ends the loading state.
        if (!isRefresh && !hasNextPage) {
            notifyLoadDataComplete();
            return;
        }
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        HashMap<String, String> options = new HashMap<>();
        options.put("access-token", BuildConfigs.getInstance().getAccessToken());
        options.put("page", String.valueOf(page));

        Api.instance().getTaskService().getFinishWorkList(options)
                .filter(listBaseEntity -> listBaseEntity != null && listBaseEntity.data != null)
                .map(listBaseEntity -> (XSFinishWorkList) listBaseEntity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSFinishWorkList>() {
                    // Overriding with an empty body means the subscription's Disposable is not
                    // kept here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(XSFinishWorkList xsFinishWorkList) {
                        if (xsFinishWorkList == null || xsFinishWorkList.data == null) {
                            return;
                        }
                        // A full page means another may follow. With a page size of 20, 20 items
                        // keep paging on and 13 items stop it.
                        hasNextPage = xsFinishWorkList.data.size() ==
                                xsFinishWorkList.pageSize;
                        for (XSFinishWorkList.DataBean bean : xsFinishWorkList.data) {
                            // Completed items with score status 0 and a paper id other than "0"
                            // are still waiting for a score; every such item on each page is
                            // tracked.
                            if (XSNumberFormatUtils.stringFormatInt(bean.completed) != 0
                                    && XSNumberFormatUtils.stringFormatInt(bean.scoreStatus) == 0
                                    && !TextUtils.equals(bean.pagerId, "0")) {
                                mWaitScoreMap.put(bean.id, bean);
                            }
                        }
                        // Runs after waiting items are added, so a timer starts only when there is
                        // something to poll.
                        handleScoreStatus();
                        notifyShowLoadDatas(xsFinishWorkList);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Steps the page back after a failed load-more so a retry requests the
                        // same page.
                        if (!isRefresh) {
                            page--;
                        }
                        notifyLoadDataComplete();
                        notifyLoadDataError();
                    }
                });
    }

    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.complete();
        }
    }

    private void notifyShowLoadDatas(XSFinishWorkList work) {
        if (isAttached()) {
            mUIOption.notifyListData(work);
        }
    }

    /**
     * 创建定时器任务,轮询获取评分
     */
    private Timer createTimeTask() {
        // The first check runs one minute after scheduling, then every minute after that.
        final int oneMinutes = 60 * 1000;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   " + mWaitScoreMap.toString());
                // Once the view is detached or nothing is waiting, the timer cancels itself. A
                // later page load can then start a new one.
                if (isAttached()) {
                    if (mWaitScoreMap.isEmpty()) {
                        closeTimer(timer);
                        return;
                    }
                    LogUtils.error(mWaitScoreMap.toString());
                    performCheckAskScore();
                } else {
                    closeTimer(timer);
                }
            }
        }, oneMinutes, oneMinutes);
        return timer;
    }

    private void closeTimer(Timer timer) {
        // Cancels the timer and clears timerRunning, so handleScoreStatus may create a new timer.
        timer.cancel();
        timerRunning = false;
    }

    /**
     * Synchronized so that two calls cannot both see timerRunning false and start two timers.
     */
    private synchronized void handleScoreStatus() {
        if (!mWaitScoreMap.isEmpty() && !timerRunning) {
            mScoreStatusTimeTask = createTimeTask();
            timerRunning = true;
        }
    }

    /**
     * 请求更新评分制状态
     */
    private void performCheckAskScore() {
        // Waiting ids are sent as indexed form keys: result_id[0], result_id[1], and so on, in
        // key-set order.
        int i = 0;
        HashMap<String, Object> hashMap = new HashMap<>();
        Set<String> strings = mWaitScoreMap.keySet();
        for (String string : strings) {
            hashMap.put("result_id[" + i + "]", string);
            i++;
        }
        Api.instance().getTaskService().requestTaskPaperScoreState(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSTaskPaperStateEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSTaskPaperStateEntity>> listBaseEntity) {
                        List<XSTaskPaperStateEntity> data = listBaseEntity.data;
                        if (data != null) {
                            for (XSTaskPaperStateEntity datum : data) {
                                //得到当前等待评分的任务
                                String result_id = datum.getResult_id();
                                // The response's result id is matched against the map keys, which
                                // are the list items' ids.
                                XSFinishWorkList.DataBean dataBean = mWaitScoreMap.get(result_id);
                                if (dataBean != null) {
                                    //得到最新状态
                                    dataBean.score = datum.getScore();
                                    String score_status = datum.getScore_status();
                                    dataBean.scoreStatus = score_status;
                                    dataBean.countDown = XSNumberFormatUtils.stringFormatInt(datum
                                            .getCount_down());

                                    // The item is refreshed with its new score and countdown even
                                    // when it is still waiting.
                                    notifyRefreshItem(dataBean);

                                    // A status other than "0" means scoring is finished, so
                                    // polling for that item stops. When the map empties, the next
                                    // tick cancels the timer.
                                    if (!TextUtils.equals(score_status, "0")) {
                                        //移除状态完成的任务
                                        mWaitScoreMap.remove(result_id);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void notifyRefreshItem(XSFinishWorkList.DataBean dataBean) {
        if (isAttached()) {
            mUIOption.showRefreshItem(dataBean);
        }
    }

    private void notifyLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }
}
