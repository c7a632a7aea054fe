package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

/**
 * The stem of an open question: its text, picture and local audio, on a background colour.
 */
public class QuestionStemEntity {

    public String describe;

    /**
     * The stem's picture.
     */
    public String pic;

    /**
     * Local path of the stem's audio, empty when it has none.
     */
    public String audioUrl;

    /**
     * Background colour the stem is shown on.
     */
    public int color;

    public XSOpenQuestionPresenter xsOpenQuestionPresenter;
}
