package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * A reason the pupil can give for a wrong answer, and whether it is picked.
 */
public class ReasonEntity {

    public String reason;

    /**
     * Public and mutable; the pick is changed in place on this object.
     */
    public boolean isSelect;

    public ReasonEntity(String reason, boolean isSelect) {
        this.reason = reason;
        this.isSelect = isSelect;
    }
}
