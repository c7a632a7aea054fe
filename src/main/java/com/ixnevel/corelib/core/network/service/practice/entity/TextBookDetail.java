package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * A textbook with its lessons.
 */
public class TextBookDetail {

    /**
     * One unit of the book; field names follow the JSON keys.
     */
    private String unit_id;
    private String unit_name;
    private String book_id;
    /**
     * A missing lessons key leaves this null, not empty.
     */
    private List<LessonsBean> lessons;

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    /**
     * One lesson of the book.
     */
    public static class LessonsBean {
        private String lesson_id;
        private String aname;
        /**
         * Empty or "1" for a lesson of the textbook; other types are not listed.
         */
        private String lesson_type;

        public String getLesson_id() {
            return lesson_id;
        }

        public String getAname() {
            return aname;
        }

        /**
         * A null value, from a missing key, is neither empty nor "1".
         */
        public String getLesson_type() {
            return lesson_type;
        }

        /**
         * One practice category of a lesson.
         */
        public static class CategorysBean {
            private int category;
            private String aname;
            /**
             * 0 when the key is missing.
             */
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

            /**
             * Null when the key is missing, which means nothing needs to be downloaded.
             */
            public List<String> getPreload() {
                return preload;
            }

            /**
             * false when the key is missing.
             */
            public boolean isOver() {
                return over;
            }
        }
    }
}
