package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * A textbook with its lessons.
 */
public class TextBookDetail {

    /**
     * One lesson of the book.
     */
    public static class LessonsBean {

        /**
         * One practice category of a lesson.
         */
        public static class CategorysBean {
        }
    }
}
