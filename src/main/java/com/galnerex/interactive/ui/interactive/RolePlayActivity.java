/*
 * Runs the screen for one role-play exercise. Dialogue lines are shown as RolePlayItem rows in a
 * RecyclerView, and a bottom area switches between an auto-play bar and recording controls. User
 * taps call into mCoreHandler, which calls back through the XSRolePlayUIOption methods here to
 * refresh rows, show scores or errors, show network-retry dialogs and open the preview. The text
 * of the auto-play button doubles as its state: listeners read it back and compare it with string
 * resources to decide the next action. Dialogs are kept in fields, and guards on isShowing stop
 * duplicate shows.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSNoLogoDialog;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayAdapter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter registers this activity under the path, so other modules can open it by path rather than
 * by class.
 */
@Route(path = "/interactive/activity_job_task_role_play")
public class RolePlayActivity extends XSBaseActivity<XSRolePlayPresenter> implements XSRolePlayUIOption {
    private SToolBar mSToolBar;
    private RecyclerView mRvContent;
    /**
     * Exit confirmation dialog, built in getData. The toolbar back button and the back, home and
     * notification keys show it; its confirm button finishes the activity.
     */
    private XSDialog mBackNotSave;
    private XSRolePlayAdapter mAdapter;
    /**
     * Progress view that shows which question out of the total is current; set in
     * showRolePlayProcess.
     */
    private XSInteractiveJobProcessView mPbView;
    private TextView mTvAutoPlay;
    /**
     * Container of the auto-play button; the label inside it, mTvAutoPlay, holds the pause,
     * continue or auto-start state.
     */
    private View mLLAutoPlay;
    private View mLLStartPlay;
    /**
     * Visible in normal mode and hidden in record mode (see normalBottom and recordBottom).
     */
    private View mViewBottom;
    /**
     * Kept as a field so makeItemCanVisible can query the fully visible positions and the
     * next-question event can reset setStackFromEnd.
     */
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Play/pause toggle for record mode. It is disabled while a recording awaits evaluation and
     * enabled again when a score arrives.
     */
    private ImageView mIvPlayControll;
    /**
     * Network-retry dialog, created on the first retry notice and then reused with updated text.
     */
    private XSDialog reEvalDialog;
    private ImageView ivFastRead;
    /**
     * tvRolePlayControl labels the play control; its colour follows the control's enabled state,
     * primary when enabled and grey when disabled.
     */
    private TextView tvFastRead, tvRolePlayControl;
    private LinearLayout llFastRead;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_role_play;
    }

    @Override
    public XSRolePlayPresenter getPresenter() {
        return new XSRolePlayPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Task-exit analytics are sent here only outside practice mode; in practice mode the exit
        // dialog's buttons report the choice instead.
        if (!mCoreHandler.isPractice()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public void onInitView() {
        // Keeps the screen awake for the whole exercise, so a timeout does not turn it off during
        // playback or recording.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_role_play_tool_bar);
        // Created once and captured by the right-button listener; the isShowing check stops
        // repeated taps from showing it again.
        final TipsEvalDialog tipsDialog = XSDialogHelper.createTipsDialog(this);
        mSToolBar.setLeftClickListener(v -> {
            if (!mBackNotSave.isShowing()) {
                mBackNotSave.show();
            }
        });
        mSToolBar.setRightClickListener(v -> {
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        });

        //recyclerview init
        mRvContent = (RecyclerView) findViewById(R.id.interactive_role_play_content);
        // The empty layout pairs an EmptyEntity holding the tip text with a delegate that draws
        // it, for when the adapter has no items.
        mAdapter = new XSRolePlayAdapter();
        EmptyEntity data = new EmptyEntity();
        EmptyDelegate entity = EmptyDelegate.createNormalRecordRecordEmpty();
        data.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(data, entity);
        mAdapter.setEmptyLayout(pair);
        // Rows are matched to delegates by data class: each RolePlayItem is bound by
        // RolePlayItemDelegate.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(RolePlayItem.class, new RolePlayItemDelegate());
        mAdapter.addItemDelegate(itemDataDelegates);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);

        //customer process
        mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_role_play_process);

        //view
        mTvAutoPlay = (TextView) findViewById(R.id.id_interactive_role_play_auto);
        mLLStartPlay = findViewById(R.id.id_interactive_role_play_start_ll);
        mLLAutoPlay = findViewById(R.id.id_interactive_role_play_auto_ll);
        mViewBottom = findViewById(R.id.id_interactive_role_play_auto_bottom);
        mIvPlayControll = (ImageView) findViewById(R.id.id_interactive_role_play_iv_control);
        ivFastRead = (ImageView) findViewById(R.id.ivFastRead);
        llFastRead = (LinearLayout) findViewById(R.id.llFastRead);
        tvFastRead = (TextView) findViewById(R.id.tvFastRead);
        tvRolePlayControl = (TextView) findViewById(R.id.tvRolePlayControl);
    }

    private void dismissBacNotSaveDialog() {
        if (mBackNotSave != null && mBackNotSave.isShowing()) {
            mBackNotSave.dismiss();
        }
    }

    /**
     * Back, home and notification keys are consumed (true is returned) and open the exit
     * confirmation instead of their default action; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mBackNotSave.show();
                b = true;
                break;
            case KeyEvent.KEYCODE_HOME:
                mBackNotSave.show();
                b = true;
                break;
            case KeyEvent.KEYCODE_NOTIFICATION:
                mBackNotSave.show();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    /**
     * Paused look: the icon offers play, the label reads play, and the fast-read toggle is hidden.
     */
    private void bottomToPlay() {
        mIvPlayControll.setImageResource(R.drawable.ssound_ic_video_player);
        tvRolePlayControl.setText("播放");
        llFastRead.setVisibility(View.GONE);
    }

    /**
     * Playing look: the icon offers stop, the label reads pause, and the fast-read toggle is
     * shown.
     */
    private void bottomToPause() {
        mIvPlayControll.setImageResource(R.drawable.ssound_ic_video_stop);
        tvRolePlayControl.setText("暂停");
        llFastRead.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitListener() {
        // isFastClick debounces the tap. The state is toggled in mCoreHandler first and then read
        // back, so the view follows mCoreHandler. With fast read on, the icon is disabled and the
        // text turns primary; with it off, the icon is enabled and the text turns grey.
        llFastRead.setOnClickListener(view -> {
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.changeFastReadStatus();
                boolean fastRead = mCoreHandler.isFastRead();
                if (fastRead) {
                    ivFastRead.setEnabled(false);
                    tvFastRead.setTextColor(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
                } else {
                    ivFastRead.setEnabled(true);
                    tvFastRead.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
                }
            }
        });

        // performPlayControl flips playback, and isPause is read afterwards to pick the bottom
        // look: paused shows the play button, playing shows pause.
        mIvPlayControll.setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.performPlayControl();
                boolean pause = mCoreHandler.isPause();
                if (pause) {
                    bottomToPlay();
                } else {
                    bottomToPause();
                }
            }
        });
        // The three labels are resolved once and compared with the button text on each tap. Pause
        // calls handlePausePlay and shows continue; continue calls handleContinuePlay and shows
        // pause; auto-start calls reRolePlay and shows pause. Any other text does nothing.
        final String pause = XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_pause);
        final String autoStart = XSResourceUtil.getString(R.string.ssound_txt_interactive_play_auto);
        final String continues = XSResourceUtil.getString(R.string.ssound_txt_interactive_play_auto_continue);
        mLLAutoPlay.setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                String btnStatus = String.valueOf(mTvAutoPlay.getText());
                if (TextUtils.equals(pause, btnStatus)) {
                    //暂停
                    mCoreHandler.handlePausePlay();
                    //暂停后按钮显示为继续
                    autoTvContinue();
                } else if (TextUtils.equals(btnStatus, continues)) {
                    //继续
                    mCoreHandler.handleContinuePlay();
                    autoTvPause();
                } else if (TextUtils.equals(btnStatus, autoStart)) {
                    //重选题/自动播放
                    mCoreHandler.reRolePlay();
                    autoTvPause();
                }
            }
        });
        // This tap is not debounced. The role dialog opens only when mCoreHandler returns
        // non-empty role info.
        mLLStartPlay.setOnClickListener(v -> {
            String currRoleInfo = mCoreHandler.getCurrRoleInfo();
            if (!TextUtils.isEmpty(currRoleInfo)) {
                showRoleInfoDialog(currRoleInfo);
            }
        });
    }

    /**
     * Modal role dialog. The button reads next-role when isSecondRole() is true and start
     * otherwise. Tapping it pauses auto-play, scrolls to the top if there are rows, and 200 ms
     * later, if canOptionUI() still allows UI work, starts the formal role-play and switches the
     * bottom to record mode.
     */
    private void showRoleInfoDialog(String currRoleInfo) {
        XSNoLogoDialog confirmDialog = XSDialogHelper.createNoDialog(this)
                .setMsgTitle(currRoleInfo)
                .setMsgSystem(getString(R.string.ssound_txt_interactive_current_role_info))
                .setPositiveButton(mCoreHandler.isSecondRole() ? getString(R.string.ssound_txt_interactive_next_role_info) : XSResourceUtil.getString(R.string.ssound_txt_interactive_start_role_info), (dialog, which) -> {
                    dialog.dismiss();
                    //如果开始操作/跳转下一角色 切换到暂停状态
                    mCoreHandler.handlePausePlay();
                    if (!mAdapter.isEmptyData()) {
                        //将列表滑动到头部
                        scrollTo(0);
                    }
                    if (mRvContent != null) {
                        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                            if (canOptionUI()) {
                                mCoreHandler.startFormalRolePlay();
                                recordBottom();
                            }
                        }, 200);
                    }
                })
                .setCancelable(false)
                .create();
        confirmDialog.show();
    }

    /**
     * These three setters write the label that the auto-play listener and isBtnPause read back as
     * state.
     */
    private void autoTvPause() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_role_play_pause);
    }

    private void autoTvContinue() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_play_auto_continue);
    }

    private void autoTvAutoStart() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_play_auto);
    }

    @Override
    public void getData() {
        // loadData is called before the exit dialog is built. The dialog text is picked by
        // isPractice() at build time. The negative button confirms leaving and finishes; the
        // positive button only dismisses. In practice mode each choice is also sent to analytics.
        mCoreHandler.loadData();
        mBackNotSave = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_role_play_back_sure)
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                })
                .setPositiveButtonText(R.string.ssound_txt_role_play_back_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setMsgRes(mCoreHandler.isPractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    public void showCenterTitle(String title) {
        mSToolBar.setCenterTxt(title);
    }

    @Override
    public void showRolePlayData(List<RolePlayItem> rolePlayItems) {
        // Replaces every row with the new list and returns the bottom area to auto-play mode.
        mAdapter.clear();
        mAdapter.addAll(rolePlayItems);
        normalBottom();
    }

    @Override
    public void showItemPlaying(int index, RolePlayItem rolePlayItem) {
        // Only the row at index is rebound and scrolled to; its content comes from the item the
        // adapter already holds.
        performRefreshItem(index);
    }

    @Override
    public boolean isBtnPause() {
        // True while the label reads pause, meaning auto-play is running.
        String btnStatus = String.valueOf(mTvAutoPlay.getText());
        return TextUtils.equals(XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_pause), btnStatus);
    }

    @Override
    public void showPlayComplete() {
        //放完显示自动播放/重选题
        autoTvAutoStart();
    }

    /**
     * 刷新指定位置的item并滚动到该位置
     *
     * @param index        当前刷新的位置
     * @param rolePlayItem 刷新item
     */
    @Override
    public void showRefreshItem(int index, RolePlayItem rolePlayItem) {
        performRefreshItem(index);
    }

    /**
     * Rebinds the single row and then smooth-scrolls to it, but only if the list is idle (see
     * scrollTo).
     */
    private void performRefreshItem(int index) {
        mAdapter.notifyItemRangeChanged(index, 1);
        scrollTo(index);
    }

    @Override
    public void showPlayItemComplete(int indexOf, RolePlayItem playItem) {
        performRefreshItem(indexOf);
    }

    /**
     * If the row is already fully visible it gets a smooth scroll; otherwise it gets an instant
     * jump. For example, with rows 2 to 5 fully visible, index 7 jumps without animation. The play
     * control is then disabled and greyed until showEvalResultOk enables it again;
     * showEvalResultError leaves it disabled.
     */
    @Override
    public void makeItemCanVisible(int index, @Nullable RolePlayItem roleItem) {
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        int itemCount = mAdapter.getItemCount();
        if (mRvContent.getChildCount() < itemCount) {
        }
        if (index >= firstCompletelyVisibleItemPosition && index <= lastCompletelyVisibleItemPosition) {
            scrollTo(index);
        } else {
            layoutManager.scrollToPosition(index);
        }
        mIvPlayControll.setEnabled(false);
        tvRolePlayControl.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
        mAdapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void setMeItemBackGround(int index) {
        // Rebinds the row so the delegate redraws its background from the item.
        mAdapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showEvalResultError(int index, int code, String msg) {
        // Runs on the main thread. The view holder exists only while the row is on screen; if it
        // is off screen, only the play control is updated. The loading spinner stops, the record
        // button and its spacer reappear for another attempt, and the user's bubble gets the
        // tinted background.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            RecyclerView.ViewHolder viewHolder = mRvContent.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof BaseRecyclerAdapter.BaseViewHolder) {
                BaseRecyclerAdapter.BaseViewHolder baseViewHolder = (BaseRecyclerAdapter.BaseViewHolder) viewHolder;
                RecordProgress3 progress3 = baseViewHolder.getView(R.id.id_interactive_role_play_record);
                progress3.stopLoading();
                Space space = baseViewHolder.getView(R.id.id_interactive_role_play_record_space);
                space.setVisibility(View.VISIBLE);
                progress3.setVisibility(View.VISIBLE);
                handleMeBg(true, baseViewHolder);
            }
            mIvPlayControll.setEnabled(false);
            tvRolePlayControl.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_999999));
        });

    }

    /**
     * true selects the right-hand bubble tinted with the role colour; false selects the plain
     * own-message background. Both callers here pass true.
     */
    private void handleMeBg(boolean isStartRecording, BaseRecyclerAdapter.BaseViewHolder holder) {
        View view = holder.getView(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawableCompat;
        if (isStartRecording) {
            drawableCompat = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_9_msg_right_empty);
            XSResourceUtil.setDrawablesTint(drawableCompat, R.color.ssound_color_role_9_bg);
        } else {
            drawableCompat = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_msg_me_empty);
        }
        XSResourceUtil.setViewBackGround(view, drawableCompat);
    }

    @Override
    public void showEvalResultOk(int index, final RolePlayItem currentRoleItem, JSONObject object) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The score is written onto currentRoleItem (score and evalSpan) as well as into the
            // visible row, so the item the adapter holds carries the result even when its row has
            // no view holder.
            int scoreI = HelpUtils.getScore(object);
            String score = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, scoreI);
            currentRoleItem.score = scoreI;
            Spanned spanned = HelpUtils.getTextWithColorByParagraph(object);
            currentRoleItem.evalSpan = spanned;
            RecyclerView.ViewHolder viewHolder = mRvContent.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof BaseRecyclerAdapter.BaseViewHolder) {
                BaseRecyclerAdapter.BaseViewHolder baseViewHolder = (BaseRecyclerAdapter.BaseViewHolder) viewHolder;
                RecordProgress3 progress2 = baseViewHolder.getView(R.id.id_interactive_role_play_record);
                progress2.stopLoading();
                progress2.setVisibility(View.GONE);
                // The score's text colour and background both come from HelpUtils, derived from
                // the numeric score.
                TextView tvScore = baseViewHolder.getView(R.id.id_interactive_role_play_record_score);
                tvScore.setText(score);
                tvScore.setTextColor(HelpUtils.getScoreColor(scoreI));
                tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(scoreI));
                tvScore.setVisibility(View.VISIBLE);


                TextView tv = baseViewHolder.getView(R.id.id_interactive_role_play_me_content_tv);
                // The coloured evaluation text replaces the plain sentence only when HelpUtils
                // returns a span; otherwise the original text stays.
                if (spanned != null) {
                    tv.setText(spanned);
                }
                handleMeBg(true, baseViewHolder);
            }
            // The play control is re-enabled only after a successful result. The next role's
            // recording then starts through mCoreHandler, and any retry dialog is closed because
            // evaluation has succeeded.
            mIvPlayControll.setEnabled(true);
            tvRolePlayControl.setTextColor(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
            mCoreHandler.startNextRoleRecord();

            dimissReEvalDialog();
        });

    }

    @Override
    public void showContinueRoleDialog(String roleInfo) {
        // Every row is rebound before the role dialog opens for the next role, and the bottom
        // returns to auto-play mode until the dialog's button switches it to record mode.
        mAdapter.notifyDataSetChanged();
        showRoleInfoDialog(roleInfo);
        normalBottom();
    }

    /**
     * Normal mode: the play control, its label and fast read are hidden, and the bottom view is
     * shown.
     */
    private void normalBottom() {
        mIvPlayControll.setVisibility(View.GONE);
        tvRolePlayControl.setVisibility(View.GONE);
        llFastRead.setVisibility(View.GONE);
        mViewBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Record mode: the opposite of normalBottom.
     */
    private void recordBottom() {
        mIvPlayControll.setVisibility(View.VISIBLE);
        tvRolePlayControl.setVisibility(View.VISIBLE);
        llFastRead.setVisibility(View.VISIBLE);
        mViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void showRolePlayProcess(String questionTitle, int size, int indexQuestion) {
        // indexQuestion is zero-based and the view counts from one; index 0 of 5 questions shows 1
        // of 5.
        mPbView.setProcess(size, indexQuestion + 1);
        mSToolBar.setCenterTxt(questionTitle);
    }

    @Override
    public void showRolePlayPreview(PreviewCacheEntity entity, ArrayList<? extends Parcelable> currRoleTitleList,
                                    boolean complete, String resultId, String category, long time) {
        // The preview opens only while the app is in the foreground. The entity goes through
        // IntentUtils rather than the route call, which receives null. When complete, this screen
        // finishes after launching the preview. If the app is in the background nothing happens
        // here; the enter-front event later calls jumpNextPagerBySwitchFront.
        if (BuildConfigs.getInstance().isFront()) {
            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
            CoreRouter.getInstance().jumpToRolePlayPreview(null, currRoleTitleList, complete, resultId, category, time);
            if (complete) {
                finish();
            }
        }
    }

    @Override
    public void showReEvalNumDialog(int reEvalNum, int totalEvalNum) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            // The title carries the retry count and the total. The description suggests switching
            // from Wi-Fi to 4G when on Wi-Fi, and otherwise retrying once 4G improves.
            String msgTitle = XSResourceUtil.getString(R.string.ssound_txt_net_connect_fail, reEvalNum, totalEvalNum);
            String msgDesc = XSResourceUtil.getString(R.string.ssound_txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The first call builds a modal dialog with no click listeners of its own; later calls
            // only replace the title and description on the same instance.
            if (null == reEvalDialog) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(this,
                        wifiState,
                        reEvalNum,
                        totalEvalNum)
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
            // The isShowing check stops repeated retry notices from showing the dialog again.
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }

        });
    }

    private void dimissReEvalDialog() {
        if (null != reEvalDialog && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    @Override
    public void reEvalComplete(String code) {
        // Called when retrying ends: the retry dialog closes and a network-check dialog opens with
        // the given code.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(this, code);
        });
    }

    /**
     * Scroll requests are dropped while the list is dragging or settling, so a running scroll is
     * never cut off by a new one.
     */
    private void scrollTo(int indexOf) {
        if (mRvContent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            mRvContent.smoothScrollToPosition(indexOf);
        }
    }


    /**
     * 监听事件
     *
     * @param event
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first. Entering the foreground closes the exit dialog,
        // so it does not sit over the next page, and lets mCoreHandler continue any pending
        // navigation.
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_MY_ENTER_FRONT:
                dismissBacNotSaveDialog();
                mCoreHandler.jumpNextPagerBySwitchFront();
                break;
            // Either submit outcome, continue or back to list, closes this screen.
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                //退出
                finish();
                break;
            // The label is reset to auto-start and stacking from the end is turned off before the
            // next question loads, so the new list lays out from the top.
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION:
                //继续下一题
                autoTvAutoStart();
                if (layoutManager != null) {
                    layoutManager.setStackFromEnd(false);
                }
                mCoreHandler.nextRolePlayQuestion();
                break;
            // event.data must be a JSONObject or the cast throws; data2 is passed on as its string
            // form.
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT:
                //缓存结果
                JSONObject result = (JSONObject) event.data;
                mCoreHandler.changeCache(result, String.valueOf(event.data2));
                break;

            default:
                break;
        }
    }
}
