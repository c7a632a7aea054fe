package com.galnerex.interactive.ui.adapter;

/**
 * One word of a dictation preview: its audio, the saved answer and what the pupil is typing.
 */
public class XSDictationPreviewEntity {

    public String id;

    /**
     * Audio of the word as spoken.
     */
    public String soundEngUrl;

    /**
     * The answer saved to the service.
     */
    public String result;

    /**
     * The text in the input box.
     */
    public String inputStr;

    /**
     * Whether the row is being edited.
     */
    public boolean isInput;
}
