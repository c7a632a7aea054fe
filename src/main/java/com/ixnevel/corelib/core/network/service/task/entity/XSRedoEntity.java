package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The service's answer to redoing a task: the result id of the task to do again and its
 * category.
 */
public class XSRedoEntity {
    private String result_id;
    private int category;

    public String getResult_id() {
        return result_id;
    }

    public int getCategory() {
        return category;
    }
}
