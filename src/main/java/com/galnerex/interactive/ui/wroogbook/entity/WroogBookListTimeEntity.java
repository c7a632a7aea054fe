package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * The day heading of a run of wrong questions in the wrong-question book.
 */
public class WroogBookListTimeEntity {

    /**
     * Shown as given; this class does no parsing or formatting of the time.
     */
    public String time;

    public static WroogBookListTimeEntity createEntity(String time, boolean isWroog) {
        WroogBookListTimeEntity entity = new WroogBookListTimeEntity();
        entity.time = time;
        return entity;
    }
}
