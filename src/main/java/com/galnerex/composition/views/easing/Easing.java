package com.galnerex.composition.views.easing;

/**
 * A tween's curve: the value at a time between start and start + end over the duration.
 */
public interface Easing {

    /**
     * end is the change added to start, so at time equal to duration the value is start + end.
     */
    double easeIn(double time, double start, double end, double duration);

    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);
}
