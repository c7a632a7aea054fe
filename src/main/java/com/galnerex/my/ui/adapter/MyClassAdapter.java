/*
 * A MultiItemAdapter that starts with mIsFirstLoading set to false.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.MultiItemAdapter;

public class MyClassAdapter extends MultiItemAdapter {
    public MyClassAdapter() {
        mIsFirstLoading = Boolean.FALSE;
    }
}
