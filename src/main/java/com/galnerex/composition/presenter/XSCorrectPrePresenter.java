/*
 * Drives a composition-correction preview screen. The constructor reads from the launching Intent
 * the raw correction result, a score, a work entity and a JSON list of earlier accept/refuse
 * decisions. showCompositionPre builds the result items through CompositionErrorPreHelper, merges
 * those decisions in and hands the list to the view. Taps and card buttons then change each item's
 * viewType in place, and currentIndex records which item is highlighted. Submitting encodes each
 * error item's state as a status code and sends it with the original result JSON, either through
 * WorkSubmitHelper or the composition service; every view call is skipped while no view is
 * attached.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.XSCorrectPreUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSCorrectPrePresenter extends XSCommonPresenter<XSCorrectPreUIOption> {

    private static final String TAG = "XSCorrectPrePresenter";
    private String score;
    private CompositionErrorPreHelper helper;
    private CompositionWorkDataEntity entity;
    private List<CorrectResultEntity> results;
    private int totalSize;
    /**
     * -1 means no item is highlighted yet, so the first tap at any position passes the check in
     * clickErrorItem.
     */
    private int currentIndex = -1;
    /**
     * Chooses submitWork over the plain service submit in submit().
     */
    private boolean isWork;
    /**
     * Stays null when the Intent carries no decision list, in which case showCompositionPre skips
     * the merge.
     */
    private List<XSCorrectInfoEntity> infos;
    /**
     * Raw correction result JSON; submit() wraps it with new JSONObject, so it must be a JSON
     * object string.
     */
    private String result;

    public XSCorrectPrePresenter(Intent intent) {
        String infoStr = intent.getStringExtra("composition_error_motify_reocord");
        result = intent.getStringExtra("composition_correct_result");
        score = intent.getStringExtra("composition_correct_score");
        entity = intent.getParcelableExtra("composition_correct_entity");
        // For example, score "85" with an entity gives true, while an empty score gives false even
        // if an entity is present.
        isWork = !TextUtils.isEmpty(score) && entity != null;
        helper = new CompositionErrorPreHelper();
        if (!TextUtils.isEmpty(infoStr)) {
            Gson gson = new Gson();
            infos = gson.fromJson(infoStr, new TypeToken<List<XSCorrectInfoEntity>>() {
            }.getType());
        }
    }

    public boolean isWork() {
        return isWork;
    }


    public String getResult() {
        return result;
    }

    public String getScore() {
        return score;
    }

    public void showCompositionPre() {
        // Rebuilds the items from the raw result on each call, so viewType changes made since the
        // last call are dropped; currentIndex is not reset here.
        results = helper.getResults(result, isWork());
        if (CollectionUtils.isNotEmpty(infos)) {
            helper.mergeData(results, infos);
        }
        // totalSize is only updated when a view is attached, so getTotalSize stays at its last
        // value otherwise.
        if (isAttached()) {
            totalSize = results.size();
            mUIOption.showCompositionListData(results);
        }
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Passes only items flagged isError to the card view; nothing is shown when results is null or
     * empty.
     */
    public void showErrorByCard() {
        if (CollectionUtils.isNotEmpty(results)) {
            List<CorrectResultEntity> list = new ArrayList<>();
            for (CorrectResultEntity result : results) {
                if (result.isError) {
                    list.add(result);
                }
            }
            showErrorByCard(list);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * list点击事件
     */
    public void clickErrorItem(CorrectResultEntity entity, int position) {
        // A tap on the item that is already highlighted is ignored. currentIndex is updated last
        // because restoreNoSelectStatus() reads it to find the previously highlighted item;
        // updating it first would leave the old item selected.
        if (currentIndex != position) {
            restoreNoSelectStatus();
            restoreNoSelectStatus(position);
            notifyListData();
            showCard();
            autoUpCard(entity);
            currentIndex = position;
        }
    }

    /**
     * card接受或者拒绝操作
     *
     * @param cardIndex 错误时一一对应
     */
    public void operationCardClick(boolean isAccept, int cardIndex) {
        // cardIndex is used directly as an index into results. Accept puts the corrected text into
        // content, refuse puts the original error text back, and both leave the item in a selected
        // state. Items not flagged isError only cause a list refresh.
        if (CollectionUtils.isInnerOfBounds(results, cardIndex)) {
            CorrectResultEntity entity = results.get(cardIndex);
            if (entity.isError) {
                entity.viewType = isAccept ? CorrectResultEntity.TYPE.CORRECT_SELECT : CorrectResultEntity.TYPE.REFUSE_SELECT;
                entity.content = isAccept ? entity.correct : entity.error;
            }
            notifyListData();
        }
    }

    /**
     * Changes only the index, not any item's viewType.
     */
    public void resetCurrentIndex() {
        this.currentIndex = -1;
    }

    public void restoreNoSelectStatusWithNotify() {
        restoreNoSelectStatus();
        notifyListData();
    }

    /**
     * Each error item gets the correct text and the unselected correct state, so no item stays
     * highlighted; currentIndex is left unchanged.
     */
    public void acceptAll() {
        if (CollectionUtils.isNotEmpty(results)) {
            for (CorrectResultEntity result : results) {
                if (result.isError) {
                    result.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    result.content = result.correct;
                }
            }
            notifyListData();
        }
    }

    /**
     * 还原当前选中的对象状态为未选中状态
     */
    private void restoreNoSelectStatus() {
        // Maps each selected state to its unselected counterpart; any other state is left as it
        // is.
        if (CollectionUtils.isInnerOfBounds(results, currentIndex)) {
            CorrectResultEntity entity = results.get(currentIndex);
            switch (entity.viewType) {
                case CORRECT_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    break;
                case ERROR_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                    break;
                case REFUSE_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将position对应的对象状态设置为选中状态
     */
    private void restoreNoSelectStatus(int position) {
        // Despite the name, this maps each unselected state to its selected counterpart for the
        // tapped position.
        if (CollectionUtils.isInnerOfBounds(results, position)) {
            CorrectResultEntity entity = results.get(position);
            switch (entity.viewType) {
                case CORRECT_NO_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.CORRECT_SELECT;
                    break;
                case ERROR_NO_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.ERROR_SELECT;
                    break;
                case REFUSE_NO_SELECT:
                    entity.viewType = CorrectResultEntity.TYPE.REFUSE_SELECT;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Sends the assembled JSON as body_text with c_id "0"; on a response the record page is
     * opened, and errors go to XSObserver's own handling.
     */
    private void submit(String evalResult) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("body_text", evalResult);
        params.put("c_id", "0");
        Api.instance().getCompositionService()
                .submit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {

                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> baseEntity) {
                        startCorrectRecordPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Only items flagged isError are reported. Accepted items map to status 1, items still in
     * error to 0, refused items to 2, and any other viewType to -1.
     */
    public void submit() {
        if (CollectionUtils.isNotEmpty(results)) {
            List<XSCorrectInfoEntity> infos = new ArrayList<>();
            for (CorrectResultEntity result : results) {
                if (result.isError) {
                    XSCorrectInfoEntity infoEntity = new XSCorrectInfoEntity();
                    // The item's cardIndex becomes the error_id that a later merge matches
                    // decisions against.
                    infoEntity.error_id = result.cardIndex;
                    int error_status = -1;
                    switch (result.viewType) {
                        case CORRECT_SELECT:
                        case CORRECT_NO_SELECT:
                            error_status = 1;
                            break;
                        case ERROR_SELECT:
                        case ERROR_NO_SELECT:
                            error_status = 0;
                            break;
                        case REFUSE_SELECT:
                        case REFUSE_NO_SELECT:
                            error_status = 2;
                            break;
                        default:
                            break;
                    }
                    infoEntity.error_status = error_status;
                    infos.add(infoEntity);
                }
            }
            JSONObject object = new JSONObject();

            try {
                Gson gson = new Gson();
                String correctInfo = gson.toJson(infos);
                Log.e(TAG, "correctInfo: " + correctInfo);
                // composResponse holds the original result and correctInfo holds the decisions,
                // and XSCorrectRecordPresenter reads these same two keys back from body_text.
                object.put("composResponse", new JSONObject(result));
                object.put("correctInfo", new JSONArray(correctInfo));
                object.put("type", "android");

                String objStr = object.toString();
                Log.e(TAG, "objStr: " + objStr);
                // With a score and work entity the payload goes to WorkSubmitHelper, otherwise to
                // the composition service.
                if (isWork()) {
                    submitWork(objStr);
                } else {
                    submit(objStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Nothing is submitted when either the result or the decisions fail to parse.
                showMsg("json解析异常，请联系运维人员");
            }
        }

    }


    /**
     * Counts items still in an error state by viewType alone. For example, 2 such items give a
     * dialog asking to confirm with "2" in the message, while 0 submits at once; nothing happens
     * when results is empty.
     */
    public void prepareShowSubmitDialog() {
        if (CollectionUtils.isNotEmpty(results)) {
            int num = 0;
            for (CorrectResultEntity result : results) {
                switch (result.viewType) {
                    case ERROR_SELECT:
                    case ERROR_NO_SELECT:
                        num++;
                        break;
                }
            }
            if (num > 0) {
                showSubmitDialog("您还有" + num + "处错误没有修改是否继续提交？");
            } else {
                submit();
            }
        }
    }


    /**
     * Adapts WorkSubmitHelper's listener callbacks to attachment-guarded view calls, and on
     * completion passes the work entity back to the view.
     */
    private void submitWork(String result) {
        WorkSubmitHelper.submitCompositionWork(entity, score, result, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {

            @Override
            public void showWorkDeleteDialig() {
                showWorkDeleteDialigV1();
            }

            @Override
            public void showWorkRedoDialig(String msg) {
                showWorkRedoDialigV1(msg);
            }

            @Override
            public void showLoadingDialog() {
                showLoadingDialogV1("上传中...");
            }

            @Override
            public void closeLoadingDialog() {
                dismissLoadingDialog();
            }

            @Override
            public void submitComplete() {
                submitWorkComplete();
            }

        });
    }

    private void submitWorkComplete() {
        if (isAttached()) {
            mUIOption.submitWorkComplete(entity);
        }
    }

    private void showWorkDeleteDialigV1() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialigV1(String msg) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(msg);
        }
    }

    /**
     * The view shows this confirmation message; accepting it is expected to lead back to submit().
     */
    private void showSubmitDialog(String message) {
        if (isAttached()) {
            mUIOption.showSubmitDialog(message);
        }
    }

    private void showLoadingDialogV1(String message) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(message);
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showMsg(String msg) {
        if (isAttached()) {
            mUIOption.showMsg(msg);
        }
    }

    private void startCorrectRecordPager() {
        if (isAttached()) {
            mUIOption.startCorrectRecordPager();
        }
    }

    private void showErrorByCard(List<CorrectResultEntity> list) {
        if (isAttached()) {
            mUIOption.showErrorByCard(list);
        }
    }

    /**
     * Needed after each in-place viewType or content change, since the list items are the same
     * objects held in results.
     */
    private void notifyListData() {
        if (isAttached()) {
            mUIOption.notifyListData();
        }
    }

    private void showCard() {
        if (isAttached()) {
            mUIOption.showCard();
        }
    }

    private void autoUpCard(CorrectResultEntity entity) {
        if (isAttached()) {
            mUIOption.autoUpCard(entity);
        }
    }


}
