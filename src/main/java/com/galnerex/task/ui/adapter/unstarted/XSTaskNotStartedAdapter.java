/*
 * Multi-item adapter whose instance initializer turns on the inherited isShowEmpty flag for every
 * instance.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.MultiItemAdapter;

/**
 * des:扩展recycler adapter 添加空页面
 */
public class XSTaskNotStartedAdapter extends MultiItemAdapter {
    {
        isShowEmpty = true;
    }
}
