/*
 * Shows a detail screen for a series of wrong-answer book entries, with mixed item types drawn by
 * one multi-type RecyclerView adapter. The presenter is built from the launching intent. The
 * activity forwards user actions to it: the next button, taps on an item's reason text, and event
 * bus messages. The presenter calls back through the view methods here to redraw items, toggle the
 * next button, show loading and download progress dialogs, and show the completion dialog. Reason
 * taps and reason submissions act only while the presenter's isWroog returns true.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSDownloadProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailGrammarQuestionDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailListenQuestionDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailOriginalPlayDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailQuestionReasonDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailSpeakOriginalDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailSpeakQuestionDelegate;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WroogBookDetailActivity extends XSBaseActivity<WroogBookDetailPresenter> implements WroogBookDetailUIOption {
    private static final String TAG = "WroogBookDetailActivity";
    public static final String DETAIL_ID_LIST = "WROOG_BOOK_DETAIL_ID_LIST";
    public static final String CURRENT_POSITION = "WROOG_BOOK_DETAIL_CURRENT_POSITION";
    public static final String IS_WROOG = "WROOG_BOOK_DETAIL_IS_WROOG";

    /**
     * Packs the id list, the starting position and the wrong flag into the intent under the three
     * keys above. getPresenter later hands this same intent to the presenter.
     */
    public static void startActivity(Context context, ArrayList<DetailIdInfoEntity> detailIdInfoEntitys, int position, boolean isWroog) {
        Intent intent = new Intent(context, WroogBookDetailActivity.class);
        intent.putExtra(DETAIL_ID_LIST, detailIdInfoEntitys);
        intent.putExtra(CURRENT_POSITION, position);
        intent.putExtra(IS_WROOG, isWroog);
        context.startActivity(intent);
    }

    private SToolBar sToolBar;
    private RecyclerView rvDetail;
    private TextView tvNext;
    private MultiItemAdapter mAdapter;
    /**
     * Shared by the reason-tap listener, by showReasonList, which fills it, and by the next
     * button, which resets its position.
     */
    private WroogBookReasonPopupWindow popupWindow;
    /**
     * Kept as a field so onInitListener can attach its click listener. onInitView must run first,
     * or this is still null.
     */
    private WroogBookDetailQuestionReasonDelegate wroogBookDetailQuestionReasonDelegate;
    /**
     * notifyAudioDownLoadProgress uses this dialog without a null check, so it relies on
     * onInitView having created it.
     */
    private XSDownloadProgressDialog mDownloadProgressDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book_detail;
    }

    @Override
    public WroogBookDetailPresenter getPresenter() {
        // Each call builds a new presenter around the intent that started this screen.
        return new WroogBookDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is the UI option the presenter calls back into.
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvDetail = (RecyclerView) findViewById(R.id.rvDetail);
        tvNext = (TextView) findViewById(R.id.tvNext);
        mAdapter = new MultiItemAdapter();
        // Maps each entity class to the delegate that renders it. An entity whose class has no
        // entry here has no delegate in the adapter.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        // 听原音
        map.put(WroogBookOriginalPlayEntity.class, new WroogBookDetailOriginalPlayDelegate());
        // 跟读原文
        map.put(WroogBookOriginalEntity.class, new WroogBookDetailSpeakOriginalDelegate());
        // 口语问题
        map.put(WroogBookQuestionEntity.class, new WroogBookDetailSpeakQuestionDelegate());
        // 听力&听力选词
        map.put(WroogBookDetailListenEntity.class, new WroogBookDetailListenQuestionDelegate());
        // 语法选词
        map.put(WroogBookGrammarAnswerEntity.class, new WroogBookDetailGrammarQuestionDelegate());
        // Held separately from the map because its listener is set later in onInitListener.
        wroogBookDetailQuestionReasonDelegate = new WroogBookDetailQuestionReasonDelegate();
        map.put(WroogBookQuestionReasonEntity.class, wroogBookDetailQuestionReasonDelegate);
        mAdapter.addItemDelegate(map);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvDetail.setLayoutManager(manager);
        rvDetail.setAdapter(mAdapter);

        popupWindow = new WroogBookReasonPopupWindow(this);
        mDownloadProgressDialog = new XSDownloadProgressDialog(this);
        // Runs only after tvNext and the other views exist, so any call the presenter makes back
        // into showNextButton or hideNextButton has a view to change.
        mCoreHandler.setNextVisible();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            finish();
        });

        wroogBookDetailQuestionReasonDelegate.setListener(new WroogBookDetailQuestionReasonDelegate.OnClickTextListener() {
            @Override
            public void onClickText(int position, String questionId) {
                // The reason popup opens only in wrong-answer mode. In any other mode, taps on the
                // reason text do nothing.
                if (mCoreHandler.isWroog()) {
                    popupWindow.show(position, questionId);
                }
            }
        });

        tvNext.setOnClickListener(v -> {
            // Advances to the next entry first, then resets the popup's position so it does not
            // carry over to the new entry.
            mCoreHandler.nextDetail();
            popupWindow.resetPosition();
        });
    }

    @Override
    public void getData() {
        // Reasons are requested before the detail. The popup is filled when the presenter calls
        // showReasonList.
        mCoreHandler.getReason();
        mCoreHandler.getWroogBookDetail();
    }

    @Override
    public void showReasonList(List<ReasonEntity> reasonList) {
        popupWindow.addReasonEntity(reasonList);
    }

    @Override
    public void noEnoughStorageSpace() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(WroogBookDetailActivity.this);
    }

    @Override
    public void showSubmitReasonDialog() {
        DialogUtilsV1.showLoadingDialog(this, "上传中...");
    }

    @Override
    public void showLoadingDetailDialog() {
        DialogUtilsV1.showLoadingDialog(this, "加载中...");
    }

    @Override
    public void dismissLoadingDetailDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showDownLoadingAudioProgressDialog() {
        // The isShowing check keeps a second show call from stacking on an already visible dialog.
        if (mDownloadProgressDialog != null && !mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.show();
        }
    }

    @Override
    public void dismissDownLoadingAudioProgressDialog() {
        // Dismisses only a dialog that is actually showing, so repeated dismiss calls are
        // harmless.
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.dismiss();
        }
    }

    @Override
    public void notifyAudioDownLoadProgress(int downLoadedFileNum, int totalFileNum) {
        // Shows a plain count. For example, 3 of 10 files downloaded shows as "3/10".
        mDownloadProgressDialog.setProgress(downLoadedFileNum + "/" + totalFileNum);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void drawWroogBookDetailUI(List entities) {
        // Clearing first makes this a full replacement of the list, not an append.
        mAdapter.clear();
        mAdapter.addAll(entities);
    }

    @Override
    public void notifyItemByReason(int position) {
        // Refreshes only the one row at position, because the range count is 1.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showNextButton() {
        tvNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextButton() {
        tvNext.setVisibility(View.GONE);
    }

    @Override
    public void showCompleteDialog(boolean isShowContinueCorrect) {
        // The title depends on whether uncorrected items remain. The positive button always
        // dismisses the dialog and closes the screen.
        XSDialog.Builder builder = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(isShowContinueCorrect ? "还有错题未订正" : "所有错题都订正了")
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    WroogBookDetailActivity.this.finish();
                })
                .setPositiveButtonText(R.string.ssound_txt_wroog_book_back);
        // The continue button is added only when items remain uncorrected. It moves on to the next
        // entry instead of closing the screen.
        if (isShowContinueCorrect) {
            builder.setNegativeButtonText(R.string.ssound_txt_wroog_book_continue_correct)
                    .setNegativeButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                        mCoreHandler.nextDetail();
                    });
        }
        builder.create().show();
    }

    @Override
    public void notifySpecialItem(int position) {
        // The same single-row refresh as notifyItemByReason, used for items the presenter marks as
        // special.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The superclass handles the event first, then this screen adds its own cases.
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_WROOG_BOOK_DETAIL_RESON:
                // 发送原因
                if (mCoreHandler.isWroog()) {
                    // The question id travels in data and its list position in data2. Any other
                    // types in those fields make these casts throw.
                    String questionId = (String) event.data;
                    int questionPosition = (int) event.data2;
                    mCoreHandler.submitReason(questionPosition, questionId);
                }
                break;
            case EventType.EVENT_WROOG_BOOK_DETAIL_DIALOG:
                Object data = event.data;
                // The payload is cast unchecked to a list of positions and passed on, so the
                // presenter decides whether the dialog offers to continue.
                ArrayList specialPositons = (ArrayList<Integer>) data;
                ((WroogBookDetailPresenter) mCoreHandler).showCompleteDialog(specialPositons);
                break;

            default:
                break;
        }
    }
}
