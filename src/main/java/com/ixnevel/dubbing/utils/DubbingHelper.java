/*
 * Fetches a video's dubbing content and makes sure its original video and dry-sound audio are
 * stored locally before reporting success. sendVideoDubbingContent requests the content, and the
 * response gets local save paths derived from its videoKey. If both files already exist, the
 * callback fires at once. Otherwise the downloads run one after another through DownLoadeManager:
 * the first downloadOneResourceSuccess moves from TYPE_NULL to TYPE_ORG_VIDEO and starts the
 * audio, and the second resets the state and calls downSuccess. A failure deletes both files and
 * resets the state, so the next attempt starts over.
 */
package com.ixnevel.dubbing.utils;

import android.app.Application;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.dubbing.core.DownLoadeManager;
import com.galnerex.mrouter.core.BuildConfigs;

public class DubbingHelper implements DownlodCallBack {

    /**
     * Holds the last content response. The download and failure handlers read its save paths, so
     * it must be set before any download starts.
     */
    private VideoDubbingEntity mVideoDubbingEntity;

    public static final int TYPE_NULL = 0;//初始化状态
    public static final int TYPE_ORG_VIDEO = 1;//文件为原声视频
    public static final int TYPE_TO_DRY_SOUND = 2;//文件为干音音频


    /**
     * Which download step has finished: TYPE_NULL means the video is next, TYPE_ORG_VIDEO means
     * the audio is next.
     */
    private int mCurrentDownLoadType = TYPE_NULL;
    private DownLoadeManager mDownLoadeManager;

    /**
     * Replaced on each sendVideoDubbingContent call; it may be null, which is checked before each
     * use.
     */
    private OnDubbingCallback callback;

    public DubbingHelper() {
        // Each helper owns its own manager and registers itself to receive that manager's download
        // results.
        mDownLoadeManager = new DownLoadeManager();
        mDownLoadeManager.regist(this);
    }

    public void sendVideoDubbingContent(VideoInfoEntity videoInfoEntity, OnDubbingCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.showLoadingDialog();
        }
        RequestUtil mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, VideoDubbingEntity entity) {
                // Other request types that reach this callback are ignored.
                if (requestType.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingEntity = entity;
                    updateFileSavePath();
                    // Both files must exist; if only one does, the download sequence runs from the
                    // current state.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath)
                            && FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
                        // Closes the loading dialog through DialogUtilsV1 before notifying the
                        // caller.
                        DialogUtilsV1.closeLoadingDialog();
                        if (callback != null) {
                            callback.downSuccess(mVideoDubbingEntity);
                        }
                    } else {
                        downloadFileByType();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed content request only shows a toast and closes the dialog; downSuccess
                // is not called.
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        mRequestUtil.sendVideoDubbingContent(BuildConfigs.getInstance().getAccessToken(),
                videoInfoEntity.videoKey);
    }

    private void downloadFileByType() {
        // Any state other than these two starts no download.
        if (mCurrentDownLoadType == TYPE_NULL) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.audioPath);
        }
    }

    private void updateFileSavePath() {
        Application mContext = BuildConfigs.getInstance().getApplication();
        if (mVideoDubbingEntity != null) {
            // For videoKey k1 this gives k1.mp4 in the original-video folder, k1.mp3 in the
            // dry-sound folder and k1.mp3 in the compose folder.
            String saveOrgPath = FileSaveUtils.getOrgVideoPath(mContext,
                    mVideoDubbingEntity.videoKey + ".mp4");
            String saveToDrySoundPath = FileSaveUtils.getToDrySoundAudioPath(mContext,
                    mVideoDubbingEntity.videoKey + ".mp3");
            String saveComposePath = FileSaveUtils.getComposeAudioPath(mContext,
                    mVideoDubbingEntity.videoKey + ".mp3");
            mVideoDubbingEntity.saveOrgPath = saveOrgPath;
            mVideoDubbingEntity.saveToDrySoundPath = saveToDrySoundPath;
            mVideoDubbingEntity.saveComposePath = saveComposePath;
        }
    }

    @Override
    public void downloadFilesSuccess(String resultId) {

    }

    @Override
    public void downloadFilesFailed(String resultId) {

        // Runs on the main thread for the toast and dialog. Deleting both files keeps a partial
        // download from passing the existence check on the next attempt.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                ToastUtils.showShort("下载失败，请重试");
                DialogUtilsV1.closeLoadingDialog();
                FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
                FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);
                mCurrentDownLoadType = TYPE_NULL;
            }
        });
    }


    @Override
    public void downloadOneResourceSuccess(String resultId) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                // Once the video finishes, the state advances and the audio download starts.
                if (mCurrentDownLoadType == TYPE_NULL) {
                    mCurrentDownLoadType = TYPE_ORG_VIDEO;
                    VideoDubbingEntity entity = mVideoDubbingEntity;
                    downloadFileByType();
                } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                    mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                    DialogUtilsV1.closeLoadingDialog();

                    // Returning to TYPE_NULL lets a later sendVideoDubbingContent start again with
                    // the video.
                    mCurrentDownLoadType = TYPE_NULL;
                    if (callback != null) {
                        callback.downSuccess(mVideoDubbingEntity);
                    }
                }
            }
        });
    }


    /**
     * showLoadingDialog is called at the start of each request; downSuccess receives the entity
     * with its local save paths filled in.
     */
    public interface OnDubbingCallback {
        void showLoadingDialog();

        void downSuccess(VideoDubbingEntity mVideoDubbingEntity);
    }

}
