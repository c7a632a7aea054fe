package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

/**
 * A picture answer to an open question: the local picture, the uploaded one and the one last
 * saved, so a change can be told.
 */
public class ImgEntity {

    /**
     * The question's id.
     */
    public String id;

    /**
     * The answer's resource type, "1" for a picture.
     */
    public String type;

    /**
     * The local picture.
     */
    public String imgUrl;

    /**
     * The uploaded picture.
     */
    public String netImgUrl;

    /**
     * The picture as last saved, compared against to tell a change.
     */
    public String tempImgUrl;

    public XSOpenQuestionPresenter presenter;
}
