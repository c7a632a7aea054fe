/*
 * Parses the correction service's JSON into sentence entities and turns them into a flat list of
 * word-level display entities; it also reads score, error, authorisation, finish and OCR text
 * values from other responses. The correction path runs getCorrectRespone, then
 * changeResponseData, then getCorrectResultListData. The middle step rewrites each sentence's
 * origin and error indexes in place, so the last step can look errors up by word position. The
 * other methods stand alone, each parsing its own string and falling back to a default or null
 * when JSON parsing fails.
 */
package com.galnerex.composition.spot;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.entity.AuthInfoEntity;
import com.galnerex.composition.entity.CompositionEntity;
import com.galnerex.composition.entity.CompositionErrorItemEntity;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.entity.OverInfoEntity;
import com.galnerex.composition.spot.config.AIErrorCorrectionConfig;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI智能批改 数据解析类
 */

public class ParseUtils {

    /**
     * Expects entities already passed through changeResponseData, so that index and indexs refer
     * to words of the rewritten origin, including the underscore placeholders added for
     * insertions. Entities from all sentences go into one list in sentence order.
     */
    public static List<CorrectResultEntity> getCorrectResultListData(List<CompositionEntity> mRespones) {
        List<CorrectResultEntity> results = new ArrayList<>();
        for (CompositionEntity respone : mRespones) {
            // mRespones 本身个数等同于返回结果 此时处理详细内容
            List<CompositionErrorItemEntity> errors = respone.errors;
            // Sorting uses the error entity's own ordering and changes the sentence's errors list
            // in place.
            Collections.sort(errors);
            // index
            List<Integer> indexs = new ArrayList<>();
            // The three lists run in parallel: entry k of each holds one word position, its error
            // type and its correction, so a multi-word error adds one entry per covered word.
            List<String> types = new ArrayList<>();
            // 矫正
            List<String> corrects = new ArrayList<>();
            for (CompositionErrorItemEntity error : errors) {
                int index = error.index;
                String type = error.type;
                String replacement = error.replacement;
                String alternative = error.alternative;
                // Both multi-word types list every covered word position in indexs; every other
                // type has its single position in index.
                switch (type) {
                    case "deletion-multiple":
                    case "substitution":
                        List<Integer> errorIndexs = error.indexs;
                        for (int i = 0; i < errorIndexs.size(); i++) {
                            int p = errorIndexs.get(i);
                            indexs.add(p);
                            types.add(type);
                            // The alternative wins over the replacement whenever it is non-empty.
                            corrects.add(TextUtils.isEmpty(alternative) ? replacement : alternative);
                        }
                        break;
                    default:
                        indexs.add(index);
                        types.add(type);
                        corrects.add(TextUtils.isEmpty(alternative) ? replacement : alternative);
                        break;
                }
            }

            // 针对 多误差合并单一误差 区分单词
            String origin = respone.origin;
            // Word positions come from splitting on single spaces, the same split
            // changeResponseData uses, so its indexes line up with these array slots.
            String[] arr = origin.split(" ");
            int length = arr.length;
            CorrectResultEntity resultEntity = null;
            for (int i = 0; i < length; i++) {
                String word = arr[i];
                if (indexs.contains(i)) {
                    // 这个在错误类型中
                    int k = indexs.indexOf(i);
                    String errorType = types.get(k);
                    switch (errorType) {
                        case "substitution":
                        case "deletion-multiple": {
                            // 替换类型 连续单词拼接
                            if (resultEntity == null) {
                                resultEntity = new CorrectResultEntity();
                                resultEntity.isError = true;
                                resultEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                                resultEntity.errorType = errorType;
                                resultEntity.correct = corrects.get(k);
                                resultEntity.errorDesc = AIErrorCorrectionConfig.getDes(errorType, corrects.get(k));
                            }
                            // Content is empty only on the first word of a freshly opened entity.
                            if (TextUtils.isEmpty(resultEntity.content)) {
                                resultEntity.content = word;
                                resultEntity.error = resultEntity.content;
                            } else {
                                resultEntity.content = resultEntity.content + " " + word;
                                resultEntity.error = resultEntity.content;
                            }
                            break;
                        }
                        // Any other type, such as an insertion placeholder, first closes an open
                        // multi-word entity and then becomes its own single-word entity. That
                        // entity is added at once, so nothing stays open.
                        default: {
                            if (resultEntity != null) {
                                results.add(resultEntity);
                            }
                            resultEntity = new CorrectResultEntity();
                            resultEntity.isError = true;
                            resultEntity.content = word;
                            resultEntity.error = resultEntity.content;
                            resultEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                            resultEntity.errorType = errorType;
                            resultEntity.correct = corrects.get(k);
                            resultEntity.errorDesc = AIErrorCorrectionConfig.getDes(errorType, corrects.get(k));
                            // 对于不需要拼接的可直接添加
                            results.add(resultEntity);
                            resultEntity = null;
                            break;
                        }
                    }
                } else {
                    // A correct word also closes any open entity before it is added, which keeps
                    // the list in the same order as the words.
                    if (resultEntity != null) {
                        results.add(resultEntity);
                    }
                    resultEntity = new CorrectResultEntity();
                    resultEntity.isError = false;
                    resultEntity.content = word;
                    // 非错误类型赋值完毕后直接添加
                    results.add(resultEntity);
                    // viewType is set after the add and still takes effect, because the list holds
                    // the same object.
                    resultEntity.viewType = CorrectResultEntity.TYPE.NORMAL;
                    resultEntity = null;
                }
            }
            // 句末仍在拼接中的错误
            if (resultEntity != null) {
                results.add(resultEntity);
            }
        }
        return results;
    }


    /**
     * 根据下标，错误类型 修改单次错误的返回结果
     *
     * @param mRespones 未添加标记的错误
     */
    public static void changeResponseData(List<CompositionEntity> mRespones) {
        // Works in place. For insertions, each sentence's origin gains a placeholder word of one
        // underscore per character of the replacement, and every later error index is pushed right
        // by the number of placeholders added so far.
        for (CompositionEntity respone : mRespones) {
            // 由于增词偏移 此处需要将插入位置移动
            int offset = 0;
            // mRespones 本身个数等同于返回结果 此时处理详细内容
            List<CompositionErrorItemEntity> errors = respone.errors;
            // Offsets build up in this sorted order, so an insertion shifts only the errors
            // handled after it in the same sentence.
            Collections.sort(errors);
            // index 转换容器
            for (CompositionErrorItemEntity error : errors) {
                StringBuilder sb = new StringBuilder();
                String type = error.type;
                String replacement = error.replacement;
                // -100 marks that no rewrite is needed; only insertion types set index, so every
                // other type only gets shifted positions.
                int index = -100;
                switch (type) {
                    case "insertion":
                    case "insertion-conjunction":
                        index = error.index + offset;
                        offset++;
                        error.index = error.index + offset;
                        break;
                    case "deletion-multiple":
                    case "substitution":
                        List<Integer> indexs = error.indexs;
                        // A new list replaces indexs, and each position moves by the number of
                        // placeholders inserted before it.
                        List<Integer> indexsV1 = new ArrayList<>();
                        for (int i = 0; i < indexs.size(); i++) {
                            int p = indexs.get(i);
                            indexsV1.add(p + offset);
                        }
                        error.indexs = indexsV1;
                        break;
                    default:
                        error.index = error.index + offset;
                        break;
                }
                if (index != -100) {
                    String origin = respone.origin;
                    // This splits the current origin, which earlier insertions may already have
                    // widened, and that is why index carries the offset.
                    String[] arr = origin.split(" ");
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        // An index of -1 puts the placeholder before the first word; index is then
                        // reset to -100 so the placeholder is written only once.
                        if (index == -1) {
                            for (int k = 0; k < replacement.length(); k++) {
                                sb.append("_");
                            }
                            sb.append(" ");
                            index = -100;
                        }
                        String word = arr[i];
                        sb.append(word);
                        // Otherwise the placeholder follows the word at index, and single spaces
                        // keep the one-space split that getCorrectResultListData relies on.
                        if (i == index) {
                            sb.append(" ");
                            for (int k = 0; k < replacement.length(); k++) {
                                sb.append("_");
                            }
                        }
                        if (i < length - 1) {
                            sb.append(" ");
                        }
                    }
                    // Writing the origin back means the next insertion in the same sentence splits
                    // the already widened text.
                    respone.origin = sb.toString();
                }
            }
        }
    }

    /**
     * 获取 每句对应正确句子
     *
     * @param result
     * @return
     */
    public static List<CompositionEntity> getCorrectRespone(String result, boolean isWork) {
        // isWork selects whether the sentence array sits under response.details or is the response
        // array itself.
        List<CompositionEntity> lists = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data;
            if (isWork)
                data = object.optJSONObject("response").optJSONArray("details");
            else
                data = object.optJSONArray("response");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                CompositionEntity entity = CompositionEntity.parse(jsonObject);
                lists.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(lists);
        return lists;
    }

    /**
     * 是否全对
     *
     * @param result
     * @return
     */
    public static boolean isAllCorrect(String result, boolean isWork) {
        // The response string is parsed again here rather than reusing an earlier list.
        List<CompositionEntity> correctRespone = ParseUtils.getCorrectRespone(result, isWork);
        boolean isAllCorrect = true;
        // An empty response counts as all correct, and a null errors list counts as no errors.
        for (CompositionEntity entity : correctRespone) {
            List<CompositionErrorItemEntity> errors = entity.errors;
            if (errors != null && errors.size() > 0) {
                isAllCorrect = false;
                break;
            }
        }
        return isAllCorrect;
    }


    /**
     * 获取总分
     *
     * @param json
     * @return
     */
    public static String getScoreByCorrect(String json) {
        String totalScore = "";
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject2 = jsonObject1.optJSONObject("response");
            // optString yields an empty string when total_score is missing, and invalid JSON also
            // leaves the empty string.
            totalScore = jsonObject2.optString("total_score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalScore;
    }

    /**
     * 根据返回判断行为是否成功
     *
     * @param json 返回值
     * @return
     */
    public static boolean isHasError(String json) {
        // optInt returns 0 for a missing key, so an absent errId or errorId counts as success.
        boolean isHasError = false;
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            int errId = jsonObject1.optInt("errId");
            if (errId == 0) {
                // With errId 0 and no response object the result stays false; invalid JSON also
                // gives false.
                JSONObject response = jsonObject1.optJSONObject("response");
                if (response != null) {
                    int errorId = response.optInt("errorId");
                    if (errorId == 0) {
                        isHasError = false;
                    } else {
                        isHasError = true;
                    }
                }
            } else {
                isHasError = true;
            }
        } catch (JSONException e) {
        }
        return isHasError;
    }

    /**
     * 获取错误信息
     *
     * @param json
     * @return
     */
    public static String getErrorMsg(String json) {
        // This default message is kept only when the JSON cannot be parsed.
        String message = "失败...";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int errId = jsonObject.optInt("errId");
            // A non-zero errId takes the top-level message; otherwise the message comes from
            // inside response.
            if (errId != 0) {
                message = jsonObject.optString("message");
            } else {
                JSONObject response = jsonObject.optJSONObject("response");
                message = response.optString("message");
            }

        } catch (JSONException e) {
        }
        return message;
    }

    /**
     * 获取授权信息
     *
     * @param json 返回值
     * @return
     */
    public static AuthInfoEntity parseAuth(String json) {
        AuthInfoEntity entity;
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject response = jsonObject1.optJSONObject("response");
            JSONObject data = response.optJSONObject("data");
            String warrant_id = data.optString("warrant_id");
            String expire_at = data.optString("expire_at");
            data.optJSONObject("user_data");
            // The user id comes from the local user configuration, not from the response.
            String user_id = UserInfoConfigs.getInstance().getUserId();
            // expire_at is read as a string and converted with Long.parseLong; a JSONException
            // gives a null result.
            entity = AuthInfoEntity.createEntity(warrant_id, Long.parseLong(expire_at), user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }


    /**
     * 根据返回值来判断是否有文本
     *
     * @param jsonArray
     * @return
     */
    public static boolean isHasText(JSONArray jsonArray) {
        // Only the last element of the array is read, as a JSON string. The result is true as soon
        // as any block has a non-empty line array.
        boolean isHasText = false;
        int length = jsonArray.length();
        String resultStr = jsonArray.optString(length - 1);
        try {
            JSONObject resultObj = new JSONObject(resultStr);
            JSONObject data = resultObj.optJSONObject("data");
            JSONArray block = data.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONObject itemBlock = block.optJSONObject(i);
                JSONArray line = itemBlock.optJSONArray("line");
                if (line != null && line.length() > 0) {
                    isHasText = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isHasText;
    }

    /**
     * 获取图片里面的文字
     *
     * @param jsonArray
     * @return
     */
    public static String getTextByPic(JSONArray jsonArray) {
        // Reads the same last element as isHasText and joins every word's content with a trailing
        // space, so "Hi" and "there" give "Hi there ". Blocks without a line array are skipped,
        // and on a JSONException the text gathered so far is returned.
        StringBuilder sb = new StringBuilder();
        int length = jsonArray.length();
        String resultStr = jsonArray.optString(length - 1);
        try {
            JSONObject resultObj = new JSONObject(resultStr);
            JSONObject data = resultObj.optJSONObject("data");
            JSONArray block = data.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONObject itemBlock = block.optJSONObject(i);
                JSONArray line = itemBlock.optJSONArray("line");
                if (line == null) continue;
                for (int k = 0; k < line.length(); k++) {
                    JSONObject itemLine = line.optJSONObject(k);
                    JSONArray word = itemLine.optJSONArray("word");
                    for (int j = 0; j < word.length(); j++) {
                        JSONObject itemWord = word.optJSONObject(j);
                        String content = itemWord.optString("content");
                        sb.append(content).append(" ");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 解析结束评估服务
     *
     * @param json
     * @return
     */
    public static OverInfoEntity parseOver(String json) {
        OverInfoEntity entity;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Unlike the opt calls elsewhere, getJSONObject and getInt throw when a field is
            // missing or not a number, so any absent score gives null.
            JSONObject response = jsonObject.getJSONObject("response");
            int total_score = response.getInt("total_score");
            int grammar_score = response.getInt("grammar_score");
            int lexicon_score = response.getInt("lexicon_score");
            int readability_score = response.getInt("readability_score");
            int topic_score = response.getInt("topic_score");
            entity = OverInfoEntity.createEntity(total_score, grammar_score, lexicon_score, readability_score, topic_score);
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    /**
     * Deserialises the whole record with Gson and returns the request's essay_content, turning
     * null or empty into "".
     */
    public static String getEssayContent(String result) {
        Gson gson = new Gson();
        XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity entity = gson.fromJson(result, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
        String essayContent = entity.request.essay_content;
        return TextUtils.isEmpty(essayContent) ? "" : essayContent;
    }
}
