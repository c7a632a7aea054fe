/*
 * One error within a sentence. It holds its type, a single position or a list of positions,
 * replacement and alternative text, and a mutable state that starts at NORMAL. compareTo orders
 * errors by where they start in the sentence.
 */
package com.galnerex.composition.entity;

import android.support.annotation.NonNull;

import java.util.List;

public class CompositionErrorItemEntity implements Comparable<CompositionErrorItemEntity> {

    public String type;
    /**
     * Set to -1 by parse when positions came as a list; indexs is then used instead.
     */
    public int index;
    public List<Integer> indexs;
    public String replacement;
    public String alternative;
    public State state = State.NORMAL;// 状态, 默认为normal状态

    public CompositionErrorItemEntity(String type, int index, List<Integer> indexs, String replacement, String alternative) {
        this.type = type;
        this.index = index;
        this.indexs = indexs;
        this.replacement = replacement;
        this.alternative = alternative;
    }

    @Override
    public int compareTo(@NonNull CompositionErrorItemEntity o) {
        // "deletion-multiple" and "substitution" take their position from the first element of
        // indexs, so those errors need a non-empty list; other types use index. For example, a
        // substitution at [4,5] against a deletion at 2 gives 4 - 2 = 2, so the substitution sorts
        // after it.
        int thisPosition = 0;
        int otherPosition = 0;
        // type must be non-null, since a switch on a null string throws NullPointerException.
        switch (this.type) {
            case "deletion-multiple":
            case "substitution":
                thisPosition = this.indexs.get(0);
                break;
            default:
                thisPosition = this.index;
                break;
        }
        switch (o.type) {
            case "deletion-multiple":
            case "substitution":
                otherPosition = o.indexs.get(0);
                break;
            default:
                otherPosition = o.index;
                break;
        }
        return thisPosition - otherPosition;
    }

    public enum State {
        EFFECTIVE,// 有效

        NORMAL,// 常规

        DELETE// 删除之类的
    }
}
