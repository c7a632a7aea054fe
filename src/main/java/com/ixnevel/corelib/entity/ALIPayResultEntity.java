package com.ixnevel.corelib.entity;

import java.util.Map;

/**
 * The result of an Alipay payment, read from the map the payment task answers: resultStatus
 * "9000" is paid, "6001" cancelled by the pupil.
 */
public class ALIPayResultEntity {

    private final String resultStatus;

    public ALIPayResultEntity(Map<String, String> rawResult) {
        // Null when the map has no resultStatus key; the map's other keys are dropped.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
