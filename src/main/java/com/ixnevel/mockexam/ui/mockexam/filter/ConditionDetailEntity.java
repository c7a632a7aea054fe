package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * One value of a filter kind: the service's id for it (0 is "all") and its text.
 */
public class ConditionDetailEntity {

    /**
     * 0 selects every value of the kind rather than one.
     */
    public int id;
    public String txt;
    public boolean isSelected;
}
