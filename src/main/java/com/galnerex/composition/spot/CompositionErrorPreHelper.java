/*
 * Turns a correction response string into a flat, word-by-word list for display, and later applies
 * per-error statuses to that list. getResults runs the ParseUtils steps in a fixed order: parse,
 * widen the text for insertions, then split into entities. It then numbers the entities, and
 * mergeData relies on the cardIndex values that numbering assigns.
 */
package com.galnerex.composition.spot;

import android.content.Context;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.galnerex.composition.entity.CompositionEntity;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.HashMap;
import java.util.List;

public class CompositionErrorPreHelper {

    private Context mContext;
    /**
     * Holds the list returned by the latest getResults call; mergeData works on the list passed to
     * it instead.
     */
    private List<CorrectResultEntity> results;

    public List<CorrectResultEntity> getResults(String result, boolean isWork) {
        List<CompositionEntity> mRespones = ParseUtils.getCorrectRespone(result, isWork);
        // 如存在增词 改变response内容
        ParseUtils.changeResponseData(mRespones);
        // 获取数据
        results = ParseUtils.getCorrectResultListData(mRespones);
        addIndexByError(results);
        return results;
    }

    /**
     * Gives every entity its list position and gives error entities a separate running count. For
     * error, ok, error the positions are 0, 1, 2 and the card indexes are 0 and 1; non-error
     * entities keep their default cardIndex.
     */
    private void addIndexByError(List<CorrectResultEntity> results) {
        if (CollectionUtils.isNotEmpty(results)) {
            int index = 0;
            int listIndex = 0;
            for (CorrectResultEntity result : results) {
                result.listIndex = listIndex;
                listIndex++;
                if (result.isError) {
                    result.cardIndex = index;
                    index++;
                }
            }
        }
    }

    /**
     * Matches each info's error_id against the cardIndex set by getResults. A repeated error_id
     * keeps the last status put in the map, and errors with no matching id, or with a status other
     * than 0, 1 or 2, are left unchanged.
     */
    public void mergeData(List<CorrectResultEntity> results, List<XSCorrectInfoEntity> infos) {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (XSCorrectInfoEntity info : infos) {
            map.put(info.error_id, info.error_status);
        }

        for (CorrectResultEntity result : results) {
            if (result.isError) {
                Integer status = map.get(result.cardIndex);
                if (status == null) {
                    continue;
                }
                switch (status) {
                    case 0:
                        result.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                        break;
                    case 1:
                        result.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                        // Status 1 shows the correction itself as the displayed text.
                        result.content = result.correct;
                        break;
                    case 2:
                        result.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                        break;
                }
            }
        }
    }
}
