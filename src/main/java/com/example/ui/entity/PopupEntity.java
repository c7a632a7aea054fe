package com.example.ui.entity;

/**
 * One choice of a filter list: its id, the title shown, and whether it is the chosen one.
 */
public class PopupEntity {
    public String id;
    public String title;
    /**
     * Set on the chosen entry; nothing here keeps it to one entry per list.
     */
    public boolean isSelect;
}
