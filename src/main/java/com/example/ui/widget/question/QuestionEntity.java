/*
 * Carries one question for QuestionChooseView as public, mutable fields. The constructor is
 * private, so instances come only from the createEntity overloads, which always set title and
 * answers and optionally titlePic and tip; anything not passed stays null, and the view hides it.
 */
package com.example.ui.widget.question;

import java.util.List;

public class QuestionEntity {
    public String title;
    public List<QuestionItemEntity> answers;
    public String titlePic;
    public String tip;

    private QuestionEntity(String title, List<QuestionItemEntity> answers) {
        this.title = title;
        this.answers = answers;
    }

    public static QuestionEntity createEntity(String title, List<QuestionItemEntity> answers) {
        return new QuestionEntity(title, answers);
    }

    public static QuestionEntity createEntity(String title, String titlePic, List<QuestionItemEntity> answers) {
        QuestionEntity questionEntity = new QuestionEntity(title, answers);
        questionEntity.titlePic = titlePic;
        return questionEntity;
    }

    public static QuestionEntity createEntity( String tip, String title, String titlePic, List<QuestionItemEntity> answers) {
        QuestionEntity questionEntity = new QuestionEntity(title, answers);
        questionEntity.tip =tip;
        questionEntity.titlePic = titlePic;
        return questionEntity;
    }
}
