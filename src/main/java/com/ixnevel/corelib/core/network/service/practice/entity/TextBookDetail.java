package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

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
            private int category;
            private String aname;
            private int problem_num;
            /**
             * The audio files to download before the category opens.
             */
            private List<String> preload;
            /**
             * Whether the pupil has practised the category.
             */
            private boolean over;

            public int getCategory() {
                return category;
            }

            public String getAname() {
                return aname;
            }

            public int getProblem_num() {
                return problem_num;
            }

            public List<String> getPreload() {
                return preload;
            }

            public boolean isOver() {
                return over;
            }
        }
    }
}
