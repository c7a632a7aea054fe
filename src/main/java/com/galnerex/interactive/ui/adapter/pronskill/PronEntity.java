package com.galnerex.interactive.ui.adapter.pronskill;

/**
 * A phoneme, phrase or sentence of a pronunciation skill, with its audio.
 */
public class PronEntity {

    /**
     * The phoneme, phrase or sentence as shown.
     */
    public String name;

    public String audioUrl;
}
