/*
 * Carries the class name for the header row of the class list.
 */
package com.galnerex.my.ui.entity;

/**
 * des:我的班级名称条目
 */
public class MyClassHeaderEntity {

    public String className;

    public MyClassHeaderEntity(String className) {
        this.className = className;
    }
}
