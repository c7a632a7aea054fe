/*
 * Fetches a free album by id and hands its name and papers to the attached UI option. A loading
 * dialog shows on the top activity while the request runs.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a free album's papers for the free album screen.
 */
public class FreeAlbumPresenter extends XSCommonPresenter<FreeAlbumUIOption> {

    public void getAlbumList(String albumId) {
        DialogUtilsV1.showLoadingDialog(ActivityManager.getInstance().getTopActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("album_id", albumId);
        // The request runs on an io thread and answers on the main thread, where the UI option can
        // touch views.
        Api.instance().getMockExamService().album(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<FreeAlbumEntity>>() {
                    @Override
                    public void onNext(BaseEntity<FreeAlbumEntity> entity) {
                        // A detached presenter has no UI option to update, so the answer is
                        // dropped.
                        if (!isAttached()) return;
                        mUIOption.dismissDialog();
                        // Missing data still closes the dialog but shows nothing.
                        if (entity.data != null) {
                            mUIOption.showData(entity.data.name, entity.data.papers);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the dialog is closed, after XSObserver's own error
                        // handling has run.
                        if (isAttached()) {
                            mUIOption.dismissDialog();
                        }
                    }
                });
    }
}
