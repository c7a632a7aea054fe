/*
 * Bundles a job's data JSON, cache JSON and resume state into a Parcelable, with factories that
 * work out where to resume. createEntity walks the data's content array in order and stops at the
 * first item that has no matching cache record. createEntityForText does the same over nested
 * content, duan and sentence arrays. The practice factories parse nothing and set fixed values. A
 * JSONException is caught and printed, leaving lastPosition at 0.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCacheEntity implements Parcelable {
    public String workName;

    public String resultId;

    public String taskId;

    public int lastPosition;

    public int category;

    public String dataJson;

    public String cacheJson;

    public String title;

    public boolean isClickNext;

    public String fullName;

    public String lessionsId;

    public String unitId;
    public boolean isPractice;//针对个性练习

    /**
     * Reads in the order writeToParcel writes; each boolean travels as one byte, and any nonzero
     * byte means true.
     */
    protected JobCacheEntity(Parcel in) {
        workName = in.readString();
        resultId = in.readString();
        taskId = in.readString();
        lastPosition = in.readInt();
        category = in.readInt();
        dataJson = in.readString();
        cacheJson = in.readString();
        title = in.readString();
        isClickNext = in.readByte() != 0;
        fullName = in.readString();
        lessionsId = in.readString();
        unitId = in.readString();
        isPractice = in.readByte() != 0;
    }

    public static final Creator<JobCacheEntity> CREATOR = new Creator<JobCacheEntity>() {
        @Override
        public JobCacheEntity createFromParcel(Parcel in) {
            return new JobCacheEntity(in);
        }

        @Override
        public JobCacheEntity[] newArray(int size) {
            return new JobCacheEntity[size];
        }
    };

    public JobCacheEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workName);
        dest.writeString(resultId);
        dest.writeString(taskId);
        dest.writeInt(lastPosition);
        dest.writeInt(category);
        dest.writeString(dataJson);
        dest.writeString(cacheJson);
        dest.writeString(title);
        dest.writeByte((byte) (isClickNext ? 1 : 0));
        dest.writeString(fullName);
        dest.writeString(lessionsId);
        dest.writeString(unitId);
        dest.writeByte((byte) (isPractice ? 1 : 0));
    }

    /**
     * Looks up each content item's mainItemName value among cache records keyed by cacheItemName.
     * lastPosition becomes the index of the last item in the unbroken run of cached items from the
     * start. Example: with content A, B, C, cache for A and B gives 1, while cache for A alone or
     * for B alone gives 0. isClickNext comes from the last record matched.
     */
    public static JobCacheEntity createEntity(String dataId, String resultId, int category, String jobTitle, String jobJsonStr, String jobCacheJson,
                                              String mainItemName, String cacheItemName) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.workName = dataId;
        entity.cacheJson = jobCacheJson;
        entity.category = category;
        entity.dataJson = jobJsonStr;
        entity.resultId = resultId;
        entity.title = jobTitle;
        try {
            if (jobJsonStr.startsWith("{")) {
                JSONObject dataObject = null;

                dataObject = new JSONObject(jobJsonStr);
                // Parsed before the content check, so a cache string that is not a JSON array
                // throws and leaves lastPosition 0.
                JSONArray cacheArray = new JSONArray(jobCacheJson);
                JSONArray contentArray = dataObject.optJSONArray("content");
                // Without a content array, lastPosition stays 0.
                if (contentArray != null) {
                    int length = contentArray.length();
                    int lastPosition = 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = contentArray.getJSONObject(i);
                        String resultIdJ = jsonObject.optString(mainItemName);
                        JSONObject cacheObject = isContains(cacheArray, resultIdJ, cacheItemName);
                        if (cacheObject != null) {//有缓存
                            lastPosition = i;
                            entity.isClickNext = cacheObject.optBoolean("isClickNext");
                        } else {
                            // Stops at the first uncached item, so cached items after a gap never
                            // move the position.
                            break;
                        }
                    }
                    entity.lastPosition = lastPosition;
                }
            } else if (jobJsonStr.startsWith("[")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sets only resultId, category and isPractice; every other field keeps its default of null, 0
     * or false.
     */
    public static JobCacheEntity createEntityForPracticeDetail(String resultId, int category, boolean isPractice) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.category = category;
        entity.isPractice = isPractice;
        return entity;
    }

    /**
     * Sets an empty cacheJson and lastPosition 0 without parsing, so an entity built here starts
     * at the first item.
     */
    public static JobCacheEntity createEntityForPractice(String lessionsId, String unitId, int category, String fullName, String jobTitle, String jobJsonStr) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.lessionsId = lessionsId;
        entity.unitId = unitId;
        entity.cacheJson = "";
        entity.category = category;
        entity.dataJson = jobJsonStr;
        entity.resultId = "";// 本地个人训练没有resultId
        entity.fullName = fullName;
        entity.title = jobTitle;
        entity.lastPosition = 0;
        entity.isPractice = true;
        return entity;
    }


    /**
     * Matches content "id" against cache "content_id" and leaves workName empty.
     */
    public static JobCacheEntity createEntity(String resultId, int category, String jobTitle, String jobJsonStr, String jobCacheJson) {
        return createEntity("", resultId, category, jobTitle, jobJsonStr, jobCacheJson, "id", "content_id");
    }


    /**
     * Same keys, but keeps the caller's dataId as workName.
     */
    public static JobCacheEntity createEntity(String dataId, String resultId, int category, String jobTitle, String jobJsonStr, String jobCacheJson) {
        return createEntity(dataId, resultId, category, jobTitle, jobJsonStr, jobCacheJson, "id", "content_id");
    }

    @Nullable
    private static JSONObject isContains(JSONArray cacheArray, String resultIdJ, String cacheItemName) throws JSONException {
        int lengthC = cacheArray.length();
        JSONObject cacheObject = null;
        for (int cacheI = 0; cacheI < lengthC; cacheI++) {
            String jsonJ = cacheArray.getString(cacheI);
            JSONObject jsonC = new JSONObject(jsonJ);
            String resultIdC = jsonC.optString(cacheItemName);
            boolean isContains = TextUtils.equals(resultIdJ, resultIdC);
            if (isContains) {
                cacheObject = jsonC;
                break;
            }
        }
        return cacheObject;
    }


    /**
     * Collects cached sentence ids from content_id values, then finds the first sentence, walking
     * pieces, their duan and their sentence arrays, whose id is not among them. lastPosition
     * becomes that piece's index. Example: if every sentence of piece 0 is cached but the second
     * sentence of piece 1 is not, the result is 1. An empty or "[]" cache, or a fully cached job,
     * gives 0.
     */
    public static JobCacheEntity createEntityForText(String resultId, int category, String jobTitle, String jobJsonStr, String jobCacheJson) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.cacheJson = jobCacheJson;
        entity.category = category;
        entity.dataJson = jobJsonStr;
        entity.resultId = resultId;
        entity.title = jobTitle;
        try {
            int lastPosition = 0;
            if (!TextUtils.isEmpty(jobCacheJson) && !TextUtils.equals("[]", jobCacheJson)) {

                JSONArray cacheArray = new JSONArray(jobCacheJson);
                HashMap<String, Boolean> cacheMap = new HashMap<String, Boolean>();

                // 缓存
                for (int i = 0; i < cacheArray.length(); i++) {
                    JSONObject json = new JSONObject(cacheArray.optString(i));

                    // A record without content_id makes getString throw, which ends the method
                    // with lastPosition 0. Only whether an id is a key matters below.
                    cacheMap.put(json.getString("content_id"),
                            json.has("isOver"));
                }

                if (jobJsonStr.startsWith("{")) {
                    JSONObject dataObject = new JSONObject(jobJsonStr);

                    if (dataObject.has("content")) {
                        JSONArray contentArray = dataObject.getJSONArray("content");

                        // The label lets the innermost loop leave all three levels at once on the
                        // first uncached sentence.
                        l1:
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject pianObj = contentArray.getJSONObject(i);
                            if (pianObj.has("duan")) {
                                JSONArray duanArr = pianObj.getJSONArray("duan");

                                for (int j = 0; j < duanArr.length(); j++) {
                                    JSONObject duanObj = duanArr.getJSONObject(j);

                                    if (duanObj.has("sentence")) {
                                        JSONArray senArr = duanObj.getJSONArray("sentence");

                                        for (int k = 0; k < senArr.length(); k++) {
                                            JSONObject senObj = senArr.getJSONObject(k);
                                            String id = senObj.getString("id");

                                            // Stores the outer piece index i, not the duan or
                                            // sentence index.
                                            if (!cacheMap.containsKey(id)) {
                                                lastPosition = i;
                                                break l1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            entity.lastPosition = lastPosition;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
