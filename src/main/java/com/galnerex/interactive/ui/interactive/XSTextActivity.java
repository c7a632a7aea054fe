/*
 * Runs one text reading task screen: a vertical list of XSTextEntity items, a progress bar and
 * bottom controls that start, stop and replay audio or save the answer. Taps are passed to
 * mCoreHandler (playSound, stopSound, saveData, parseData), and the handler drives the screen back
 * through the XSTextUIOption callbacks such as notifyList, notifyProgress, setBottomState and
 * startPreview. Results from each item's delegate go to mCoreHandler.evalSuccess and close any
 * open retry dialog. onInitListener uses the delegate, views and exit dialog that onInitView
 * creates. Leaving the screen goes through a confirm dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.SpaceItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextAdapter;
import com.galnerex.interactive.ui.adapter.XSTextDelegate;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.presenter.XSTextPresenter;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Registered under this path so the screen can be opened by route string through the ARouter
 * library.
 */
@Route(path = "/interactive/activity_job_task_text")
public class XSTextActivity extends XSBaseActivity<XSTextPresenter> implements
		XSTextUIOption,
		View.OnClickListener {

	private SToolBar sToolBar;
	private TextView buttonTv;
	private TextView submitAgainTv;
	private TextView titleTv;
	private WrapperLinerLayoutManager manager;
	private ImageView stopIv;
	private ImageView playIv;

	private XSTextAdapter adapter;
	private XSTextDelegate delegate;

	/**
	 * Exit confirmation: the negative button dismisses and finishes the activity, the positive
	 * button only dismisses, and it cannot be cancelled by touching outside.
	 */
	private XSDialog mBackNotSave;
	private XSInteractiveJobProcessView mPbView;
	/**
	 * Built lazily on the first showReEvalNumDialog call and then reused, with only its title and
	 * description text replaced.
	 */
	private XSDialog reEvalDialog;

	@Override
	public int getLayoutID() {
		return R.layout.ssound_activity_xstext;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports a task exit to analytics after base teardown, once per destroy.
		AnalyticsEventAgent.getInstance().EventTaskExit();
	}

	@Override
	public XSTextPresenter getPresenter() {
		return new XSTextPresenter();
	}

	@Override
	public IUIOption getUIOperational() {
		return this;
	}

	@Override
	public void onInitView() {
		Window window = getWindow();
		if (window != null) {
			// Keeps the display awake while this window is shown; the flag is dropped with the
			// window.
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		sToolBar = (SToolBar) findViewById(R.id.sToolBar);
		TipsEvalDialog tipsDialog = XSDialogHelper.createTipsDialog(this);
		sToolBar.setRightClickListener(view -> {
			// The tips dialog is built once, and this check avoids calling show again on a dialog
			// already on screen.
			if (!tipsDialog.isShowing()) {
				tipsDialog.show();
			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		buttonTv = (TextView) findViewById(R.id.buttonTv);
		submitAgainTv = (TextView) findViewById(R.id.submitAgainTv);
		titleTv = (TextView) findViewById(R.id.titleTv);
		stopIv = (ImageView) findViewById(R.id.stopIv);
		playIv = (ImageView) findViewById(R.id.playIv);
		mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);
		adapter = new XSTextAdapter();
		// Maps an item class to the delegate that binds it; only XSTextEntity is registered, so
		// that is the one item type this adapter has a delegate for.
		HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
		delegate = new XSTextDelegate();
		itemDataDelegates.put(XSTextEntity.class, delegate);
		adapter.addItemDelegate(itemDataDelegates);
		manager = new WrapperLinerLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 15));
		recyclerView.setAdapter(adapter);
		// Called after the adapter and layout manager exist, because notifyList and
		// setRecyclerPosition use those fields.
		mCoreHandler.parseData();
		mBackNotSave = XSDialogHelper.createErrorDialog(this)
				.setCancelable(false).setNegativeButtonText(R.string.ssound_txt_role_play_back_sure)
				.setNegativeButtonClickListener((dialog, which) -> {
					dialog.dismiss();
					finish();
				}).setPositiveButtonText(R.string.ssound_txt_role_play_back_continue)
				.setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
				.setMsgRes(R.string.ssound_txt_role_play_not_save_dialog).create();
	}

	@Override
	public void onInitListener() {
		sToolBar.setLeftClickListener(view -> {
			if (!mBackNotSave.isShowing()) {
				mBackNotSave.show();
			}
		});
		buttonTv.setOnClickListener(this);
		stopIv.setOnClickListener(this);
		playIv.setOnClickListener(this);
		submitAgainTv.setOnClickListener(this);
		// Skips wiring the evaluation listener if no delegate was created.
		if (delegate != null) {
			delegate.setListener(new XSTextDelegate.TextListener() {

				@Override
				public void evalSuccess(final JSONObject jsonObject) {
					// Results that arrive while the activity is finishing are dropped, so the
					// handler and dialogs are not touched during teardown.
					if (!isFinishing()) {
						mCoreHandler.evalSuccess(jsonObject);
						// Dismissal is routed to the main thread because the listener's calling
						// thread is not assumed here.
						UIThreadUtil.ensureRunOnMainThread(XSTextActivity.this::dimissReEvalDialog);
					}
				}

			});
		}
	}

	@Override
	public void getData() {

	}

	@Override
	public void setTitleText(String sToolStr, String title) {
		sToolBar.setCenterTxt(sToolStr);
		// A null or empty title hides the title view and clears its text; otherwise it is shown
		// with the given text.
		if (TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.GONE);
			titleTv.setText("");
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}
	}

	@Override
	public void notifyList(List<XSTextEntity> totalList) {
		// Replaces the whole list rather than merging, so totalList must hold every item.
		adapter.clear();
		adapter.addAll(totalList);
	}

	@Override
	public void notifyItemChange(int position) {
		// Refreshes just the one row at position.
		adapter.notifyItemRangeChanged(position, 1);
	}

	@Override
	public void notifyProgress(int current, int size) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(current + "/" + size);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.ssound_colorPrimary));
		ssb.setSpan(foregroundColorSpan, 0, String.valueOf(current).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The progress view takes size first and current second, the reverse of this method's
		// parameter order.
		mPbView.setProcess(size, current);
	}

	@Override
	public void setRecyclerPosition(int index) {
		// Puts the item at index flush with the top of the list, offset 0.
		manager.scrollToPositionWithOffset(index, 0);
	}

	@Override
	public void startPreview(PreviewCacheEntity entity) {
		// Stores the entity through IntentUtils before routing to the preview; finishing
		// afterwards keeps back navigation from returning here.
		IntentUtils.getInstance(this).putString(entity);
		CoreRouter.getInstance().jumpToTaskDetailTextPreview();
		finish();
	}

	@Override
	public void clossDialog() {
		// Closes the loading dialog that saveData opens.
		DialogUtilsV1.closeLoadingDialog();
	}

	@Override
	public void showErrorInfo(String error) {
		ToastUtils.showCenterToast(error);
	}

	@Override
	public void showReEvalNumDialog(final int reEvalNum, final int totalEvalNum) {
		// Dialog work runs on the main thread; the title is filled with reEvalNum and totalEvalNum
		// (for example 2 and 3), and the description picks one of two suggestions by whether Wi-Fi
		// is active.
		UIThreadUtil.ensureRunOnMainThread(() -> {
			boolean wifiState = XSNetUtils.isWifiState();
			String msgTitle = XSResourceUtil
					.getString(R.string.ssound_txt_net_connect_fail, reEvalNum, totalEvalNum);
			String msgDesc = XSResourceUtil
					.getString(R.string.ssound_txt_suggest_change_net, (wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试"));
			if (reEvalDialog == null) {
				reEvalDialog =
						XSDialogUtils.showReEvalDialog(XSTextActivity.this, wifiState, reEvalNum, totalEvalNum)
								.setMsgDesc(msgDesc)
								.setMsgTitle(msgTitle)
								.setNegativeButtonClickListener(null)
								.setNoLogoBg(true)
								.setCancelable(false)
								.setPositiveButton(XSResourceUtil.getString(R.string.ssound_txt_examine_net_check), null)
								.create();
			} else {
				reEvalDialog.setTextTitle(msgTitle);
				reEvalDialog.setTextDesc(msgDesc);
			}
			// Reusing the dialog can find it already visible; show is called only when it is
			// hidden.
			if (!reEvalDialog.isShowing()) {
				reEvalDialog.show();
			}
		});
	}

	@Override
	public void showWorkDeleteDialog() {
		UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSTextActivity.this));
	}

	final void dimissReEvalDialog() {
		// Does nothing when the dialog was never built or is already hidden.
		if (reEvalDialog != null && reEvalDialog.isShowing()) {
			reEvalDialog.dismiss();
		}
	}

	@Override
	public void reEvalComplete(final String code) {
		UIThreadUtil.ensureRunOnMainThread(() -> {
			// The retry dialog is closed before the network check dialog for code appears, so the
			// two never stack.
			dimissReEvalDialog();
			XSDialogUtils.showNetCheckDialog(XSTextActivity.this, code);

		});
	}

	@Override
	public void setBottomState(int type, boolean isEnd) {
		switch (type) {
			case 0:
				submitAgainTv.setVisibility(View.GONE);
				stopIv.setVisibility(View.GONE);
				playIv.setVisibility(View.GONE);
				if (isEnd) {
					buttonTv.setVisibility(View.GONE);
					buttonTv.setText(XSResourceUtil.getString(R.string.ssound_txt_save_answer));
					saveData();
				} else {
					buttonTv.setVisibility(View.VISIBLE);
					buttonTv.setText(XSResourceUtil.getString(R.string.ssound_txt_start_read_text));
				}
				break;
			case 1:
				buttonTv.setVisibility(View.GONE);
				submitAgainTv.setVisibility(View.GONE);
				stopIv.setVisibility(View.VISIBLE);
				// Only case 1 makes stopIv clickable and gives it the finish background; cases 3
				// and 4 switch it back to unfinished and disable it.
				stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_finish);
				stopIv.setClickable(true);
				playIv.setVisibility(View.GONE);
				break;
			case 2:
				buttonTv.setVisibility(View.GONE);
				submitAgainTv.setVisibility(View.GONE);
				stopIv.setVisibility(View.GONE);
				playIv.setVisibility(View.VISIBLE);
				break;
			case 3:
				buttonTv.setVisibility(View.GONE);
				submitAgainTv.setVisibility(View.GONE);
				stopIv.setVisibility(View.GONE);
				stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
				stopIv.setClickable(false);
				playIv.setVisibility(View.GONE);
				break;
			case 4:
				buttonTv.setVisibility(View.GONE);
				submitAgainTv.setVisibility(View.VISIBLE);
				stopIv.setVisibility(View.GONE);
				stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
				stopIv.setClickable(false);
				playIv.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// buttonTv and playIv both start playback through playSound; submitAgainTv retries the
		// save.
		int id = v.getId();
		if (id == R.id.stopIv) {
			mCoreHandler.stopSound();
		} else if (id == R.id.buttonTv || id == R.id.playIv) {
			mCoreHandler.playSound();
		} else if (id == R.id.submitAgainTv) {
			saveData();
		}
	}

	private void saveData() {
		// The loading dialog stays up until the handler calls clossDialog.
		DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
		mCoreHandler.saveData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, home and notification keys show the exit dialog and return true, consuming the
		// event; every other key goes to the default handling.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_NOTIFICATION:
				mBackNotSave.show();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
