/*
 * Helpers that turn lesson data JSON (dataJson) and a locally cached answer array (cacheJson) into
 * preview entities, resume positions and completion checks, and that render speech-evaluation
 * results as colored HTML. Data items are matched to cache entries by comparing their "id" with
 * the entry's "content_id", and the entry's "quality" object is the evaluation result. The preview
 * builders pass that quality object to parseEvaData, which picks the word-phonetic, sentence or
 * paragraph renderer; these renderers share the score bands below 60, 60 to 84 and 85 or more
 * through the formatColorStr overloads. setCache and getCacheArr write cache entries using the
 * same key constants the readers use. Every method is static and no mutable state is shared; most
 * of them catch JSON errors and return an empty list, null, 0, false or "" instead of throwing.
 */
package com.galnerex.interactive.ui.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.entity.StressCode;
import com.example.ui.entity.WordCode;
import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.ColorConfig;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helper holder. The constant key names at the bottom are the only fields, and they tie the
 * cache writers to the cache readers.
 */
public class HelpUtils {
    /**
     * Throwing here means even a reflective call cannot create an instance.
     */
    private HelpUtils() {
        throw new IllegalStateException("Utility class");
    }


    /**
     * Returns false only when the passed resultId and the one stored in preferences are both
     * empty, and it shows a centered toast in that case. If either one is non-empty the save may
     * go ahead.
     */
    public static boolean canSave(String resultId) {
        String spResultId = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readResultId();
        if (TextUtils.isEmpty(resultId) && TextUtils.isEmpty(spResultId)) {
            ToastUtils.showCenterToast("请退出后重新进来...");
            return false;
        }
        return true;
    }


    /**
     * Expects an object whose "content" array holds word or sentence items. Each element that is a
     * JSON object is mapped by Gson to an XSUnFinishWordEntity, and any other element is skipped.
     * Empty input, or input without "content" (getJSONArray throws and the exception is caught),
     * gives an empty list.
     */
    public static List<XSUnFinishWordEntity> parseWordAndSentIntentData(String dataJson) {
        List<XSUnFinishWordEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject object = new JSONObject(dataJson);
                JSONArray content = object.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.optJSONObject(i);
                    if (jsonObject != null) {
                        String json = jsonObject.toString();
                        XSUnFinishWordEntity entity = new Gson().fromJson(json, XSUnFinishWordEntity.class);
                        list.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 1,先一次性加载出后第二页之前所有id(dataJson)
     */
    public static List<String> getTextCacheContentId(String data, int lastPosion) {
        List<String> cacheContentId = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("content")) {
                JSONArray content = json.optJSONArray("content");
                // Only the first lastPosion items are walked, so sentences from later items are
                // not collected.
                for (int i = 0; i < lastPosion; i++) {
                    JSONObject obj = content.optJSONObject(i);
                    if (obj.has("duan")) {
                        JSONArray duan = obj.optJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject object = duan.optJSONObject(j);
                            if (object.has("sentence")) {
                                JSONArray sentence = object.optJSONArray("sentence");
                                for (int k = 0; k < sentence.length(); k++) {
                                    JSONObject jsonObject = sentence.optJSONObject(k);
                                    if (jsonObject.has("id")) {
                                        String id = jsonObject.optString("id");
                                        cacheContentId.add(id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheContentId;
    }


    /**
     * 2，根据缓存算出当前位置(dataJson为准)
     */
    public static int getPostationForDictation(String data, String cache) {
        int index = 0;
        try {
            Map<String, CacheEntity> entityMap = CacheEntity.objectFromListData(cache);
            if (entityMap != null) {
                JSONObject object = new JSONObject(data);
                JSONArray word = object.optJSONObject("content").optJSONArray("word");
                for (int i = 0; i < word.length(); i++) {
                    String id = word.optJSONObject(i).optString("id");
                    if (entityMap.containsKey(id)) {
                        // Removing matched ids, rather than counting them, makes the position
                        // depend on the last cached word that appears in the data.
                        entityMap.remove(id);
                        if (entityMap.size() == 0) {
                            index = i + 1;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return index;
    }


    /**
     * 2，根据缓存算出当前位置(dataJson为准)
     */
    public static int getPostationForWordAndSentence(String data, String cache) {
        int index = 0;
        try {
            Map<String, CacheEntity> entityMap = CacheEntity.objectFromListData(cache);
            if (entityMap != null) {
                JSONObject object = new JSONObject(data);
                JSONArray content = object.optJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    String id = content.optJSONObject(i).optString("id");
                    if (entityMap.containsKey(id)) {
                        entityMap.remove(id);
                        if (entityMap.size() == 0) {
                            index = i + 1;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Returns the "data" member as JSON text whether it is an object or an array. It returns null
     * when the key is missing, when its value is some other type, or when the input does not
     * parse.
     */
    public static String formatCacheJson(String cache) {
        String datInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(cache);
            String nameData = "data";
            boolean has = jsonObject.has(nameData);
            if (has) {
                JSONObject object = jsonObject.optJSONObject(nameData);
                // optJSONObject yields null for a non-object value, so the array form is tried
                // only in that case.
                if (object == null) {
                    JSONArray jsonArray = jsonObject.optJSONArray(nameData);
                    if (jsonArray != null) {
                        datInfo = jsonArray.toString();
                    }
                } else {
                    datInfo = object.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datInfo;
    }


    /**
     * Builds one dictation preview row per entry in content.word. If a cache entry's content_id
     * equals the word's id, its "result" fills both result and inputStr. A cacheJson that does not
     * parse as an array is treated as empty, so every row is produced without an answer. A failure
     * while walking the data ends the loop, and the rows built so far are returned.
     */
    public static List<XSDictationPreviewEntity> getDictationPreviewData(PreviewCacheEntity entity) {
        List<XSDictationPreviewEntity> totalList = new ArrayList<>();
        JSONArray cacheArr = null;
        try {
            // Falling back to an empty array keeps the preview usable when nothing has been cached
            // yet.
            cacheArr = new JSONArray(entity.cacheJson);
        } catch (Exception cacheError) {
            try {
                cacheArr = new JSONArray();
            } catch (Exception emptyCacheError) {
                emptyCacheError.printStackTrace();
            }
        }
        if (cacheArr == null) {
            return totalList;
        }
        try {
            JSONObject jsonObjectDataJson = new JSONObject(entity.dataJson);
            JSONObject content = jsonObjectDataJson.optJSONObject("content");
            JSONArray word = content.optJSONArray("word");
            int length = word.length();
            int cacheArrLength = cacheArr.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                XSDictationPreviewEntity previewEntity = new XSDictationPreviewEntity();
                JSONObject wordDataObj = word.optJSONObject(i);
                XSUnFinishDictationEntity jsonEntity = gson.fromJson(wordDataObj.toString(), XSUnFinishDictationEntity.class);
                // The id is turned into a string so it compares equal to the string content_id.
                // For example, a numeric id 12 becomes "12".
                String id = String.valueOf(jsonEntity.id);
                for (int j = 0; j < cacheArrLength; j++) {
                    // Each cache element is read through optString and parsed again. This accepts
                    // entries stored either as nested objects or as JSON-encoded strings.
                    JSONObject cacheObj = new JSONObject(cacheArr.optString(j));
                    String contentId = cacheObj.optString("content_id");
                    if (TextUtils.equals(contentId, id)) {
                        String result = cacheObj.optString("result");
                        previewEntity.result = result;
                        previewEntity.inputStr = result;
                        // Only the first cache entry with a matching id is used.
                        break;
                    }
                }
                // The row keeps the path FileUtil.getAudioPath gives for the word's sound URL, not
                // the raw URL.
                previewEntity.soundEngUrl = FileUtil.getAudioPath(jsonEntity.soundEngUrl);
                previewEntity.id = id;
                totalList.add(previewEntity);
            }
        } catch (Exception previewError) {
            previewError.printStackTrace();
        }
        return totalList;
    }


    /**
     * Builds one preview entity per top-level "content" item. It needs "astring" and
     * "sound_eng_url"; getString throws without them, and the rows built so far are returned. A
     * matching cache entry is used only if the refText stored in its quality params.request equals
     * the item's current evaluation text. A result recorded against different text therefore stays
     * unused. type is passed to parseEvaData: 0 renders word phonetics, 1 a sentence, 2 a
     * paragraph.
     */
    public static List<XSWordPreviewEntity> getWordAndSetencePreviewData(int type, PreviewCacheEntity entityData,
                                                                         XSWordPreviewPresenter presenter) {
        List<XSWordPreviewEntity> totalList = new ArrayList<>();
        JSONArray cacheArr = null;
        try {
            cacheArr = new JSONArray(entityData.cacheJson);
        } catch (Exception cacheError) {
            try {
                cacheArr = new JSONArray();
            } catch (Exception emptyCacheError) {
                emptyCacheError.printStackTrace();
            }
        }
        if (cacheArr == null) {
            return totalList;
        }
        try {
            JSONObject data = new JSONObject(entityData.dataJson);
            JSONArray content = data.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                XSWordPreviewEntity entity = new XSWordPreviewEntity();
                JSONObject jsonObject = content.getJSONObject(i);
                String astring = jsonObject.getString("astring");
                String evaluation = jsonObject.optString("evaluation");
                String soundUrl = jsonObject.getString("sound_eng_url");
                String msgId = jsonObject.optString("id");
                entity.text = astring;
                entity.evaluation = evaluation;
                List<String> soundList = new ArrayList<>();
                soundList.add(soundUrl);
                entity.soundList = soundList;
                for (int j = 0; j < cacheArr.length(); j++) {
                    String str = cacheArr.getString(j);
                    // Empty cache strings are skipped before parsing.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject obj = new JSONObject(str);
                        String contentId = obj.getString(CONTENT_ID);
                        if (TextUtils.equals(msgId, contentId)) {
                            if (obj.has(QUALITY)) {
                                JSONObject json = obj.getJSONObject(QUALITY);
                                if (json.has("params")) {
                                    JSONObject params = json.getJSONObject("params");
                                    if (params.has("request")) {
                                        JSONObject request = params.getJSONObject("request");
                                        if (request.has("refText")) {
                                            String refText = request.getString("refText");
                                            if (TextUtils.equals(refText, getEvalStr(astring, evaluation))) {
                                                parseEvaData(type, entity, json);
                                                entity.quality = json.toString();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                entity.content_id = msgId;
                entity.presenter = presenter;
                // Only the first entity is expanded initially.
                entity.isShow = i == 0;
                totalList.add(entity);
            }
        } catch (Exception previewError) {
            previewError.printStackTrace();
        }
        return totalList;
    }

    /**
     * Fills an entity from one evaluation result. The type chooses the colored text renderer (0
     * word phonetics, 1 sentence, 2 paragraph); any other type leaves colorText as it was.
     * "request_id" becomes the local recording path, and result.overall is copied as a string
     * score.
     */
    public static void parseEvaData(int type, XSWordPreviewEntity entity, JSONObject json) {
        if (type == 0) {
            entity.colorText = getWordsPhone(json);
        } else if (type == 1) {
            entity.colorText = getTextWithColorBySentence(json);
        } else if (type == 2) {
            entity.colorText = getTextWithColorByParagraph(json);
        }
        if (json.has("request_id")) {
            String tokenId = json.optString("request_id");
            entity.myRecordPath = FileUtil.getRecordPath(tokenId);
        }
        if (json.has("result")) {
            JSONObject result = json.optJSONObject("result");
            if (result.has(OVERALL)) {
                entity.score = result.optString(OVERALL);
            }
        }
    }

    /**
     * Creates a cache entry with content_id, score, the quality parsed into an object, and an
     * empty result. If quality is not a valid JSON object, the exception is caught and the entry
     * holds only content_id and score.
     */
    public static JSONObject setCache(String contentId, String score, String quality) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(CONTENT_ID, contentId);
            obj.put(SCORE, score);
            obj.put(QUALITY, new JSONObject(quality));
            obj.put(RESULT, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Replace-or-append: it copies every entry of putArr whose content_id differs from contentId,
     * then appends result last. This keeps one entry per id and moves the updated one to the end.
     * Example: [a, b, c] updated for b gives [a, c, b']. If a non-object element throws partway,
     * the copy so far is returned without the new result.
     */
    public static JSONArray getCacheArr(JSONArray putArr, String contentId, JSONObject result) {
        JSONArray arr = new JSONArray();
        int length = putArr.length();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject object = putArr.getJSONObject(i);
                String content_id = object.optString(CONTENT_ID);
                if (!TextUtils.equals(content_id, contentId)) {
                    arr.put(object);
                }
            }
            arr.put(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }


    /**
     * getTextPreviewJson picks the "content" item to preview from how many cache entries exist.
     * Then one entity is built per "duan" that has a "sentence" array, carrying the joined text,
     * one sound path per sentence and every sentence id. A duan without "sentence" produces no
     * entity. A null pick gives an empty list.
     */
    public static List<XSWordPreviewEntity> getTextPreviewData(int type, PreviewCacheEntity entityData,
                                                               XSWordPreviewPresenter presenter) {
        List<XSWordPreviewEntity> totalList = new ArrayList<>();
        JSONObject obj = getTextPreviewJson(entityData.dataJson, entityData.cacheJson);
        if (obj != null) {
            if (obj.has("duan")) {
                JSONArray duan = obj.optJSONArray("duan");
                for (int i = 0; i < duan.length(); i++) {
                    StringBuilder sbWithSymbol = new StringBuilder();
                    XSWordPreviewEntity entity = new XSWordPreviewEntity();
                    JSONObject jsonObject = duan.optJSONObject(i);
                    if (jsonObject.has("sentence")) {
                        JSONArray sentence = jsonObject.optJSONArray("sentence");
                        List<String> soundList = new ArrayList<>();
                        List<String> contentIdList = new ArrayList<>();
                        String id = "";
                        for (int j = 0; j < sentence.length(); j++) {
                            JSONObject jsonObject1 = sentence.optJSONObject(j);
                            String text = jsonObject1.optString("text");
                            String evaluation = jsonObject1.optString("evaluation");
                            // Sentences are joined with a trailing "#" after each. For example,
                            // "Hi" and "Bye" give textWithSymbol "Hi#Bye#", and the fallback
                            // display text "Hi Bye ".
                            sbWithSymbol.append(getEvalStr(text, evaluation)).append("#");
                            String sound = jsonObject1.optString("sound");
                            soundList.add(FileUtil.getAudioPath(sound));
                            // id is overwritten on each pass, so after the loop it holds the
                            // duan's last sentence id.
                            id = jsonObject1.optString("id");
                            contentIdList.add(id);
                        }
                        // The paragraph's evaluation is looked up under its last sentence id. An
                        // empty sentence array leaves id as "", and getEvaJSONObject never matches
                        // an empty id.
                        JSONObject evaJson = getEvaJSONObject(id, entityData.cacheJson);
                        if (evaJson != null) {
                            parseEvaData(type, entity, evaJson);
                            // colorText is set only when type is 0, 1 or 2, and may still be null
                            // when the result has nothing to render; the text then falls back to
                            // the paragraph's sentences.
                            if (entity.colorText != null) {
                                entity.text = entity.colorText.toString();
                            } else {
                                entity.text = sbWithSymbol.toString().replace("#", " ");
                            }
                            entity.quality = evaJson.toString();
                        }
                        entity.textWithSymbol = sbWithSymbol.toString();
                        entity.soundList = soundList;
                        entity.contentIdList = contentIdList;
                        entity.presenter = presenter;
                        // isShow is set for the first duan by index, so that duan starts expanded.
                        entity.isShow = i == 0;
                        totalList.add(entity);
                    }
                }
            }
        }
        return totalList;
    }


    /**
     * 单词的音标获取
     */
    public static Spanned getWordsPhone(JSONObject json) {
        List<WordCode> list = new ArrayList<>();
        JSONObject mapJson = PhoneUtils.getMapJSONObject();
        String ref = getEvalTextRef(json);
        Spanned symbol;
        if (!isWord(ref)) {
            symbol = Html.fromHtml("");
        } else {
            if (mapJson != null) {
                if (json.has(RESULT)) {
                    JSONObject jsonResult = json.optJSONObject(RESULT);
                    JSONArray jsonDetails = jsonResult.optJSONArray(DETAILS);
                    // A single word has one details entry, so only index 0 is read.
                    JSONObject jsonObject = jsonDetails.optJSONObject(0);
                    if (jsonObject != null) {
                        if (jsonObject.has(PHONE)) {
                            JSONArray phoneJA = jsonObject.optJSONArray(PHONE);
                            for (int i = 0; i < phoneJA.length(); i++) {
                                JSONObject wordJB = phoneJA.optJSONObject(i);
                                WordCode wordCodeItem = new WordCode();
                                String text = wordJB.optString("char");
                                String newText = mapJson.optString(text);
                                // An empty mapping means the table has no entry for that char, so
                                // the original char stays.
                                if (!TextUtils.isEmpty(newText)) {
                                    text = newText;
                                }
                                wordCodeItem.setCharText(text);
                                wordCodeItem.setScore(wordJB.optDouble("score"));
                                list.add(wordCodeItem);
                            }
                            // Walks the stress list in step with the phone list. Where the chars
                            // at the same index differ, the stress list's char is inserted at that
                            // index. This shifts the later phones so the next comparison lines up
                            // again.
                            List<StressCode> stressCodesList = getWordsStressList(json);
                            for (int i = 0; i < stressCodesList.size(); i++) {
                                StressCode stressCode = stressCodesList.get(i);
                                WordCode wordCode = list.get(i);
                                if (!wordCode.getCharText().equals(stressCode.getCharText())) {
                                    WordCode moreWordCode = new WordCode();
                                    moreWordCode.setCharText(stressCode.getCharText());
                                    // Inserted stress marks get 90 when the stress score is 1 and
                                    // 10 otherwise, placing them in the top or bottom color band.
                                    // The " · " separator gets 70, the middle band.
                                    moreWordCode.setScore(stressCode.getScore() == 1 ? 90 : 10);
                                    if (" · ".equals(stressCode.getCharText())) {
                                        moreWordCode.setScore(70);
                                    }
                                    list.add(i, moreWordCode);
                                }
                            }
                        }
                    }
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.format(ColorConfig.mGrayFormat, "/"));
            for (int i = 0; i < list.size(); i++) {
                String charText = list.get(i).getCharText();
                double sSore = list.get(i).getScore();
                stringBuilder.append(formatColorStr(sSore, charText));
                stringBuilder.append("");
            }
            stringBuilder.append(String.format(ColorConfig.mGrayFormat, "/"));
            symbol = Html.fromHtml(stringBuilder.toString());
            // Length 2 means only the opening and closing "/" were rendered, so there are no
            // phones to show.
            if (symbol.toString().length() == 2) {
                symbol = null;
            }
        }
        return symbol;
    }


    /**
     * 单词的重读音读
     */
    public static List<StressCode> getWordsStressList(JSONObject json) {
        List<StressCode> list = new ArrayList<>();
        JSONObject mapJson = PhoneUtils.getMapJSONObject();
        if (json != null) {
            try {
                if (json.has(RESULT)) {
                    JSONObject jsonResult = json.getJSONObject(RESULT);
                    if (jsonResult.has(DETAILS)) {
                        JSONArray jsonDetails = jsonResult.getJSONArray(DETAILS);
                        JSONObject jsonObject = (JSONObject) jsonDetails.get(0);
                        if (jsonObject != null) {
                            if (jsonObject.has("stress")) {
                                JSONArray jsonPhone = jsonObject.getJSONArray("stress");
                                if (jsonPhone != null) {
                                    for (int i = 0; i < jsonPhone.length(); i++) {
                                        JSONObject jsonbean = (JSONObject) jsonPhone.get(i);
                                        int ref = jsonbean.getInt("ref");
                                        if (ref == 1) {
                                            StressCode stressItem = new StressCode();
                                            stressItem.setCharText("'");
                                            stressItem.setScore(jsonbean.getInt("score"));
                                            list.add(stressItem);
                                        }
                                        String text = jsonbean.getString("char");
                                        // Multi-symbol chars are split on "_" so each symbol
                                        // becomes its own item, matching the item-by-item
                                        // comparison in getWordsPhone.
                                        String[] texts = text.split("_");
                                        for (String part : texts) {
                                            StressCode wordCodeItem = new StressCode();
                                            wordCodeItem.setScore(-1);
                                            wordCodeItem.setRef(ref);
                                            wordCodeItem.setCharText((String) mapJson.get(part));
                                            list.add(wordCodeItem);
                                        }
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
        return list;
    }

    /**
     * The evaluation text wins when it is non-empty, otherwise astring is used. This is the text
     * results are scored against and matched by.
     */
    public static String getEvalStr(String astring, String evaluation) {
        return !TextUtils.isEmpty(evaluation) ? evaluation : astring;
    }

    /**
     * Maps each cache entry's content_id to whether the entry contains the key named by type. If
     * the cache does not parse, or any entry lacks content_id, the result is null rather than a
     * partial map. With duplicate ids, the later entry's flag wins.
     */
    public static HashMap<String, Boolean> getMapFromCache(String cacheJson, String type) {
        HashMap<String, Boolean> map = null;
        JSONArray cache;
        try {
            cache = new JSONArray(cacheJson);
            map = new HashMap<>();
            for (int i = 0; i < cache.length(); i++) {
                JSONObject object = new JSONObject(cache.optString(i));
                String contentId = object.getString(CONTENT_ID);
                boolean isHasIsOver = object.has(type);
                map.put(contentId, isHasIsOver);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Walks every role-play sentence in order. The first sentence id missing from the cache
     * returns true at once. The first cached sentence whose entry has "isPreview" makes the result
     * false. If every sentence is cached without the flag, or the cache map is null, the result is
     * true. Example: sentences [s1, s2] with s1 cached plain and s2 cached with isPreview gives
     * false.
     */
    public static boolean isAnswerCompleteForRolePlay(XSRolePlayEntity mXsRolePlayEntity, String cacheJson) {
        boolean isAnswerComplete = true;
        HashMap<String, Boolean> cacheMap = getMapFromCache(cacheJson, "isPreview");
        if (cacheMap != null) {
            List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
            out:
            for (XSRolePlayEntity.ContentBean contentBean : content) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
                for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : section) {
                    List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                        String sentenceId = sentenceBean.getId();
                        if (!cacheMap.containsKey(sentenceId)) {
                            return true;
                        }
                        boolean isHasIsOver = cacheMap.get(sentenceId);
                        // The id is removed after it is checked. A sentence id repeated in the
                        // data is then treated as missing and returns true.
                        cacheMap.remove(sentenceId);
                        if (isHasIsOver) {
                            isAnswerComplete = false;
                            break out;
                        }
                    }
                }
            }
        }
        return isAnswerComplete;
    }


    /**
     * The same rule as the role-play check, with the "isOver" key and the text nesting content →
     * duan → sentence. A null cache map, data that does not start with "{", or a JSON error all
     * give true. The first cached sentence carrying "isOver" gives false.
     */
    public static boolean isAnswerCompleteForText(String dataJson, String cacheJson) {
        HashMap<String, Boolean> cacheMap;
        try {
            cacheMap = getMapFromCache(cacheJson, "isOver");
            if (cacheMap == null) {
                return true;
            }
            if (dataJson.startsWith("{")) {
                JSONObject data = new JSONObject(dataJson);
                if (data.has("content")) {
                    JSONArray content = data.getJSONArray("content");
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject pianObj = content.getJSONObject(i);
                        if (pianObj.has("duan")) {
                            JSONArray duanArr = pianObj.getJSONArray("duan");
                            for (int j = 0; j < duanArr.length(); j++) {
                                JSONObject duanObj = duanArr.getJSONObject(j);
                                if (duanObj.has("sentence")) {
                                    JSONArray sentenceArr = duanObj.getJSONArray("sentence");
                                    for (int k = 0; k < sentenceArr.length(); k++) {
                                        JSONObject object = sentenceArr.getJSONObject(k);
                                        String sentenceId = object.getString("id");
                                        if (!cacheMap.containsKey(sentenceId)) {
                                            return true;
                                        }
                                        boolean isHasIsOver = cacheMap.get(sentenceId);
                                        cacheMap.remove(sentenceId);
                                        if (isHasIsOver) {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True when the number of cache entries equals the total number of sentences across every
     * content item and duan. Example: duans of 3 and 2 sentences with 5 cache entries give true,
     * and 4 entries give false. A parse failure gives false.
     */
    public static boolean isLastText(String dataJson, String cacheJson) {
        try {
            JSONArray cache = new JSONArray(cacheJson);
            int dataSentenceSize = 0;
            int length = cache.length();
            JSONObject data = new JSONObject(dataJson);
            if (data.has("content")) {
                JSONArray content = data.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    JSONObject pianObj = content.getJSONObject(i);
                    if (pianObj.has("duan")) {
                        JSONArray duanArr = pianObj.getJSONArray("duan");
                        for (int j = 0; j < duanArr.length(); j++) {
                            JSONObject duanObj = duanArr.getJSONObject(j);
                            if (duanObj.has("sentence")) {
                                JSONArray sentenceArr = duanObj.getJSONArray("sentence");
                                dataSentenceSize += sentenceArr.length();
                            }
                        }
                    }
                }
            }
            return length == dataSentenceSize;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the quality object of the first cache entry whose non-empty content_id equals id.
     * quality is read as a string and parsed again, so it may be stored as an object or as encoded
     * JSON. No match, or any exception, gives null.
     */
    public static JSONObject getEvaJSONObject(String id, String cacheJson) {
        try {
            JSONArray array = new JSONArray(cacheJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = new JSONObject(array.optString(i));
                if (obj.has(CONTENT_ID)) {
                    String contentId = obj.optString(CONTENT_ID);
                    // Entries with an empty content_id are skipped, so an empty id never matches.
                    if (!TextUtils.isEmpty(contentId)) {
                        if (TextUtils.equals(contentId, id)) {
                            if (obj.has(QUALITY)) {
                                return new JSONObject(obj.optString(QUALITY));
                            }
                        }
                    }
                }
            }

        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Adds up sentence counts duan by duan across the content items. It returns the whole content
     * item in which the running total first equals the cache length. Example: content[0] has duans
     * of 2 and 3 sentences and content[1] has one of 4. A cache of 5 returns content[0], a cache
     * of 9 returns content[1], and a cache of 6 returns null.
     */
    private static JSONObject getTextPreviewJson(String dataJson, String allCache) {
        try {
            JSONArray cache = new JSONArray(allCache);
            int dataSentenceSize = 0;
            JSONObject json = new JSONObject(dataJson);
            if (json.has("content")) {
                JSONArray content = json.optJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);
                    if (jsonObject.has("duan")) {
                        JSONArray duanArr = jsonObject.getJSONArray("duan");
                        for (int j = 0; j < duanArr.length(); j++) {
                            JSONObject duanObj = duanArr.getJSONObject(j);
                            if (duanObj.has("sentence")) {
                                JSONArray sentenceArr = duanObj.getJSONArray("sentence");
                                dataSentenceSize += sentenceArr.length();
                                // The check runs after each duan, not only at the end of a content
                                // item, so a cache length that lands partway through an item still
                                // selects that item.
                                if (dataSentenceSize == cache.length()) {
                                    return jsonObject;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the lesson words with Gson into the {"category", "content": [...]} shape that
     * parseWordAndSentIntentData and the word/sentence preview read. A JSON failure returns "".
     */
    public static String getPracticeWordAndSentenceDataJson(int category, List<LessonWordEntity> lessonWordEntities) {
        String s;
        JSONObject obj = new JSONObject();
        try {
            JSONArray contentArr = new JSONArray(new Gson().toJson(lessonWordEntities));
            obj.put("category", category);
            obj.put("content", contentArr);
            s = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Reshapes data[lessionId], a list of items each holding a "dialog" array, into content →
     * section → sentence. Each lesson item becomes one content entry with exactly one section that
     * holds all its dialog lines. Only id, role, astring and sound_eng_url are copied, and missing
     * ones become "". A JSON failure returns "".
     */
    public static String getRoleDataJson(String lessionId, int category, String json) {
        String s;
        JSONObject finalObj = new JSONObject();
        JSONArray contentArr = new JSONArray();
        try {
            JSONObject practiceObj = new JSONObject(json);
            JSONObject data = practiceObj.optJSONObject("data");
            JSONArray lessionArr = data.optJSONArray(lessionId);
            for (int i = 0; i < lessionArr.length(); i++) {
                JSONObject lessionItemObj = lessionArr.optJSONObject(i);
                JSONArray dialogArr = lessionItemObj.optJSONArray("dialog");
                JSONObject contentItemObj = new JSONObject();
                JSONArray section = new JSONArray();
                JSONObject sectionItemObj = new JSONObject();
                JSONArray sentence = new JSONArray();
                for (int j = 0; j < dialogArr.length(); j++) {
                    JSONObject dialogItemObj = dialogArr.optJSONObject(j);
                    String id = dialogItemObj.optString("id");
                    String role = dialogItemObj.optString("role");
                    String astring = dialogItemObj.optString("astring");
                    String sound_eng_url = dialogItemObj.optString("sound_eng_url");
                    JSONObject sentenceItemObj = new JSONObject();
                    sentenceItemObj.put("id", id);
                    sentenceItemObj.put("role", role);
                    sentenceItemObj.put("astring", astring);
                    sentenceItemObj.put("sound_eng_url", sound_eng_url);
                    sentence.put(sentenceItemObj);
                }
                sectionItemObj.put("sentence", sentence);
                section.put(sectionItemObj);
                contentItemObj.put("section", section);
                contentArr.put(contentItemObj);
            }
            finalObj.put("category", category);
            finalObj.put("content", contentArr);
            s = finalObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * The completion rule depends on category. For dictation, some cache entry's content_id must
     * equal the id of the last entry in content.word. For word or sentence, it must equal the id
     * of the last top-level content item. For any other category, the cache text must be non-empty
     * and not "[]". cacheJson is parsed as an array first in every branch, so a cache that does
     * not parse gives false even for the other categories.
     */
    public static boolean isAnswerComplete(String dataJson, String cacheJson, int category) {
        boolean isComplete = false;
        try {
            JSONArray ja = new JSONArray(cacheJson);
            int length = ja.length();
            JSONArray word;
            JSONArray content;
            JSONObject cacheObj;
            if (QuestionType.isDictation(category)) {
                JSONObject object = new JSONObject(dataJson);
                JSONObject optJSONObject = object.optJSONObject("content");
                word = optJSONObject.optJSONArray("word");
                // Only the last word's id is compared; earlier words are not checked.
                JSONObject optJSONObject1 = word.optJSONObject(word.length() - 1);
                String lastDataId = optJSONObject1.optString("id");
                for (int i = 0; i < length; i++) {
                    cacheObj = new JSONObject(ja.optString(i));
                    if (cacheObj.has(CONTENT_ID)) {
                        String cacheDataId = cacheObj.optString(CONTENT_ID);
                        if (TextUtils.equals(cacheDataId, lastDataId)) {
                            return true;
                        }
                    }
                }
            } else if (QuestionType.isWord(category) || QuestionType.isSentence(category)) {
                JSONObject object = new JSONObject(dataJson);
                content = object.optJSONArray("content");
                JSONObject optJSONObject = content.optJSONObject(content.length() - 1);
                String lastDataId = optJSONObject.optString("id");
                for (int i = 0; i < length; i++) {
                    cacheObj = new JSONObject(ja.optString(i));
                    if (cacheObj.has(CONTENT_ID)) {
                        String cacheDataId = cacheObj.optString(CONTENT_ID);
                        if (TextUtils.equals(cacheDataId, lastDataId)) {
                            return true;
                        }
                    }
                }
            } else {
                // Here only the raw cache text is tested, so one cached entry of any kind counts
                // as complete.
                if (!TextUtils.isEmpty(cacheJson) && !TextUtils.equals("[]", cacheJson)) {
                    isComplete = true;
                }
            }
        } catch (JSONException e) {
            Log.e("XSInteractivePresenter", "parse error");
        }
        return isComplete;
    }


    /**
     * 总得分
     */
    public static int getScore(JSONObject json) {
        int score = 0;
        if (json.has(RESULT)) {
            JSONObject result = json.optJSONObject(RESULT);
            if (result.has(OVERALL)) {
                score = result.optInt(OVERALL);
            }
        }
        return score;
    }


    /**
     * 给段落的详细部分的单词添加颜色
     */
    public static Spanned getTextWithColorByParagraph(JSONObject json) {
        if (json != null) {
            if (json.has(RESULT)) {
                JSONObject resultJB = json.optJSONObject(RESULT);
                if (resultJB.has(DETAILS)) {
                    JSONArray jsonDetails = resultJB.optJSONArray(DETAILS);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jsonDetails.length(); i++) {
                        JSONObject itemSentence = jsonDetails.optJSONObject(i);
                        if (itemSentence != null) {
                            JSONArray itemA = itemSentence.optJSONArray("snt_details");
                            if (itemA != null) {
                                for (int j = 0; j < itemA.length(); j++) {
                                    JSONObject detailsWprds = itemA.optJSONObject(j);
                                    if (detailsWprds != null) {
                                        // '#' is removed from the word before formatting, and a
                                        // trailing space is added.
                                        String aChar = detailsWprds.optString("char") + " ";
                                        aChar = formatSpecialChar(aChar);
                                        String charText = aChar + " ";
                                        // optInt truncates, so a score of 84.9 is treated as 84
                                        // and falls in the middle band.
                                        double sSore = detailsWprds.optInt("score");
                                        int dpType = XSNumberFormatUtils.stringFormatInt(detailsWprds.optString("dp_type"));
                                        stringBuilder.append(formatColorStr(sSore, charText, dpType));
                                        int isPause = XSNumberFormatUtils.stringFormatInt(detailsWprds.optString("is_pause"));
                                        if (isPause == 1) {
                                            stringBuilder.append(String.format(ColorConfig.COLOR_777777, "... "));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Html.fromHtml(stringBuilder.toString());
                }
            }
        }
        return null;
    }

    /**
     * Uses the same bands as formatColorStr: 85 or more, 60 to 84, and below 60. For example, 84
     * takes the middle color and 85 the top one.
     */
    public static int getScoreColor(int score) {
        int colorId;
        if (score >= 85) {
            colorId = R.color.ssound_color_009500;
        } else if (score >= 60) {
            colorId = R.color.ssound_color_0085f1;
        } else {
            colorId = R.color.ssound_color_fe4c4c;
        }
        return XSResourceUtil.getColor(colorId);
    }

    /**
     * The same base drawable is tinted by band: 85 or more, 60 to 84, or below 60.
     */
    public static Drawable getScoreBackGroundDrawable(int score) {
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_edfaed_18);
        if (score >= 85) {
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_edfaed);
        } else if (score >= 60) {
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_f1f9ff);
        } else {
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_color_fff0f0);
        }
        return drawable;
    }


    /**
     * 给句子的详细部分的单词添加颜色
     */
    public static Spanned getTextWithColorBySentence(JSONObject json) {
        if (json != null) {
            if (json.has(RESULT)) {
                JSONObject resultJB = json.optJSONObject(RESULT);
                if (resultJB.has(DETAILS)) {
                    JSONArray jsonDetails = resultJB.optJSONArray(DETAILS);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jsonDetails.length(); i++) {
                        JSONObject itemSentence = jsonDetails.optJSONObject(i);
                        if (itemSentence != null) {
                            String charText = itemSentence.optString("char") + " ";
                            int dpType = XSNumberFormatUtils.stringFormatInt(itemSentence.optString("dp_type"));
                            charText = formatSpecialChar(charText);
                            double sSore = itemSentence.optInt("score");
                            String str = formatColorStr(sSore, charText, dpType);
                            stringBuilder.append(str);
                            int isPause = XSNumberFormatUtils.stringFormatInt(itemSentence.optString("is_pause"));
                            if (isPause == 1) {
                                stringBuilder.append(String.format(ColorConfig.COLOR_777777, "... "));
                            }
                        }
                    }
                    return Html.fromHtml(stringBuilder.toString());
                }
            }
        }
        return null;
    }

    /**
     * 句子，段落格式化
     */
    private static String formatColorStr(double sSore, String charText, int dpType) {
        String s;
        if (sSore < 60) {
            if (dpType == 2) {
                s = String.format(ColorConfig.COLOR_FE4C4C_UNDERLINE, charText);
            } else {
                if (dpType == 1) {
                    s = String.format(ColorConfig.COLOR_DDDDDD, charText);
                } else {
                    s = String.format(ColorConfig.COLOR_FE4C4C, charText);
                }
            }
        } else if (sSore < 85) {
            if (dpType == 2) {
                s = String.format(ColorConfig.color_0085f1_underline, charText);
            } else {
                if (dpType == 1) {
                    s = String.format(ColorConfig.COLOR_DDDDDD, charText);
                } else {
                    s = String.format(ColorConfig.color_0085f1, charText);
                }
            }
        } else {
            if (dpType == 2) {
                s = String.format(ColorConfig.COLOR_009500_UNDERLINE, charText);
            } else {
                if (dpType == 1) {
                    s = String.format(ColorConfig.COLOR_DDDDDD, charText);
                } else {
                    s = String.format(ColorConfig.COLOR_009500, charText);
                }
            }
        }
        return s;
    }


    /**
     * 单词格式化
     */
    private static String formatColorStr(double sSore, String charText) {
        String s;
        if (sSore < 60) {
            s = String.format(ColorConfig.COLOR_FE4C4C, charText);
        } else if (sSore < 85) {
            s = String.format(ColorConfig.color_0085f1, charText);
        } else {
            s = String.format(ColorConfig.COLOR_009500, charText);
        }
        return s;
    }

    /**
     * A reference counts as a single word only if it has no space, hyphen or '#'. Example: "apple"
     * is a word; "ice-cream" and "good day" are not.
     */
    public static boolean isWord(String ref) {
        return !(ref.contains(" ") || ref.contains("-") || ref.contains("#"));
    }


    /**
     * 给单词的音标部分添加的颜色
     */
    public static String getTextWithColorByWordStr(JSONObject json) {
        if (json.has(RESULT)) {
            JSONObject result = json.optJSONObject(RESULT);
            if (result == null) {
                return "";
            }
            String evalTextRef = getEvalTextRef(json);
            if (!isWord(evalTextRef)) {
                return "";
            }
            if (result.has(OVERALL)) {
                JSONArray jsonDetails = result.optJSONArray(DETAILS);
                if (jsonDetails != null && jsonDetails.length() != 0) {
                    JSONObject jsonObject = jsonDetails.optJSONObject(0);
                    if (jsonObject != null) {
                        JSONObject mapJson = PhoneUtils.getMapJSONObject();
                        if (mapJson != null) {
                            List<XSPhoneScoreEntity> list = new ArrayList<>();
                            if (jsonObject.has(PHONE)) {
                                JSONArray phoneJA = jsonObject.optJSONArray(PHONE);
                                if (phoneJA == null) {
                                    return evalTextRef;
                                }
                                for (int k = 0; k < phoneJA.length(); k++) {
                                    JSONObject objTemp = phoneJA.optJSONObject(k);
                                    if (objTemp != null) {
                                        String aChar = objTemp.optString("char");
                                        // '#' is removed before the table lookup, so a marked char
                                        // still finds its mapping.
                                        aChar = formatSpecialChar(aChar);
                                        String newText = mapJson.optString(aChar);
                                        if (!TextUtils.isEmpty(newText)) {
                                            aChar = newText;
                                        }
                                        double scorePhone = objTemp.optDouble("score");
                                        XSPhoneScoreEntity entityPhone = new XSPhoneScoreEntity();
                                        entityPhone.achar = aChar;
                                        entityPhone.score = scorePhone;
                                        list.add(entityPhone);
                                    }
                                }
                            }
                            // An empty list at this point means the entry has no "phone" key, or
                            // none of its elements is an object.
                            if (list.isEmpty()) {
                                return "";
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(String.format(ColorConfig.mGrayFormat, "["));
                            for (int k = 0; k < list.size(); k++) {
                                String charText = list.get(k).achar;
                                double sSore = list.get(k).score;
                                stringBuilder.append(formatColorStr(sSore, charText));
                            }
                            stringBuilder.append(String.format(ColorConfig.mGrayFormat, "]"));
                            evalTextRef = stringBuilder.toString();
                        }
                        return evalTextRef;
                    }
                }
                return evalTextRef;
            }
        }
        return null;
    }

    /**
     * Reads the top-level "refText" and drops every '#'. A missing key gives "", which isWord
     * accepts as a word.
     */
    public static String getEvalTextRef(@NonNull JSONObject json) {
        return json.optString("refText").replaceAll("#", "");
    }

    /**
     * Pulls "request_id", the token used for the local recording path, from the quality JSON.
     * Empty or unparsable input gives "".
     */
    public static String getEvalTokenId(String quality) {
        String s;
        if (TextUtils.isEmpty(quality)) {
            s = "";
        } else {
            try {
                JSONObject json = new JSONObject(quality);
                s = json.optString("request_id");
            } catch (JSONException e) {
                e.printStackTrace();
                s = "";
            }
        }
        return s;
    }

    /**
     * Maps every element of the "data" array to a role-play ContentBean with Gson, and sets
     * category to "4". If parsing fails, the wrapper is still returned, holding an entity with no
     * content.
     */
    public static BaseEntity<XSRolePlayAnswerDetailEntity> getAnswerDetailsRoleEntity(String s) {
        BaseEntity<XSRolePlayAnswerDetailEntity> baseEntity = new BaseEntity<>();
        XSRolePlayAnswerDetailEntity dataEntity = new XSRolePlayAnswerDetailEntity();
        try {
            JSONObject practiceObj = new JSONObject(s);
            JSONArray data = practiceObj.optJSONArray("data");
            Gson gson = new Gson();
            List<XSRolePlayAnswerDetailEntity.ContentBean> content = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemObj = data.optJSONObject(i);
                XSRolePlayAnswerDetailEntity.ContentBean itemEntity = gson.fromJson(itemObj.toString(), XSRolePlayAnswerDetailEntity.ContentBean.class);
                content.add(itemEntity);
            }
            dataEntity.setCategory(String.valueOf(4));
            dataEntity.setContent(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseEntity.data = dataEntity;
        return baseEntity;
    }

    /**
     * Maps each element of "data" to a LessonWordEntity; the resulting list is what
     * getPracticeWordAndSentenceDataJson serializes.
     */
    public static List<LessonWordEntity> getPracticeWordAndSentenceEntity(String json) {
        List<LessonWordEntity> list = new ArrayList<>();
        try {
            JSONObject practiceObj = new JSONObject(json);
            JSONArray data = practiceObj.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemObj = data.optJSONObject(i);
                LessonWordEntity lessonWordEntity = gson.fromJson(itemObj.toString(), LessonWordEntity.class);
                list.add(lessonWordEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each object element of "data" to a word/sentence answer ContentBean. A JSON error
     * returns the items collected so far.
     */
    public static List<XSWordsAnswerDetailEntity.ContentBean> getAnswerDetailsWordAndSentenceEntity(String json) {
        List<XSWordsAnswerDetailEntity.ContentBean> content = new ArrayList<>();
        try {
            JSONObject practiceObj = new JSONObject(json);
            JSONArray data = practiceObj.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemObj = data.optJSONObject(i);
                String str = itemObj.toString();
                if (str.startsWith("{")) {
                    XSWordsAnswerDetailEntity.ContentBean entity = gson.fromJson(str, XSWordsAnswerDetailEntity.ContentBean.class);
                    content.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * An explicit "audioUrl" is returned as it is. Otherwise the URL is built as audio host /
     * params.app.applicationId / recordId; for example, host H, app "a1" and record "r9" give
     * "H/a1/r9". A missing recordId leaves the last part empty. The result is "" when the
     * applicationId path is absent or the JSON is invalid.
     */
    public static String getAudioUrl(String quality) {
        String s;
        if (TextUtils.isEmpty(quality)) {
            s = "";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(quality);
                if (jsonObject.has("audioUrl")) {
                    return jsonObject.optString("audioUrl");
                }
                String recordId = "";
                if (jsonObject.has("recordId")) {
                    recordId = jsonObject.optString("recordId");
                }
                if (jsonObject.has("params")) {
                    JSONObject params = jsonObject.optJSONObject("params");
                    if (params.has("app")) {
                        JSONObject app = params.optJSONObject("app");
                        if (app.has("applicationId")) {
                            String applicationId = app.optString("applicationId");
                            return BuildConfigs.getInstance().getAudioHost() + File.separator + applicationId +
                                    File.separator + recordId;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s = "";
        }
        return s;
    }

    /**
     * Estimates recording time as 600 per token plus 2000. Hyphens, commas and periods become
     * spaces, and the text is split on single spaces. Example: "Hello, world." becomes "Hello
     * world ", which splits into [Hello, "", world]. The trailing empty token is dropped but the
     * inner one stays, so 3 tokens give 3800.
     */
    public static long getRecordTime(@NonNull String astring) {
        astring = astring.replaceAll("-", " ");
        astring = astring.replaceAll(",", " ");
        astring = astring.replace(".", " ");
        String[] split = astring.split(" ");
        int length = split.length;
        return length * 600 + 2000L;
    }


    /**
     * JSON key names shared by the cache writers (setCache, getCacheArr) and the readers. Changing
     * one alters both what is stored and what is found later.
     */
    private static final String SENTENCE = "sentence";
    private static final String CONTENT_ID = "content_id";
    private static final String SCORE = "score";
    private static final String RESULT = "result";
    private static final String QUALITY = "quality";
    private static final String DETAILS = "details";
    private static final String PHONE = "phone";
    private static final String OVERALL = "overall";
    private static final String CONTENT = "content";

    /**
     * Removes every '#' from a word or phone before it is rendered or looked up in the phone
     * table.
     */
    public static String formatSpecialChar(String charText) {
        return charText.replaceAll("#", "");
    }

}
