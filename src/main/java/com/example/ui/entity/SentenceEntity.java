/*
 * Plain holder of a sentence's scores, its phone list and counts, with flags for sentence or word
 * results.
 */
package com.example.ui.entity;

import java.util.List;

public class SentenceEntity {
    public int tipId;
    public int integrity;
    public int pause;
    public int toneref;
    public int tonescore;
    public int fluency;
    public int speed;
    public int accuracy;
    public List<PhoneEntity> phones;
    public boolean isSent;
    public boolean isWord = false;

    public int omissionNum = 0;
    public int repeatNum = 0;
    public int scoreLowNum = 0;
}
