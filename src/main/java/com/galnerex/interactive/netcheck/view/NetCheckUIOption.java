package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;

import java.util.List;

/**
 * Callbacks that the network-check presenter uses to drive its screen.
 */
public interface NetCheckUIOption extends IUIOption {

    /**
     * Redraws one row after its check changes.
     */
    void notifyItem(int position);

    /**
     * Progress already formatted as text.
     */
    void notifyProgress(String progress);

    /**
     * The full list of check rows, in order.
     */
    void showData(List<NetCheckEntity> totals);

    void showNetCheckFailed();

    void showNetCheckSuccess();
}
