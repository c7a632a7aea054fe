package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.practive.presenter.SynPracticePresenter;

/**
 * Row data for one lesson of a unit.
 */
public class TextDetailLessonEntity {
    /**
     * The unit the lesson belongs to.
     */
    public TextBookDetail textBookDetail;
    /**
     * The lesson this row opens; textBookDetail is the unit that holds it.
     */
    public TextBookDetail.LessonsBean lessonsBean;
    /**
     * The unit's position, counted from 1.
     */
    public int parentPos;
    /**
     * "version content-unit", the title of the opened practice.
     */
    public String fullName;
    /**
     * True when the lesson opens its task detail; false when it downloads and opens one question
     * type through {@link #presenter}.
     */
    public boolean isSynClass;
    /**
     * Set for the lessons of the practice of one question type.
     */
    public SynPracticePresenter presenter;
}
