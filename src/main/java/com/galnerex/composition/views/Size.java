/*
 * Holds a width and a height and orders sizes by pixel area, breaking ties by width.
 */
package com.galnerex.composition.views;

/**
 * A camera picture or preview size, ordered by area (then width).
 */
public class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size another) {
        // The areas are multiplied as long so that large sizes cannot overflow int.
        int byArea = Long.compare((long) width * height, (long) another.width * another.height);
        // Equal areas fall back to width, so 4x3 sorts before 6x2.
        return byArea != 0 ? byArea : Integer.compare(width, another.width);
    }
}
