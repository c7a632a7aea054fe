/*
 * Static helpers that style the TitleBar with id title_bar in an activity's current layout, using
 * shared toolbar colours and the given title. Each call looks the bar up again, so it must run
 * after the activity's content view is set. If that id is missing the lookup yields null and the
 * first setter throws a NullPointerException; a view of another type fails the cast. The variants
 * differ only in back handling and extras: initTitle and initTitleAddAction show the back icon and
 * finish the activity on a left click. initTitleNoBack sets neither, and
 * initTitleAndBackToLoginActivity shows the icon without registering a click handler.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.example.ui.R;

public class TitleBarUtil {
    public static void initTitle(Activity activity, String actionName){
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setLeftImageResource(R.drawable.ssound_ic_back);
        // A left tap finishes the activity, which closes the current screen.
        titleBar.setLeftClickListener(v -> activity.finish());
        titleBar.setTitle(actionName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
    }
    /**
     * Same colours and title as initTitle, but no back icon and no left click handler are set.
     */
    public static void initTitleNoBack(Activity activity, String actionName){
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setTitle(actionName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
    }

    /**
     * Sets the back icon but registers no left click handler, so any click behaviour must be wired
     * by the caller.
     */
    public static void initTitleAndBackToLoginActivity (Activity activity, String actionName){
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setLeftImageResource(R.drawable.ssound_ic_back);
        titleBar.setTitle(actionName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
    }

    /**
     * Same as initTitle, plus a colour for the action text.
     */
    public static void initTitleAddAction(Activity activity, String actionName,String ActionName) {
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setLeftImageResource(R.drawable.ssound_ic_back);
        titleBar.setLeftClickListener(v -> activity.finish());
        titleBar.setTitle(actionName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        titleBar.setActionTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
    }


}
