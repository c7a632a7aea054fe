/*
 * Models the response of PracticeService.getVersionBook as three nested levels: each top-level
 * object is one period holding a list of versions, and each version holds a list of grade entries.
 * Gson fills all three levels from JSON keys with matching names. The boolean flags isSelect and
 * isSynClass hold selection state that callers set through the setters. None of these types is
 * Parcelable, and no method copies values between levels.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * With no constructor declared, Gson uses the implicit no-argument one. A period whose JSON lacks
 * version_period_info leaves that list null rather than empty, so callers must null-check it
 * before iterating.
 */
public class NewChooseBookEntity {

    private int version_period_id;  // 学段id
    private String version_period_name;  // 学段名称
    private List<VersionPeriodInfoBean> version_period_info;  // 版本信息

    public int getVersion_period_id() {
        return version_period_id;
    }

    public void setVersion_period_id(int version_period_id) {
        this.version_period_id = version_period_id;
    }

    public String getVersion_period_name() {
        return version_period_name;
    }

    public void setVersion_period_name(String version_period_name) {
        this.version_period_name = version_period_name;
    }

    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    public void setVersion_period_info(List<VersionPeriodInfoBean> version_period_info) {
        this.version_period_info = version_period_info;
    }

    public static class VersionPeriodInfoBean {
        /**
         * Stays false unless the JSON has an isSelect key, because Gson matches field names
         * exactly. setSelect lets a caller mark one version, but nothing here clears the flag on
         * the sibling versions.
         */
        private boolean isSelect;  // 当前选中版本

        private int version_id;  // 版本id
        private int version_period;  // 学段id
        private String version_name;  // 版本名称
        private List<VersionGradesBean> version_grades;  // 年级信息

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getVersion_id() {
            return version_id;
        }

        public void setVersion_id(int version_id) {
            this.version_id = version_id;
        }

        public int getVersion_period() {
            return version_period;
        }

        public void setVersion_period(int version_period) {
            this.version_period = version_period;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        public void setVersion_grades(List<VersionGradesBean> version_grades) {
            this.version_grades = version_grades;
        }

        public static class VersionGradesBean {
            /**
             * Like the version-level flag, these stay false unless they are set through setSelect
             * or setSynClass or appear under these exact field names in the JSON.
             */
            private boolean isSelect;
            private boolean isSynClass; // 是否是同步课的板块

            private int grade;  // 年级id
            private int content_id;  // 板块id
            private String content_name;  // 板块名称
            private String grade_type;

            /**
             * These repeat the parent version's id, period and name, but they are filled only if
             * each grade's JSON object carries those keys. Otherwise they stay 0 or null, since
             * the parent's values are never copied down.
             */
            private int version_id;  // 版本id
            private int version_period;  // 学段id
            private String version_name;  // 版本名称

            public boolean isSynClass() {
                return isSynClass;
            }

            public void setSynClass(boolean synClass) {
                isSynClass = synClass;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public int getVersion_id() {
                return version_id;
            }

            public int getVersion_period() {
                return version_period;
            }

            public void setVersion_id(int version_id) {
                this.version_id = version_id;
            }

            public void setVersion_period(int version_period) {
                this.version_period = version_period;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            /**
             * Gson still maps this from a grade_name key even though it is declared after its
             * accessors, because field position does not affect serialization.
             */
            private String grade_name;

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public void setContent_name(String content_name) {
                this.content_name = content_name;
            }

            public String getGrade_type() {
                return grade_type;
            }

            public void setGrade_type(String grade_type) {
                this.grade_type = grade_type;
            }
        }
    }
}
