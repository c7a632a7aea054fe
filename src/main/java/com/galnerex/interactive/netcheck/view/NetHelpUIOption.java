package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * Callbacks that the network-help presenter uses to drive its screen.
 */
public interface NetHelpUIOption extends IUIOption {

    /**
     * An untyped list of the help rows to show.
     */
    void showData(List total);
}
