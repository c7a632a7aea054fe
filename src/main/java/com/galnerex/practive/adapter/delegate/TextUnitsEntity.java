/*
 * Holds one textbook unit row: its name, lessons, expanded flag, 1-based position and the
 * presenter that opens it. Creation goes through two factories; each supplies one kind of
 * presenter and leaves the other null. TextUnitsDelegate uses this to choose which presenter to
 * call.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.presenter.SynPracticePresenter;

import java.util.List;

public class TextUnitsEntity {
    public String unitsName;
    public List<TextDetailLessonEntity> textDetailLessonEntities;
    /**
     * Public and mutable so callers can toggle it after creation.
     */
    public boolean isExpand;
    public NPracticePresenter presenter;
    public SynPracticePresenter synPracticePresenter;
    /**
     * 1-based position, shown as text and used to pick the row background.
     */
    public int itemPos;

    private TextUnitsEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, NPracticePresenter presenter, SynPracticePresenter synPracticePresenter, int itemPos) {
        this.unitsName = unitsName;
        this.textDetailLessonEntities = textDetailLessonEntities;
        this.isExpand = isExpand;
        this.presenter = presenter;
        this.synPracticePresenter = synPracticePresenter;
        this.itemPos = itemPos;
    }

    /**
     * For rows driven by NPracticePresenter; synPracticePresenter stays null.
     */
    public static TextUnitsEntity createEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, NPracticePresenter presenter,int itemPos) {
        TextUnitsEntity entity = new TextUnitsEntity(unitsName, textDetailLessonEntities, isExpand, presenter, null, itemPos);
        return entity;
    }

    /**
     * For rows driven by SynPracticePresenter; presenter stays null.
     */
    public static TextUnitsEntity createEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, SynPracticePresenter synPracticePresenter,int itemPos) {
        TextUnitsEntity entity = new TextUnitsEntity(unitsName, textDetailLessonEntities, isExpand, null, synPracticePresenter, itemPos);
        return entity;
    }
}
