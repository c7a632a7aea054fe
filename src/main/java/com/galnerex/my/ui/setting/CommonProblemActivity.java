/*
 * Help screen for common problems, where each row or text link routes to another module (network
 * check, network help), opens a shared explanatory dialog, clears the app cache, or starts a
 * picture lookup. The cache row shows the cache size measured at view creation and is reset after
 * clearing. The picture row asks the presenter to check for pictures. showMsg and jumpPager are
 * the two outcomes this screen handles, the second opening BrowseFileActivity at its top level.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;
import com.galnerex.my.ui.presenter.CommonProblemPresenter;
import com.galnerex.my.ui.ui.CommonProblemUIOption;

/**
 * 常见问题
 */
@Route(path = "/my/activity_common_problem")
public class CommonProblemActivity extends XSBaseActivity<CommonProblemPresenter> implements CommonProblemUIOption {
    private SToolBar sToolBar;
    private MyInfoItemView mivNetCheck;
    private MyInfoItemView mivNetHelp;
    private MyInfoItemView mivClean;
    private MyInfoItemView mivPic;
    private TextView tvRecordFaild;
    private TextView tvPlayFaild;
    private TextView tvAnswerPic;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_common_problem;
    }

    @Override
    public CommonProblemPresenter getPresenter() {
        return new CommonProblemPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.id_tool_bar);
        mivNetCheck = (MyInfoItemView) findViewById(R.id.item_net_check);
        mivNetHelp = (MyInfoItemView) findViewById(R.id.item_net_help);
        mivClean = (MyInfoItemView) findViewById(R.id.item_clean);
        mivPic = (MyInfoItemView) findViewById(R.id.item_pic);
        tvRecordFaild = (TextView) findViewById(R.id.tvRecordFaild);
        tvPlayFaild = (TextView) findViewById(R.id.tvPlayFaild);
        tvAnswerPic = (TextView) findViewById(R.id.tvAnswerPic);
        // The size is computed once here and is not measured again; only the clear action changes
        // this subtitle afterwards.
        mivClean.setSubTitleView(BuildConfigs.getInstance().getAppCacheSize(this));
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mivNetCheck.setOnClickListener(v -> {
            // Both network targets are reached through CoreRouter rather than by starting an
            // activity of this package.
            CoreRouter.getInstance().jumpToNetCheck();
        });
        mivNetHelp.setOnClickListener(v -> {
            CoreRouter.getInstance().jumpToNetHelp();
        });
        mivClean.setOnClickListener(v -> {
            showClearCacheDialog();
        });

        tvRecordFaild.setOnClickListener((v) -> {
            // The three text links each open a fixed explanatory dialog from XSDialogUtils and
            // change no state here.
            XSDialogUtils.showRecordFaildDialog(this);
        });

        tvPlayFaild.setOnClickListener((v) -> {
            XSDialogUtils.showPlayFaildDialog(this);
        });

        tvAnswerPic.setOnClickListener((v) -> {
            XSDialogUtils.showAnswerPicDialog(this);
        });

        mivPic.setOnClickListener((v) -> {
            // The answer comes back through showMsg when nothing is found or jumpPager with a
            // folder path.
            mCoreHandler.checkHavePic();
        });
    }

    private void showClearCacheDialog() {
        // Built from the error-style dialog template with confirm and cancel buttons; because it
        // is cancelable, back or an outside tap also closes it without clearing.
        XSDialog.Builder helper = XSDialogHelper.createErrorDialog(this);
        helper.setMsgRes(R.string.ssound_txt_clean_cache)
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The success toast is shown before clearAppCache runs, and the subtitle
                        // is then set to the fixed text "0.0M" instead of measuring the cache
                        // again.
                        ToastUtils.showCenterToast("清理成功");
                        BuildConfigs.getInstance().clearAppCache(CommonProblemActivity.this);
                        mivClean.setSubTitleView("0.0M");
                    }
                })
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, so the cache and the shown size stay
                        // unchanged.
                        dialog.dismiss();
                    }
                }).create().show();

    }

    @Override
    public void getData() {

    }

    @Override
    public void showMsg() {
        // Toast meaning "no picture records yet", shown when the picture check finds nothing.
        ToastUtils.showCenterToast("暂无图片记录");
    }

    @Override
    public void jumpPager(String filePath) {
        // Opens the folder browser with isDay true, so it shows the clear-all action and a tapped
        // folder opens one level deeper.
        BrowseFileActivity.startActivity(this, filePath, true);
    }

}
