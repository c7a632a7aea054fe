package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: a platform Activity whose support
 * FragmentManager drives the platform one.
 */
public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Returns a new wrapper on every call, unlike the support library, which returns one
        // manager.
        return new FragmentManager(getFragmentManager());
    }
}
