/*
 * Shows a vertical list of text-preview items, lets each item be evaluated, and submits the
 * answers. onInitView builds the list, then asks mCoreHandler to parse the text data. mCoreHandler
 * reports back through the XSWordPreviewUIOption methods below, which fill the list, toggle
 * scrolling and the commit button, show the loading, error and score dialogs, and route to other
 * screens. Both the toolbar's left button and the back key lead to the same confirm-exit dialog.
 * Dismissing the download loading dialog for any reason cancels the download.
 */
package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextPreviewDelegate;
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
 * Route path that the router uses to open this screen.
 */
@Route(path = "/interactive/activity_job_task_text_preview")
public class XSTextPreviewActivity extends XSBaseActivity<XSWordPreviewPresenter> implements XSWordPreviewUIOption {
    private SToolBar sToolBar;
    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;
    /**
     * Kept as a field so setScrollEnable can switch list scrolling on and off later.
     */
    private WrapperLinerLayoutManager manager;
    private Button commitBt;
    /**
     * One delegate renders every XSWordPreviewEntity row and reports evaluation results. Its
     * listener is attached in onInitListener, so onInitView must run first or delegate is still
     * null.
     */
    private XSTextPreviewDelegate delegate;
    /**
     * Answer-submission dialog, shown by ShowSubmitAnswerLoading and closed by
     * showSubmitAnswerComplete.
     */
    private XSLoadingDialog mLoadingDialog;
    /**
     * Download loading dialog; closing it cancels the download (see showLoadingDialog).
     */
    private XSLoadingTextDialog mLoadingTextDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext_preview;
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
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        commitBt = (Button) findViewById(R.id.commitBt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiItemAdapter();
        // Delegates are keyed by item class. Only XSWordPreviewEntity is registered, so rows of
        // any other class have no delegate here.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        delegate = new XSTextPreviewDelegate();
        itemDataDelegates.put(XSWordPreviewEntity.class, delegate);
        adapter.addItemDelegate(itemDataDelegates);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the single-row refresh in setItemVisible rebinds in place without
        // a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Created before parseDataForText starts, so a showLoadingDialog call made during parsing
        // finds a dialog to show.
        mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
        mCoreHandler.parseDataForText();
        //提交答案的dialog
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> {
            showLogoutDialog();
        });
        commitBt.setOnClickListener(view -> {
            // This DialogUtilsV1 loading dialog is separate from the two fields. dimissDialog,
            // showPreviewList or startPreview closes it.
            DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
            mCoreHandler.saveDataForText(true);
        });
        delegate.setListener(new XSTextPreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(JSONObject jsonObject, XSWordPreviewEntity entity) {
                // Evaluation callbacks can arrive after the activity has begun finishing; their
                // results are dropped then.
                if (!isFinishing()) {
                    mCoreHandler.evalSuccess(jsonObject, entity);
                }
            }

            @Override
            public void showInfo(String error) {
                // Errors that arrive while finishing are not toasted.
                if (!isFinishing()) {
                    showErrorInfo(error);
                }
            }
        });
    }


    @Override
    public void getData() {
    }


    @Override
    public void showErrorInfo(String errorInfo) {
        ToastUtils.showCenterToast(errorInfo);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void dimissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialig() {
        // Dialogs must be built on the main thread, and this callback may come from another
        // thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(this);
        });
    }

    @Override
    public void showWorkRedoDialig(String errStr) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkRedoDialog(this, errStr);
        });
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // Not cancelable, so the user has to pick one of the two buttons. Clear cache runs on a
        // work thread after the dialog closes.
        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> {
                        BuildConfigs.getInstance().clearAppCache(XSTextPreviewActivity.this);
                    });
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create();
        xsDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The listener is set again on each show. Every dismissal, including the one from
        // dismissLoadingDialog, calls cancelDownload.
        mLoadingTextDialog.setOnDismissListener(dialog -> {
            mCoreHandler.cancelDownload();
        });
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }


    @Override
    public void setScrollEnable(boolean scrollEnabled) {
        manager.setScrollEnabled(scrollEnabled);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        // Sets both enabled and clickable so the button ignores taps completely while disabled.
        commitBt.setEnabled(enable);
        commitBt.setClickable(enable);
    }

    @Override
    public void setItemVisible(int positionStart) {
        // Rebinds exactly one row. For example, positionStart 3 refreshes item 3 only.
        adapter.notifyItemRangeChanged(positionStart, 1);
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> totalTaskEntity) {
        //关闭小作业缓存dialog
        DialogUtilsV1.closeLoadingDialog();
        // Clearing first makes the new list replace the old contents instead of appending to them.
        adapter.clear();
        adapter.addAll(totalTaskEntity);
    }

    @Override
    public void startPreview(JobCacheEntity cacheEntity, final boolean isRedo) {
        //关闭小作业缓存dialog
        DialogUtilsV1.closeLoadingDialog();
        // For a redo, only the loading dialog closes and this screen stays. Otherwise the cache
        // entity is handed to IntentUtils, the text task detail screen opens, and this one
        // finishes.
        if (!isRedo) {
            IntentUtils.getInstance(this)
                    .putString(cacheEntity);
            CoreRouter.getInstance()
                    .jumpToTaskDetailText();
            finish();
        }

    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
    }

    /**
     * The positive button (answer) only closes the dialog and keeps the user here. The negative
     * button (log out) closes it and finishes the activity.
     */
    private void showLogoutDialog() {
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgRes(R.string.ssound_txt_is_login_out)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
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
        // Returning true consumes the back key, so the default back handling does not finish the
        // screen. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String category, String resultId, int totalScore,
                                       boolean mIsRedo, boolean isCompleteAll) {
        // Hands the score, category, result id and flags to ScoreMenuActivity.
        ScoreMenuActivity.start(this, totalScore, category, resultId, mIsRedo, isCompleteAll);
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showSubmitAllTaskError() {
        // Opens the task detail for the current result id with the continue command value, then
        // closes this screen.
        CoreRouter.getInstance()
                .jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Checked inside the runnable because the activity can start finishing before the
            // posted work runs.
            if (!isFinishing()) {
                XSDialogUtils.showNetCheckDialog(this);
            }
        });
    }
}
