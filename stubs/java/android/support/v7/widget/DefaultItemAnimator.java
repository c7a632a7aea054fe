package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator, over android-all's own copy.
 */
public class DefaultItemAnimator extends com.android.internal.widget.DefaultItemAnimator {
}
