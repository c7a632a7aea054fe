/*
 * Displays a vertical list of word-preview items and hands the work of loading, evaluating and
 * submitting them to the presenter, reached here as mCoreHandler. onInitView builds the
 * RecyclerView with one item delegate and then asks the presenter to parse the data.
 * onInitListener connects the toolbar, the item delegate and the submit button to the presenter.
 * The presenter reports back through the XSWordPreviewUIOption callbacks below: it fills the list,
 * locks scrolling, enables the button, shows dialogs and opens result screens. Both the back key
 * and the toolbar's left button lead to the same exit confirmation.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSWordPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter registers the activity under this path, so other modules open it by path rather than by
 * class.
 */
@Route(path = "/interactive/activity_job_task_words_preview")
public class XSWordPreviewActivity
        extends XSBaseActivity<XSWordPreviewPresenter> implements XSWordPreviewUIOption {
    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;
    private WrapperLinerLayoutManager manager;
    /**
     * This is the only item delegate, kept as a field so onInitListener can attach the evaluation
     * listener to it.
     */
    private XSWordPreviewDelegate delegate;

    private Button commitBt;
    private SToolBar sToolBar;
    /**
     * The text dialog covers downloads, and dismissing it cancels them. The plain dialog below
     * covers answer submission.
     */
    private XSLoadingTextDialog mLoadingTextDialog;
    private XSLoadingDialog mLoadingDialog;
    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsword_preview;
    }

    @Override
    public XSWordPreviewPresenter getPresenter() {
        return new XSWordPreviewPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        // Views, adapter and dialogs are set up only when an intent is present.
        if (intent != null) {
            sToolBar = findViewById(R.id.sToolBar);
            commitBt = findViewById(R.id.commitBt);
            recyclerView = findViewById(R.id.recyclerView);
            adapter = new MultiItemAdapter();
            // The adapter chooses a delegate by the item's class, so each item passed to
            // showPreviewList must be an XSWordPreviewEntity to be bound by this delegate.
            HashMap<Class, ItemDataDelegates> dataDelegates = new HashMap<Class, ItemDataDelegates>();
            delegate = new XSWordPreviewDelegate();
            dataDelegates.put(XSWordPreviewEntity.class, delegate);
            adapter.addItemDelegate(dataDelegates);
            manager = new WrapperLinerLayoutManager(this);
            manager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // With no item animator, the single-item refresh in setItemVisible rebinds in place
            // without a change animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
            // Parsing starts only after the adapter is attached to the RecyclerView, so a list the
            // presenter pushes through showPreviewList goes into an adapter that is ready.
            mCoreHandler.parseData(0);
            mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        }

    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left button asks for the same confirmation as the hardware back
                // key.
                showLogoutDialog();
            }
        });
        delegate.setListener(new XSWordPreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(JSONObject object, XSWordPreviewEntity entity) {
                // Evaluation results that arrive while the activity is finishing are dropped and
                // not forwarded to the presenter.
                if(!isFinishing()) {
                    mCoreHandler.evalSuccess(object, entity);
                }
            }
        });

        commitBt.setOnClickListener(v -> {
            // isFastClick filters out rapid repeated taps so one press does not start submit
            // twice.
            if(!XSScreenUtils.isFastClick()){
                mCoreHandler.submit();
            }
        });

    }
    @Override
    public void getData() {

    }

    @Override
    public void showErrorInfo(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void scrollSpecialPosition(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    @Override
    public void dimissDialog() {

    }

    @Override
    public void showWorkDeleteDialig() {
        // Wrapping the call in ensureRunOnMainThread lets the presenter call this from any thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSWordPreviewActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String copyWriting) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(XSWordPreviewActivity.this, copyWriting));
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // The dialog cannot be cancelled, so the user must pick one of its two buttons: cancel, or
        // clear the cache.
        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Clearing the cache runs on a worker thread so file deletion does not block
                    // the UI.
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(this));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create();
        xsDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        // A dismiss listener is attached as well, so any dismissal, including one made by the
        // user, tells the presenter to cancel the download.
        mLoadingTextDialog.show();
        //dialog消失回调
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void setItemVisible(int postion) {
        // A range of length 1 starting at postion rebinds only that one item. For example, 3
        // refreshes the fourth row.
        adapter.notifyItemRangeChanged(postion,1);
    }

    @Override
    public void setScrollEnable(boolean enable) {
        // Scrolling is switched in the layout manager, not in the RecyclerView.
        manager.setScrollEnabled(enable);
    }

    @Override
    public void setButtonEnable(boolean eanble) {
        // Both flags are set together so the button's look and its touch handling stay in step.
        commitBt.setEnabled(eanble);
        commitBt.setClickable(eanble);
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> tempArray) {
        // The whole list is replaced each time: the old items are cleared before the new ones are
        // added.
        adapter.clear();
        adapter.addAll(tempArray);

    }

    @Override
    public void startPreview(JobCacheEntity entity, boolean isCanRetry) {

    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String category, String mRecordId, int totalScore, boolean mIsRedo, boolean isFinish) {
        // Score, category, record id and the redo/finish flags pass straight through to
        // ScoreMenuActivity.
        ScoreMenuActivity.start(this, totalScore, category, mRecordId, mIsRedo, isFinish);
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showSubmitAllTaskError() {
        // Opens the task detail for the presenter's result id with a continue command, then closes
        // this screen.
        CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(XSWordPreviewActivity.this));
    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // category and score are turned into ints with stringFormatInt before the record detail
        // screen opens, and then this screen finishes.
        CoreRouter.getInstance().jumpToTaskRecordDetail(entity.recordId, XSNumberFormatUtils.stringFormatInt(entity.category),XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }
    private void showLogoutDialog() {
        // Practice sessions get a message about unsaved answers, and other sessions get a leave
        // message. The analytics events below also fire only for practice.
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgRes(mCoreHandler.isTypePractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
                .setPositiveButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isTypePractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isTypePractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_answer)
                .setNegativeButtonText(R.string.ssound_txt_login_out)
                .create();
        xsDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the confirmation dialog appears instead of the
        // activity closing. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


        @Override
    protected void onDestroy() {
        super.onDestroy();
        // The submit loading dialog is dismissed here so it is not left showing after the activity
        // is destroyed.
        mLoadingDialog.dismiss();
    }
}
