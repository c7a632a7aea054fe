/*
 * Multi-type list adapter whose constructor turns on the empty-state view by setting isShowEmpty.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSChooseAnswerAdapter extends MultiItemAdapter {
    public XSChooseAnswerAdapter() {
        isShowEmpty = true;
    }
}
