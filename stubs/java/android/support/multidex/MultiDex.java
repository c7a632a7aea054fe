package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex: the platform (API 21 and up) loads every dex file
 * itself, so there is nothing to install.
 */
public final class MultiDex {
    public static void install(Context context) {
    }
}
