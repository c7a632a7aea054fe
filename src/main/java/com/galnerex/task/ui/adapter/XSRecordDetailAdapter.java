package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

/**
 * The record detail's rows, with the loading, empty and no-network states; it starts loading.
 */
public class XSRecordDetailAdapter extends MultiItemStatusAdapter {

    public XSRecordDetailAdapter() {
        // Set before any data, so the list shows a state from its first layout.
        setDefaultState();
    }
}
