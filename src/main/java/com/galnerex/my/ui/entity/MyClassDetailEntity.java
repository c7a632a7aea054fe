package com.galnerex.my.ui.entity;

/**
 * des:我的班级详情条目: what the row names (item) and its value (text).
 */
public class MyClassDetailEntity {

    public String item;
    public String text;

    /**
     * A row of the class list, for example item 年级 with the grade name as text.
     */
    public MyClassDetailEntity(String item, String text) {
        this.item = item;
        this.text = text;
    }
}
