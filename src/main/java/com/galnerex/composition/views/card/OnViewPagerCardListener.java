package com.galnerex.composition.views.card;

import com.galnerex.composition.entity.CorrectResultEntity;

/**
 * What the screen hears from the mistake cards.
 */
public interface OnViewPagerCardListener {

    /**
     * The cards finished sliding up or down.
     */
    void onAnimationEnd();

    /**
     * Another card is showing; listIndex is its mistake's position among all the words.
     */
    void onSwitchEnd(CorrectResultEntity currentData, int listIndex);

    /**
     * The pupil accepted or refused the showing card's correction.
     */
    void onOperationClick(boolean accept, int listIndex);
}
