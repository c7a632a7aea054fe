package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSTextPresenter;

import java.util.List;

/**
 * One paragraph of a text to read aloud: its sentences' text, audio and ids, and the score the
 * engine gave the reading.
 */
public class XSTextEntity {

    /**
     * The paragraph's index in the passage, also its view type.
     */
    public int pos;

    public String text;

    /**
     * The sentences marked for the engine, separated by '#'.
     */
    public String textWithSymbol;

    /**
     * The text coloured by the engine's scores.
     */
    public Spanned textWithColor;

    /**
     * Audio files of the paragraph's sentences.
     */
    public List<String> fileUrlList;

    /**
     * Ids of the paragraph's sentences, sent with the reading.
     */
    public List<String> content_id;

    /**
     * Below 0 until the paragraph has been scored.
     */
    public int score = -1;

    /**
     * The engine's raw answer.
     */
    public String quality;

    /**
     * Marks the paragraph being read now.
     */
    public boolean isCurrent;

    /**
     * The presenter the row calls for playing and scoring.
     */
    public XSTextPresenter presenter;
}
