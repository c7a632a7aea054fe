/*
 * Keeps a stored list of mock-exam recordings whose evaluation data still has to be uploaded,
 * saved as one JSON string through PreferencesManager, and drives their re-upload. Each list
 * operation re-reads that string, works on the parsed list and writes the whole list back, so the
 * stored JSON is the state shared between calls and callbacks. An upload first asks the server for
 * the status of every stored result id, drops entries whose work was deleted and announces them,
 * then hands each matching entry in state 1 to EvalHelper, marking it 0 while it uploads. A
 * finished entry is removed, and an entry goes back to state 1 once its upload count reaches the
 * batch size.
 */
package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.WorkStatusEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MockReUploadHelper {
    private static final String TAG = MockReUploadHelper.class.getSimpleName();
    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static MockReUploadHelper helper;
    private boolean isActive;

    private Context mContext;

    private Gson gson;

    private MockReUploadHelper(Context context) {
        this.mContext = context;
        gson = new Gson();
    }

    /**
     * The Context given on the first call is the one kept; later calls ignore their argument and
     * get the same instance.
     */
    public static MockReUploadHelper getInstance(Context context) {
        synchronized (MockReUploadHelper.class) {
            if (helper == null) {
                helper = new MockReUploadHelper(context);
            }
        }
        return helper;
    }

    /**
     * Parses the stored JSON into a fresh list on each call, so changes to the returned objects
     * last only when passed back to saveMockData; an empty stored string yields an empty mutable
     * list.
     */
    public List<MockReUploadEvalParamsEntity> getMockReUploadList() {
        List<MockReUploadEvalParamsEntity> lists;
        String mockReUploadData = PreferencesManager.getInstance(mContext).readMockReUploadData();
        if (TextUtils.isEmpty(mockReUploadData)) {
            lists = new ArrayList<>();
        } else {
            lists = gson.fromJson(mockReUploadData, new TypeToken<List<MockReUploadEvalParamsEntity>>() {
            }.getType());
            for (MockReUploadEvalParamsEntity list : lists) {
                List<EvalHelper.EvalParamsEntity> entities = list.getEvalParamsEntities();
                for (EvalHelper.EvalParamsEntity entity : entities) {
                    try {
                        // Each eval entry's evalParams JSONObject is rebuilt from its stored
                        // evalParamsStr; an entry with an empty string is left as Gson produced
                        // it, and malformed JSON is printed and skipped without failing the whole
                        // read.
                        if (!TextUtils.isEmpty(entity.evalParamsStr)) {
                            JSONObject object = new JSONObject(entity.evalParamsStr);
                            entity.evalParams = object;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lists;
    }

    /**
     * 获取taskId集合
     */
    public List<String> getMockReUploadTaskIds() {
        // Task ids come out in stored order, one per entry, duplicates included.
        List<MockReUploadEvalParamsEntity> entities = getMockReUploadList();
        List<String> taskIds = new ArrayList<>();
        for (MockReUploadEvalParamsEntity entity : entities) {
            taskIds.add(entity.getTaskId());
        }
        return taskIds;
    }

    public void saveMockData(String taskId,
                             String resultId,
                             String mockName,
                             String createTime,
                             List<EvalHelper.EvalParamsEntity> evalParamsEntitys) {
        // The new record is appended only when the list does not already contain an equal one, as
        // decided by MockReUploadEvalParamsEntity's equals; the list is written back either way.
        List<MockReUploadEvalParamsEntity> entities = getMockReUploadList();
        if (entities != null) {
            MockReUploadEvalParamsEntity entity = MockReUploadEvalParamsEntity.create(taskId, resultId, mockName, createTime, evalParamsEntitys);
            if (entities != null && !entities.contains(entity)) {
                entities.add(entity);
            }
            saveMockData(entities);
        }
    }

    /**
     * 开始上传模考数据
     */
    public void startUploadMock(final int uploadNum) {
        // An empty taskId turns off the task filter in startUploadMockV1, so every stored entry is
        // considered.
        startUploadMock(uploadNum, "");
    }


    /**
     * 开始上传模考数据
     *
     * @param uploadNum 批量上传的个数
     * @param taskId    指定taskId只上传对应task的数据
     */
    public void startUploadMock(final int uploadNum, String taskId) {
        //检测作业的当前状态
        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        // With nothing stored, the method returns before any request and posts no refresh event.
        if (reUploadList.size() == 0) {
            return;
        }

        //已删除作业无需上传数据
        final List<String> deleteWorks = new ArrayList<>();

        final List<String> results = new ArrayList<>();
        for (MockReUploadEvalParamsEntity entity : reUploadList) {
            final String resultId = entity.getResultId();
            results.add(resultId);
        }

        final Map<String, String> params = new HashMap<>();
        // The result ids go to the server as one JSON array string, e.g. ["11","12"] for two
        // entries.
        String value = new Gson().toJson(results);
        Log.e(TAG, "checkAdnOperateTaskState  参数： " + value);
        params.put("result_id_list", value);
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());

        // The status request runs on an io thread and its callbacks on the main thread, so the
        // list edits below happen on the main thread.
        Api.instance().getMockExamService().resultStatus(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<WorkStatusEntity>>>() {
            @Override
            public void onNext(BaseEntity<List<WorkStatusEntity>> listBaseEntity) {
                List<WorkStatusEntity> data = listBaseEntity.data;
                List<String> resultIds = new ArrayList<>();
                for (WorkStatusEntity entity : data) {
                    // State -1 marks work deleted on the server; ids are compared as strings
                    // against each stored resultId.
                    if (entity.getState() == -1) {
                        resultIds.add(String.valueOf(entity.getId()));
                    }
                }
                //只要有一个作业被删除 那就要对数据做同步本地 上传任务执行前的同步操作
                if (resultIds.size() != 0) {
                    // The list is read again rather than reused from before the request, so
                    // entries saved while the request was pending are kept.
                    List<MockReUploadEvalParamsEntity> tempList = getMockReUploadList();
                    List<MockReUploadEvalParamsEntity> newMockData = new ArrayList<>();
                    for (MockReUploadEvalParamsEntity entity : tempList) {
                        final String resultId = entity.getResultId();
                        if (resultIds.contains(resultId)) {
                            deleteWorks.add(entity.getMockName());
                        } else {
                            newMockData.add(entity);
                        }
                    }
                    int size = deleteWorks.size();
                    if (size != 0) {
                        saveMockData(newMockData);
                        StringBuilder contentSb = new StringBuilder("待上传作业");
                        for (int i = 0; i < deleteWorks.size(); i++) {
                            String name = deleteWorks.get(i);
                            // The dialog text names at most two works and then adds the total:
                            // deleted works a, b, c give 待上传作业「a」「b」等3份作业, while two give just
                            // 「a」「b」 with no total.
                            if (i >= 2) {
                                contentSb.append("等" + size + "份作业");
                                break;
                            }
                            contentSb.append("「").append(name).append("」");
                        }
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.MOCK_SHOW_WORK_DELETE_DIALOG, contentSb.toString()
                        ));
                    }
                }
                // The upload runs after every successful status check, whether or not anything was
                // deleted.
                startUploadMockV1(uploadNum, taskId);
            }

            @Override
            public void onError(Throwable e) {
                // A failed status check only logs: no upload starts and no refresh event is
                // posted.
                Log.e(TAG, "onError: 作业状态检测失败");
            }
        });
    }

    /**
     * 上传逻侦函数
     */
    private void startUploadMockV1(final int uploadNum, String taskId) {
        // reUploadList and entities are the same list, so pos indexes the list that setTaskState
        // saves.
        final List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        List<MockReUploadEvalParamsEntity> entities = reUploadList;

        boolean isUpload = false;
        for (int i = 0; i < entities.size(); i++) {
            final int pos = i;

            final MockReUploadEvalParamsEntity entity = entities.get(i);
            String entityTaskId = entity.getTaskId();

            //校验taskId是否是要上传的数据
            if (!TextUtils.isEmpty(taskId)) {
                if (!TextUtils.equals(entityTaskId, taskId)) {
                    continue;
                }
            }
            // isUpload becomes true for any entry that passes the filter, even one not in state 1,
            // so the fallback refresh below fires only when no entry matches the filter.
            isUpload = true;
            int state = entity.getState();
            Log.e(TAG, entity.getMockName() + "的当前状态为: " + state);
            // Only entries in state 1 start; state 0 ones are already uploading and are skipped.
            // The state is set to 0 and saved before the listener is registered, so storage shows
            // the entry as uploading at once.
            if (state == 1) {
                //状态设置为上传中
                final EvalHelper instance = EvalHelper.instance();

                setTaskState(reUploadList, pos, 0);
                //把数据添加到queueHelper中
                instance.setOnReadyListener(new EvalHelper.OnReadyListener() {
                    @Override
                    public void onReady() {
                        // The batch size passed by the caller becomes EvalHelper's upload limit
                        // and is also the threshold checked in onUploadNumChange.
                        instance.setUploadLimitNum(uploadNum);
                        List<EvalHelper.EvalParamsEntity> evalParamsEntities = entity.getEvalParamsEntities();
                        instance.setOnQueueComplete(new EvalHelper.OnQueueComplete() {
                            @Override
                            public void onQueueSizeChange(int size) {
                            }

                            @Override
                            public void onComplete() {
                                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                    @Override
                                    public void action() {
                                        LogUtils.error("mock data upload success");
                                        // The finished entry is removed by taskId from a freshly
                                        // read list, so changes saved by other callbacks since
                                        // this upload began are not overwritten; the refresh event
                                        // carries true here and false on the other paths.
                                        List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
                                        removeMockData(mockReUploadList, entity);
                                        saveMockData(mockReUploadList);
                                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, true));
                                    }
                                });
                            }

                            @Override
                            public void onUploadNumChange(final int num) {
                                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                    @Override
                                    public void action() {
                                        LogUtils.error("mock upload num: " + num);
                                        if (num >= uploadNum) {
                                            // The stored list is re-read and the entry is found by
                                            // taskId, so only its state is written back.
                                            List<MockReUploadEvalParamsEntity> currentList = getMockReUploadList();
                                            for (int j = 0; j < currentList.size(); j++) {
                                                if (TextUtils.equals(currentList.get(j).getTaskId(), entity.getTaskId())) {
                                                    setTaskState(currentList, j, 1);
                                                    break;
                                                }
                                            }
                                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, false));
                                        }
                                    }
                                });
                            }
                        });
                        //仅添加一个作业的评测数据
                        for (EvalHelper.EvalParamsEntity paramsEntity : evalParamsEntities) {
                            instance.addEvalRunnable(paramsEntity);
                        }
                    }
                });
            }
        }
        if (!isUpload) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, false));
        }
    }

    /**
     * Every entry is set to state 1 and saved; entries left at 0 by an interrupted upload thus
     * become startable again and count as failed in getMockStateNum.
     */
    public void resetDataState() {
        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        for (MockReUploadEvalParamsEntity entity : reUploadList) {
            entity.setState(1);
        }
        saveMockData(reUploadList);
    }

    /**
     * 获取错误信息
     */
    public String getErrorTip() {
        String tip = "";

        Pair<Integer, Integer> pair = getMockStateNum();
        int uploadingNum = pair.first;
        int errorNum = pair.second;

        // Both counts zero gives an empty tip. Example: 1 failed and 2 uploading gives 1份记录上传失败,
        // 2份记录上传中, 点击查看; 1 failed alone gives 1份记录上传失败, 请优先用4G网上传,点击查看.
        if (uploadingNum == 0 && errorNum == 0) {
            //无错误提示
        } else {
            String errorTip = (errorNum == 0 ? "" : errorNum + "份记录上传失败, ");
            String uploadTip = (uploadingNum == 0 ? "" : (uploadingNum + "份记录上传中, "));
            if (errorNum != 0 && uploadingNum != 0) {
                tip = errorTip + uploadTip + "点击查看";
            } else if (errorNum != 0 && uploadingNum == 0) {
                tip = errorTip + "请优先用4G网上传,点击查看";
            } else if (errorNum == 0 && uploadingNum != 0) {
                tip = uploadTip + "请优先用4G网上传,点击查看";
            }
            Log.e(TAG, tip);
        }
        return tip;
    }


    /**
     * Returns the count of entries in state 0 first and in state 1 second; getErrorTip shows the
     * first as uploading and the second as failed, and other states are counted in neither.
     */
    public Pair<Integer, Integer> getMockStateNum() {
        int uploadingNum = 0;
        int errorNum = 0;
        List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
        for (MockReUploadEvalParamsEntity entity : mockReUploadList) {
            int state = entity.getState();
            switch (state) {
                case 0:
                    uploadingNum++;
                    break;
                case 1:
                    errorNum++;
                    break;
                default:
                    break;
            }
        }
        return Pair.create(uploadingNum, errorNum);
    }

    /**
     * 设置上传状态
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Removes only the first entry with the same taskId; returning right after the removal keeps
     * the for-each loop from advancing over the changed list.
     */
    final void removeMockData(List<MockReUploadEvalParamsEntity> data, MockReUploadEvalParamsEntity entity) {
        String taskId = entity.getTaskId();
        for (MockReUploadEvalParamsEntity paramsEntity : data) {
            String paramsEntityTaskId = paramsEntity.getTaskId();
            if (TextUtils.equals(taskId, paramsEntityTaskId)) {
                data.remove(paramsEntity);
                return;
            }
        }
    }

    /**
     * Changes the entry at pos and saves the whole list, so the list passed in must be the
     * complete stored list or the entries missing from it are lost.
     */
    final void setTaskState(List<MockReUploadEvalParamsEntity> reUploadList, int pos, int state) {
        MockReUploadEvalParamsEntity entity = reUploadList.get(pos);
        entity.setState(state);
        saveMockData(reUploadList);
    }

    final void saveMockData(List<MockReUploadEvalParamsEntity> entities) {
        String json = gson.toJson(entities);
        // A null or empty list is stored as an empty string, which getMockReUploadList reads back
        // as a new empty list.
        if (entities == null || entities.size() == 0) {
            json = "";
        }
        Log.e(TAG, "saveMockData   模考中的待上传数据: " + json);
        PreferencesManager.getInstance(mContext).writeMockReUploadData(json);
    }

}
