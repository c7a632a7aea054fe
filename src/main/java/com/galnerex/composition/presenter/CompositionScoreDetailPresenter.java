/*
 * Loads a graded composition result and drives its detail screen. getCompositionScoreDetail walks
 * the response's nested content arrays to pick out picture, question name, explanation, score and
 * the embedded quality JSON, then hands them to the attached view. The quality JSON becomes the
 * shared results list, which is shown as a list and, filtered to isError entries, as cards. Clicks
 * on list items and cards then change viewType and content of entries in results, with
 * currentIndex tracking the selected entry, and each change asks the view to refresh.
 * performRedoTask asks the server to redo the work and reports either success or a deleted-work
 * dialog.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionScoreDetailPresenter
    extends XSCommonPresenter<CompositionScoreDetailUIOption> {

    private String resultId;
    private String category;
    private String title;
    /**
     * Entries built from the quality JSON; stays null until showCompositionListData finds a
     * correctInfo array, and is then read and changed in place by the card, selection and
     * accept/refuse methods.
     */
    private List<CorrectResultEntity> results;
    /**
     * Index into results of the selected error item; -1 means nothing is selected.
     */
    private int currentIndex = -1;
    /**
     * redo_state from the last detail response, 0 when the key is absent; it is passed to the view
     * and isRedo compares it with 1.
     */
    private int redo;
    private String memo;

    /**
     * Extras missing from the intent leave the matching field null, and those nulls then go into
     * the request parameters and to the view.
     */
    public CompositionScoreDetailPresenter(Intent intent) {
        this.resultId = intent.getStringExtra("composition_work_score_detail.result_id");
        this.category = intent.getStringExtra("composition_work_scoredetail.category");
        this.title = intent.getStringExtra("composition_work_scoredetail.title");
    }

    /**
     * Requests the detail, parses it on the main thread and fills the view; the loading dialog is
     * dismissed after a parse failure as well as after a network error.
     */
    public void getCompositionScoreDetail() {
        showLoadingDialog();
        Map<String, Object> paramsMap = WorkSubmitHelper.getParamsMap(resultId, category);
        Api.instance().getTaskService().getCompleteCompositionDetail(paramsMap)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new XSObserver<String>() {
                                        @Override public void onNext(String baseEntity) {
                                            // Empty defaults mean the view receives "" for any
                                            // field no value object carries.
                                            String score = "";
                                            String qname = "";
                                            String pic = "";
                                            String explained = "";
                                            String quality = "";
                                            try {
                                                JSONObject object = new JSONObject(baseEntity);
                                                JSONObject data = object.getJSONObject("data");
                                                redo = data.optInt("redo_state", 0);
                                                memo = data.optString("memo");
                                                JSONArray content = data.getJSONArray("content");
                                                // Walks content as an array of arrays of arrays of
                                                // objects; a later non-empty value replaces an
                                                // earlier one, so the last non-empty pic, qname and
                                                // explained win (pic "a" then "" keeps "a").
                                                for (int i = 0; i < content.length(); i++) {
                                                    JSONArray question = content.getJSONArray(i);
                                                    for (int j = 0; j < question.length(); j++) {
                                                        JSONArray qContents = question.getJSONArray(j);
                                                        for (int k = 0; k < qContents.length(); k++) {
                                                            JSONObject valueObj = qContents.getJSONObject(k);
                                                            if (valueObj.has("stitle_type")) {
                                                                int answerType = valueObj.getInt("stitle_type");
                                                                // Only entries whose stitle_type is 3 and that have
                                                                // an answer supply quality and score; if several
                                                                // match, the last one wins, and these two are not
                                                                // checked for emptiness.
                                                                if (answerType == 3 && valueObj.has("answer")) {
                                                                    JSONObject answer = valueObj.getJSONObject("answer");
                                                                    quality = answer.getString("quality");
                                                                    score = answer.getString("score");
                                                                }
                                                            }
                                                            if (valueObj.has("pic")) {
                                                                String pic_ = valueObj.getString("pic");
                                                                if (!TextUtils.isEmpty(pic_)) {
                                                                    pic = pic_;
                                                                }
                                                            }
                                                            if (valueObj.has("qname")) {
                                                                String qname_ = valueObj.getString("qname");
                                                                if (!TextUtils.isEmpty(qname_)) {
                                                                    qname = qname_;
                                                                }
                                                            }
                                                            if (valueObj.has("explained")) {
                                                                String explained_ = valueObj.getString("explained");
                                                                if (!TextUtils.isEmpty(explained_)) {
                                                                    explained = explained_;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                //图片，题目， 解释，成绩
                                                showCompositionDetail(pic, qname, explained, score, memo, title, redo);
                                                // If no matching entry set quality it is still "",
                                                // so new JSONObject("") throws, the catch runs and
                                                // the cards are skipped; the detail header has
                                                // already been shown by then.
                                                showCompositionListData(quality);
                                                // Must follow showCompositionListData, because it
                                                // reads the results that call just built.
                                                showErrorByCard();
                                            } catch (JSONException e) {
                                                // Parse errors are only printed; the view keeps
                                                // whatever was pushed to it before the failure.
                                                e.printStackTrace();
                                            }
                                            dismissLoadingDialog();
                                        }

                                        @Override public void onError(Throwable e) {
                                            super.onError(e);
                                            dismissLoadingDialog();
                                        }
                                    });
    }

    /**
     * quality is itself a JSON string and must hold a composResponse object, or this throws. The
     * helper builds results from composResponse, and non-empty correctInfo is merged into them.
     * Without a correctInfo key, results stays as it was and nothing is shown.
     */
    private void showCompositionListData(String quality) throws JSONException {
        JSONObject responseObj = new JSONObject(quality);
        String qualityResponse = responseObj.getJSONObject("composResponse").toString();
        List<XSCorrectInfoEntity> correctInfo;
        //获取修正意见
        if (responseObj.has("correctInfo")) {
            String correctInfoStr = responseObj.getJSONArray("correctInfo").toString();
            if (!TextUtils.isEmpty(correctInfoStr)) {
                Gson gson = new Gson();
                correctInfo = gson.fromJson(correctInfoStr, new TypeToken<List<XSCorrectInfoEntity>>() {}.getType());
                CompositionErrorPreHelper helper = new CompositionErrorPreHelper();
                results = helper.getResults(qualityResponse, true);
                if (CollectionUtils.isNotEmpty(correctInfo)) {
                    helper.mergeData(results, correctInfo);
                }
                if (isAttached()) {
                    mUIOption.showCompositionListData(results);
                }
            }
        }
    }

    /**
     * Collects entries flagged isError, in list order, for the card view; when results is null or
     * empty no cards are sent.
     */
    private void showErrorByCard() {
        if (CollectionUtils.isNotEmpty(results)) {
            List<CorrectResultEntity> cards = new ArrayList<>();
            for (CorrectResultEntity entity : results) {
                if (entity.isError) {
                    cards.add(entity);
                }
            }
            showErrorByCard(cards);
        }
    }

    /**
     * Accept marks the entry CORRECT_SELECT and shows its correct text; refuse marks it
     * REFUSE_SELECT and keeps the error text. A non-error entry is left unchanged, but the list is
     * still refreshed. An index outside results is ignored.
     */
    public void operationCardClick(boolean accept, int index) {
        if (CollectionUtils.isInnerOfBounds(results, index)) {
            CorrectResultEntity entity = results.get(index);
            if (entity.isError) {
                entity.viewType = accept ? CorrectResultEntity.TYPE.CORRECT_SELECT : CorrectResultEntity.TYPE.REFUSE_SELECT;
                entity.content = accept ? entity.correct : entity.error;
            }
            notifyListData();
        }
    }

    /**
     * Reads results directly, so it should only be called after the list has been loaded.
     */
    public int getTotalSize() {
        return results.size();
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when redo_state was 1.
     */
    private boolean isRedo() {
        return redo == 1;
    }

    /**
     * current select errorItem  index
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Clears the index only; the entry it pointed to keeps its current viewType.
     */
    public void resetCurrentIndex() {
        currentIndex = -1;
    }

    /** 恢复正常状态 */
    public void restoreNoSelectStatusWithNotify() {
        restoreNoSelectStatus();
        notifyListData();
    }

    /**
     * A repeated click on the already selected index does nothing. currentIndex is updated last
     * because restoreNoSelectStatus() still needs the old index: with 2 selected, clicking 5 turns
     * entry 2 from CORRECT_SELECT to CORRECT_NO_SELECT, turns entry 5 from ERROR_NO_SELECT to
     * ERROR_SELECT, refreshes, shows the card scrolled to entry 5, then sets currentIndex to 5.
     */
    public void clickErrorItem(CorrectResultEntity itemEntity, int index) {
        if (currentIndex != index) {
            restoreNoSelectStatus();
            restoreNoSelectStatus(index);
            notifyListData();
            showCard();
            autoUpCard(itemEntity);
            currentIndex = index;
        }
    }

    /**
     * Moves the currently selected entry from each *_SELECT type to its *_NO_SELECT type; other
     * types are left as they are.
     */
    private void restoreNoSelectStatus() {
        if (CollectionUtils.isInnerOfBounds(results, currentIndex)) {
            CorrectResultEntity beforeEntity = results.get(currentIndex);
            switch (beforeEntity.viewType) {
                case CORRECT_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    break;
                case REFUSE_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                    break;
                case ERROR_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Despite its name, this does the reverse mapping, turning the entry at index from *_NO_SELECT
     * into *_SELECT.
     */
    private void restoreNoSelectStatus(int index) {
        if (CollectionUtils.isInnerOfBounds(results, index)) {
            CorrectResultEntity beforeEntity = results.get(index);
            switch (beforeEntity.viewType) {
                case CORRECT_NO_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.CORRECT_SELECT;
                    break;
                case REFUSE_NO_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.REFUSE_SELECT;
                    break;
                case ERROR_NO_SELECT:
                    beforeEntity.viewType = CorrectResultEntity.TYPE.ERROR_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends only result_id; on success the returned data goes to the view together with this
     * screen's category.
     */
    public void performRedoTask() {
        showLoadingDialog();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("result_id", resultId);
        Api.instance().getTaskService().requestRedoCategoryTask(paramsMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                            @Override public void onNext(BaseEntity<XSRedoEntity> s) {
                                notifyRedoSuccess(s.data);
                                dismissLoadingDialog();
                            }

                            @Override public void onError(Throwable e) {
                                dismissLoadingDialog();
                                // Server errors other than 3001 only close the dialog; errors that
                                // are not server errors go to the base observer handling.
                                if (e instanceof XSServerException) {
                                    XSServerException exception = ((XSServerException) e);
                                    // 3001: the work has been deleted
                                    if (exception.code == 3001) {
                                        showWorkDeleteDialog();
                                    }
                                } else {
                                    super.onError(e);
                                }
                            }
                        });
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void notifyRedoSuccess(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedoSuccess(data, category);
        }
    }

    /**
     * These helpers forward to the view only while it is attached, so responses that arrive after
     * detach are dropped.
     */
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

    private void showCompositionDetail(String pic, String qname, String explained, String score, String memo, String title, int redo) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(pic, qname, explained, score, memo, title, redo);

        }
    }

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

    private void autoUpCard(CorrectResultEntity itemEntity) {
        if (isAttached()) {
            mUIOption.autoUpCard(itemEntity);
        }
    }

    private void showErrorByCard(List<CorrectResultEntity> cards) {
        if (isAttached()) {
            mUIOption.showErrorByCard(cards);
        }
    }
}
