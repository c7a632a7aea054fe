/*
 * Single-method callback for a click on a submit button; it passes no data.
 */
package com.example.ui.widget.keyboard;

/**
 * 点击提交按钮
 *
 */
public interface OnClickSubmitListener {
	void onClickSubmit();
}
