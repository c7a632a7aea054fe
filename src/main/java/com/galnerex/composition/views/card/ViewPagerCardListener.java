package com.galnerex.composition.views.card;

/**
 * What the card helper tells its card view when the pupil acts on a card.
 */
public interface ViewPagerCardListener {

    /**
     * Moves on to the next card.
     */
    void jumpNextCard();

    /**
     * isAccept is true when the pupil accepts the showing card's correction.
     */
    void onOperationClick(boolean isAccept);
}
