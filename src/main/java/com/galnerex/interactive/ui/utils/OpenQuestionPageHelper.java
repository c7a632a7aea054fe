/*
 * Turns a task's page content into per-page lists of display entities for an open-question screen,
 * and fills in saved answers from a cached JSON array. formatData walks each page, reads only its
 * first group of content beans, and emits a tip for type "1". For type "3" it emits a question
 * stem followed by one entity per answer type, and records each question id in order. Answer
 * values are looked up by content_id in the cache, with audio answers preferring a local file over
 * the URL. makeSurePostion then uses the same cache and the collected ids to pick a resume
 * position.
 */
package com.galnerex.interactive.ui.utils;

import android.text.TextUtils;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity.ContentBean;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenQuestionPageHelper {
    /**
     * totals gets exactly one list per page, so page indexes stay aligned with the content. That
     * list is empty when the page has no groups or no bean of type "1" or "3". questionIds is
     * appended to, not cleared, in the order questions are met.
     */
    public static void formatData(List<List> totals, DataEntity data, List<String> questionIds, String mp3PanrentPath, String cacheJson, XSOpenQuestionPresenter presenter) {
        List<List<List<ContentBean>>> content = data.getContent();
        for (List<List<ContentBean>> pageData : content) {
            List contents = new ArrayList();
            // Only the first group of a page is read; any further groups are ignored.
            if (pageData.size() > 0) {
                List<ContentBean> contentBeans = pageData.get(0);
                for (ContentBean contentBean : contentBeans) {
                    String stitleType = contentBean.getStitle_type();
                    if (TextUtils.equals(stitleType, "1")) {
                        TipEntity tipEntity = new TipEntity();
                        // The tip is shown only when display is "0"; any other value, null
                        // included, hides it.
                        tipEntity.isShow = TextUtils.equals("0", contentBean.getDisplay());
                        tipEntity.tip = contentBean.getTitle();
                        tipEntity.pic = contentBean.getPic();
                        contents.add(tipEntity);
                    } else if (TextUtils.equals(stitleType, "3")) {
                        String id = contentBean.getId();
                        // The id is recorded before any answer entity is built, so makeSurePostion
                        // counts every question, even one with no answer types.
                        questionIds.add(id);
                        String audioUrl = contentBean.getAudio_url();
                        String mp3Path = "";
                        // Without an audio URL the stem gets an empty path. Otherwise the parent
                        // is joined directly with the URL's file name, so a parent of /a/ and a
                        // URL ending in q1.mp3 give /a/q1.mp3; the parent must already end with a
                        // separator.
                        if (!TextUtils.isEmpty(audioUrl)) {
                            mp3Path = mp3PanrentPath + FileUtil.getFileNameByUrl(audioUrl);
                        }
                        QuestionStemEntity questionStemEntity = new QuestionStemEntity();
                        questionStemEntity.xsOpenQuestionPresenter = presenter;
                        questionStemEntity.audioUrl = mp3Path;
                        questionStemEntity.describe = contentBean.getQname();
                        questionStemEntity.pic = contentBean.getPic();
                        questionStemEntity.color = XSResourceUtil.getColor(R.color.ssound_color_f9f9f9);
                        contents.add(questionStemEntity);
                        List<String> answerType = contentBean.getAnswer_type();
                        // One answer entity is added per answer_type entry, in list order. Unknown
                        // values add nothing, and a repeated value adds a second entity.
                        for (String s : answerType) {
                            switch (s) {
                                case "sound": {
                                    RecordEntity recordEntity = new RecordEntity();
                                    int answerTime = XSNumberFormatUtils.stringFormatInt(contentBean.getAnswer_time());
                                    // A converted time of 0 falls back to 90, so a missing or zero
                                    // limit still yields a usable recording length.
                                    if (answerTime == 0) answerTime = 90;
                                    recordEntity.answerTime = answerTime;
                                    recordEntity.id = id;
                                    recordEntity.type = "2";
                                    // Type "2" selects the matching quality entry of the cache.
                                    // The net, current and temp URLs all start from the same
                                    // resolved value.
                                    recordEntity.netMp3Url = getRecordEntityUrl(cacheJson, recordEntity.type, id);
                                    recordEntity.mp3Url = recordEntity.netMp3Url;
                                    recordEntity.tempMp3Url = recordEntity.netMp3Url;
                                    recordEntity.presenter = presenter;
                                    contents.add(recordEntity);
                                    break;
                                }
                                case "updimg": {
                                    ImgEntity imgEntity = new ImgEntity();
                                    imgEntity.id = id;
                                    // Type "1" selects the image entry of the cached quality list.
                                    imgEntity.type = "1";
                                    imgEntity.netImgUrl = getOpenQuestionEntityUrl(cacheJson, imgEntity.type, id);
                                    imgEntity.imgUrl = imgEntity.netImgUrl;
                                    imgEntity.tempImgUrl = imgEntity.netImgUrl;
                                    imgEntity.presenter = presenter;
                                    contents.add(imgEntity);
                                    break;
                                }
                                case "text": {
                                    TextEntity textEntity = new TextEntity();
                                    // Type "0" reads the cached result string itself rather than a
                                    // quality URL; this entity gets no id or type of its own.
                                    textEntity.netInputStr = getOpenQuestionEntityUrl(cacheJson, "0", id);
                                    textEntity.inputStr = textEntity.netInputStr;
                                    textEntity.tempInputStr = textEntity.netInputStr;
                                    textEntity.presenter = presenter;
                                    contents.add(textEntity);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            totals.add(contents);
        }
    }

    /**
     * Resolves where a recorded answer is played from. The result is empty when the cache has no
     * URL; otherwise it is the record-directory copy of the URL's file name if that exists, else
     * the download-directory copy if that exists, else the URL itself.
     */
    private static String getRecordEntityUrl(String cache, String type, String id) {
        String netUrl = getOpenQuestionEntityUrl(cache, type, id);
        String myLocalPath;
        if (TextUtils.isEmpty(netUrl)) {
            myLocalPath = "";
        } else {
            myLocalPath = NativeConfigs.getTaskRecordPath() + FileUtil.getFileNameByUrl(netUrl);
            String downLocalPath = NativeConfigs.getTaskDownloadPath() + FileUtil.getFileNameByUrl(netUrl);
            // Checking the record path first means a local recording wins over a downloaded file
            // with the same name.
            if (!new File(myLocalPath).exists()) {
                if (new File(downLocalPath).exists()) {
                    myLocalPath = downLocalPath;
                } else {
                    myLocalPath = netUrl;
                }
            }
        }
        return myLocalPath;
    }

    /**
     * Searches the cache array for entries whose content_id equals id; each element is read with
     * optString and reparsed, so it may be an object or a JSON string holding one. For type "0"
     * the first matching entry's result is taken. For other types, the url of the first quality
     * item with that type is returned, and a matching entry lacking one lets the search go on. The
     * result is "" when nothing matches, the cache is empty or "[]", or parsing throws.
     */
    private static String getOpenQuestionEntityUrl(String cache, String type, String id) {
        String netUrl = "";
        if (!TextUtils.isEmpty(cache) && !TextUtils.equals("[]", cache)) {
            try {
                JSONArray cacheArr = new JSONArray(cache);
                for (int i = 0; i < cacheArr.length(); i++) {
                    JSONObject itemCacheObj = new JSONObject(cacheArr.optString(i));
                    if (itemCacheObj.has("content_id")) {
                        String contentId = itemCacheObj.optString("content_id");
                        if (TextUtils.equals(contentId, id)) {
                            if (TextUtils.equals("0", type)) {
                                netUrl = itemCacheObj.optString("result");
                                break;
                            }
                            if (itemCacheObj.has("quality")) {
                                JSONArray qualityArr = itemCacheObj.optJSONArray("quality");
                                for (int j = 0; j < qualityArr.length(); j++) {
                                    JSONObject qualityObj = qualityArr.optJSONObject(j);
                                    String typeStr = qualityObj.optString("type");
                                    if (TextUtils.equals(type, typeStr)) {
                                        netUrl = qualityObj.optString("url");
                                        return netUrl;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return netUrl;
    }

    /**
     * Returns the index in questionIds of the question just before the first one with no cached
     * entry, or -1. Example: for ids [a, b, c] with only a cached, b is missing at 1, so the
     * result is 0; if a is missing, the result is -1.
     */
    public static int makeSurePostion(String cache, List<String> questionIds) {
        int index = -1;
        List<String> ids = new ArrayList<>();
        // An empty or "[]" cache returns -1 without looking at questionIds.
        if (!TextUtils.isEmpty(cache) && !TextUtils.equals("[]", cache)) {
            try {
                JSONArray cacheArr = new JSONArray(cache);
                for (int i = 0; i < cacheArr.length(); i++) {
                    JSONObject itemCacheObj = new JSONObject(cacheArr.optString(i));
                    if (itemCacheObj.has("content_id")) {
                        String contentId = itemCacheObj.optString("content_id");
                        ids.add(contentId);
                    }
                }
            } catch (JSONException e) {
                // After a parse error, the ids read so far are still compared below.
                e.printStackTrace();
            }
            // Equal counts are treated as all answered, without comparing the ids, and give size
            // minus 2, so three questions give 1. With unequal counts but every id present, the
            // loop finishes and -1 is returned.
            if (questionIds.size() != ids.size()) {
                for (int i = 0; i < questionIds.size(); i++) {
                    String questionId = questionIds.get(i);
                    if (!ids.contains(questionId)) {
                        index = i - 1;
                        return index;
                    }
                }
            } else {
                index = questionIds.size() - 2;
            }
        }
        return index;
    }
}
