/*
 * Shows the images of one folder in a three-column grid and opens a tapped image in the shared
 * preview. The folder path comes only from the Intent extra set by startActivity. getData reads it
 * and asks the presenter to load, and the presenter returns image strings through refresh. It
 * reuses the folder browser's layout, so the grid sits in the view with id rvFile.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.BrowseImageDelegate;
import com.galnerex.my.ui.presenter.BrowseImagePresenter;
import com.galnerex.my.ui.ui.BrowseImageUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览图片
 */
public class BrowseImageActivity extends XSBaseActivity<BrowseImagePresenter> implements BrowseImageUIOption {
    private static final String TAG = "BrowseImageActivity";
    /**
     * Intent key read back in getData; the path itself is not kept in a field.
     */
    private static final String EXTRA_CURRENT_IMAGE_PATH = "com.galnerex.my.ui.setting.browseimage.need.path";
    private SToolBar sToolBar;

    private RecyclerView rvImage;
    private MultiItemAdapter mAdapter;

    public static void startActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, BrowseImageActivity.class);
        intent.putExtra(EXTRA_CURRENT_IMAGE_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        // Same layout as BrowseFileActivity, which is why onInitView looks up the rvFile id for
        // the image grid.
        return R.layout.ssound_activity_browse_file;
    }

    @Override
    public BrowseImagePresenter getPresenter() {
        return new BrowseImagePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.id_tool_bar);
        rvImage = (RecyclerView) findViewById(R.id.rvFile);
        mAdapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> classItemDataDelegatesHashMap = new HashMap<>();
        // Only String items are bound, by BrowseImageDelegate; each string is an image path.
        classItemDataDelegatesHashMap.put(String.class, new BrowseImageDelegate());
        mAdapter.addItemDelegate(classItemDataDelegatesHashMap);
        // Three cells per row.
        rvImage.setLayoutManager(new WrapperGridLayoutManager(this, 3));
        rvImage.setAdapter(mAdapter);
        rvImage.setBackgroundColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            finish();
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object date, int position) {
                // The cast matches the single String delegate registered in onInitView.
                String url = (String) date;
                Log.e(TAG, "image path: " + url);
                // The preview route takes a list, so the tapped image is wrapped in a one-element
                // list; the preview therefore gets only that image and not its neighbours in the
                // grid.
                ArrayList<String> GSImageList = new ArrayList<>();
                GSImageList.add(url);
                CoreRouter.getInstance().jumpToPreview(GSImageList);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object date, int position) {

            }
        });
    }

    @Override
    public void getData() {
        // The extra is read on each call; with a null or empty path nothing is requested and the
        // grid stays empty.
        String path = getIntent().getStringExtra(EXTRA_CURRENT_IMAGE_PATH);
        if (!TextUtils.isEmpty(path)) {
            // The presenter's refresh loads the folder, and the results come back through this
            // activity's refresh.
            mCoreHandler.refresh(path);
        }
    }

    @Override
    public void refresh(List<String> data) {
        // Results are passed straight to the adapter; no filtering happens here.
        mAdapter.addAll(data);
    }

}
