/*
 * Lists the entries of one folder as strings in a vertical list and lets the user go down one
 * level at a time. The folder path and an isDay flag arrive through the Intent built by
 * startActivity, and onInitView reads them. getData hands the path to the presenter, whose results
 * come back through refresh into the adapter. With isDay set, the toolbar shows a clear-all action
 * and tapping an entry opens this screen again with isDay false; without it, tapping opens
 * BrowseImageActivity.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.BrowseFileDelegate;
import com.galnerex.my.ui.presenter.BrowseFilePresenter;
import com.galnerex.my.ui.ui.BrowseFileUIOption;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * ================================================
 * 浏览文件夹
 * <p>
 * ================================================
 */
public class BrowseFileActivity extends XSBaseActivity<BrowseFilePresenter>
        implements BrowseFileUIOption {

    /**
     * Intent extra keys written by startActivity and read back in onInitView; both must use the
     * same constants or the screen opens with no path.
     */
    private static final String EXTRA_CURRENT_FILE_PATH = "com.galnerex.my.ui.setting.browsefile.need.path";
    private static final String EXTRA_CURRENT_STATUE = "com.galnerex.my.ui.setting.browsefile.pager.statue";
    private SToolBar sToolBar;
    /**
     * Folder being shown; it stays null until onInitView reads the Intent, and getData skips
     * loading while it is null or empty.
     */
    private String path;
    private RecyclerView rvFile;
    private MultiItemAdapter mAdapter;
    /**
     * True for the top level of the browse; it decides the toolbar action and which screen a tap
     * opens, and it defaults to false when the extra is absent.
     */
    private boolean isDay;

    /**
     * Because the extra keys are private constants, this is the way to open the screen with its
     * path and flag set.
     */
    public static void startActivity(Activity activity, String path, boolean isDay) {
        Intent intent = new Intent(activity, BrowseFileActivity.class);
        intent.putExtra(EXTRA_CURRENT_FILE_PATH, path);
        intent.putExtra(EXTRA_CURRENT_STATUE, isDay);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_browse_file;
    }

    @Override
    public BrowseFilePresenter getPresenter() {
        return new BrowseFilePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.id_tool_bar);
        rvFile = (RecyclerView) findViewById(R.id.rvFile);

        mAdapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> classItemDataDelegatesHashMap = new HashMap<>();
        // Only String items have a delegate, matching the List<String> that refresh receives; each
        // string is an entry name under path.
        classItemDataDelegatesHashMap.put(String.class, new BrowseFileDelegate());
        mAdapter.addItemDelegate(classItemDataDelegatesHashMap);

        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFile.setLayoutManager(linearLayoutManager);
        rvFile.setAdapter(mAdapter);

        // onInitListener reads isDay to decide whether to wire the right toolbar button, so these
        // fields must be set before it runs.
        path = getIntent().getStringExtra(EXTRA_CURRENT_FILE_PATH);
        isDay = getIntent().getBooleanExtra(EXTRA_CURRENT_STATUE, false);

        if (isDay) {
            // The "clear all" label appears only on the top level, and onInitListener attaches its
            // click handler under the same condition.
            sToolBar.setRightTxt("全部清空");
        }
    }

    @Override
    public void onInitListener() {
        if (isDay) {
            sToolBar.setRightClickListener(v -> {
                // The dialog comes from a shared utility; this screen does no further work after
                // showing it.
                XSDialogUtils.showDeletePicDialog(BrowseFileActivity.this);
            });
        }

        sToolBar.setLeftClickListener(v -> finish());

        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object date, int position) {
                String item = (String) date;
                // Builds the child path by plain concatenation, so path must already end with a
                // separator: "/data/pics/" plus item "a1" gives "/data/pics/a1/". The added
                // trailing separator keeps the same rule true for the next level.
                String path1 = path + item + File.separator;
                if (isDay) {
                    // The child opens with isDay false, so browsing goes at most two folder
                    // levels: the top list, then a second list whose taps open image grids.
                    BrowseFileActivity.startActivity(BrowseFileActivity.this, path1, false);
                } else {
                    BrowseImageActivity.startActivity(BrowseFileActivity.this, path1);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object date, int position) {

            }
        });

    }

    @Override
    public void getData() {
        if (!TextUtils.isEmpty(path)) {
            // The presenter loads the entries and answers through refresh.
            mCoreHandler.getFileData(path);
        }
    }

    @Override
    public void refresh(List<String> data) {
        // The loaded names are handed to the adapter, where BrowseFileDelegate binds each string.
        mAdapter.addAll(data);
    }
}
