/*
 * Answer menu list adapter whose constructor sets the inherited isShowEmpty flag to true.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSAnswerMenuAdapter extends MultiItemAdapter {

    public XSAnswerMenuAdapter() {
        isShowEmpty = true;
    }
}
