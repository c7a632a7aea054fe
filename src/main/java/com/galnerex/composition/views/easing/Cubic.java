package com.galnerex.composition.views.easing;

/**
 * 立方函数过渡
 * Cubic Easing
 *
 */
public class Cubic implements Easing {

    /**
     * Easing in.
     *
     * @param time     The current time
     * @param start    The beginning value
     * @param end      The ending value
     * @param duration The duration of the tween
     * @return The current value
     */
    @Override
    public double easeIn(double time, double start, double end, double duration) {
        // Dividing time by duration in place turns it into a 0..1 fraction; "end" is the change
        // added to start, so at time == duration the result is start + end.
        return end * (time /= duration) * time * time + start;
    }

    /**
     * Easing out.
     *
     * @param time     The current time
     * @param start    The beginning value
     * @param end      The ending value
     * @param duration The duration of the tween
     * @return The current value
     */
    @Override
    public double easeOut(double time, double start, double end, double duration) {
        // Shifts the fraction to -1..0 so the cube rises fast then flattens; e.g. halfway gives
        // end * (1 - 0.125) + start.
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    /**
     * Easing in out.
     *
     * @param time     The current time
     * @param start    The beginning value
     * @param end      The ending value
     * @param duration The duration of the tween
     * @return The current value
     */
    @Override
    public double easeInOut(double time, double start, double end, double duration) {
        // Time is scaled to halves of the duration, so values below 1 are the first half and use
        // the ease-in curve.
        if ((time /= duration / 2) < 1) {
            return end / 2 * time * time * time + start;
        }
        // Subtracting 2 maps the second half onto -1..0, mirroring the first curve so both halves
        // meet at start + end / 2.
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }

}
