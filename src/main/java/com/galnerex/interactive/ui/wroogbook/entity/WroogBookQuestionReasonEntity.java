/*
 * One row of wrong-question analysis: whether the answer is wrong, an id, a reason text, and a
 * left padding for the reason so it lines up with the id.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 错题分析
 */

public class WroogBookQuestionReasonEntity {

    /**
     * 1. 错题
     * 2. 原因
     */
    public boolean isWroog;

    public String id;

    public String reason;

    /**
     * 需要给原因做 padding；
     * 因为需要对齐 【错误的Id】
     */
    public int paddingLeft;

    public WroogBookQuestionReasonEntity(boolean isWroog, String id, String reason, int paddingLeft) {
        this.isWroog = isWroog;
        this.id = id;
        this.reason = reason;
        this.paddingLeft = paddingLeft;
    }

    public static WroogBookQuestionReasonEntity createEntity(boolean isWroog, String id, String reason) {
        // The two factories differ only in padding, 13 here and 33 in createEntityV2; the unit is
        // whatever the view that reads paddingLeft applies.
        WroogBookQuestionReasonEntity myDoEntity = new WroogBookQuestionReasonEntity(isWroog, id, reason, 13);
        return myDoEntity;
    }

    public static WroogBookQuestionReasonEntity createEntityV2(boolean isWroog, String id, String reason) {
        WroogBookQuestionReasonEntity myDoEntity = new WroogBookQuestionReasonEntity(isWroog, id, reason, 33);
        return myDoEntity;
    }


}
