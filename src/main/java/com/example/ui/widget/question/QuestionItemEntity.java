/*
 * Holds one answer option: display data, an isSelect flag that QuestionChooseView changes in
 * place, and id strings for comparison. Each check uses TextUtils.equals, so two nulls count as
 * equal: an item with null id and null correctNum reports itself as the correct item.
 */
package com.example.ui.widget.question;

import android.text.TextUtils;

public class QuestionItemEntity {

    public String id;
    public String chooseNum;
    public String name;
    public String pic;
    public boolean isSelect;
    public boolean isDisplay;
    public String correctNum;
    public String myCorrectNum;

    /**
     * Compares the user's answer id with the correct one, so the result is the same on every item
     * of a question.
     */
    public boolean isCorrect(){
        return TextUtils.equals(myCorrectNum,correctNum);
    }

    public boolean isCorrectItem(){
        // Matches this item's id against correctNum, so correctNum holds an answer id, not a
        // chooseNum label.
        return TextUtils.equals(id,correctNum);
    }

    public boolean isMySelect(){
        return TextUtils.equals(id,myCorrectNum);
    }

    /**
     * isDisplay starts true, so the view shows the item read-only; an answerable item needs it set
     * to false afterwards.
     */
    public static QuestionItemEntity instance(String id, String chooseNum, String name, String pic,String correctNum,String myCorrectNum) {
        QuestionItemEntity questionItemEntity = new QuestionItemEntity();
        questionItemEntity.chooseNum = chooseNum;
        questionItemEntity.name = name;
        questionItemEntity.pic = pic;
        questionItemEntity.id = id;
        questionItemEntity.isSelect = false;
        questionItemEntity.isDisplay = true;
        questionItemEntity.correctNum=correctNum;
        questionItemEntity.myCorrectNum=myCorrectNum;
        return questionItemEntity;
    }

    @Override
    public String toString() {
        return "QuestionItemEntity{" +
                "chooseNum='" + chooseNum + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                ", isDisplay=" + isDisplay +
                ", correctNum='" + correctNum + '\'' +
                ", myCorrectNum='" + myCorrectNum + '\'' +
                '}';
    }
}
