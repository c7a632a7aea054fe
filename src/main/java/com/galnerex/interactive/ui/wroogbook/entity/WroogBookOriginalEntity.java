/*
 * Holds a question's source text, turned into a Spanned by WroogBookDetailHelper.getSpanned, with
 * an image path kept unchanged.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.Spanned;

import com.galnerex.interactive.core.WroogBookDetailHelper;

/**
 * 原声大喇叭
 */

public class WroogBookOriginalEntity {

    /**
     * 1. 原文字符串
     * 2. 图片
     */
    public Spanned original;

    public String pic;

    public WroogBookOriginalEntity(String original, String pic) {
        this.original = WroogBookDetailHelper.getSpanned(original);;
        this.pic = pic;
    }
}
