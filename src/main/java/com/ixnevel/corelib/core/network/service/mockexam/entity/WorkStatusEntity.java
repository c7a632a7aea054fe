package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * The state of one mock-exam work on the service; -1 means it was deleted.
 */
public class WorkStatusEntity {

    private String id;
    /**
     * Gson fills both fields directly; there are no setters.
     */
    private int state;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
