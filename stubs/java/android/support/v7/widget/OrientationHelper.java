package android.support.v7.widget;

/**
 * Stand-in for the support library's OrientationHelper: the orientation constants the code uses.
 */
public abstract class OrientationHelper {
    public static final int VERTICAL = 1;
}
