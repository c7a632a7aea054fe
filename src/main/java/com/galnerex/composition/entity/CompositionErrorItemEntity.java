package com.galnerex.composition.entity;

import android.support.annotation.NonNull;

import java.util.List;

public class CompositionErrorItemEntity implements Comparable<CompositionErrorItemEntity> {

    public String type;
    public int index;
    public List<Integer> indexs;
    public String str3;
    public String str4;
    public State state = State.NORMAL;// 状态, 默认为normal状态

    public CompositionErrorItemEntity(String type, int index, List<Integer> indexs, String str3, String str4) {
        this.type = type;
        this.index = index;
        this.indexs = indexs;
        this.str3 = str3;
        this.str4 = str4;
    }

    /**
     * Sorts errors by position: list-indexed types use their first index, others use index.
     */
    @Override
    public int compareTo(@NonNull CompositionErrorItemEntity o) {
        int i1 = 0;
        int i2 = 0;
        switch (this.type) {
            case "deletion-multiple":
            case "substitution":
                // Throws if indexs is empty for these types.
                i1 = this.indexs.get(0);
                break;
            default:
                i1 = this.index;
                break;
        }
        switch (o.type) {
            case "deletion-multiple":
            case "substitution":
                i2 = o.indexs.get(0);
                break;
            default:
                i2 = o.index;
                break;
        }
        // Plain subtraction; fine for non-negative positions.
        return i1 - i2;
    }

    public enum State {
        EFFECTIVE,// 有效

        NORMAL,// 常规

        DELETE// 删除之类的
    }
}
