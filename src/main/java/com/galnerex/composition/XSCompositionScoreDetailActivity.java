/*
 * Shows the graded result of a composition: a list header with score, remarks, picture,
 * requirement and check explanation, then a flex-wrapped list of result items, with a card pager
 * that reveals error details. getData asks mCoreHandler for the detail, and results come back
 * through the UI-option callbacks below, such as showCompositionDetail, showCompositionListData,
 * showErrorByCard, showCard, autoUpCard and notifyListData. User actions flow back to
 * mCoreHandler. The card pager and the list stay in step: choosing an error in the list or
 * switching cards scrolls the list, while tapping a non-error item or dragging the list hides the
 * pager, shows tvTest and resets the current index.
 */
package com.galnerex.composition;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.StringUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MyFlexboxLayoutManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.composition.delegate.CorrectResultAdapter;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.CompositionScoreDetailPresenter;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;
import com.galnerex.composition.views.card.MyViewPagerCard;
import com.galnerex.composition.views.card.OnViewPagerCardListener;
import com.galnerex.library.adapter.base.BaseQuickAdapter;
import com.galnerex.mrouter.CoreRouter;

import java.util.List;

/**
 * description:作文 批改结果
 **/
@Route(path = "/mcomposition/activity_composition_work_score_Detail")
public class XSCompositionScoreDetailActivity extends XSBaseActivity<CompositionScoreDetailPresenter>
        implements CompositionScoreDetailUIOption {


    /**
     * 透视卡片
     */
    private MyViewPagerCard viewPagerCard;
    private SToolBar sToolBar;
    /**
     * tvMemo through sdvPic belong to the inflated list header, not the activity layout, so they
     * are set only once addHeaderView has run.
     */
    private TextView tvMemo;
    private TextView tvScore;
    private TextView tvDesc;
    private TextView tvExplained;
    private LinearLayout llCheck;
    private LinearLayout llMemo;
    private SimpleDraweeView sdvPic;
    /**
     * 批改结果
     */
    private CorrectResultAdapter mAdapter2;
    private RecyclerView rvComposition;
    private TextView tvTest;


    /**
     * Built once in onInitView and reused by the toolbar's right button, which opens it only when
     * it is not already showing.
     */
    private XSDialog mXsRedoDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_xscomposition_score_detail;
    }

    @Override
    public CompositionScoreDetailPresenter getPresenter() {
        return new CompositionScoreDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is returned as the UI option, so the presenter's callbacks land on
        // the show and notify methods of this class.
        return this;
    }


    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        tvTest = findViewById(R.id.tvTest);
        rvComposition = findViewById(R.id.rvComposition);
        viewPagerCard = findViewById(R.id.viewPagerCard);
        // The adapter starts with no data; items arrive later through showCompositionListData.
        mAdapter2 = new CorrectResultAdapter(this, null);
        // 横向排列，自动换行
        MyFlexboxLayoutManager manager = new MyFlexboxLayoutManager(this, 0, 1) {

        };
        //注意设置FlexBoxLayoutManager给RecyclerView
        rvComposition.setLayoutManager(manager);
        rvComposition.setAdapter(mAdapter2);
        // Creates the header views that showCompositionDetail writes to, so it has to run before
        // any detail arrives.
        addHeaderView();


        // The same 274 dp is given to the layout params in pixels and to setHeight as the
        // unconverted number; change both together.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
        params.height = DensityUtil.dp2px(this, 274);
        viewPagerCard.setLayoutParams(params);
        viewPagerCard.setHeight(274);

        mXsRedoDialog = XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(getString(R.string.ssound_txt_interactive_redo_tips))
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_continue)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isFastClick drops rapid repeat taps, and the dialog is dismissed before
                        // performRedoTask starts.
                        if (!XSScreenUtils.isFastClick()) {
                            dialog.dismiss();
                            mCoreHandler.performRedoTask();
                        }
                    }
                })
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void addHeaderView() {
        // Inflated with no parent, then handed to the adapter as its header, so it scrolls with
        // the result items.
        View view = LayoutInflater.from(this).inflate(R.layout.ssount_item_composition_detail_header, null);
        tvMemo = view.findViewById(R.id.tvMemo);
        tvScore = view.findViewById(R.id.tvScore);
        tvDesc = view.findViewById(R.id.tvDesc);
        tvExplained = view.findViewById(R.id.tvExplained);

        llCheck = view.findViewById(R.id.llCheck);
        llMemo = view.findViewById(R.id.llMemo);
        sdvPic = (SimpleDraweeView) view.findViewById(R.id.sdvPic);
        mAdapter2.addHeaderView(view);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> finish());
        viewPagerCard.setViewPagerCardListener(new OnViewPagerCardListener() {
            @Override
            public void onAnimationEnd() {
                // After the card slides up or down, the list height is adjusted by the same
                // translation offset.
                setRecyclerHeight();
            }

            @Override
            public void onSwitchEnd(CorrectResultEntity cardEntity, int realPostion) {
                // Switching cards marks that entity as selected in mCoreHandler and then scrolls
                // the list toward its position.
                mCoreHandler.clickErrorItem(cardEntity, realPostion);
                scrollRecyclerViewByPosition(realPostion);


            }

            @Override
            public void onOperationClick(final boolean isConfirm, int position) {
                mCoreHandler.operationCardClick(isConfirm, position);
                scrollRecyclerViewByPosition(position);
            }
        });
        mAdapter2.setOnRecyclerViewItemClickListener((v, position) -> {
            // The click position indexes getData() directly. Error items go through selection, and
            // any other item closes the card pager.
            CorrectResultEntity resultEntity = mAdapter2.getData().get(position);
            if (resultEntity.isError) {
                mCoreHandler.clickErrorItem(resultEntity, position);

                scrollRecyclerViewByPosition(position);

            } else {
                // Selection is restored only while the pager is showing. If it is already gone,
                // the tap only forces the hidden state and resets the index.
                if (viewPagerCard.getVisibility() != View.GONE) {
                    //还原没有选中状态
                    mCoreHandler.restoreNoSelectStatusWithNotify();
                }
                showErrorCard(false);
            }
        });
        rvComposition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag closes the card. Programmatic smooth scrolls pass
                // through SCROLL_STATE_SETTLING, not DRAGGING, so the scrolls started by
                // scrollRecyclerViewByPosition leave the card open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (viewPagerCard.getVisibility() != View.GONE) {
                        //还原没有选中状态
                        mCoreHandler.restoreNoSelectStatusWithNotify();
                    }
                    showErrorCard(false);
                }
            }
        });
    }

    @Override
    public void getData() {
        // Only starts the request; results come back through showCompositionDetail and
        // showCompositionListData.
        mCoreHandler.getCompositionScoreDetail();
    }

    //移动列表到这个位置
    private void scrollRecyclerViewByPosition(final int clickPosition) {
        // Runs on the main thread after 600 ms, so totalSize is read when the scroll happens, not
        // when the tap happens. With totalSize 40, clicking 5 targets 23, and clicking 30 gives
        // 48, which is at or past 40, so it scrolls to 30 instead.
        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            int totalSize = mCoreHandler.getTotalSize();
            int currentIndex = mCoreHandler.getCurrentIndex();
            // 向后多滚动 18 项，超出总数时停在点击位置
            int outIndex = clickPosition + 18;
            outIndex = outIndex >= totalSize ? clickPosition : outIndex;
            rvComposition.smoothScrollToPosition(outIndex);
        }, 600);
    }


    /**
     * The card pager and tvTest are never both visible: showing one hides the other. The
     * visibility checks skip calls that would change nothing.
     */
    private void showErrorCard(boolean show) {
        if (show) {
            if (viewPagerCard.getVisibility() != View.VISIBLE) {
                viewPagerCard.setVisibility(View.VISIBLE);
            }
            if (tvTest.getVisibility() != View.GONE) {
                tvTest.setVisibility(View.GONE);
            }
        } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
                viewPagerCard.setVisibility(View.GONE);
            }

            if (tvTest.getVisibility() != View.VISIBLE) {
                tvTest.setVisibility(View.VISIBLE);
            }

            // The index is reset on every hide call, even when the pager was already gone.
            mCoreHandler.resetCurrentIndex();
        }
    }

    /**
     * 设置列表的高度
     */
    private void setRecyclerHeight() {
        // Posted so the height is read after the pending layout pass. With height 1000 and offset
        // 200, an up card gives 800 and a down card gives 1200. Each call works from the current
        // height, so up and down calls must alternate for the list to return to its first size.
        rvComposition.post(() -> {
            boolean isUp = viewPagerCard.isUp();
            int height = rvComposition.getHeight();
            int translationOffset = viewPagerCard.getTranslationOffset();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvComposition.getLayoutParams();
            layoutParams.height = isUp ? height - translationOffset : height + translationOffset;
            rvComposition.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }


    /**
     * 显示作文信息
     *
     * @param score       分数
     * @param explanation 作文要求
     * @param compositionScore 分数评语
     */
    @Override
    public void showCompositionDetail(String picUrl, String explanation,String checkExplanation, String score, String compositionScore, String title, int canRedo) {
        // Each optional section is hidden when its text is null or empty, because
        // TextUtils.isEmpty treats both the same way.
        tvScore.setText(score);
        if (TextUtils.isEmpty(compositionScore)) {
            llMemo.setVisibility(View.GONE);
        } else {
            llMemo.setVisibility(View.VISIBLE);
            tvMemo.setText(compositionScore);
        }

        if (TextUtils.isEmpty(picUrl)) {
            sdvPic.setVisibility(View.GONE);
        } else {
            sdvPic.setVisibility(View.VISIBLE);
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(picUrl, sdvPic);
        }
        if (TextUtils.isEmpty(explanation)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            // The text goes through StringUtil.replaceNextLine before Html.fromHtml, so any markup
            // in it is rendered rather than shown as plain text.
            tvDesc.setText(Html.fromHtml(StringUtil.replaceNextLine(explanation)));
        }
        if (TextUtils.isEmpty(checkExplanation)) {
            llCheck.setVisibility(View.GONE);
        } else {
            llCheck.setVisibility(View.VISIBLE);
            tvExplained.setText(Html.fromHtml(StringUtil.replaceNextLine(checkExplanation)));
        }

        tvExplained.setText(Html.fromHtml(StringUtil.replaceNextLine(checkExplanation)));
        sToolBar.setCenterTxt(title);
        // Only a value of exactly 1 turns on the redo button; any other value hides it and leaves
        // its text empty.
        boolean redo = canRedo == 1;
        sToolBar.setRightTxt(redo ? "重新作答" : "");
        sToolBar.setRightVisibility(redo ? View.VISIBLE : View.GONE);
        if (redo) {
            sToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                @Override
                public void onClick(View v) {
                    if (!XSScreenUtils.isFastClick() && !mXsRedoDialog
                            .isShowing()) {
                        mXsRedoDialog.show();
                    }
                }
            });
        }

    }

    /**
     * 作文列表数据
     */
    @Override
    public void showCompositionListData(List<CorrectResultEntity> correctList) {
        // Clearing first makes each call replace the list rather than append to it.
        mAdapter2.clear();
        mAdapter2.addData(correctList);
        rvComposition.setVisibility(View.VISIBLE);
    }


    /**
     * 通知列表更新
     */
    @Override
    public void notifyListData() {
        // A full refresh, used after mCoreHandler changes the state of items in place.
        mAdapter2.notifyDataSetChanged();
    }


    @Override
    public void autoUpCard(CorrectResultEntity errorBean) {
        // The entity's cardIndex picks which card in the pager slides up.
        int cardIndex = errorBean.cardIndex;
        viewPagerCard.autoUp(cardIndex);
    }

    @Override

    public void showCard() {
        showErrorCard(true);
    }

    @Override
    public void showErrorByCard(List<CorrectResultEntity> mLabelList) {
        viewPagerCard.addView(mLabelList, false);
    }


    /**
     * 重新做作文成功
     */
    @Override
    public void showRedoSuccess(XSRedoEntity data, String title) {
        // A null result is ignored. On success, all activities except the main one are finished,
        // the new work detail is opened with the result id and name, and a refresh event is posted
        // for task data.
        if (data != null && !TextUtils.isEmpty(String.valueOf(data.getResult_id()))) {
            XSActivityManager.singleInstance().finishAllExceptMain();

            CoreRouter.getInstance().jumpToCompositionWorkDetail(String.valueOf(data.getResult_id()), data.getName(), title);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        }

    }

    @Override
    public void showWorkDeleteDialog() {
        // Wrapped so the dialog is shown on the main thread, whichever thread calls this method.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialogForRedo(this));
    }
}
