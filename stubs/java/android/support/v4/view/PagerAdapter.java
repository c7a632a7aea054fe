package android.support.v4.view;

/**
 * Stand-in for the support library's PagerAdapter, over android-all's own copy.
 */
public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
