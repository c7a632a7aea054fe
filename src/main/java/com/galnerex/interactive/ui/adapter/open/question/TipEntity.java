package com.galnerex.interactive.ui.adapter.open.question;

/**
 * A tip of an open question, with its picture; shown only when the service says so.
 */
public class TipEntity {

    /**
     * Set from the service's flag; the tip is hidden when false.
     */
    public boolean isShow;

    public String tip;

    public String pic;
}
