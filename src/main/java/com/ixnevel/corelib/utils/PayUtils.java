package com.ixnevel.corelib.utils;

import android.support.v4.app.FragmentActivity;

import com.galnerex.mrouter.CoreRouter;

/**
 * Sends the pupil to buy a membership.
 */
public class PayUtils {

    public static void goPay(FragmentActivity activity) {
        // The router opens the membership screen, with nothing else passed along.
        CoreRouter.getInstance().payActivityVipCenter(activity, null);
    }
}
