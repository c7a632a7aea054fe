/*
 * Hosts the home screen. onCreate builds one TabItemView per entry of the titles array into the
 * TabView, gives the mock-exam tab to RedDotHelper, and shows the first tab. A tap on a tab
 * restyles the items, then removes the current fragment and adds a new one from createPage, with
 * mPage tracking what is in the content container. Between onCreate and onDestroy the activity is
 * StateUpdateManager's listener, through which the tab bar is shown or hidden.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.tabview.TabItemView;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.galnerex.caidou.R;
import com.galnerex.caidou.utils.RedDotHelper;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.XSTaskFragment;
import com.ixnevel.h5.ui.H5Fragment;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.practive.ui.XSNPracticeFragment;

/**
 * The home: the tab bar (homework, practice, mock exams, dubbing, web pages, me) over the page of
 * the chosen tab. A web page may hide the bar (StateUpdateManager).
 */
public class AppHomeActivity extends BaseActivity implements StateUpdateManager.OnStateUpdateListener {

    /**
     * Tab positions must follow the order of the titles array: item i is the child at index i, and
     * that same index reaches createPage through selectTab.
     */
    private static final int TAB_TASK = 0;
    private static final int TAB_PRACTICE = 1;
    private static final int TAB_MOCK_EXAM = 2;
    private static final int TAB_DUBBING = 3;
    private static final int TAB_H5 = 4;
    private static final int TAB_ME = 5;

    private TabView mTabView;
    private Fragment mPage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_app_home);
        mTabView = (TabView) findViewById(R.id.id_home_tab_view);
        String[] titles = getResources().getStringArray(R.array.ssound_home_tabs);
        int color = ContextCompat.getColor(this, R.color.ssound_colorPrimary);
        int size = getResources().getDimensionPixelSize(R.dimen.ssound_home_tab_text_size);
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click lambda captures its own index.
            final int position = i;
            TabItemView item = new TabItemView(this);
            item.setIVInitParams(R.drawable.ssound_ic_home_tab, color);
            item.setTVInitParams(titles[i], color, size);
            item.refreshItem();
            item.setOnClickListener(v -> selectTab(position));
            // Width 0 with weight 1 splits the bar's width evenly, so with six titles each item
            // gets one sixth.
            mTabView.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        new RedDotHelper(mTabView).autoDot(TAB_MOCK_EXAM, true);
        StateUpdateManager.getInstance().setOnStateUpdateListener(this);
        // Picks up a fragment already in the container, such as one restored after recreation, so
        // the first selectTab removes it instead of stacking a second page over it.
        mPage = getSupportFragmentManager().findFragmentById(R.id.id_home_content);
        selectTab(TAB_TASK);
    }

    /**
     * Every item is redrawn on each call: the chosen one is refreshed, the others are reset with
     * the hint colour for both icon and text.
     */
    private void selectTab(int position) {
        int color = ContextCompat.getColor(this, R.color.ssound_colorCommonHint);
        for (int i = 0; i < mTabView.getChildCount(); i++) {
            TabItemView item = (TabItemView) mTabView.getChildAt(i);
            if (i == position) {
                item.refreshItem();
            } else {
                item.restParams(R.drawable.ssound_ic_home_tab, color, color);
            }
        }
        Fragment page = createPage(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mPage != null) {
            transaction.remove(mPage);
        }
        if (page != null) {
            transaction.add(R.id.id_home_content, page);
        }
        // Allowing state loss lets a tap after onSaveInstanceState go through instead of throwing,
        // though that change is not saved if the activity is killed.
        transaction.commitAllowingStateLoss();
        // Stored even when null, so the next call has nothing to remove.
        mPage = page;
    }

    /**
     * The page of a tab.
     */
    private Fragment createPage(int position) {
        // A new fragment is built on each selection, so no page keeps its state across tab
        // switches. A position without a case gives null, and selectTab then only removes the
        // current page.
        switch (position) {
            case TAB_TASK: return XSTaskFragment.getInstance();
            case TAB_PRACTICE: return XSNPracticeFragment.getInstance();
            case TAB_MOCK_EXAM: return MockExamFragment.newInstance();
            case TAB_H5: return H5Fragment.newInstance(BuildConfigs.getInstance().getH5Url());
            case TAB_DUBBING: return DubbingFragment.newInstance();
            case TAB_ME: return MeFragment.newInstance();
            default:
                return null;
        }
    }

    @Override public void onStateUpdate(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        mTabView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the manager's singleton no longer refers to this finished
        // activity.
        StateUpdateManager.getInstance().setOnStateUpdateListener(null);
    }

    @Override protected View initSkinView() {
        return null;
    }
}
