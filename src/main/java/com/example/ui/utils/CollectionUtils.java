/*
 * Position and emptiness checks for collections, where null counts as empty, plus a string
 * membership test.
 */
package com.example.ui.utils;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    /**
     * 判断数组是否为空
     *
     * @param list
     * @return 如果数组长度大于0为否则反之
     */
    public static boolean isNotEmpty(Collection list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 判断是否是最后一项
     * @param list 传入的集合
     * @param position 第几个
     * @return
     */
    public  static boolean isLast(Collection list, int position) {
        if (CollectionUtils.isNotEmpty(list)) {
            final int size = list.size();
            // For size 3 only position 2 is last; a null or empty list always gives false.
            return position == size - 1;
        }
        return false;
    }

    /**
     * 内部第几个
     *
     * @param list
     * @param position
     * @return
     */
    public static boolean isInnerOfBounds(Collection list, int position) {
        if (CollectionUtils.isNotEmpty(list)) {
            final int size = list.size();
            // For size 3 positions 0 to 2 pass, while -1 and 3 fail.
            return position >= 0 && position < size;
        }

        return false;
    }

    public static boolean isContains(@NonNull List<String> array, String action){
        // Unlike the other checks, the list must not be null here.
        return array.contains(action);
    }
}
