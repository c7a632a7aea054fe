package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager, over the platform FragmentManager that
 * holds each support Fragment's HostFragment.
 */
public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = mManager.findFragmentById(id);
        return fragment instanceof Fragment.HostFragment ? ((Fragment.HostFragment) fragment).mFragment : null;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = mManager.findFragmentByTag(tag);
        return fragment instanceof Fragment.HostFragment ? ((Fragment.HostFragment) fragment).mFragment : null;
    }
}
