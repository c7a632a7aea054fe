/*
 * Loads a composition task's details and turns them into (qname, pic) entries for the view. While
 * parsing, it records the content id and composition id from entries whose stitle_type is 3, and
 * getJumpData packages these with the result id, title and category, so it gives null ids until
 * the detail has loaded. getCorrectNum checks correctingNumbers against 5 before letting the view
 * prepare to take a picture.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionWorkDetailPresenter
    extends XSCommonPresenter<CompositionWorkDetailUIOption> {

    private String resultId;
    private String category;
    private String title;
    /**
     * Set during parsing; if several stitle_type 3 entries exist, the last one wins.
     */
    private String contentId;
    private String compositionId;

    /**
     * Reads result id, title and category from the intent; a missing extra stays null.
     */
    public CompositionWorkDetailPresenter(Intent intent) {
        this.resultId = intent.getStringExtra("composition_work_detail.result_id");
        this.title = intent.getStringExtra("composition_work_detail.title");
        this.category = intent.getStringExtra("composition_work_detail.category");
    }

    public void getCompositionWorkDetailData() {
        showLoadingDialog();
        HashMap<String, String> options = new HashMap<>();
        options.put("category", category);
        options.put("result_id", resultId);
        Api.instance().getTaskService().getJobDetailInfo(options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver<String>() {
                @Override public void onNext(String s) {
                    // These persist across every value object in all three loop levels, so each
                    // created entity uses the latest pic seen so far.
                    String qname = "";
                    String pic = "";
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject data = object.getJSONObject("data");
                        JSONArray content = data.getJSONArray("content");
                        List<CompositionWorkDetailEntity> list = new ArrayList<>();
                        for (int i = 0; i < content.length(); i++) {
                            JSONArray question = content.getJSONArray(i);
                            for (int j = 0; j < question.length(); j++) {
                                JSONArray qContents = question.getJSONArray(j);
                                for (int k = 0; k < qContents.length(); k++) {
                                    JSONObject valueObj = qContents.getJSONObject(k);
                                    if (valueObj.has("stitle_type")) {
                                        int answerType = valueObj.getInt("stitle_type");
                                        // Such an entry must carry id and composition_id,
                                        // otherwise getString throws and the whole list is
                                        // dropped.
                                        if (answerType == 3) {
                                            contentId = valueObj.getString("id");
                                            compositionId = valueObj.getString("composition_id");
                                        }
                                    }
                                    if (valueObj.has("pic")) {
                                        // Unlike the score screen, an empty pic here overwrites
                                        // the previous one: {pic:"a"}, {qname:"Q1"}, {pic:""},
                                        // {qname:"Q2"} yields (Q1,"a") and (Q2,"").
                                        pic = valueObj.getString("pic");
                                    }
                                    if (valueObj.has("qname")) {
                                        qname = valueObj.getString("qname");
                                    }
                                    // An entity is added only for value objects with their own
                                    // non-empty qname; the pic may carry over from earlier ones.
                                    if (valueObj.has("qname") && !TextUtils.isEmpty(qname)) {
                                        CompositionWorkDetailEntity entity;
                                        entity = CompositionWorkDetailEntity.create(qname, pic);
                                        list.add(entity);
                                    }
                                }
                            }
                        }
                        // The list reaches the view only when the whole response parses; the
                        // loading dialog closes either way.
                        showCompositionDetail(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    closeLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    closeLoadingDialog();
                }
            });
    }

    /**
     * Shows the limit message when correctingNumbers is 5 or more, and otherwise lets the view
     * prepare a picture. With no onError override, a failed request gets only XSObserver's base
     * handling and neither view callback runs.
     */
    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {
                @Override
                public void onNext(BaseEntity<XSCorrectNumbersEntity> baseEntity) {
                    if (baseEntity.data.correctingNumbers < 5) {
                        prepareTakePic();
                    } else {
                        showLimitMsg();
                    }
                }
            });
    }

    /**
     * Ids are null until getCompositionWorkDetailData has parsed a stitle_type 3 entry.
     */
    public CompositionWorkDataEntity getJumpData() {
        return CompositionWorkDataEntity.createEntity(resultId, title, category, contentId, compositionId);
    }

    private void prepareTakePic() {
        if (isAttached()) {
            mUIOption.prepareTakePic();
        }
    }

    private void showLimitMsg() {
        if (isAttached()) {
            mUIOption.showLimitMsg();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showCompositionDetail(List<CompositionWorkDetailEntity> list) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(list);
        }
    }
}
