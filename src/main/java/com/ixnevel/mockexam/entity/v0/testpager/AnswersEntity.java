package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * One answer text of a question, with its kind (for the engine: "0" a model answer, "1" a key
 * point, "2" a wrong one) or its index.
 */
public class AnswersEntity {

    public String text;
    public String answer;

    @Override
    public String toString() {
        // For logs only; a null field shows as "null".
        return "AnswersEntity{text='" + text + "', answer='" + answer + "'}";
    }
}
