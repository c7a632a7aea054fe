/*
 * Shows a vertical list of sentence-preview items and hands each item's evaluation result and the
 * submit button to the presenter (mCoreHandler). It then carries out the presenter's callbacks by
 * showing dialogs, toggling list scrolling and the button, or routing to result and detail
 * screens. onInitView builds the adapter with one delegate and asks the presenter to parse data.
 * onInitListener relies on the delegate, toolbar and button fields that onInitView assigns. The
 * back key and the toolbar's left button both open the same exit confirmation.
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
import com.galnerex.interactive.ui.adapter.XSSentencePreviewDelegate;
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
 * 分句预览界面
 */
@Route(path = "/interactive/activity_job_task_sentence_preview")
public class XSSentencePreviewActivity
        extends XSBaseActivity<XSWordPreviewPresenter> implements XSWordPreviewUIOption {

    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;
    private XSSentencePreviewDelegate delegate;
    /**
     * Kept as a field so setScrollEnable toggles scrolling on the same manager instance the list
     * uses.
     */
    private WrapperLinerLayoutManager manager;
    private Button commitBt;

    /**
     * Used only around answer submission (ShowSubmitAnswerLoading and showSubmitAnswerComplete),
     * separate from mLoadingTextDialog, whose dismissal cancels a download.
     */
    private XSLoadingDialog mLoadingDialog;

    private SToolBar sToolBar;
    private XSLoadingTextDialog mLoadingTextDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence_preview;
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
        // All view setup sits inside this check, so with no intent none of the view or adapter
        // fields are assigned.
        if (intent != null) {
            sToolBar = (SToolBar) findViewById(R.id.sToolBar);
            commitBt = (Button) findViewById(R.id.commitBt);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            adapter = new MultiItemAdapter();
            // The adapter picks a delegate by item class, and only XSWordPreviewEntity is mapped,
            // so every item passed to showPreviewList renders through this one delegate.
            HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
            delegate = new XSSentencePreviewDelegate();
            itemDataDelegates.put(XSWordPreviewEntity.class, delegate);
            adapter.addItemDelegate(itemDataDelegates);
            manager = new WrapperLinerLayoutManager(this);
            manager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // With no item animator, the row refreshed by setItemVisible rebinds in place without
            // the default change animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            // The text loading dialog is created before parseData(1) so that it exists if the
            // presenter reports loading while parsing.
            mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
            mCoreHandler.parseData(1);
            mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        }
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        // Evaluation results from a list item reach the presenter only while the activity is not
        // finishing, so late callbacks arriving after exit are dropped.
        delegate.setListener(new XSSentencePreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(JSONObject response, XSWordPreviewEntity previewEntity) {
                if (!XSSentencePreviewActivity.this.isFinishing()) {
                    mCoreHandler.evalSuccess(response, previewEntity);
                }
            }
        });

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeated taps so one burst of clicks triggers submit
                // only once.
                if (!XSScreenUtils.isFastClick()) {
                    mCoreHandler.submit();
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

    }

    @Override
    public void showWorkDeleteDialig() {
        // These dialogs are posted to the main thread because the presenter can call them from any
        // thread. showNoEnoughSpaceDialog has no such wrapper, so it must be called on the main
        // thread.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showWorkDeleteDialog(XSSentencePreviewActivity.this);
            }
        });

    }

    @Override
    public void showWorkRedoDialig(final String msg) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showWorkRedoDialog(XSSentencePreviewActivity.this, msg);
            }
        });

    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // The dialog cannot be cancelled by back or outside touch. The user must pick cancel,
        // which only dismisses, or clear cache, which dismisses and then clears the app cache
        // through BuildConfigs.
        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 清除cache
                        BuildConfigs.getInstance().clearAppCache(XSSentencePreviewActivity.this);
                    }
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create();
        xsDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The listener is set on every show, and it fires on any dismissal. This includes
        // dismissLoadingDialog, so the presenter's download is cancelled whenever the dialog
        // closes.
        mLoadingTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCoreHandler.cancelDownload();
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void setItemVisible(int position) {
        // Rebinds exactly one row: position 3 refreshes only row 3 and leaves the rest of the list
        // untouched.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setScrollEnable(boolean enable) {
        manager.setScrollEnabled(enable);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        commitBt.setEnabled(enable);
        // Both enabled and clickable are set together so a disabled button neither looks active
        // nor accepts clicks.
        commitBt.setClickable(enable);
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> list) {
        // The list is cleared before adding, so each call replaces the shown items rather than
        // appending to them.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void startPreview(JobCacheEntity entity, boolean flag) {

    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String category, String resultId, int totalScore, boolean isRedo, boolean isCompleteAll) {
        // Opens the score screen without finishing this activity, unlike startResults and
        // showSubmitAllTaskError.
        ScoreMenuActivity.start(this, totalScore, category, resultId, isRedo, isCompleteAll);
    }

    @Override
    public void startResults(PracticeSubmitEntity practiceSubmitEntity) {
        // Category and score arrive as strings and are converted with stringFormatInt before
        // routing. The activity then finishes, so going back skips the preview.
        CoreRouter.getInstance().jumpToTaskRecordDetail(practiceSubmitEntity.recordId,
                XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.category),
                XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.score),
                practiceSubmitEntity.memo);
        this.finish();
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    /**
     * 全部提交出错,跳转到任务详情
     */
    @Override
    public void showSubmitAllTaskError() {
        // Routes to the task detail for the presenter's result id with a fixed command string,
        // then finishes this screen.
        CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        this.finish();
    }

    /**
     * 全部提交过程中网络问题,提示检查网络
     */
    @Override
    public void showSubmitAllTaskErrorByNet() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showNetCheckDialog(XSSentencePreviewActivity.this);
            }
        });
    }

    private void showLogoutDialog() {
        // The message depends on whether the presenter reports a practice type. The positive
        // (answer) button keeps the user here, while the negative (logout) button closes the
        // activity. Both buttons log analytics events only for the practice type.
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgRes(mCoreHandler.isTypePractice() ?
                        R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCoreHandler.isTypePractice()) {
                            AnalyticsEventAgent.getInstance().EventPracticeContinue();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCoreHandler.isTypePractice()) {
                            AnalyticsEventAgent.getInstance().EventPracticeExit();
                        }
                        dialog.dismiss();
                        XSSentencePreviewActivity.this.finish();
                    }
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_answer)
                .setNegativeButtonText(R.string.ssound_txt_login_out)
                .create();
        xsDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish never runs and the exit dialog
        // decides instead. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
