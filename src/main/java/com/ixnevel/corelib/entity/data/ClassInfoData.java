/*
 * Holds one class's details in private fields, each with its own setter. Only teacher name, class
 * id, class name, grade name and school name have getters. Because of that, grade, class_state and
 * class_state_name can be written through this class but not read back through it.
 */
package com.ixnevel.corelib.entity.data;

/**
 * A class that a pupil can join: its teacher, school, grade and state.
 */
public class ClassInfoData {

    private String teacher_name;
    private int class_id;
    private String class_name;
    private int grade;
    private String grade_name;
    private String school_name;
    private String class_state;
    private String class_state_name;

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setClass_state(String class_state) {
        this.class_state = class_state;
    }

    public void setClass_state_name(String class_state_name) {
        this.class_state_name = class_state_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    /**
     * Returns 0 when no class id has been set or parsed.
     */
    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getSchool_name() {
        return school_name;
    }
}
