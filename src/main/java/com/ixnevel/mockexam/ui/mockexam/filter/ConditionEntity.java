package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * A filter kind on the left of the filter window (area, grade, type), with the text it shows.
 */
public class ConditionEntity {

    /**
     * The text shown for this kind in the window's left list.
     */
    public String txt;
    public boolean isSelected;
}
