package com.example.ui.adapterv1;

/**
 * The multi-type list adapter: each item is drawn by the delegate registered for its class, with
 * the empty and first-load rows of {@link MultiItemViewRefreshAdapter}.
 */
public class MultiItemAdapter extends MultiItemViewRefreshAdapter {
}
