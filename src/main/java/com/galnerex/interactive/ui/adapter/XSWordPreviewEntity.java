package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;

import java.util.List;

/**
 * One row of a read-aloud preview (word, sentence or paragraph): the text, its audio, and the
 * pupil's scored reading and recording.
 */
public class XSWordPreviewEntity {

    public String text;

    /**
     * The text the engine scores against, when it differs from the shown text.
     */
    public String evaluation;

    /**
     * A paragraph's sentences marked for the engine, separated by '#'.
     */
    public String textWithSymbol;

    /**
     * The text coloured by the engine's per-word (or per-phoneme) scores.
     */
    public Spanned colorText;

    /**
     * Audio of the text as spoken.
     */
    public List<String> soundList;

    /**
     * Id of a single word or sentence; paragraphs use contentIdList.
     */
    public String content_id;

    /**
     * A paragraph's sentence ids.
     */
    public List<String> contentIdList;

    /**
     * The overall score, empty until scored.
     */
    public String score;

    /**
     * The engine's raw answer.
     */
    public String quality;

    /**
     * Local path of the pupil's own recording of the row.
     */
    public String myRecordPath;

    /**
     * Whether the row is expanded.
     */
    public boolean isShow;

    /**
     * The presenter the row calls to play, record and score.
     */
    public XSWordPreviewPresenter presenter;
}
