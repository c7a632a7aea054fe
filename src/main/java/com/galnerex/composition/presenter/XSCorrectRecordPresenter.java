/*
 * Loads the user's correction history from the composition service with a loading dialog shown
 * around the request. Each record's body_text is parsed as JSON that must contain a composResponse
 * object and may contain a correctInfo array. The parsed result entity and its raw string, plus
 * the decision list and its raw string, are stored on the record before the whole list is passed
 * to the view.
 */
package com.galnerex.composition.presenter;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XSCorrectRecordPresenter extends XSCommonPresenter<XSCorrectRecordUIOption> {

    /**
     * The loading dialog is dismissed on both the success and the error paths.
     */
    public void getCompositionRecord() {
        showLoadingDialog();
        Api.instance().getCompositionService()
                .getCorrectRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {

                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> baseEntity) {
                        try {
                            Gson gson = new Gson();
                            List<XSCorrectRecordEntity.CorrentRecord> records = baseEntity.data.correcting_record;
                            if (CollectionUtils.isNotEmpty(records)) {
                                for (XSCorrectRecordEntity.CorrentRecord record : records) {
                                    String bodyText = record.body_text;
                                    // A record whose body_text is not valid JSON or lacks
                                    // composResponse throws JSONException; the remaining records
                                    // are skipped and no list is shown.
                                    JSONObject bt = new JSONObject(bodyText);

                                    String correctResult = bt.getJSONObject("composResponse").toString();
                                    XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity entity = gson.fromJson(correctResult, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
                                    record.correctResultEntity = entity;
                                    // The raw string is kept beside the parsed entity so that it
                                    // can be passed on unchanged.
                                    record.correctResult = correctResult;
                                    // Without correctInfo, the record's infos and infoStr are left
                                    // as they came from the response.
                                    if (bt.has("correctInfo")) {
                                        String motifyRecord = bt.getJSONArray("correctInfo").toString();
                                        List<XSCorrectInfoEntity> lists = gson.fromJson(motifyRecord, new TypeToken<List<XSCorrectInfoEntity>>() {
                                        }.getType());
                                        record.infos = lists;
                                        record.infoStr = motifyRecord;
                                    }
                                }
                                // An empty or null record list never reaches the view.
                                showRecordList(records);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes even when parsing fails.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // XSObserver's default error handling runs before the dialog is closed.
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * These wrappers call the view only while it is attached, so a response arriving after detach
     * does nothing visible.
     */
    private void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> lists) {
        if (isAttached()) {
            mUIOption.showRecordList(lists);
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

}
