package com.ixnevel.corelib.entity;

/**
 * The service's envelope around every answer: status ({@link #STATUS_SUCCESS} on success,
 * {@link #STATUS_TOKEN_INVALID} when the access token is no longer valid), message and data.
 */
public class BaseEntity<T> {

    public static final int STATUS_SUCCESS = 1000;
    public static final int STATUS_TOKEN_INVALID = 401;

    /**
     * Compare with the constants above; any other value is not a success.
     */
    public int status;
    public String msg;
    /**
     * Null when the answer carries no data, so check status first.
     */
    public T data;
}
