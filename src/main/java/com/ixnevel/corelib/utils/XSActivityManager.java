/*
 * Tracks activities in a stack that callers fill with push and empty with pop, and finishes them
 * selectively. currentActivity reads the top without removing it, while finish pops the top before
 * finishing it, and finishAllActivity repeats that until the stack is empty. The two
 * finishAllExcept methods call finish on each activity they do not keep but leave every entry in
 * the stack, so those entries are only removed when some caller pops them.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Stack;

/**
 * 选择性的关闭所有 activity
 */

public class XSActivityManager {

    /**
     * Created eagerly when the class loads; singleInstance always returns this one object.
     */
    private static XSActivityManager instance = new XSActivityManager();

    public static XSActivityManager singleInstance() {
        return instance;
    }

    private Stack<Activity> mStack = new Stack<>();

    public XSActivityManager() {
    }

    public void push(Activity activity) {
        mStack.push(activity);
    }

    /**
     * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    public Activity pop() {
        if (mStack.empty())
            return null;
        return mStack.pop();
    }

    /**
     * Removes the first matching entry wherever it sits in the stack, not only the top; returns
     * false when the activity is absent.
     */
    public boolean pop(Activity activity) {
        if (mStack.empty())
            return false;
        return mStack.remove(activity);
    }

    /**
     * 获取当前所在页面
     *
     * @return
     */
    @Nullable
    public  Activity currentActivity() {
        Activity activity = null;
        if (!mStack.empty()) {
            // lastElement is the most recently pushed activity, the same element Stack.peek would
            // return.
            activity = mStack.lastElement();
        }
        return activity;
    }

    /**
     * finish当前页面
     */
    public void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * 保留MainActivity和RecordDetailActivity，其他销毁
     */
    public void finishAllExceptMainAndRecordDetail() {
        if (!mStack.isEmpty()){
            // Kept activities are matched by simple class name only, so any class with one of
            // these names, in any package, is spared.
            String mainActivityName = "AppHomeActivity";
            String recordDetailActivityName = "XSRecordDetailActivity";
            Iterator<Activity> iterator = mStack.iterator();
            while (iterator.hasNext()){
                Activity activity=iterator.next();
                String name = activity.getClass().getSimpleName();
                if (activity!=null&&!TextUtils.equals(name,mainActivityName)&&!TextUtils.equals(name,recordDetailActivityName)){
                    activity.finish();
                }
            }
        }
    }

    /**
     * 保留MainActivity，其他销毁
     */
    public void finishAllExceptMain() {
        if (!mStack.isEmpty()){
            String mainActivityName = "AppHomeActivity";
            Iterator<Activity> iterator = mStack.iterator();
            while (iterator.hasNext()){
                Activity activity=iterator.next();
                String name = activity.getClass().getSimpleName();
                if (activity!=null&&!TextUtils.equals(name,mainActivityName)){
                    activity.finish();
                }
            }
        }
    }

    /**
     * finish 当前页面
     */
    public void finish() {
        Activity pop = pop();
        if (pop != null)
            pop.finish();
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivity() {
        // Terminates because each finish call pops one entry; activities are finished from the
        // most recently pushed down to the oldest.
        while (!mStack.empty()) {
            finish();
        }
    }


}
