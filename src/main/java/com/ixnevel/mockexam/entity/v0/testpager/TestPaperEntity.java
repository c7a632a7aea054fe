package com.ixnevel.mockexam.entity.v0.testpager;

import java.util.List;

/**
 * A node of an old-format (v0) paper: a big question (its category says how it runs), its parts
 * (description, material, prompts) and its small questions, each with text, picture, audio, the
 * times to read and to answer, and what the engine scores the answer against.
 */
public class TestPaperEntity {

    public String id;
    public int category;
    public int categoryFlag;
    /**
     * The text: a title, a question, a sentence to read.
     */
    public String astring;
    public String pic;
    public String soundEng;
    public String soundEngPieces;
    public String engPiecesUrl;
    /**
     * The reference text of a reading, or the letter of a choice's right option.
     */
    public String answerStr;
    /**
     * The options of a choice, or the answers the engine scores against.
     */
    public List<AnswersEntity> answero;
    /**
     * Key points, separated by "/".
     */
    public String skeyPoint;
    /**
     * Words to read, one a line.
     */
    public String engineText;
    /**
     * Seconds to read or prepare, and to answer.
     */
    public int readTime;
    /**
     * Seconds, like readTime; 0 when the service sends none.
     */
    public int answerTime;

    /**
     * The parts are nodes of the same type, so a paper is a tree; any part the service leaves out
     * is null.
     */
    public TestPaperEntity description;
    public TestPaperEntity sectionStr;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public List<TestPaperEntity> describeChilds;
    public List<TestPaperEntity> child;
    public List<TestPaperEntity> promptChilds;
    public TestPaperEntity dialogueFor171;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionDesFor161;
    public List<TestPaperEntity> questionFor173;
    public TestPaperEntity promptFor174;
    public TestPaperEntity originalFor174;
    public TestPaperEntity questionFor174;
}
