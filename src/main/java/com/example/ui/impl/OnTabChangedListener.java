/*
 * Single-method callback notified with the index of a tab.
 */
package com.example.ui.impl;

public interface OnTabChangedListener {
    void onTabChanged(int tabIndex);
}
