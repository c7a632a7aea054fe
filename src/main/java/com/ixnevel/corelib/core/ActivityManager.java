/*
 * Keeps one process-wide list of live activities in the order they were added, so the last entry
 * counts as the top. Callers add an activity when it starts and remove it when it goes away.
 * Lookup by class, lookup by component class name, and the bulk finish methods all read that same
 * list. Only getInstance is synchronized; the list itself has no locking.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity管理类
 */
public class ActivityManager {

    private static ActivityManager instance;
    /**
     * Ordered by insertion. getTopActivity relies on the last element being the newest.
     * getActivityList hands out this same list, not a copy.
     */
    private List<Activity> activityList = new ArrayList<>();
    private static final String TAG = "ActivityManager";

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check. Adding the same activity twice leaves two entries, and one
        // removeActivity call drops only the first of them.
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
        }
    }

    public void removeTargetActivity(Class activity) {
        Activity targetActivity = null;
        for (Activity temp : activityList) {
            // The == comparison needs the exact class, so a subclass does not match. Only the
            // first match is removed, and removal waits until after the loop so the list is not
            // changed while it is being iterated.
            if (temp.getClass() == activity) {
                targetActivity = temp;
                break;
            }
        }
        if (targetActivity != null) {
            activityList.remove(targetActivity);
        }
    }

    public Activity getTopActivity() {
        if (CollectionUtils.isNotEmpty(activityList)) {
            // For a list [A, B, C] this returns C.
            return activityList.get(activityList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 是否存在指定activity
     */
    public boolean isActivityExist(String activityClassName) {
        boolean isExist = false;
        if (activityClassName != null) {
            for (Activity activity : activityList) {
                String shorClassName = activity.getComponentName().getClassName();
                LogUtils.debug(shorClassName);
                // The argument is compared with the class name taken from the activity's component
                // name, so it must be given in that same form.
                if (shorClassName.equals(activityClassName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * 退出所有activity
     */
    public void exitAllActivity() {
        for (Activity activity : activityList) {
            // Finishing does not remove entries; each one stays until removeActivity is called for
            // it.
            activity.finish();
        }
    }

    /**
     * 杀掉进程
     */
    public void exitAllActivitiesAndKill() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Ends the process with status 0 right after the finish requests are issued.
        System.exit(0);
    }
}
