/*
 * Multi-type adapter for the open-question rows; getList returns the inherited mTList field
 * unchanged.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.example.ui.adapterv1.MultiItemAdapter;

import java.util.List;

public class XSOpenQuestionAdapter extends MultiItemAdapter {
	public XSOpenQuestionAdapter() {
		super();
	}

	@Override
	public List getList() {
		return mTList;
	}
}
