/*
 * upload asks for the storage list, requestToken asks for a token for the chosen storage's type,
 * and put sends the file with OkHttp. Each step starts only from the previous step's success
 * callback, and each request uses a fresh RequestUtil. A failed request, an empty list and
 * exhausted attempts all end in uploadFailed on mListener, the only state kept between steps.
 */
package com.ixnevel.dubbing.core;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a dubbing's audio into the cloud storage the service names: of the storages it lists,
 * the one of the highest weight, with a token the service issues for it; the file goes under the
 * storage's key rule (a folder) with the pupil's id and the time, retried as often as the storage
 * allows. The listener hears the file's address, or why it failed, on the main thread.
 */
public class DubbingUploader {

    private final OnUploadListener mListener;

    public DubbingUploader(OnUploadListener listener) {
        mListener = listener;
    }

    public void upload(String filePath) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        // The callback is set before getCloudStorageList is called, so the reply has a listener to
        // reach.
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, List<CloudStorageEntity> storages) {
                if (storages.isEmpty()) {
                    mListener.uploadFailed("上传失败");
                    return;
                }
                // The highest cloudWeight wins. On a tie the earlier entry stays, because only a
                // strictly greater weight replaces it; for example, weights 3, 5, 5 pick the
                // second entry.
                CloudStorageEntity storage = storages.get(0);
                for (CloudStorageEntity entity : storages) {
                    if (entity.cloudWeight > storage.cloudWeight) {
                        storage = entity;
                    }
                }
                requestToken(storage, filePath);
            }

            @Override
            public void onFailed(String mesg) {
                mListener.uploadFailed(mesg);
            }
        };
        requestUtil.getCloudStorageList(BuildConfigs.getInstance().getAccessToken());
    }

    private void requestToken(CloudStorageEntity storage, String filePath) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, CloudStorageTokenEntity token) {
                // put's execute calls block, so put is handed to a work thread instead of running
                // inside this callback.
                UIThreadUtil.runOnWorkThread(() -> put(storage, token, new File(filePath)));
            }

            @Override
            public void onFailed(String mesg) {
                mListener.uploadFailed(mesg);
            }
        };
        requestUtil.getCloudStorageToken(BuildConfigs.getInstance().getAccessToken(), storage.cloudType);
    }

    private void put(CloudStorageEntity storage, CloudStorageTokenEntity token, File file) {
        // The address is endpoint plus bucket, "/", the key rule, then user id, time and file name
        // joined by underscores. For example, rule dub/, user 42, time 1000 and a.mp3 give
        // …/dub/42_1000_a.mp3.
        String url = storage.cloudEndpoint + storage.cloudStorageBucket + "/" + storage.cloudStorageFilekeyRule
                + UserInfoConfigs.getInstance().getUserId() + "_" + System.currentTimeMillis() + "_" + file.getName();
        // The token's security token goes in the x-oss-security-token header, and the body is the
        // file's raw bytes.
        Request request = new Request.Builder().url(url)
                .header("x-oss-security-token", token.credentials.securityToken)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        OkHttpClient client = new OkHttpClient();
        // cloudMaxRetry counts the tries after the first, so a value of 2 allows three attempts. A
        // non-success status and an IOException both move on to the next attempt.
        for (int i = 0; i <= storage.cloudMaxRetry; i++) {
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // The listener is called on the main thread, since put runs on a work thread.
                    UIThreadUtil.ensureRunOnMainThread(() -> mListener.uploadSuccess(url));
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UIThreadUtil.ensureRunOnMainThread(() -> mListener.uploadFailed("上传失败"));
    }

    public interface OnUploadListener {
        void uploadSuccess(String url);

        void uploadFailed(String msg);
    }
}
