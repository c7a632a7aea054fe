/*
 * Runs a dictation preview screen: a RecyclerView of XSDictationPreviewEntity items, each answered
 * through a SafeKeyboard, with user actions (play or stop audio, open an item for editing, save
 * one answer, submit all) passed on to mCoreHandler. mCoreHandler in turn calls the UI methods
 * here to refill the list, refresh one row, show or hide the two loading dialogs, and open dialogs
 * or the score and task-detail screens. onInitListener uses safeKeyboard, delegate and the views
 * that onInitView creates, so onInitView has to run first.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.SpaceItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.keyboard.OnClickSubmitListener;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSDictationPreviewPresenter;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

/**
 * * 听写预览
 */
@Route(path = "/interactive/activity_job_task_dictation_preview")
public class XSDictationPreviewActivity extends XSBaseActivity<XSDictationPreviewPresenter>
		implements XSDictationPreviewUIOption {

	/**
	 * Sends every answer for submission; the answer typed into each row goes through the keyboard
	 * or the delegate instead.
	 */
	private Button              commitBt;
	private RecyclerView        recyclerView;
	private MultiItemAdapter    adapter;
	/**
	 * Text loading dialog for saving one answer, kept apart from mLoadingDialog, which covers
	 * submitting all answers.
	 */
	private XSLoadingTextDialog mLoadingTextDioalog;
	private XSLoadingDialog     mLoadingDialog;
	private SafeKeyboard        safeKeyboard;
	/**
	 * Draws each row and reports the row being edited; the keyboard's submit handler reads that
	 * position.
	 */
	private XSDictationPreviewDelegate delegate;
	private RelativeLayout rlRoot;
	private LinearLayout   llKeyPlace;
	private SToolBar       sToolBar;
	private RelativeLayout rlParent;

	@Override
	public int getLayoutID() {
		return R.layout.ssound_activity_xsdictation_preview;
	}

	@Override
	public XSDictationPreviewPresenter getPresenter() {
		return new XSDictationPreviewPresenter();
	}

	@Override
	public IUIOption getUIOperational() {
		return this;
	}

	@Override
	public void onInitView() {
		Intent intent = getIntent();
		if (null == intent) {
			return;
		}
		rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
		rlParent = (RelativeLayout) findViewById(R.id.rlParent);
		llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
		sToolBar = (SToolBar) findViewById(R.id.sToolBar);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		commitBt = (Button) findViewById(R.id.commitBt);
		// One keyboard for the whole screen, handed to the delegate so every row's input field
		// uses it.
		safeKeyboard = new SafeKeyboard(getApplicationContext(), llKeyPlace, rlRoot, rlParent,
				true);
		adapter = new MultiItemAdapter();
		// Only XSDictationPreviewEntity is mapped to a delegate, so each list item is drawn by
		// XSDictationPreviewDelegate.
		HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
		delegate = new XSDictationPreviewDelegate(safeKeyboard);
		itemDataDelegates.put(XSDictationPreviewEntity.class, delegate);
		adapter.addItemDelegate(itemDataDelegates);
		WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		// Adds a divider between rows in colour ssound_color_e8e8e8.
		recyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 1,
				XSResourceUtil.getColor(R.color.ssound_color_e8e8e8)));
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		// The adapter is attached before parsing, so a list that mCoreHandler pushes back through
		// nofityList has a live adapter to fill.
		mCoreHandler.parseData(intent.getParcelableExtra("task_detail.data"));
		mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
		// Both dialogs are built once here and reused, with show and dismiss calls paired in the
		// callbacks below.
		mLoadingTextDioalog = XSDialogHelper.createLoadingTextDialog(this,
				"\u7b54\u6848\u4fdd\u5b58\u4e2d");
	}

	@Override
	public void getData() {

	}


	@Override
	public void onInitListener() {
		safeKeyboard.setOnClickSubmitListener(new OnClickSubmitListener() {
			@Override
			public void onClickSubmit() {
				// Finds the on-screen row for the delegate's current position; if that row is not
				// laid out, the lookup gives no BaseViewHolder and nothing happens.
				int currentPosition = delegate.getCurrentPosition();
				RecyclerView.ViewHolder viewHolder = recyclerView
						.findViewHolderForAdapterPosition(currentPosition);
				if (viewHolder instanceof BaseRecyclerAdapter.BaseViewHolder) {
					BaseRecyclerAdapter.BaseViewHolder vh = (BaseRecyclerAdapter
							.BaseViewHolder) viewHolder;
					EditText inputEt = vh.getView(R.id.inputEt);
					String answer = inputEt.getText().toString();
					// An empty answer only shows a toast and leaves the keyboard open; otherwise
					// the keyboard closes before the answer is saved.
					if (TextUtils.isEmpty(answer)) {
						showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_error_input));
					} else {
						safeKeyboard.hideKeyboard();
						mCoreHandler.setAnswer(currentPosition, answer);
					}
				}
			}
		});
		sToolBar.setLeftClickListener(view -> showLogoutDialog());
		delegate.setListener(new XSDictationPreviewDelegate.DictationPreviewListener() {
			@Override
			public void playSound(String url) {
				mCoreHandler.playSound(url);
			}

			@Override
			public void stopSound() {
				mCoreHandler.stopSound();
			}

			@Override
			public void showEdit(int position) {
				mCoreHandler.showEdit(position);
			}

			@Override
			public void setAnswer(int position, String answer) {
				// Same empty check as the keyboard's submit path, so neither route saves an empty
				// answer.
				if (TextUtils.isEmpty(answer)) {
					showErrorInfo(XSResourceUtil.getString(R.string.ssound_txt_error_input));
				} else {
					mCoreHandler.setAnswer(position, answer);
				}
			}
		});

		commitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops rapid repeat taps so the answers are not submitted twice.
				if (XSScreenUtils.isFastClick()) {
					return;
				}
				mCoreHandler.isSubmitAnswers();
			}
		});
	}

	@Override
	public void nofityList(List<XSDictationPreviewEntity> totalList) {
		// Clearing first makes each call replace the list rather than append to it.
		adapter.clear();
		adapter.addAll(totalList);
	}

	@Override
	public void notifyItemChange(int position) {
		// Rebinds only the one row at position.
		adapter.notifyItemRangeChanged(position, 1);
	}

	@Override
	public void showErrorInfo(String errorStr) {
		ToastUtils.showCenterToast(errorStr);
	}

	private void showLogoutDialog() {
		// The positive button only closes the dialog so answering goes on; the negative button
		// closes it and finishes the activity.
		XSDialog xsDialog = XSDialogHelper.createErrorDialog(this).setMsgRes(R.string
				.ssound_txt_is_login_out)
				.setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
				.setNegativeButtonClickListener((dialog, which) -> {
					dialog.dismiss();
					finish();
				})
				.setCancelable(true)
				.setPositiveButtonText(R.string.ssound_txt_answer)
				.setNegativeButtonText(R.string.ssound_txt_login_out).create();
		xsDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键不直接退出,弹出退出确认框
			showLogoutDialog();
			// Returning true consumes the back key, so the activity stays until the dialog's
			// negative button is chosen.
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void showSubmitAnswerComplete() {
		// Ends the loading dialog opened by ShowSubmitAnswerLoading.
		mLoadingDialog.dismiss();
	}

	@Override
	public void showWorkDeleteDialog() {
		// ensureRunOnMainThread lets this be called from any thread, since the dialog has to be
		// shown on the main thread.
		UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(
				XSDictationPreviewActivity.this));
	}

	@Override
	public void showWorkRedoDialig(String result) {
		// Same main-thread handling as showWorkDeleteDialog, passing result on to the redo dialog.
		UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(
				XSDictationPreviewActivity.this, result));
	}

	@Override
	public void showSuccessScoreDialog(String category, String resultId, int totalScore, boolean
			mIsRedo, boolean isCompleteAll) {
		// Passes the score data to ScoreMenuActivity; this activity stays open.
		ScoreMenuActivity.start(this, totalScore, category, resultId, mIsRedo, isCompleteAll);
	}

	@Override
	public void ShowSubmitAnswerLoading() {
		mLoadingDialog.show();
	}

	@Override
	public void showAnswerSaveLoading() {
		mLoadingTextDioalog.show();
	}

	@Override
	public void showAnswerSaveComplete() {
		mLoadingTextDioalog.dismiss();
	}

	@Override
	public void showSubmitAddTaskError() {
		// Opens the task detail for the handler's resultId with a fixed command value, then
		// finishes this screen.
		CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(),
				"xs_parcelable_role_play_cmd_continue_value");
		finish();
	}
}
