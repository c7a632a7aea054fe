/*
 * A value class: of() divides both terms by their greatest common divisor, and equals and hashCode
 * then compare the reduced terms.
 */
package com.galnerex.composition.views;

/**
 * A width to height ratio in lowest terms, so 1920:1080 and 16:9 are the same ratio.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        // The gcd is 0 only when both terms are 0, and that pair is kept as it is to avoid
        // dividing by zero; of(1920, 1080) has gcd 120 and gives 16:9.
        int gcd = gcd(x, y);
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
