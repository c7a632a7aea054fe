package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What a practice page offers its presenter: the chosen textbook with its units and lessons, the
 * prompt to choose one, or the network error.
 */
public interface XSNPracticeUIOption extends IUIOption {

    /**
     * The rows of the page: the textbook row first, then the sections and units.
     */
    void showUIAllDetails(List<Object> textBookDetails);

    /**
     * No textbook is chosen yet, so the page asks for one instead of showing units.
     */
    void showUINotChooseTextBook();

    void showUINoNet();
}
