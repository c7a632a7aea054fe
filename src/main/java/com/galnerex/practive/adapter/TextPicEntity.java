package com.galnerex.practive.adapter;

import android.support.annotation.DrawableRes;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * The row of the three question types (words, sentences, role play) of the chosen textbook, each
 * with its picture.
 */
public class TextPicEntity {
    @DrawableRes
    public int wordPic;
    @DrawableRes
    public int sentPic;
    @DrawableRes
    public int predPic;
    /**
     * The textbook whose practice a type opens.
     */
    public TextBookInfo textBookInfo;

    public TextPicEntity(@DrawableRes int wordPic, @DrawableRes int sentPic, @DrawableRes int predPic, TextBookInfo textBookInfo) {
        this.wordPic = wordPic;
        this.sentPic = sentPic;
        this.predPic = predPic;
        this.textBookInfo = textBookInfo;
    }
}
