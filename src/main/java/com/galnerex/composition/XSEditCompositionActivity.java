/*
 * Shows an essay in an editable box with a live word count and submits it for correction, in a
 * free mode or an assignment mode chosen by mCoreHandler.isWork(). startActivity packs the text,
 * the mode flag and the assignment entity into the Intent, and getPresenter hands that Intent to
 * the presenter. In free mode the toolbar's right text submits and showEditView swaps the toolbar
 * titles between the edit and correcting states. In assignment mode the titles stay fixed and the
 * tvCorrect button submits instead. Results come back through callbacks such as spotResult,
 * startCorrectEndPager and submitWorkComplete, and both the back key and the toolbar back button
 * go through a confirm dialog.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.composition.presenter.XSEditCompositionPresenter;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.CoreRouter;

/**
 * Describe:编辑作文
 */
public class XSEditCompositionActivity extends XSBaseActivity<XSEditCompositionPresenter> implements XSEditCompositionUIOption {

    /**
     * Keys for the extras that startActivity writes; within this class only the content key is
     * read back.
     */
    public static final String EXTRA_COMPOSITION_CONTENT = "com.galnerex.composition.xseditcompositionactivity.composition.content";
    public static final String EXTRA_COMPOSITION_ISWORK = "com.galnerex.composition.xseditcompositionactivity.composition.iswork";
    public static final String EXTRA_COMPOSITION_ENTYTI = "com.galnerex.composition.xseditcompositionactivity.composition.entity";
    private static final String TAG = "EditComposition";

    private SToolBar sToolBar;
    private TextView tvNum;
    private EditText etContent;
    private LinearLayout llEdit;
    private LinearLayout llCorrecting;
    private SimpleDraweeView sdvCorrecting;
    private TextView tvCorrect;

    /**
     * Free-mode entry point: not a work, and no entity.
     */
    public static void startActivity(Context context, String compostion) {
        startActivity(context, compostion, false, null);
    }

    public static void startActivity(Context context, String compostion, boolean isWork, CompositionWorkDataEntity entity) {
        Intent intent = new Intent(context, XSEditCompositionActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_CONTENT, compostion);
        intent.putExtra(EXTRA_COMPOSITION_ISWORK, isWork);
        // The entity may be null, as the two-argument overload passes.
        intent.putExtra(EXTRA_COMPOSITION_ENTYTI, entity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsedit_composition;
    }

    @Override
    public XSEditCompositionPresenter getPresenter() {
        return new XSEditCompositionPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvCorrect = (TextView) findViewById(R.id.tvCorrect);
        etContent = (EditText) findViewById(R.id.etContent);
        sdvCorrecting = (SimpleDraweeView) findViewById(R.id.sdvCorrecting);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        llCorrecting = (LinearLayout) findViewById(R.id.llCorrecting);

        // setNumText is called directly here because otherwise the count is only refreshed by the
        // TextWatcher that onInitListener adds.
        String content = getIntent().getStringExtra(EXTRA_COMPOSITION_CONTENT);
        etContent.setText(content);
        setNumText(content);
        SimpleDraweeViewUtil.getinstance().showGifPic(sdvCorrecting, R.drawable.ssound_ic_correcting, true);

        // showEditView leaves the toolbar alone in work mode, so the work branch below sets the
        // title and clears the right text itself.
        showEditView(true);
        if (mCoreHandler.isWork()) {
            sToolBar.setCenterTxt("输入作文");
            sToolBar.setRightTxt("");
            tvCorrect.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showCenterToast(R.string.ssound_txt_click_edit);
        }
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            showTipDialog();
        });

        // The toolbar submit is wired only in free mode; in work mode its text is blank, and
        // tvCorrect, made visible only in the work branch, submits instead.
        if (!mCoreHandler.isWork()) {
            sToolBar.setRightClickListener(v -> {
                mCoreHandler.correctWithWarrantId(etContent.getText().toString());
            });
        }

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setNumText(content);
            }
        });
        // Both submit paths send the editor's current text to correctWithWarrantId.
        tvCorrect.setOnClickListener(v -> {
            mCoreHandler.correctWithWarrantId(etContent.getText().toString());
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that leaving always goes through the confirm dialog; every other key
        // falls back to the default handling.
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipDialog();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    private void showEditView(boolean isEditView) {
        llEdit.setVisibility(isEditView ? View.VISIBLE : View.GONE);
        llCorrecting.setVisibility(isEditView ? View.GONE : View.VISIBLE);
        // Only free mode changes the toolbar, because the work-mode titles were set once in
        // onInitView.
        if (!mCoreHandler.isWork()) {
            sToolBar.setCenterTxt(isEditView ? XSResourceUtil.getString(R.string.ssound_txt_edit_composotion) : XSResourceUtil.getString(R.string.ssound_txt_correcting));
            sToolBar.setRightTxt(isEditView ? XSResourceUtil.getString(R.string.ssound_txt_submit_correct) : "");
        }
    }

    private void showTipDialog() {
        XSDialogUtils.showCompositionBackDialog(this);
    }

    private void setNumText(String content) {
        // Newlines become spaces before splitting on runs of whitespace, e.g. "Hello world\nagain"
        // becomes "Hello world again" and gives 3 words.
        String trim = content.replaceAll("\n", " ");
        int length = trim.split("\\s+").length;
        // An empty string still splits into one empty element, so the count would read 1 without
        // this override to 0.
        if (TextUtils.isEmpty(trim)) {
            length = 0;
        }
        String descStr = String.valueOf(length) + "个单词";
        tvNum.setText(descStr);
    }

    @Override
    public void showLoadingDialog() {
        // Same main-thread wrapping as the other dialog and toast callbacks, since the presenter
        // may call them off the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.showLoadingDialog(this, "上传中...");
        });
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
        });
    }

    @Override
    public void showMsg(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ToastUtils.showCenterToast(msg);
        });
    }

    @Override
    public void spotResult(String score, String result, String warrantId) {
        Log.e("EditComposition", "spotResult: " + result);
        // The score and result go to the pre page together with the entity from mCoreHandler, an
        // empty first text and a true flag.
        XSCorrectPreActivity.startActivity(this, "", score, mCoreHandler.getEntity(), result, true);
    }

    @Override
    public void startCorrectEndPager(String content) {
        XSCorrectEndActivity.startActivity(this, content, true);
    }

    @Override
    public void showWorkDeleteDialig() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(this);
        });
    }

    @Override
    public void showWorkRedoDialig(String content) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkRedoDialog(this, content);
        });
    }

    @Override
    public void submitWorkComplete(CompositionWorkDataEntity entity) {
        // The refresh event is posted before all activities except the main one are closed, so the
        // task data gets refreshed. Only then does the router open the score detail for this
        // entity's resultId, category and title.
        EventBusManager.getInstance().post(
                new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        XSActivityManager.singleInstance().finishAllExceptMain();
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(
                entity.resultId, entity.category, entity.title);
    }

    @Override
    public void showEdit(boolean show) {
        showEditView(show);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        // The base handler runs first for every event, and EVENT_FINISH_PAGER additionally closes
        // this page.
        super.onEventHandler(message);
        switch (message.eventType) {
            case EventType.EVENT_FINISH_PAGER:
                finish();
                break;
        }
    }
}
