package com.galnerex.practive.adapter;

import android.support.annotation.DrawableRes;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * The row of the three question types (words, sentences, role play) of the chosen textbook; the
 * row's layout shows the pictures the caller names.
 */
public class TextPicEntity {
    /**
     * The textbook whose practice a type opens.
     */
    public TextBookInfo textBookInfo;

    public TextPicEntity(@DrawableRes int wordPic, @DrawableRes int sentPic, @DrawableRes int predPic, TextBookInfo textBookInfo) {
        this.textBookInfo = textBookInfo;
    }
}
