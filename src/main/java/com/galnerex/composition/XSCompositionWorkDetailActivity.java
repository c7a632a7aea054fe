/*
 * Displays the details of a composition assignment as a list and offers four actions: back, a help
 * guide, editing, and taking a photo once camera permission is granted. The presenter is built
 * from the launching Intent. The activity returns itself as the UI option, so it receives the
 * CompositionWorkDetailUIOption callbacks: loading dialog on and off, list contents, photo start
 * and limit message. The list data and the photo-count check are both requested through
 * mCoreHandler, whose results come back through those callbacks.
 */
package com.galnerex.composition;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.delegate.CompositionWorkDetailDelegate;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.presenter.CompositionWorkDetailPresenter;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * Registers the page with ARouter under this path, so other modules can open it by path rather
 * than by class.
 */
@Route(path = "/mcomposition/activity_composition_work_Detail")
public class XSCompositionWorkDetailActivity extends XSBaseActivity<CompositionWorkDetailPresenter>
		implements CompositionWorkDetailUIOption {
	private SToolBar                sToolBar;
	private RecyclerView            rvDesc;
	private LinearLayout            llSpot;
	private LinearLayout            llHelp;
	private ImageView               ivHelp;
	private TextView                tvEdit;
	/**
	 * Created in onInitView; its contents are replaced on each showCompositionDetail call.
	 */
	private MultiItemAdapter        mAdapter;

	@Override
	public int getLayoutID() {
		return R.layout.ssound_activity_composition_work_detail;
	}

	@Override
	public CompositionWorkDetailPresenter getPresenter() {
		// Hands the launching Intent to the presenter, so anything the caller put in the extras is
		// available to it.
		return new CompositionWorkDetailPresenter(getIntent());
	}

	@Override
	public IUIOption getUIOperational() {
		// Returning the activity itself makes it the receiver of the UI callbacks implemented
		// below.
		return this;
	}

	@Override
	public void onInitView() {
		sToolBar = (SToolBar) findViewById(R.id.sToolBar);
		rvDesc = (RecyclerView) findViewById(R.id.rvDesc);
		llSpot = (LinearLayout) findViewById(R.id.llSpot);
		llHelp = (LinearLayout) findViewById(R.id.llHelp);
		ivHelp = (ImageView) findViewById(R.id.ivHelp);
		tvEdit = (TextView) findViewById(R.id.tvEdit);
		// The help icon is tinted with the primary colour before it is used as the ImageView
		// background.
		Drawable drawableCompat = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_composition_help);
		XSResourceUtil.setDrawablesTint(drawableCompat,R.color.ssound_colorPrimary);
		ivHelp.setBackgroundDrawable(drawableCompat);

		mAdapter = new MultiItemAdapter();
		// Maps the row entity class to the delegate that renders it; only
		// CompositionWorkDetailEntity rows have a delegate registered here.
		HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
		delegates.put(CompositionWorkDetailEntity.class, new CompositionWorkDetailDelegate());
		mAdapter.addItemDelegate(delegates);

		rvDesc.setLayoutManager(new WrapperLinerLayoutManager(this));
		rvDesc.setAdapter(mAdapter);
	}

	@Override
	public void onInitListener() {
		sToolBar.setLeftClickListener(view -> finish());
		llHelp.setOnClickListener(view -> XSCorrectGuideActivity.startActivity(this));
		// Opens the editor with an empty string, true and the jump data taken from mCoreHandler.
		tvEdit.setOnClickListener(view -> XSEditCompositionActivity.startActivity(this, "", true,mCoreHandler.getJumpData()));
		// Camera permission is requested first, and the photo-count check runs only in success;
		// this listener has no code for a refusal.
		llSpot.setOnClickListener(view -> PermissionHelp.with(this)
				.permissions(new String[]{Manifest.permission.CAMERA})
				.request(new PermissionReturn() {
					@Override
					public void success() {
						mCoreHandler.getCorrectNum();
					}
				}));
	}

	@Override
	public void getData() {
		mCoreHandler.getCompositionWorkDetailData();
	}

	@Override
	public void showLoadingDialog() {
		DialogUtilsV1.showLoadingDialog(this);
	}

	@Override
	public void closeLoadingDialog() {
		DialogUtilsV1.closeLoadingDialog();
	}

	@Override
	public void showCompositionDetail(List<CompositionWorkDetailEntity> list) {
		// Clearing before adding makes each call replace the rows instead of appending, so
		// reloading the data does not duplicate the list.
		mAdapter.clear();
		mAdapter.addAll(list);
	}

	@Override
	public void prepareTakePic() {
		// Starts the picture screen with true and the same jump data passed to the editor.
		XSTakePictureActivity.startActivity(this, true,mCoreHandler.getJumpData());
	}

	@Override
	public void showLimitMsg() {
		// Shows the limit text as a centred toast.
		ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_correct_desc));
	}
}
