/*
 * getActivity resolves the caller, a support Fragment or an Activity, to its Activity.
 * checkPermission uses that Activity to collect the ungranted permissions. requestPermission asks
 * for a list, such as that result, through the Fragment when one is given, so the Fragment's own
 * result callback gets the answer.
 */
package com.ixnevel.corelib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for permissions for an Activity or a support Fragment.
 */
public class PermissionUtils {

    public static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        // Any other object, null included, yields null.
        return object instanceof Activity ? (Activity) object : null;
    }

    /**
     * The permissions that are not granted yet.
     */
    public static List<String> checkPermission(Object object, String[] permissions) {
        List<String> missing = new ArrayList<>();
        Activity activity = getActivity(object);
        for (String permission : permissions) {
            // With no Activity nothing can be checked, so every permission counts as missing.
            if (activity == null
                    || activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void requestPermission(Object object, List<String> permissions, int code) {
        // toArray with an empty array returns a new String[] of the list's size.
        String[] array = permissions.toArray(new String[0]);
        if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(array, code);
        } else {
            getActivity(object).requestPermissions(array, code);
        }
    }
}
