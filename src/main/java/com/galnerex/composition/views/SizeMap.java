package com.galnerex.composition.views;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Camera sizes grouped by their aspect ratio, each group from small to large.
 */
public class SizeMap {

    /**
     * Each group is a TreeSet, so duplicates are judged by Size.compareTo.
     */
    private final Map<AspectRatio, SortedSet<Size>> mRatios = new HashMap<>();

    /**
     * Adds a size to its ratio's group; false when it is already there.
     */
    public boolean add(Size size) {
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        SortedSet<Size> sizes = mRatios.get(ratio);
        if (sizes == null) {
            // Sorted by Size.compareTo: smallest area first.
            sizes = new TreeSet<>();
            mRatios.put(ratio, sizes);
        }
        // Same width and height as a size already in the group counts as a duplicate.
        return sizes.add(size);
    }

    public void clear() {
        mRatios.clear();
    }
}
