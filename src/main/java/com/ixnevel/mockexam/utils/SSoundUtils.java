/*
 * Builds the JSON parameter objects sent for each spoken question. It picks a coreType, then fills
 * in reference text, answer lists (lm, key, unkey) or a phone map, plus identity fields. The V1
 * path takes a PaperPageListBean: it writes the identity fields first through buildNewBasicConfig,
 * switches on the item's engine_param, fills lists through formatLmKeyAndUnKey and
 * formatParamsWithType, serializes them with buildJsonArray, and applies formatRateScale last. The
 * older ssound* methods take a TestPaperEntity and a PublishEntity, build the type-specific fields
 * first and add the identity fields afterwards. Errors from JSON puts are caught rather than
 * thrown, so callers always get an object back, possibly only partly filled.
 */
package com.ixnevel.mockexam.utils;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.mockexam.entity.v0.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSoundUtils {
    public static final String TAG = "SSoundUtils";
    /**
     * The coreType values. The V1 builder matches engine_param against these in its switch, so an
     * item whose engine_param matches none of them gets no type-specific fields.
     */
    public static final String EN_PRED_SCORE = "en.pred.score";//句子朗读
    public static final String EN_PQAN_SCORE = "en.pqan.score";
    public static final String EN_PICT_SCORE = "en.pict.score";//看图说话
    public static final String EN_RETELL_SCORE = "en.retell.score";//短文复述
    public static final String EN_ALPHA_SCORE = "en.longalpha.score";//单字母
    public static final String EN_WORD_SCORE = "en.longword.score";//单词
    public static final String EN_PCHE_SCORE = "en.pche.score";//选择题

    /**
     * JSON key names used by the V1 builder; the older ssound* methods write the same keys as
     * string literals, so a renamed key must be changed in both places.
     */
    private static String CORE_TYPE = "coreType";
    private static String RATE_SCALE = "rateScale";
    private static String REF_TEXT = "refText";
    private static String AREA_NAME = "area_name";
    private static String RANK = "rank";
    private static String PRECISION = "precision";
    private static String SYMBOL = "symbol";
    private static String QUEST_ANS = "quest_ans";
    private static String LM = "lm";
    private static String KEY = "key";
    private static String PHONES = "phones";
    private static String UN_KEY = "unkey";
    private static String PRON_SCALE = "pronScale";

    /**
     * Writes the identity fields into basic in place. Here problem_id is the item's own id, while
     * buildBasicConfig reuses the paper id for both. The student id is read from the
     * UserInfoConfigs singleton at call time. If a put throws, the later puts are skipped but the
     * fields already written stay in the object.
     */
    private static void buildNewBasicConfig(JSONObject basic, String id, String problemId, String aType, String taskId) {
        try {
            basic.put("paper_id", id);
            basic.put("ginger_mode", "Asynchrony");
            basic.put("atype", aType);
            basic.put("problem_id", problemId);
            String studentId = UserInfoConfigs.getInstance().getStudentId();
            basic.put("student_id", studentId);
            basic.put("task_id", taskId);
            basic.put("oem_id", BuildConfigs.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w(TAG, "ssound -- basic[JSONException]: " + e);
        }
        Log.w(TAG, "ssound -- basic: " + basic.toString());
    }

    /**
     * Builds the parameters for one V1 paper item; the item's category becomes atype. Identity
     * fields go in first, then area_name, then the fields chosen by engine_param, and rateScale
     * last. The returned object is never null; for EN_ALPHA_SCORE, or a value matching no case, it
     * holds only the identity fields, area_name and rateScale.
     */
    public static JSONObject galneRexRequestParams1(String taskId, String paperId, TestPaperV1Entity.DataBean.PaperPageListBean itemEntity) {
        JSONObject json = new JSONObject();
        String category = itemEntity.getCategory();
        buildNewBasicConfig(json, paperId, itemEntity.getId(), category, taskId);
        String coreType = itemEntity.getEngine_param();
        String area_name = itemEntity.getArea_name();
        // area_name is added only when non-empty, so a blank value leaves the key absent rather
        // than writing an empty string.
        if (!TextUtils.isEmpty(area_name)) {
            try {
                json.put(AREA_NAME, area_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch (coreType) {
            case EN_PQAN_SCORE:
                try {
                    List<AnswersEntity> lm = new ArrayList<>();
                    List<AnswersEntity> key = new ArrayList<>();
                    List<AnswersEntity> unKey = new ArrayList<>();
                    // Fills lm from the item's engine text. Key and unkey entries appear only when
                    // engineTextArr has inner lists at index 1 or 2.
                    formatLmKeyAndUnKey(itemEntity, lm, key, unKey);
                    List<String> sKeyPointArr = itemEntity.getSkey_point_arr();
                    // The skey points are appended to key with type -2, after any key entries
                    // taken from engineTextArr. If there are none, key stays as
                    // formatLmKeyAndUnKey left it and may be serialized as an empty array.
                    if (sKeyPointArr != null && !sKeyPointArr.isEmpty()) {
                        formatParamsWithType(-2, lm, key, unKey, sKeyPointArr);
                    }
                    json.put(CORE_TYPE, EN_PQAN_SCORE)
                            .put(RANK, 100)
                            .put(PRECISION, 0.5)
                            .put(SYMBOL, 1)
                            .put(LM, buildJsonArray(lm))
                            .put(KEY, buildJsonArray(key));
                    // unkey is written from un_skey_point_arr through formatUnKey, and the key is
                    // left out entirely when that list is empty.
                    formatUnKey(itemEntity, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_PICT_SCORE:
                try {
                    List<AnswersEntity> lm = new ArrayList<>();
                    List<AnswersEntity> key = new ArrayList<>();
                    List<AnswersEntity> unkey = new ArrayList<>();
                    formatLmKeyAndUnKey(itemEntity, lm, key, unkey);
                    json.put("grade", "1");
                    json.put(CORE_TYPE, EN_PICT_SCORE)
                            .put(RANK, 100)
                            .put(PRECISION, 0.5)
                            .put(LM, buildJsonArray(lm));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_RETELL_SCORE:
                try {
                    json.put(CORE_TYPE, EN_RETELL_SCORE);
                    json.put(RANK, 100)
                            .put(PRECISION, 0.5);
                    List<AnswersEntity> lm = new ArrayList<>();
                    List<AnswersEntity> key = new ArrayList<>();
                    List<AnswersEntity> unkey = new ArrayList<>();
                    formatLmKeyAndUnKey(itemEntity, lm, key, unkey);
                    json.put(SYMBOL, 1)
                            .put(LM, buildJsonArray(lm));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_PCHE_SCORE:
                try {
                    json.put(CORE_TYPE, EN_PCHE_SCORE);
                    json.put(RANK, 100)
                            .put(PRECISION, 0.5);
                    List<AnswersEntity> lm = new ArrayList<>();
                    List<AnswersEntity> key = new ArrayList<>();
                    List<AnswersEntity> unkey = new ArrayList<>();
                    // The category is a String here, so it is compared against the question-type
                    // constant turned into text; ssoundEnPcheScore makes the same check on an int
                    // category.
                    boolean isPp = TextUtils.equals(itemEntity.getCategory(), String.valueOf(QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION));
                    if (isPp) {
                        json.put(PRON_SCALE, 1);
                    }
                    // With a flat engineTextStr everything lands in lm and key and unkey go out as
                    // empty arrays. With engineTextArr [["a","b"],["c"],["d"]] the result is lm
                    // a,b; key c; unkey d.
                    formatLmKeyAndUnKey(itemEntity, lm, key, unkey);
                    json.put(LM, buildJsonArray(lm))
                            .put(KEY, buildJsonArray(key))
                            .put(UN_KEY, buildJsonArray(unkey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_PRED_SCORE:
                try {
                    // Carriage returns, tabs and newlines are removed without inserting a space,
                    // so "Hi\r\nthere" becomes "Hithere".
                    json.put(CORE_TYPE, EN_PRED_SCORE)
                            .put(REF_TEXT, itemEntity.getEngine_text().replace("\r", "").replace("\t", "").replace("\n", ""))
                            .put(PRECISION, 0.5)
                            .put(SYMBOL, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_WORD_SCORE:
                try {
                    JSONObject phones = new JSONObject();
                    StringBuilder ref = new StringBuilder();
                    List<String> sKeyPointArr = itemEntity.getSkey_point_arr();
                    List<String> engineTextStr = itemEntity.getEngineTextStr();
                    // The phone map is built only when both lists are non-empty and equal in
                    // length, pairing them by position. For example, skey ["cat","dog"] with
                    // engine text ["p1","p2"] gives phones {"cat":"p1","dog":"p2"} and refText
                    // "cat,dog". Otherwise refText is empty and phones is {}.
                    if (engineTextStr != null && !engineTextStr.isEmpty() && sKeyPointArr != null && !sKeyPointArr.isEmpty()) {
                        int size = sKeyPointArr.size();
                        int pSize = engineTextStr.size();
                        if (size == pSize) {
                            for (int i = 0; i < size; i++) {
                                String pointKey = sKeyPointArr.get(i);
                                String pointValue = engineTextStr.get(i);
                                phones.put(pointKey, pointValue);
                                ref.append(pointKey);
                                if (i != size - 1) {
                                    ref.append(",");
                                }
                            }
                        }
                    }
                    json.put(CORE_TYPE, EN_WORD_SCORE)
                            .put(RANK, 100)
                            .put(PRECISION, 1)
                            .put(REF_TEXT, ref)
                            .put(PHONES, phones);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EN_ALPHA_SCORE:
                break;
        }
        // Runs after the switch, so rateScale can be added for every core type, including the
        // alpha case and unmatched ones.
        formatRateScale(itemEntity, json);
        return json;
    }

    /**
     * Adds rateScale 1.07 only when rate_scrale is exactly "1"; null or any other value leaves the
     * key absent.
     */
    private static void formatRateScale(TestPaperV1Entity.DataBean.PaperPageListBean itemEntity, JSONObject json) {
        String rate_scrale = itemEntity.getRate_scrale();
        boolean isHasRate = TextUtils.equals(rate_scrale, "1");
        if (isHasRate) {
            try {
                json.put(RATE_SCALE, 1.07);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each un_skey point becomes an entity carrying only its text. Its answer is left unset, which
     * is fine because buildJsonArray reads only text.
     */
    private static void formatUnKey(TestPaperV1Entity.DataBean.PaperPageListBean itemEntity, JSONObject json) {
        List<String> un_skey_point_arr = itemEntity.getUn_skey_point_arr();
        if (CollectionUtils.isNotEmpty(un_skey_point_arr)) {
            List<AnswersEntity> unkey = new ArrayList<>();
            for (String s : un_skey_point_arr) {
                AnswersEntity answersEntity = new AnswersEntity();
                answersEntity.text = s;
                unkey.add(answersEntity);
            }
            try {
                json.put(UN_KEY, buildJsonArray(unkey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty flat engineTextStr takes priority and all of its strings go to lm (type -1).
     * Otherwise each inner list of engineTextArr uses its own index as the type: 0 goes to lm, 1
     * to key, 2 to unkey, and index 3 onward matches no branch and is dropped. If both are absent,
     * the lists are left unchanged.
     */
    private static void formatLmKeyAndUnKey(TestPaperV1Entity.DataBean.PaperPageListBean itemEntity, List<AnswersEntity> lm, List<AnswersEntity> key, List<AnswersEntity> unkey) {
        List<String> engineTextStr = itemEntity.getEngineTextStr();
        if (engineTextStr != null && !engineTextStr.isEmpty()) {
            formatParamsWithType(-1, lm, key, unkey, engineTextStr);
        } else {
            List<List<String>> engineTextArr = itemEntity.getEngineTextArr();
            if (engineTextArr == null || engineTextArr.isEmpty()) {
                return;
            }
            int size = engineTextArr.size();
            for (int i = 0; i < size; i++) {
                formatParamsWithType(i, lm, key, unkey, engineTextArr.get(i));
            }
        }
    }

    /**
     * Type codes: 0 and -1 add to lm, 1 and -2 to key, 2 and -3 to unkey, and any other value adds
     * nothing. Entries are appended, never cleared, so repeated calls on the same lists
     * accumulate.
     */
    private static void formatParamsWithType(int type, List<AnswersEntity> lm, List<AnswersEntity> key, List<AnswersEntity> unkey, List<String> engineTextStr) {
        int size = engineTextStr.size();
        for (int i = 0; i < size; i++) {
            AnswersEntity answersEntity = new AnswersEntity();
            // Here answer is the entry's position within this one sublist as text ("0", "1", …).
            // In the older data, ssoundEnPcheScore reads answer as a list marker instead.
            answersEntity.answer = String.valueOf(i);
            answersEntity.text = engineTextStr.get(i);
            if (type == 0) {
                lm.add(answersEntity);
            } else if (type == 1) {
                key.add(answersEntity);
            } else if (type == 2) {
                unkey.add(answersEntity);
            } else if (type == -1) {
                lm.add(answersEntity);
            } else if (type == -2) {
                key.add(answersEntity);
            } else if (type == -3) {
                unkey.add(answersEntity);
            }

        }
    }

    /**
     * Older sentence-reading path. answerStr is stripped the same way as in the V1 builder, and
     * the identity fields are appended afterwards with id used as both paper_id and problem_id.
     */
    public static JSONObject ssoundEnPredScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json = new JSONObject();
        try {
            json.put("coreType", "en.pred.score")
                    .put("refText", itemEntity.answerStr.replace("\r", "").replace("\t", "").replace("\n", ""))
                    .put("rank", 100).put("precision", 0.5).put("symbol", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w(TAG, "ssoundEnPredScore: " + json.toString());
        json = buildBasicConfig(json, id, itemEntity, publish);
        return json;
    }


    /**
     * When answero is null, this returns an empty object with no coreType and no identity fields.
     * Otherwise lm copies the answers in order and key comes from skeyPoint, and unlike the V1
     * path it also writes quest_ans from astring.
     */
    public static JSONObject ssoundEnPqanScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json;
        List<AnswersEntity> entity = itemEntity.answero;
        Log.w(TAG, "entities: " + entity);
        if (entity == null) {
            json = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < entity.size(); i++) {
                AnswersEntity answer = entity.get(i);
                lm.add(answer);
            }
            // For example, "apple/pear" becomes key [{"text":"apple"},{"text":"pear"}].
            // String.split drops trailing empty pieces but keeps inner ones, so "a//b" gives three
            // entries including an empty text.
            String[] skeyPoint = itemEntity.skeyPoint.split("/");
            JSONArray key = new JSONArray();
            for (String s : skeyPoint) {
                JSONObject temp = new JSONObject();
                try {
                    temp.put("text", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                key.put(temp);
            }
            json = new JSONObject();
            try {
                json.put("coreType", "en.pqan.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("quest_ans", itemEntity.astring)
                        .put("lm", buildJsonArray(lm))
                        .put("key", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w(TAG, "ssoundEnPqanScore: " + json.toString());
            json = buildBasicConfig(json, id, itemEntity, publish);
        }
        return json;
    }

    /**
     * engineText is split on CRLF and paired by position with the answer texts. For example,
     * "cat\r\ndog" with two answers gives phones {"cat":text0,"dog":text1} and refText "cat,dog".
     * When the counts differ, phones stays empty while refText is still written.
     */
    public static JSONObject ssoundEnWordScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json;
        List<AnswersEntity> entity = itemEntity.answero;
        Log.w(TAG, "entities: " + entity);
        if (entity == null) {
            json = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < entity.size(); i++) {
                AnswersEntity answer = entity.get(i);
                lm.add(answer);
            }
            String aString = itemEntity.engineText;
            String refText = "";
            String[] wordArr = null;
            if (!TextUtils.isEmpty(aString)) {
                wordArr = aString.split("\r\n");
                refText = aString.replace("\r\n", ",");
            }
            JSONObject phones = new JSONObject();
            try {
                if (wordArr != null) {
                    if (lm.size() == wordArr.length) {
                        for (int i = 0; i < lm.size(); i++) {
                            phones.put(wordArr[i], lm.get(i).text);
                        }
                    }
                }
            } catch (Exception e) {

            }
            json = new JSONObject();
            try {
                json.put("coreType", "en.longword.score")
                        .put("rank", 100)
                        .put("precision", 1)
                        .put("refText", refText)
                        .put("phones", phones);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w(TAG, "ssoundEnPqanScore: " + json.toString());
            // Uses buildBasicConfig2, so this request carries no ginger_mode, unlike the other
            // older builders.
            json = buildBasicConfig2(json, id, itemEntity, publish);
        }
        return json;
    }

    /**
     * Picture-description path: every answer goes into lm, serialized as a text-only object.
     */
    public static JSONObject ssoundEnPictScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json;
        List<AnswersEntity> entity = itemEntity.answero;
        Log.w(TAG, "entities: " + entity);
        if (entity == null) {
            json = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < entity.size(); i++) {
                AnswersEntity answer = entity.get(i);
                lm.add(answer);
            }
            Log.w(TAG, "answer: " + lm.toString());
            json = new JSONObject();
            try {
                json.put("coreType", "en.pict.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("lm", buildJsonArray(lm));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w(TAG, "ssoundEnPictScore: " + json.toString());
            json = buildBasicConfig(json, id, itemEntity, publish);
        }
        return json;
    }

    /**
     * Sorts answero by each entry's answer field: "0" goes to lm, "1" to key, "2" to unkey, and
     * any other value, including null, is dropped.
     */
    public static JSONObject ssoundEnPcheScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json;
        List<AnswersEntity> entity = itemEntity.answero;
        Log.w(TAG, "entities: " + entity);
        if (entity == null) {
            json = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            List<AnswersEntity> key = new ArrayList<>();
            List<AnswersEntity> unkey = new ArrayList<>();
            for (int i = 0; i < entity.size(); i++) {
                AnswersEntity answer = entity.get(i);
                if ("0".equals(answer.answer)) {
                    lm.add(answer);
                } else if ("1".equals(answer.answer)) {
                    key.add(answer);
                } else if ("2".equals(answer.answer)) {
                    unkey.add(answer);
                }
            }
            json = new JSONObject();
            try {
                json.put("coreType", "en.pche.score")
                        .put("rank", 100)
                        .put("lm", buildJsonArray(lm))
                        .put("precision", 0.5)
                        .put("key", buildJsonArray(key))
                        .put("unkey", buildJsonArray(unkey));
                // category is compared as an int here; pronScale 1 is added only for the
                // listening-information question type.
                boolean isPP = itemEntity.category == QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION;
                if (isPP) {
                    json.put("pronScale", 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w(TAG, "ssoundEnPcheScore: " + json.toString());
            json = buildBasicConfig(json, id, itemEntity, publish);
        }
        return json;
    }

    /**
     * Retell path: all answers go into lm in order, with symbol 1; an empty answero still yields
     * coreType and an empty lm.
     */
    public static JSONObject ssoundEeRetellScore(String id, TestPaperEntity itemEntity, PublishEntity publish) {
        JSONObject json;
        List<AnswersEntity> entity = itemEntity.answero;
        Log.w(TAG, "entities: " + entity);
        if (entity == null) {
            json = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < entity.size(); i++) {
                AnswersEntity answer = entity.get(i);
                lm.add(answer);
            }
            json = new JSONObject();
            try {
                json.put("coreType", "en.retell.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("lm", buildJsonArray(lm));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w(TAG, "ssoundEeRetellScore: " + json.toString());
            json = buildBasicConfig(json, id, itemEntity, publish);
        }
        return json;
    }


    /**
     * Adds the identity fields to the passed object and returns that same object. itemEntity and
     * publish are dereferenced, so both must be non-null. id is written as both paper_id and
     * problem_id, and a JSONException returns early with only the fields written so far.
     */
    private static JSONObject buildBasicConfig(JSONObject basic, String id, TestPaperEntity
            itemEntity, PublishEntity publish) {

        try {
            basic.put("paper_id", id);
            basic.put("ginger_mode", "Asynchrony");
            basic.put("atype", itemEntity.category);
            basic.put("problem_id", id);
            basic.put("student_id", UserInfoConfigs.getInstance().getStudentId());
            basic.put("task_id", publish.taskId);
            basic.put("oem_id", BuildConfigs.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w(TAG, "ssound -- basic[JSONException]: " + e);
            return basic;
        }
        Log.w(TAG, "ssound -- basic: " + basic.toString());
        return basic;
    }

    /**
     * Same as buildBasicConfig except that ginger_mode is not written; only ssoundEnWordScore
     * calls it.
     */
    private static JSONObject buildBasicConfig2(JSONObject basic, String id, TestPaperEntity
            itemEntity, PublishEntity publish) {

        try {
            basic.put("paper_id", id);
            basic.put("atype", itemEntity.category);
            basic.put("problem_id", id);
            basic.put("student_id", UserInfoConfigs.getInstance().getStudentId());
            basic.put("task_id", publish.taskId);
            basic.put("oem_id", BuildConfigs.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w(TAG, "ssound -- basic[JSONException]: " + e);
            return basic;
        }
        Log.w(TAG, "ssound -- basic: " + basic.toString());
        return basic;
    }

    /**
     * Turns each entity into {"text": value} and keeps list order. The answer field is not carried
     * over, so the position or marker in answer never reaches the request. A null list yields an
     * empty array.
     */
    private static JSONArray buildJsonArray
            (List<AnswersEntity> answersEntities) {
        JSONArray imArray;
        if (answersEntities == null) {
            imArray = new JSONArray();
        } else {
            imArray = new JSONArray();
            for (int i = 0; i < answersEntities.size(); i++) {
                JSONObject imJson = new JSONObject();
                try {
                    imJson.put("text", answersEntities.get(i).text);
                    imArray.put(imJson);
                } catch (JSONException e) {

                }
            }
            Log.w(TAG, "json array: " + imArray.toString());
        }
        return imArray;
    }
}
