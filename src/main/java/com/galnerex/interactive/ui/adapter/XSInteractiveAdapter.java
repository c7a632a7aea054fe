package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

/**
 * Multi-type list adapter of the task detail, one row per exercise of the task.
 */
public class XSInteractiveAdapter extends MultiItemStatusAdapter {
}
