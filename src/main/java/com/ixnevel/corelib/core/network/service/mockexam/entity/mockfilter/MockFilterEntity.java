package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/**
 * The conditions that mock exams can be filtered by: areas, grades, types and states, each a list
 * of values (0 is "all") with their texts.
 */
public class MockFilterEntity {

    /**
     * Field names are the JSON keys. A missing key leaves its list null.
     */
    private List<AreaBean> area;
    private List<GradeBean> grade;
    private List<TypeBean> type;
    private List<StatusBean> status;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * One value of a condition and its text.
     */
    public static class ConditionBean {
        /**
         * value is an int, so a missing key also reads as 0, which is "all".
         */
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The four subclasses add nothing. They only give each list its own element type.
     */
    public static class AreaBean extends ConditionBean {
    }

    public static class GradeBean extends ConditionBean {
    }

    public static class TypeBean extends ConditionBean {
    }

    public static class StatusBean extends ConditionBean {
    }
}
