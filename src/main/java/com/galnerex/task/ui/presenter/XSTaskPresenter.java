/*
 * Presents the task home screen: it checks class membership, loads started tasks page by page and
 * unstarted tasks in one request, decides whether the composition entry and its one-time dialog
 * show, and clears old mock-exam screenshot folders. getData and refreshStartData both stop at
 * hasClass and show the no-class view instead of requesting. Started tasks build up in startWorks
 * across pages, with mPage and hasNextPager tracking paging. Every view call goes through a notify
 * helper that does nothing once the view is detached.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.ui.view.XSTaskUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view type is XSTaskUIOption, so notify helpers cast mUIOption to reach its task-specific
 * methods.
 */
public class XSTaskPresenter extends XSCommonPresenter<XSTaskUIOption> {
    /**
     * Current page of the started-task list, reset to 1 on refresh and moved up or down by
     * refreshStartData.
     */
    private int mPage = 1;

    private List<String> taskIds = new ArrayList<>();
    /**
     * Every started task loaded since the last refresh, in page order. Its size gives each new
     * item's running index and decides hasNextPager.
     */
    private List<XSUnFinishAppWorkListEntity.StartedBean> startWorks = new ArrayList<>();
    /**
     * 是否加载下一页
     */
    private boolean hasNextPager = true;

    public XSTaskPresenter() {
    }

    /**
     * 加载任务数据
     */
    public void getData() {
        // Without a class no list request is made, and only the no-class view is shown.
        if (!hasClass()) {
            notifyShowNoClass();
            return;
        }
        // The started list is always reloaded from page 1 here, alongside the separate unstarted
        // request.
        refreshStartData(true);
        refreshUnStartData();
    }

    /**
     * 显示画重点
     */
    public void showComposition() {
        BuildConfigs configs = BuildConfigs.getInstance();
        // The entry is hidden on any of these device, module or flag conditions and for non-VIP
        // users, whatever the stored dialog status.
        if (configs.isXiaoMiDevice() || configs.isIsModule() || !configs.isCompositon() ||
                !UserInfoConfigs.getInstance().isVip()) {
            notifyShowCompostion(false, false);
            return;
        }
        PreferencesManager manager = PreferencesManager.getInstance(configs.getApplication());
        boolean showDialog = manager.readCompositionDialogStatus();
        // The stored status is true until writeCompositionDialogStatus runs, so the dialog appears
        // with the first visible showing and later calls show the entry without it.
        if (showDialog) {
            //显示过一次后就不在显示了
            notifyShowCompostion(true, true);
            manager.writeCompositionDialogStatus();
        } else {
            notifyShowCompostion(true, false);
        }
    }

    /**
     * 删除7天前的模考截图
     */
    public void deleteMockImageBy7Day() {
        // Module builds skip the cleanup entirely.
        if (BuildConfigs.getInstance().isIsModule()) {
            return;
        }
        try {
            // Seven days in milliseconds is 604,800,000, which still fits in an int before
            // widening to long.
            final long LIMITE_TIME = 1000 * 60 * 60 * 24 * 7;
            long now = TimeUtil.getNow();
            String mockExamShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath
                    (BuildConfigs.getInstance().getApplication());
            File file = new File(mockExamShotScreenPicPath);
            if (file != null && file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        File dayFile = files[i];
                        String name = dayFile.getName();
                        // Each entry's name is read as a time by TimeUtil.getMillis. The folder is
                        // deleted once that time plus seven days is before now. Any exception,
                        // such as a name that does not parse, ends the whole sweep silently.
                        long millis = TimeUtil.getMillis(name);
                        if ((millis + LIMITE_TIME) < now) {
                            //7天前的就删除整个文件夹
                            FileUtil.deleteFile(dayFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the stored ids with the contents of the given list.
     */
    public void setTaskIds(List<String> list) {
        taskIds.clear();
        taskIds.addAll(list);
    }

    /**
     * Asks for the unstarted tasks. The filter drops responses with no data, so nothing reaches
     * onNext for them.
     */
    public void refreshUnStartData() {
        Api.instance().getTaskService().getUnstartUnFinishWorkList()
                .filter(listBaseEntity -> listBaseEntity != null && listBaseEntity.data != null)
                .map(listBaseEntity -> (XSUnFinishAppWorkListEntity) listBaseEntity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity unFinishEntity) {
                        List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList =
                                unFinishEntity.getNo_start();
                        // An empty or missing list leaves the view as it was, because no view call
                        // is made.
                        if (unStartedList != null && !unStartedList.isEmpty()) {
                            notifyShowHasUnStartedView(unStartedList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void refreshStartData(final boolean isRefresh) {
        if (!hasClass()) {
            notifyShowNoClass();
            return;
        }
        // A load-more after the last page makes no request and only ends the view's loading
        // indicator.
        if (!isRefresh && !hasNextPager) {
            notifyShowRefreshComplete();
            return;
        }

        // A refresh restarts at page 1 and drops the accumulated tasks; otherwise the page
        // advances before the request and is stepped back if that load-more fails.
        if (isRefresh) {
            mPage = 1;
            startWorks.clear();
        } else {
            mPage++;
        }
        HashMap<String, String> options = new HashMap<>();
        options.put("access-token", BuildConfigs.getInstance().getAccessToken());
        options.put("page", String.valueOf(mPage));
        options.put("edition", "1");
        // Sends "1" for an available user and "0" otherwise.
        options.put("can_use", BuildConfigs.getInstance().isCanUse() ? "1" : "0");//是否是可用用户 1=是    0=否
        Api.instance().getTaskService().getUnFinishWorkList(options)
                .filter(listBaseEntity -> listBaseEntity != null && listBaseEntity.data != null)
                .map(listBaseEntity -> (XSUnFinishAppWorkListEntity) listBaseEntity.data)
                .doOnNext(xsUnFinishAppWorkListEntity -> {
                    if (xsUnFinishAppWorkListEntity != null) {
                        List<XSUnFinishAppWorkListEntity.StartedBean> startedList =
                                xsUnFinishAppWorkListEntity.getStarted();
                        if (startedList != null) {
                            int allcount = xsUnFinishAppWorkListEntity.getAllcount();
                            int size = startedList.size();
                            int totalSize = this.startWorks.size();
                            for (int i = 0; i < size; i++) {
                                XSUnFinishAppWorkListEntity.StartedBean xsWorkInfoEntity =
                                        startedList.get(i);
                                xsWorkInfoEntity.total = allcount;
                                // Each item gets the server total and its position in the whole
                                // list. For example, with 20 tasks already held, a second page of
                                // 20 gets curr 20 to 39.
                                xsWorkInfoEntity.curr = i + totalSize;
                            }
                            this.startWorks.addAll(startedList);
                            // More pages exist while fewer tasks are held than allcount. With 40
                            // held and allcount 45 this is true, and with 45 held it is false.
                            this.hasNextPager = this.startWorks.size() < allcount;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity unFinishEntity) {
                        List<XSUnFinishAppWorkListEntity.StartedBean> startedList =
                                unFinishEntity.getStarted();
                        // Only this page's items go to the view. isRefresh tells it whether to
                        // replace its list or append to it.
                        notifyShowTasks(isRefresh, startedList);
                        notifyShowRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // Undoes the increment made before the failed load-more, so the next
                            // attempt asks for the same page.
                            mPage--;
                        }
                        notifyShowRefreshComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    private void notifyShowRefreshComplete() {
        if (isAttached()) {
            mUIOption.showRefreshComplete();
        }
    }

    private void notifyShowHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean>
                                                    unStartedList) {
        if (isAttached()) {
            ((XSTaskUIOption) mUIOption).showHasUnStartedView(unStartedList);
        }
    }

    private void notifyShowTasks(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean>
            list) {
        if (isAttached()) {
            // Tasks whose ids are in the mock re-upload list are left out of what the home list
            // shows.
            List<String> mockReUploadTaskIds = MockReUploadHelper.getInstance(BuildConfigs.getInstance()
                    .getApplication()).getMockReUploadTaskIds();
            int size = mockReUploadTaskIds.size();
            LogUtils.debug("taskIds.size: " + size);
            List<XSUnFinishAppWorkListEntity.StartedBean> temp = new ArrayList<>();
            if (size != 0) {
                for (XSUnFinishAppWorkListEntity.StartedBean bean : list) {
                    String taskId = bean.getTask_id();
                    if (mockReUploadTaskIds.contains(taskId)) {
                        //在重传taskIds中包含的排除在首页展示
                        mockReUploadTaskIds.remove(taskId);
                        temp.add(bean);
                    }
                }
            }
            LogUtils.debug("去除前list.size: " + list.size());
            // Removes the matched beans from this page's list only. startWorks already holds its
            // own references, so it keeps them.
            list.removeAll(temp);
            LogUtils.debug("去除后list.size: " + list.size());
            ((XSTaskUIOption) mUIOption).showAllTasksView(isRefresh, list);
        }
    }

    private void notifyShowNoClass() {
        if (isAttached()) {
            mUIOption.showNoClassView();
        }
    }

    private void notifyShowCompostion(boolean taskVisible, boolean isShowDialog) {
        if (isAttached()) {
            mUIOption.showCompostion(taskVisible, isShowDialog);
        }
    }

    /**
     * A null class id counts as having a class. An empty id or "0" counts as no class.
     */
    public boolean hasClass() {
        UserInfoConfigs configs = UserInfoConfigs.getInstance();
        return configs.getClassId() == null || (!TextUtils.isEmpty(configs.getClassId()) && !"0"
                .equals(configs.getClassId()));
    }

}
