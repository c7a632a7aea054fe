/*
 * Multi-type adapter used for the nested list inside one choose-answer row, with the empty-state
 * view turned on.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSChooseAnswerItemAdapter extends MultiItemAdapter {
    public XSChooseAnswerItemAdapter() {
        isShowEmpty = true;
    }
}
