package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's provider type: whether a request is scored by the
 * cloud service or by the on-device engine.
 */
public enum CoreProvideTypeEnum {
    CLOUD("cloud"),
    NATIVE("native");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
