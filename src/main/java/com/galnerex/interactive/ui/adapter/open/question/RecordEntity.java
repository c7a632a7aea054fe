package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

/**
 * A recorded answer to an open question: the local recording, the uploaded one and the one last
 * saved, so a change can be told.
 */
public class RecordEntity {

    /**
     * The question's id.
     */
    public String id;

    /**
     * The answer's resource type, "2" for a recording.
     */
    public String type;

    /**
     * Longest recording in seconds.
     */
    public int answerTime;

    /**
     * The local recording.
     */
    public String mp3Url;

    /**
     * The uploaded recording.
     */
    public String netMp3Url;

    /**
     * The recording as last saved, compared against to tell a change.
     */
    public String tempMp3Url;

    public XSOpenQuestionPresenter presenter;

    /**
     * The presenter used on the answer-details screen; presenter serves the open-question screen.
     */
    public XSAnswerDetailsPresenter answerDetailsPresenter;
}
