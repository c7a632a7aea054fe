/*
 * Loads a composition's modification history. getModifyRecordList shows a loading dialog, requests
 * the records for a c_id on an IO thread, and handles the reply on the main thread. There, each
 * record's body_text is parsed with Gson and only the records that produce a result are passed to
 * the UI. The loading dialog is dismissed after both success and error. The two dialog helpers
 * call mUIOption directly, while showRecordList goes through isAttached.
 */
package com.galnerex.composition.presenter;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSModifyRecordUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改记录
 *
 */
public class XSModifyRecordPresenter extends XSCommonPresenter<XSModifyRecordUIOption> {

    /**
     * 获取修改记录列表
     */
    public void getModifyRecordList(String cId) {
        // The dialog shown here is closed on both the onNext and onError paths, so every reply
        // ends the loading state.
        showLoadingDialog();
        HashMap<String, Object> queries = new HashMap<>();
        queries.put("c_id", cId);
        Api.instance().getCompositionService().getModifyRecord(queries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> entity) {
                        // One Gson instance is reused for every record in the response.
                        Gson gson = new Gson();
                        // entity.data may be absent, in which case there are no records.
                        List<XSCorrectRecordEntity.CorrentRecord> edit_records = entity.data != null ? entity.data.edit_record : null;
                        //解析出数据
                        if (CollectionUtils.isNotEmpty(edit_records)) {
                            // When the list is null or empty, showRecordList is never called, so
                            // the UI keeps its previous content and only the dialog is dismissed.
                            List<XSCorrectRecordEntity.CorrentRecord> shown = new ArrayList<>();
                            for (XSCorrectRecordEntity.CorrentRecord record : edit_records) {
                                String bodyText = record.body_text;
                                // Each record's body_text holds JSON, which is parsed into
                                // correctResultEntity before the list is shown. A record whose
                                // body does not parse is left out of the list.
                                XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity correctResultEntity = null;
                                try {
                                    // Gson returns null for a null or empty body_text. Those
                                    // records are therefore dropped as well, just like bodies that
                                    // throw.
                                    correctResultEntity = gson.fromJson(bodyText, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
                                } catch (JsonParseException e) {
                                    correctResultEntity = null;
                                }
                                // The parsed value, or null, is written onto every record,
                                // including the ones left out of the shown list.
                                record.correctResultEntity = correctResultEntity;
                                if (correctResultEntity != null) {
                                    shown.add(record);
                                }
                            }
                            // shown can be empty when no body parsed, and it is still passed to
                            // the UI in that case.
                            showRecordList(shown);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list) {
        if (isAttached()) {
            mUIOption.showRecordList(list);
        }
    }

    /**
     * Unlike showRecordList, these two helpers skip the isAttached check, so they rely on
     * mUIOption being set when the reply arrives.
     */
    private void showLoadingDialog() {
        mUIOption.showLoadingDialog();
    }

    private void dismissLoadingDialog() {
        mUIOption.dismissLoadingDialog();
    }

}
