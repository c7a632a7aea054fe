/*
 * Shows a textbook's units and lessons for one practice type as a pull-to-refresh list, and the
 * download prompts and progress for a lesson's audio. startActivity packs the version, content,
 * book id and type into Intent extras. onInitView reads them back into fields and builds the list.
 * getData and every swipe refresh pass those same four fields to mCoreHandler.getBookList. The
 * presenter then reports back through the SynPracticeUIOption methods below: they switch the
 * screen between loading, no-network, list and empty states, show dialogs and toasts, and update
 * download progress.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSDownloadProgressDialog;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.SynPracticePresenter;
import com.galnerex.practive.ui.view.SynPracticeUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * @des 同步课堂详情<br></>
 * 注意：类型通过Intent以字符串形式传递，使用时转换为int值。
 */
public class SynPracticeActivity extends XSBaseActivity<SynPracticePresenter> implements SynPracticeUIOption {

    private static final String VERSION_NAME = "versionName";

    private static final String CONTENT_NAME = "contentName";

    private static final String BOOK_ID = "bookId";

    private static final String TYPE = "type";

    private String versionName;

    private String contentName;

    private String bookId;

    /**
     * 教材的类型，单词、句子、情景等等
     */
    private String type;

    private String titleName;

    private SwipeRefreshLayout mSwipe;

    /**
     * Colour resource IDs, not colour values, because they are passed to setColorSchemeResources.
     */
    public int[] SWIPE_REFRESH_COLOR = {
            R.color.ssound_colorPrimary
    };

    /*-----------------------UI---------------------------*/
    private View mLoadingView;
    private View mNoNet;
    private View mEmptyContent;

    private ImageView mEmptyContentIv;
    private TextView mEmptyContentTv;
    private TextView mEmptyContentBt;


    private SToolBar mSTool;

    private RecyclerView mRecyclerView;

    /*------------------------Dialog--------------------------*/
    private XSLoadingDialog mLoadingDialog;

    private XSDownloadProgressDialog mDownloadProgressDialog;
    /*------------------------Adapter--------------------------*/
    private PracticeAdapter mAdapter;

    public SynPracticeActivity() {
    }

    /**
     * The int type is stored as its decimal string, so type 2 travels as "2". onInitView parses it
     * back with Integer.valueOf, which depends on this extra always being set.
     */
    @SuppressWarnings("unused")
    public static void startActivity(Context ctx, String versionName, String contentName, String bookId, int type) {
        Intent intent = new Intent(ctx, SynPracticeActivity.class);
        intent.putExtra(VERSION_NAME, versionName);
        intent.putExtra(CONTENT_NAME, contentName);
        intent.putExtra(BOOK_ID, bookId);
        intent.putExtra(TYPE, String.valueOf(type));
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_syn_practice;
    }


    @Override
    public SynPracticePresenter getPresenter() {
        return new SynPracticePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent == null) return;
        versionName = intent.getStringExtra(VERSION_NAME);
        contentName = intent.getStringExtra(CONTENT_NAME);
        bookId = intent.getStringExtra(BOOK_ID);
        type = intent.getStringExtra(TYPE);
        mEmptyContent = findViewById(R.id.id_practice_empty_content);
        mEmptyContentIv = findViewById(R.id.id_practice_empty_logo);
        mEmptyContentIv.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_practice_no_record));
        mEmptyContentTv = findViewById(R.id.id_practice_empty_title);
        mEmptyContentTv.setText("教材不存在");
        mEmptyContentBt = findViewById(R.id.id_practice_empty_input_ok);
        mEmptyContentBt.setText("去别处看看");
        mLoadingView = findViewById(R.id.loading_view);
        mNoNet = findViewById(R.id.no_net_layout);
        mRecyclerView = findViewById(R.id.id_interactive_job_detail_rv);
        mSwipe = findViewById(R.id.id_interactive_swf_refresh);
        mSTool = findViewById(R.id.id_interactive_job_detail_tool_bar);
        // Only types 1 (word), 2 (sentence) and 4 (role play) get a title. Any other value leaves
        // titleName null before it is passed to the toolbar.
        switch (Integer.valueOf(type)) {
            case 1: {
                titleName = XSResourceUtil.getString(R.string.ssound_txt_word_read);
            }
            break;
            case 2: {
                titleName = XSResourceUtil.getString(R.string.ssound_txt_sentence_read);
            }
            break;
            case 4: {
                titleName = XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_title);
            }
            break;
            default:
                break;
        }
        mSTool.setCenterTxt(titleName);
        mAdapter = new PracticeAdapter();
        // Maps each item class to the delegate that renders it, so one list can mix unit rows
        // (TextUnitsEntity) and lesson rows (TextDetailLessonEntity). An item whose class has no
        // entry has no delegate here.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter, true));
        map.put(TextDetailLessonEntity.class, new TextBookDetailDelegate(this));
        mAdapter.addItemDelegate(map);
        WrapperLinerLayoutManager linerLayoutManager = new WrapperLinerLayoutManager(this);
        linerLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linerLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mSwipe.setColorSchemeResources(SWIPE_REFRESH_COLOR);
        // A refresh repeats the initial request with the same four Intent values. Its result
        // arrives through showUIAllDetails, showEmptyContent or showUINoNet, and each of these
        // stops the spinner.
        mSwipe.setOnRefreshListener(() -> mCoreHandler.getBookList(versionName, contentName, bookId, type));
        mDownloadProgressDialog = new XSDownloadProgressDialog(this);
        // The loading view stays up until the presenter reports a result through one of the UI
        // callbacks.
        showLoadingView();
    }

    @Override
    public void onInitListener() {
        mSTool.setLeftClickListener(view -> finish());

        mEmptyContentBt.setOnClickListener(v -> finish());
    }

    /**
     * Issues the same book-list request as a swipe refresh.
     */
    @Override
    public void getData() {
        mCoreHandler.getBookList(versionName, contentName, bookId, type);
    }

    /* -----------------------UISHOW------------------------*/
    private void showLoadingView() {
        setLayoutStatus(0);
    }


    private void showNoNet() {
        setLayoutStatus(1);
    }


    private void showList() {
        setLayoutStatus(2);
    }

    private void showEmpty() {
        setLayoutStatus(3);
    }


    /**
     * Shows exactly one state group and hides the rest: 0 loading, 1 no network, 2 list, 3 empty.
     * For example, setLayoutStatus(2) makes both the swipe container and the RecyclerView visible
     * and hides the other three views.
     */
    private void setLayoutStatus(final int type) {
        mLoadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mSwipe.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mEmptyContent.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }


    /**
     * Stops the pull-to-refresh spinner, so a refresh started by the user does not keep spinning
     * once a result arrives.
     */
    private void closeRefresh() {
        mSwipe.setRefreshing(false);
    }

    /*-----------------------PRESENTER---------------------------*/

    @Override
    public void showUINoNet() {
        // Ends any refresh first, because this callback can be the answer to a swipe refresh.
        closeRefresh();
        showNoNet();
    }

    @Override
    public void showEmptyContent() {
        closeRefresh();
        showEmpty();
    }


    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    /**
     * 音频下载进度条
     */
    @Override
    public void downloadProgress(String progress) {
        // The progress arrives as a String and is forwarded to the dialog unchanged.
        mDownloadProgressDialog.setProgress(progress);
    }

    /**
     * 提示语，空间不足
     */
    @Override
    public void showSpaceNoEnoughDialog() {
        // Not cancelable, so the user must choose either to cancel or to clear the cache. Clearing
        // runs on a worker thread, which keeps cache deletion off the UI thread.
        XSDialog noEnoughDialog = XSDialogHelper.createSuccessDialog(this).setCancelable(false)
                .setNegativeButtonText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(com.galnerex.interactive.R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    // The dialog closes before the cache work starts. The work is only queued
                    // here, so the dialog does not wait for it.
                    dialog.dismiss();
                    // 清理全部缓存
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(SynPracticeActivity.this));
                }).setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答").create();
        noEnoughDialog.show();
    }

    /**
     * Toast提示没有网络，请稍后重试
     */
    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_no_net_tips));
    }

    /**
     * 确认下载对话框
     */
    @Override
    public void showMakeSureDownloadDialog(@SuppressWarnings("all") TextDetailLessonEntity data) {
        // Asks before downloading over a non-WiFi network. Confirming closes the dialog and
        // resumes the download with the same lesson entity that was passed in.
        XSDialog confirmDownloadDialog = XSDialogHelper.createDownloadDialog(this).setCancelable(false)
                .setNegativeButtonText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(com.galnerex.interactive.R.string.ssound_txt_download_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // 继续下载音频数据
                    mCoreHandler.downTopicData(data);
                })
                .setMsgTitle("当前是非WiFi网络！")
                .setMsgDesc("是否使用流量继续下载？").create();
        confirmDownloadDialog.show();
    }


    @Override
    public void showLoadingDialog() {
        // The dismiss listener is set again on every show, so closing this dialog always ends with
        // mCoreHandler.cancelDownload.
        mDownloadProgressDialog.show();
        mDownloadProgressDialog.setOnDismissListener((DialogInterface dialog) -> {
            // 销毁下载任务
            mCoreHandler.cancelDownload();
        });
    }

    @Override
    public void dismissLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    /**
     * Separate from the download progress dialog: this loading dialog covers data requests, while
     * mDownloadProgressDialog tracks audio downloads.
     */
    @Override
    public void showLoadingDataDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showUIAllDetails(List<Object> textBookDetails) {
        // Clears the adapter before adding, so a refresh replaces the list instead of appending to
        // it. For example, refreshing a 10-item list that returns 12 items leaves 12, not 22.
        closeRefresh();
        showList();
        mAdapter.clear();
        mAdapter.addAll(textBookDetails);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first. This activity only adds the EVENT_GO_PAY case,
        // which opens payment; other event types need nothing more here.
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_GO_PAY: {
                PayUtils.goPay(this);
            }
            break;

            default:
                break;
        }
    }
}
