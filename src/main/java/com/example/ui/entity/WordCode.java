/*
 * Holds a text piece with a double score and a reference score.
 */
package com.example.ui.entity;

public class WordCode {

    private String charText;
    private double score;
    /**
     * Starts at -999 unless set, unlike score, which defaults to 0.
     */
    private double refScore = -999;

    public String getCharText() {
        return charText;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getRefScore() {
        return refScore;
    }

    public void setRefScore(double refScore) {
        this.refScore = refScore;
    }
}
