package com.ixnevel.corelib.core.network.service.composition.entity;

import com.google.gson.annotations.SerializedName;

/**
 * How many compositions the pupil has had corrected from photos, against the quota.
 */
public class XSCorrectNumbersEntity {

    /**
     * A missing key reads as 0, as if nothing had been corrected.
     */
    @SerializedName("correcting_numbers")
    public int correctingNumbers;
}
