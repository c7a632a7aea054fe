package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A task to do with its items.
 */
public class XSUnFinishWorkDetailEntity {

    /**
     * Gson fills TaskBean's private fields by their JSON names; its getters are the only way to
     * read them.
     */
    public TaskBean task;

    /**
     * The task's items, one per exercise type.
     */
    public List<CategoryBean> category;

    /**
     * The audio files the task's items play, downloaded before an item opens.
     */
    public List<String> urls;

    /**
     * The task as the pupil's class got it.
     */
    public static class TaskBean {
        /**
         * The pupil's result id of the task.
         */
        private String id;
        private String task_id;
        private String astring;
        /**
         * 1 once the whole task is submitted.
         */
        private int completed;
        /**
         * The score the teacher requires, "0" for none.
         */
        private String result_require;
        private String redo_number;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getAstring() {
            return astring;
        }

        public int getCompleted() {
            return completed;
        }

        /**
         * Returned as the service sends it, a string, so the "0" for no requirement must be
         * compared as text or parsed first.
         */
        public String getResultRequire() {
            return result_require;
        }

        public String getRedoNumber() {
            return redo_number;
        }
    }

    /**
     * One item of the task: an exercise type with its number of questions and the pupil's state.
     */
    public static class CategoryBean {
        public String id;
        public String task_id;
        /**
         * The exercise type is sent as a number.
         */
        public int category;
        public String name;
        public int quantity;
        /**
         * 1 once the item is done.
         */
        public int state;
        /**
         * The score is kept as the service's string and is not parsed here.
         */
        public String score;
        public String memo;
    }
}
