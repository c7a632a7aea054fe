/*
 * Holds one sentence of a corrected essay read from a JSON result: its paragraph and sentence
 * numbers, the original and corrected text, and its errors. parse builds it from one JSON object,
 * turning each positional error array into a CompositionErrorItemEntity. compareTo orders
 * sentences by paragraph and then by sentence, so a sorted list is in reading order. ss caches a
 * built SpannableString for reuse; parse leaves it null.
 */
package com.galnerex.composition.entity;

import android.support.annotation.NonNull;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompositionEntity implements Comparable<CompositionEntity> {

    public int paraId;
    public int sentId;
    public String origin;
    public String correct;
    public List<CompositionErrorItemEntity> errors;
    /**
     * Left null by parse; filled by whoever builds the spannable text.
     */
    public SpannableString ss;// 缓存spannableString对象

    public static CompositionEntity parse(JSONObject itemResultObj) {
        CompositionEntity entity = new CompositionEntity();
        // The key read is "pare_id"; optInt yields 0 when it is absent, so such sentences sort as
        // paragraph 0.
        int paraId = itemResultObj.optInt("pare_id");
        int sentId = itemResultObj.optInt("sent_id");
        // optString yields an empty string when a key is absent.
        String origin = itemResultObj.optString("origin");
        String correct = itemResultObj.optString("correct");

        // 解析errors
        JSONArray array = itemResultObj.optJSONArray("errors");
        // Always non-null; it stays empty when "errors" is missing.
        List<CompositionErrorItemEntity> errors = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String type = "";
            // index stays -1 when the second entry is a list, and indexs stays empty when it is a
            // single integer.
            int index = -1;
            List<Integer> indexs = new ArrayList<>();
            String replacement = "";
            String alternative = "";
            // Each error is a positional array: [type, index or index list, replacement,
            // alternative]; extra entries are ignored.
            JSONArray itemArr = array.optJSONArray(i);
            // Each element of "errors" must itself be an array, since its length is read directly.
            for (int j = 0; j < itemArr.length(); j++) {
                Object object = itemArr.opt(j);
                if (j == 0) {
                    // The first, third and fourth entries must be strings, or the cast throws
                    // ClassCastException.
                    type = (String) object;
                } else if (j == 1) {
                    if (object instanceof Integer) {
                        index = (int) object;
                    } else if (object instanceof JSONArray) {
                        JSONArray list = (JSONArray) object;
                        for (int k = 0; k < list.length(); k++) {
                            // Every entry of an index list must be an integer for this cast to
                            // succeed.
                            int p = (int) list.opt(k);
                            indexs.add(p);
                        }
                    }
                } else if (j == 2) {
                    replacement = (String) object;
                } else if (j == 3) {
                    alternative = (String) object;
                }
            }
            // For ["deletion", 3, "x", ""] this gives type "deletion", index 3, an empty indexs,
            // replacement "x" and an empty alternative.
            CompositionErrorItemEntity errorItemEntity =
                    new CompositionErrorItemEntity(type, index, indexs, replacement, alternative);
            errors.add(errorItemEntity);
        }
        entity.paraId = paraId;
        entity.sentId = sentId;
        entity.correct = correct;
        entity.origin = origin;
        entity.errors = errors;
        return entity;
    }

    @Override
    public String toString() {
        // Leaves out the ids and the cached spannable.
        return "CompositionEntity{" +
                "origin='" + origin + '\'' +
                ", correct='" + correct + '\'' +
                ", errors=" + errors +
                '}';
    }

    @Override
    public int compareTo(@NonNull CompositionEntity o) {
        // Only the signs of these differences are used. For paragraphs 2 and 1 the result is 1
        // whatever the sentences are; for equal paragraphs with sentences 3 and 5 it is -1.
        int diff1 = this.paraId - o.paraId;
        int diff2 = this.sentId - o.sentId;
        int result;
        if (diff1 == 0) {
            result = (diff2 == 0) ? 0 : (diff2 > 0) ? 1 : -1;
        } else {
            result = (diff1 > 0) ? 1 : -1;
        }
        return result;
    }
}
