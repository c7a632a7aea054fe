/*
 * Declares a multi-item adapter type that adds no members of its own to MultiItemAdapter.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSCompleteSentenceAdapter extends MultiItemAdapter {

}
