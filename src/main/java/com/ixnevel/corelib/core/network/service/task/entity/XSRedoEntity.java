package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The service's answer to redoing a task: the new work to do, its name and its category.
 */
public class XSRedoEntity {

    /**
     * A missing key leaves result_id null and category 0. Check both before opening the new work.
     */
    private String result_id;
    private String name;
    private int category;

    public String getResult_id() {
        return result_id;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
