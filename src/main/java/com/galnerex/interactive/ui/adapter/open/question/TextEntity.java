package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

/**
 * A typed answer to an open question: what is in the box, what was saved, and what was there when
 * the page was last saved, so a change can be told.
 */
public class TextEntity {

    public String inputStr;

    /**
     * The saved text.
     */
    public String netInputStr;

    /**
     * The text at the last save, compared against to tell a change.
     */
    public String tempInputStr;

    public XSOpenQuestionPresenter presenter;
}
