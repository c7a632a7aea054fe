/*
 * Uploads open-question answer files through the task service, one runnable per added entry, each
 * posted to the helper's own HandlerThread so the runnables run one after another there. A
 * synchronized set holds the entries still pending, and the listener hears submitSuccess for each
 * uploaded file. Callers create a helper with instance(), set the listener, add entries, and call
 * destroy to drop work not yet started.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads open-question answer files one at a time on a private HandlerThread. It calls onComplete
 * when the pending set becomes empty after an entry finishes, whether by success, error or a missing file.
 */
public class OpenQuestionHelper {
    private HandlerThread mHandlerThread;
    /**
     * UploadResultEntity does not override equals, so the set compares by identity: two entries
     * with equal fields are both kept, while adding the same object twice keeps one entry but
     * posts two runnables.
     */
    private Set<UploadResultEntity> mResultCollection;
    private OnQueueComplete onQueueComplete;

    private Handler mHandler;

    private OpenQuestionHelper() {
        mResultCollection = Collections.synchronizedSet(new HashSet<UploadResultEntity>());
        mHandlerThread = new HandlerThread("Handler Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Each call builds a new helper with its own started HandlerThread; there is no shared
     * instance.
     */
    public static OpenQuestionHelper instance() {
        return new OpenQuestionHelper();
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    /**
     * 返回队列大小
     *
     * @return int
     */
    public int getQueueSize() {
        // Counts entries not yet finished, including the one currently uploading.
        return mResultCollection.size();
    }

    /**
     * 添加评测任务;
     * 调用顺序：
     * 1、初始化：instance()
     * 2、设置监听：setOnQueueComplete(callback);
     * 3、添加任务：addUploadRunnable(entity);
     */
    public void addUploadRunnable(UploadResultEntity uploadResultEntity) {
        // The entry joins the pending set before its runnable is posted, so the runnable's removal
        // finds it there.
        mResultCollection.add(uploadResultEntity);
        notifyRunnable(uploadResultEntity);
    }

    private void notifyRunnable(UploadResultEntity uploadResultEntity) {
        LogUtils.error("评测队列新增 1，当前数量:" + mResultCollection.size());
        // Message.obtain with a Runnable makes it the message callback, so the handler's looper
        // runs it on the HandlerThread instead of the caller's thread; mHandler must be non-null,
        // so entries cannot be added after destroy.
        Message.obtain(mHandler, UploadResourceRunnable.instance(uploadResultEntity, this)).sendToTarget();
    }

    public void destroy() {
        // Queued runnables that have not started are discarded; one already running keeps going
        // but finds no listener to call.
        mHandler.removeCallbacksAndMessages(null);
        mResultCollection.clear();
        onQueueComplete = null;
        mHandler = null;
    }

    public interface OnQueueComplete {
        void onComplete();

        void submitSuccess(XSOpenQuestionCallBackInfoEntity entity);
    }

    public static class UploadResultEntity {
        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;

        public UploadResultEntity() {
        }

        public static UploadResultEntity createEntity(String resultId, String questionId, String type, String fileUrl) {
            UploadResultEntity entity = new UploadResultEntity();
            entity.resultId = resultId;
            entity.questionId = questionId;
            entity.type = type;
            entity.fileUrl = fileUrl;
            return entity;
        }
    }

    public static class UploadResourceRunnable implements Runnable {
        //提交状态
        private volatile boolean submitSuccess;
        private volatile boolean stopped;
        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;
        private OpenQuestionHelper helper;
        private UploadResultEntity uploadResultEntity;

        public UploadResourceRunnable(UploadResultEntity uploadResultEntity, OpenQuestionHelper helper) {
            this.uploadResultEntity = uploadResultEntity;
            this.resultId = uploadResultEntity.resultId;
            this.questionId = uploadResultEntity.questionId;
            this.type = uploadResultEntity.type;
            this.fileUrl = uploadResultEntity.fileUrl;
            this.helper = helper;
        }

        public static UploadResourceRunnable instance(UploadResultEntity uploadResultEntity, OpenQuestionHelper helper) {
            return new UploadResourceRunnable(uploadResultEntity, helper);
        }

        /**
         * Sets stopped so the loop in run exits, and calls onComplete only when this call actually
         * removed the entry and left the set empty, so dropping an entry already removed fires
         * nothing.
         */
        private void dropEntry() {
            stopped = true;
            if (helper.mResultCollection.remove(uploadResultEntity)
                    && helper.onQueueComplete != null && helper.mResultCollection.size() == 0) {
                helper.onQueueComplete.onComplete();
            }
        }

        @Override
        public void run() {
            // The loop keeps re-sending the same file until a success sets the volatile flag. It
            // stops early if the file no longer exists or an upload fails; the entry is then
            // dropped from the pending set.
            while (!submitSuccess && !stopped) {
                File file = new File(fileUrl);
                if (!file.exists()) {
                    dropEntry();
                    break;
                }
                Map<String, RequestBody> stringRequestBodyMap = new TreeMap<>();
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key closes the name quote and adds a filename parameter, so when it is
                // placed inside a quoted name in the part's Content-Disposition header the part
                // also carries the file's name.
                stringRequestBodyMap.put("name\"; filename=\"" + file.getName(), requestFile);
                Api.instance().getTaskService().openQuestionUploadFile(
                        //作业id、问题id、类型
                        resultId, questionId, type, stringRequestBodyMap
                ).subscribe(new XSObserver<BaseEntity<XSOpenQuestionCallBackInfoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSOpenQuestionCallBackInfoEntity> entity) {
                        // submitSuccess is set before anything else so the loop in run ends after
                        // this response.
                        submitSuccess = true;
                        helper.mResultCollection.remove(uploadResultEntity);
                        LogUtils.error("评测队列减 1，当前数量:" + helper.mResultCollection.size());
                        if (helper.onQueueComplete != null) {
                            helper.onQueueComplete.submitSuccess(entity.data);
                            // Here onComplete fires only if this success empties the set, and only if a
                            // listener is still set.
                            if (helper.mResultCollection.size() == 0) {
                                helper.onQueueComplete.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("评测上传失败:" + e);
                        super.onError(e);
                        dropEntry();
                    }
                });
            }
        }
    }
}
