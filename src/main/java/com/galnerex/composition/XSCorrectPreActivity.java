/*
 * Shows a corrected composition as a preview: the essay's words flow as wrapped items in a
 * RecyclerView, and a swipeable card panel (MyViewPagerCard) shows the marked errors one at a
 * time. The XSCorrectPrePresenter is built from the launching Intent, and mCoreHandler drives it;
 * it calls back into this activity through the XSCorrectPreUIOption methods to fill the list and
 * cards, refresh them, show dialogs and finish. The list and the card stay in step. Tapping an
 * error word or switching or acting on a card selects that item through mCoreHandler and scrolls
 * the list to it, while dragging the list or tapping a plain word hides the card and brings back
 * the bottom bar. Work mode and the EXTRA_IS_NEED_SUBMIT flag decide which toolbar text, buttons,
 * score row and card height are shown.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import com.galnerex.composition.delegate.XSCorrectResultDelegate;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.XSCorrectPrePresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSCorrectPreUIOption;
import com.galnerex.composition.views.card.MyViewPagerCard;
import com.galnerex.composition.views.card.OnViewPagerCardListener;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

/**
 * description:作文批改预览页面
 */

public class XSCorrectPreActivity extends XSBaseActivity<XSCorrectPrePresenter> implements XSCorrectPreUIOption, View.OnClickListener {

    private static final String TAG = "XSCorrectPreActivity";
    /**
     * Keys for the Intent extras that startActivity writes. The whole Intent goes to
     * XSCorrectPrePresenter in getPresenter, and EXTRA_IS_NEED_SUBMIT is also read directly in
     * setViewGone.
     */
    public static final String EXTRA_ERROR_MOTIFY_REOCORD = "composition_error_motify_reocord";
    public static final String EXTRA_CORRECT_ENTITY = "composition_correct_entity";
    public static final String EXTRA_CORRECT_SCORE = "composition_correct_score";
    public static final String EXTRA_CORRECT_RESULT = "composition_correct_result";
    public static final String EXTRA_IS_NEED_SUBMIT = "composition_is_need_submit";

    /**
     * Set in setViewGone during onInitView and passed on to the card in showErrorByCard, so it
     * only holds the launch value once setViewGone has run.
     */
    private boolean isNeedSubmit;
    private SToolBar sToolBar;
    private RecyclerView rvComposition;
    private TextView tvNum;
    private TextView tvAcceptAll;
    private TextView tvSubmit;
    private TextView tvScore;
    private RelativeLayout rlBottom;
    private RelativeLayout rlScore;
    private MultiItemAdapter mAdapter;
    private MyViewPagerCard viewPagerCard;


    public static void startActivity(Context context, String infoStr, String score,
                                     CompositionWorkDataEntity entity,
                                     String result, boolean isNeedSubmit) {
        Intent intent = new Intent(context, XSCorrectPreActivity.class);
        intent.putExtra(EXTRA_ERROR_MOTIFY_REOCORD, infoStr);
        intent.putExtra(EXTRA_CORRECT_ENTITY, entity);
        intent.putExtra(EXTRA_CORRECT_SCORE, score);
        intent.putExtra(EXTRA_CORRECT_RESULT, result);
        intent.putExtra(EXTRA_IS_NEED_SUBMIT, isNeedSubmit);
        context.startActivity(intent);
    }


    /**
     * Short launcher: empty score, null work entity and isNeedSubmit false, so setViewGone hides
     * the save text and accept-all and uses the 274 card height.
     */
    public static void startActivity(Context context, String infoStr, String resultStr) {
        startActivity(context, infoStr, "", null, resultStr, false);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_pre;
    }

    @Override
    public XSCorrectPrePresenter getPresenter() {
        // The presenter gets the whole launch Intent and reads the extras from it itself.
        Intent intent = getIntent();
        return new XSCorrectPrePresenter(intent);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvComposition = (RecyclerView) findViewById(R.id.rvComposition);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvAcceptAll = (TextView) findViewById(R.id.tvAcceptAll);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvScore = (TextView) findViewById(R.id.tvScore);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        rlScore = (RelativeLayout) findViewById(R.id.rlScore);
        viewPagerCard = (MyViewPagerCard) findViewById(R.id.viewPagerCard);

        // Only CorrectResultEntity is mapped to a delegate, so the list is built for items of that
        // type, which are bound by XSCorrectResultDelegate.
        mAdapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(CorrectResultEntity.class, new XSCorrectResultDelegate());
        mAdapter.addItemDelegate(delegates);

        // ROW with WRAP lays the word items out left to right and wraps them into lines like
        // running text. Overriding canScrollVertically to return true lets the RecyclerView scroll
        // vertically and serve smoothScrollToPosition.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        rvComposition.setLayoutManager(manager);
        rvComposition.setAdapter(mAdapter);


        // Work mode shows submit and the score row, with no save text and no accept-all. The other
        // mode shows "保存" and accept-all, but setViewGone runs right after and clears both again
        // when isNeedSubmit is false.
        if (mCoreHandler.isWork()) {
            sToolBar.setRightTxt("");
            tvAcceptAll.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
            rlScore.setVisibility(View.VISIBLE);

            tvScore.setText(mCoreHandler.getScore());
            rvComposition.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_f9f9f9_4));
        } else {
            sToolBar.setRightTxt("保存");
            tvAcceptAll.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            rlScore.setVisibility(View.GONE);
        }
        // The word count comes from the essay text that ParseUtils extracts from
        // mCoreHandler.getResult().
        setNumText(ParseUtils.getEssayContent(mCoreHandler.getResult()));
        setViewGone();
        // Starts with the card hidden and the bottom bar shown. The current index is reset only if
        // the bottom bar was not already visible.
        showErrorCard(false);
    }

    private void setViewGone() {
        isNeedSubmit = getIntent().getBooleanExtra(EXTRA_IS_NEED_SUBMIT, false);
        if (!isNeedSubmit) {
            sToolBar.setRightTxt("");
            tvAcceptAll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
            // When no submit is needed, the card is pinned to 274 dp in layout params and told the
            // same height. Otherwise only setHeight(334) is called and the layout height stays as
            // it is.
            layoutParams.height = DensityUtil.dp2px(this, 274);
            viewPagerCard.setLayoutParams(layoutParams);
            viewPagerCard.setHeight(274);
        } else {
            viewPagerCard.setHeight(334);
        }
    }

    @Override
    public void onInitListener() {
        //设置观察者
        viewPagerCard.setViewPagerCardListener(new OnViewPagerCardListener() {
            @Override
            public void onAnimationEnd() {
                setRecyclerHeight();
            }

            @Override
            public void onSwitchEnd(CorrectResultEntity currentData, int listIndex) {
                mCoreHandler.clickErrorItem(currentData, listIndex);
                scrollRecyclerViewByPosition(listIndex);
            }

            @Override
            public void onOperationClick(boolean accept, int listIndex) {
                mCoreHandler.operationCardClick(accept, listIndex);
                scrollRecyclerViewByPosition(listIndex);
            }

        });
        sToolBar.setLeftClickListener(view -> finish());
        // The handler stays attached in every mode but acts only outside work mode, where it asks
        // mCoreHandler to prepare the submit dialog.
        sToolBar.setRightClickListener(view -> {
            if (!mCoreHandler.isWork()) {
                //批改录改操作
                mCoreHandler.prepareShowSubmitDialog();
            }
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {
                // Error words become the selection and the list scrolls to them. Any other word
                // clears the selection, but only while the card is showing, and then hides the
                // card.
                if (o instanceof CorrectResultEntity) {
                    CorrectResultEntity data = (CorrectResultEntity) o;
                    if (data.isError) {
                        mCoreHandler.clickErrorItem(data, position);
                        scrollRecyclerViewByPosition(position);
                    } else {
                        if (viewPagerCard.getVisibility() != View.GONE) {
                            mCoreHandler.restoreNoSelectStatusWithNotify();
                        }
                        showErrorCard(false);
                    }
                }
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {

            }
        });

        rvComposition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag reacts. It deselects if the card is up and then
                // hides the card; idle and settling states are ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (viewPagerCard.getVisibility() != View.GONE) {
                            mCoreHandler.restoreNoSelectStatusWithNotify();
                        }
                        showErrorCard(false);
                        break;
                }
            }
        });
        //全部接受
        tvAcceptAll.setOnClickListener(view -> {
            showAcceptDialog();
        });
        //提交按钮
        tvSubmit.setOnClickListener(view -> {
            mCoreHandler.submit();
        });
    }

    @Override
    public void getData() {
        // List data is requested before card data, so the list entries exist when the cards that
        // point at them are built.
        mCoreHandler.showCompositionPre();
        mCoreHandler.showErrorByCard();
    }

    @Override
    public void onClick(View view) {
        // The view id is read but nothing branches on it; the clickable views in this screen use
        // their own lambdas.
        int viewTag = view.getId();
    }

    private void showAcceptDialog() {
        XSDialogHelper.createErrorDialog(XSCorrectPreActivity.this)
                .setMsgTitle("提示")
                .setMsgDesc("确认接受全部修改")
                .setPositiveButtonClickListener((dialog, which) -> {
                    // Accepting is applied through mCoreHandler first, then mirrored on the card
                    // panel so both views show the same state.
                    dialog.dismiss();
                    mCoreHandler.acceptAll();
                    //通知card全部接受修改
                    viewPagerCard.acceptAll();
                }).setPositiveButtonText(R.string.ssound_txt_correct_accept_all)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonText(R.string.ssound_txt_correct_go)
                .create()
                .show();
    }


    private void scrollRecyclerViewByPosition(int scrollPosition) {

        // Runs 600 ms later on the main thread, and currentIndex is read when the lambda runs, not
        // when it is scheduled. Example: current 5, target 10, total 100 gives 28. With total 20,
        // 28 is not below 20, so it scrolls to 10. A target at or before the current index scrolls
        // to itself.
        UIThreadUtil.ensureRunOnMainThreadDelay(
                () -> {
                    int scrollToPosition;
                    int totalCount = mCoreHandler.getTotalSize();
                    int currentIndex = mCoreHandler.getCurrentIndex();
                    if (scrollPosition > currentIndex) {
                        // 向上移动
                        if (scrollPosition + 18 < totalCount) {
                            // 向后多滚动18个，使目标项可见
                            scrollToPosition = scrollPosition + 18;
                        } else {
                            // 认为到了最后一个
                            scrollToPosition = scrollPosition;
                        }
                    } else {
                        // 向下移动
                        scrollToPosition = scrollPosition;
                    }
                    rvComposition.smoothScrollToPosition(scrollToPosition);
                }, 600);
    }


    /**
     * Card and bottom bar are kept mutually exclusive. Each visibility is set only when it
     * differs, so resetCurrentIndex fires only when the bottom bar actually changes back to
     * visible.
     */
    private void showErrorCard(boolean isShowCard) {
        if (isShowCard) {
            if (viewPagerCard.getVisibility() != View.VISIBLE) {
                viewPagerCard.setVisibility(View.VISIBLE);
            }
            if (rlBottom.getVisibility() != View.GONE) {
                rlBottom.setVisibility(View.GONE);
            }
        } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
                viewPagerCard.setVisibility(View.GONE);
            }
            if (rlBottom.getVisibility() != View.VISIBLE) {
                rlBottom.setVisibility(View.VISIBLE);
                //重置cardIndex的作用是显示默认的标记的第一个
                mCoreHandler.resetCurrentIndex();
            }
        }
    }

    /**
     * 适配card动画，重新调整recyclerView高度，用于显示
     */
    private void setRecyclerHeight() {
        // Posted so the height is read after the pending layout pass. Example: height 1000 and
        // offset 200 give 800 when the card is up and 1200 when it is down.
        rvComposition.post(() -> {
            boolean isUp = viewPagerCard.isUp();
            int rcHeight = rvComposition.getHeight();
            int distance = viewPagerCard.getTranslationOffset();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvComposition.getLayoutParams();
            layoutParams.height = isUp ? rcHeight - distance : rcHeight + distance;
            rvComposition.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // EVENT_FINISH_PAGER closes this screen; startCorrectRecordPager posts it after
            // opening the record list.
            case EventType.EVENT_FINISH_PAGER:
                finish();
                break;
        }
    }

    /**
     * 设置当前作文字数
     */
    private void setNumText(String resultText) {
        int count = resultText.split(" ").length;
        String str = count + "个单词";
        tvNum.setText(str);
    }

    @Override
    public void showCompositionListData(List<CorrectResultEntity> data) {
        // Replaces the whole list, not appending to it.
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public void showErrorByCard(List<CorrectResultEntity> data) {
        // The card also gets isNeedSubmit so it can match the mode chosen in setViewGone.
        viewPagerCard.addView(data, isNeedSubmit);
    }


    /**
     * 显示提交提示框
     */
    @Override
    public void showSubmitDialog(String submitInfo) {
        // The positive button (back to edit) only dismisses. The negative button (submit)
        // dismisses and then calls mCoreHandler.submit().
        XSDialogHelper.createErrorDialog(this)
                .setMsgTitle("提示")
                .setMsgDesc(submitInfo)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButtonText(R.string.ssound_txt_back_edit)
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.submit();
                })
                .setNegativeButtonText(R.string.ssound_txt_submit)
                .create()
                .show();
    }

    @Override
    public void showLoadingDialog(String text) {
        DialogUtilsV1.showLoadingDialog(this, text);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 启动录改练习列表
     */
    @Override
    public void startCorrectRecordPager() {
        XSCorrectRecordActivity.startActivity(this);
        // The record list opens first, then the finish event closes this screen via
        // onEventHandler.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_FINISH_PAGER));
    }

    /**
     * 显示删除弹窗
     */
    @Override
    public void showWorkDeleteDialig() {
        // Wrapped so the dialog is shown on the main thread whichever thread calls this method.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(this);
        });
    }

    /**
     * 显示 重做弹窗
     */
    @Override
    public void showWorkRedoDialig(String completedDesc) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkRedoDialog(this, completedDesc);
        });
    }

    /**
     * 提交作业
     */
    @Override
    public void submitWorkComplete(CompositionWorkDataEntity workParms) {
        // Tells listeners to refresh task data, closes every activity but the main one, then
        // routes to the score detail using resultId, category and title from the submitted entity.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        XSActivityManager.singleInstance().finishAllExceptMain();
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(workParms.resultId, workParms.category, workParms.title);
    }

    /**
     * 通知列表数据变化
     */
    @Override
    public void notifyListData() {
        // A full refresh, because a selection or accept change can restyle many word items at
        // once.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoUpCard(CorrectResultEntity currentData) {
        // Uses the entity's cardIndex, its position among the cards, not its position in the word
        // list.
        int cardIndex = currentData.cardIndex;
        viewPagerCard.autoUp(cardIndex);
    }

    @Override
    public void showCard() {
        // Shows the card panel and hides the bottom bar.
        showErrorCard(true);
    }

}
