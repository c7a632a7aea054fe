package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * The pupil's choice on one mistake of a correction: 1 accepted, 0 untouched, 2 refused.
 */
public class XSCorrectInfoEntity {

    /**
     * The mistake's position among the composition's mistakes.
     */
    public int error_id;
    /**
     * 0, the int default, also stands for a choice that is missing from the JSON.
     */
    public int error_status;
}
