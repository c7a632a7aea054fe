/*
 * Builds one card view for each correction entry, fills it with the error, its correction and a
 * description, and animates a pair of refuse and accept buttons whose layout weights swap between
 * 1 and 2. addView inflates the cards, adds them to the given card container and keeps them in
 * views. acceptAll later walks that list to switch every card to the accepted look. A click on
 * either button runs operationSuggest, reports the choice through the listener and, once the width
 * animation ends, asks the listener to move to the next card.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.tabview.TabViewUtil;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.config.AIErrorCorrectionConfig;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCardHelper {

    private static final String TAG = "ViewPagerCardHelper";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Every card inflated by addView, in the order they were added; it is never cleared, so later
     * addView calls append to it and acceptAll reaches cards from all of them.
     */
    private List<View> views = new ArrayList<>();
    private ViewPagerCardListener listener;// 卡片切换回调
    /**
     * Duration in milliseconds of each button weight animation; both buttons use it and are
     * started back to back, so their animations run together.
     */
    private long ANIMATION_TIME = 550; // 动画时间

    private ViewPagerCardHelper(Context context, ViewPagerCardListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The listener may be null; every use of it checks for null first.
     */
    public static ViewPagerCardHelper newInstance(Context context, ViewPagerCardListener listener) {
        return new ViewPagerCardHelper(context, listener);
    }

    /**
     * Puts every tracked card into the accepted state with isClick false, so the weights animate
     * but neither jumpNextCard nor onOperationClick is sent. Cards whose refuse weight is already
     * 1 and accept weight already 2 get no animation. Does nothing before the first addView.
     */
    public void acceptAll() {
        if (CollectionUtils.isNotEmpty(views)) {
            for (View childView : views) {
                LinearLayout llRefuse = childView.findViewById(R.id.llRefuse);
                ImageView ivRefuse = childView.findViewById(R.id.ivRefuse);
                TextView tvRefuse = childView.findViewById(R.id.tvRefuse);
                LinearLayout llAccept = childView.findViewById(R.id.llAccept);
                ImageView ivAccept = childView.findViewById(R.id.ivAccept);
                TextView tvAccept = childView.findViewById(R.id.tvAccept);
                operationSuggest(false, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
            }
        }
    }

    // 添加纠错卡片到卡片堆中
    public void addView(MyViewPagerCard card, List<CorrectResultEntity> childData, boolean isSubmit) {
        // Entries are inflated from last to first, so the last entry's card is added to card and
        // views first. Example with three entries: i runs 3, 2, 1, reading indexes 2, 1, 0 and
        // labelling them 3/3, 2/3, 1/3. An empty list adds nothing.
        int totalSize = childData.size();
        for (int i = totalSize; i > 0; i--) {
            // Inflated with no parent, so the root view gets its layout params only when it is
            // added to card below.
            View childView = inflater.inflate(R.layout.ssound_item_view_pager_card, null);
            CorrectResultEntity entity = childData.get(i - 1);
            // 视图控件
            TextView tvCurrent = childView.findViewById(R.id.tvCurrent);
            TextView tvTotal = childView.findViewById(R.id.tvTotal);
            TextView tvErrorTitle = childView.findViewById(R.id.tvErrorTitle);
            TextView tvError = childView.findViewById(R.id.tvError);
            ImageView ivArrow = childView.findViewById(R.id.ivArrow);
            TextView tvCorrect = childView.findViewById(R.id.tvCorrect);
            TextView tvErrorDesc = childView.findViewById(R.id.tvErrorDesc);
            LinearLayout llRefuse = childView.findViewById(R.id.llRefuse);
            ImageView ivRefuse = childView.findViewById(R.id.ivRefuse);
            TextView tvRefuse = childView.findViewById(R.id.tvRefuse);
            LinearLayout llAccept = childView.findViewById(R.id.llAccept);
            ImageView ivAccept = childView.findViewById(R.id.ivAccept);
            TextView tvAccept = childView.findViewById(R.id.tvAccept);
            LinearLayout llBottom = childView.findViewById(R.id.llBottom);
            // 控件赋值
            FontUtils.setTimesNewRomanTypeFace(tvError);
            FontUtils.setTimesNewRomanTypeFace(tvCorrect);
            FontUtils.setTimesNewRomanTypeFace(tvErrorDesc);
            XSResourceUtil.setDrawableAlphaToView(tvErrorDesc, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_6, 70);
            XSResourceUtil.setDrawableAlphaToView(llRefuse, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);
            XSResourceUtil.setDrawableAlphaToView(llAccept, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);

            tvCurrent.setText(String.valueOf(i));
            tvTotal.setText("/" + totalSize);

            tvErrorTitle.setText(AIErrorCorrectionConfig.getTitle(entity.errorType));
            tvErrorDesc.setText(AIErrorCorrectionConfig.getDes(entity.errorType, entity.correct));
            // Restores a decision already stored on the entry without a click, so no callback or
            // jump follows; any other viewType leaves the buttons as inflated.
            switch (entity.viewType) {
                case CORRECT_NO_SELECT:
                    operationSuggest(false, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
                case REFUSE_NO_SELECT:
                    operationSuggest(false, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
            }

            // Pairs with fewer than three words combined get a layout that depends on the error
            // type; longer pairs always show only the correction, in the ssound_color_80b237
            // colour.
            if (isShowErrorByWordNum(entity.correct, entity.error)) {
                switch (entity.errorType) {
                    // Insertions have no wrong text to show, so only the added text appears; the
                    // strike flag is cleared on the hidden tvError.
                    case "insertion":
                    case "insertion-conjunction":
                        // 仅显示矫正内容
                        setContentVisible(tvError, ivArrow, tvCorrect, 1);
                        tvCorrect.setText(entity.correct);
                        tvCorrect.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_80b237));
                        tvError.setPaintFlags(tvError.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    // Deletions show only the removed text, struck through, with no arrow or
                    // correction.
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction":
                        // 仅显示错误内容
                        setContentVisible(tvError, ivArrow, tvCorrect, 0);
                        tvError.setText(entity.error);
                        tvError.setPaintFlags(tvError.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    // Any other error type shows the error, the arrow and the correction, with the
                    // correction in the ssound_color_333333 colour.
                    default:
                        // 显示错误和矫正内容
                        setContentVisible(tvError, ivArrow, tvCorrect, 2);
                        tvError.setText(entity.error);
                        tvCorrect.setText(entity.correct);
                        tvCorrect.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_333333));
                        tvError.setPaintFlags(tvError.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                }
            } else {
                // 仅显示矫正内容
                setContentVisible(tvError, ivArrow, tvCorrect, 1);
                tvCorrect.setText(entity.correct);
                tvCorrect.setTextColor(XSResourceUtil.getColor(R.color.ssound_color_80b237));
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            card.addView(childView, lp);

            // The accept and refuse bar is shown only when isSubmit is true; the click listeners
            // are attached either way.
            llBottom.setVisibility(isSubmit ? View.VISIBLE : View.GONE);

            // Copy of i for the lambdas; the logs print the 0-based entry index.
            int finalI = i;

            // A click animates this card to accepted and reports true at once; jumpNextCard
            // follows later, from the end of the animation.
            llAccept.setOnClickListener(v -> {
                Log.e(TAG, "接受: " + (finalI - 1));
                operationSuggest(true, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                if (listener != null) {
                    listener.onOperationClick(true);
                }
            });

            // Mirrors accept: the card animates to refused, false is reported at once, and the
            // jump follows when the animation ends.
            llRefuse.setOnClickListener(v -> {
                Log.e(TAG, "拒绝: " + (finalI - 1));
                operationSuggest(true, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                if (listener != null) {
                    listener.onOperationClick(false);
                }
            });

            views.add(childView);
        }
    }

    /**
     * 判断矫正内容与错误内容的总词数是否少于3
     *
     * @param correct 矫正内容
     * @param error   错误内容
     */
    private boolean isShowErrorByWordNum(String correct, String error) {
        // Counts the pieces left after splitting each string on single spaces; empty or null
        // strings add nothing. Example: correct "went" and error "go" give 2, so true; "have gone"
        // and "went" give 3, so false. A doubled space adds an empty piece to the count.
        int total = 0;
        if (!TextUtils.isEmpty(correct)) {
            total += correct.split(" ").length;
        }
        if (!TextUtils.isEmpty(error)) {
            total += error.split(" ").length;
        }
        return total < 3;
    }

    /**
     * 对错误条目进行操作
     *
     * @param isClick     是否是点击操作动画
     * @param isAccept    是否是接受操作
     * @param llRefuse    拒绝布局容器
     * @param ivRefuse    拒绝图标
     * @param tvRefuse    拒绝文案
     * @param llAccept    接受布局容器
     * @param ivAccept    接受图标
     * @param tvAccept    接受文案
     */
    private void operationSuggest(boolean isClick, boolean isAccept, LinearLayout llRefuse, ImageView ivRefuse,
                                  TextView tvRefuse, LinearLayout llAccept, ImageView ivAccept, TextView tvAccept) {
        // 切换图标和文字
        ivRefuse.setVisibility(isAccept ? View.GONE : View.VISIBLE);
        tvRefuse.setTextColor(XSResourceUtil.getColor(isAccept ? R.color.ssound_colorPrimary : R.color.ssound_white));
        ivAccept.setVisibility(isAccept ? View.VISIBLE : View.GONE);
        tvAccept.setTextColor(XSResourceUtil.getColor(isAccept ? R.color.ssound_white : R.color.ssound_colorPrimary));
        // 获取当前拒绝容器权重
        float weightRefuse = ((LinearLayout.LayoutParams) llRefuse.getLayoutParams()).weight;
        // 1：(1-10缩放)，2：(10-1缩放)
        Pair<Integer, Integer> weightPairRefuse = null;
        // Refusing widens refuse from 1 to 2; accepting narrows it from 2 to 1.
        if (weightRefuse == 1) {
            if (!isAccept) {
                weightPairRefuse = new Pair<>(1, 10);
            }
        } else if (weightRefuse == 2) {
            if (isAccept) {
                weightPairRefuse = new Pair<>(10, 1);
            }
        }
        ValueAnimator vaWeightRefuse = null;
        if (weightPairRefuse != null) {
            // The int from 1 to 10 drives both the weight and the background alpha. The animator
            // is kept so the accept animator can tell whether refuse will send the jump.
            vaWeightRefuse = ValueAnimator.ofInt(weightPairRefuse.first, weightPairRefuse.second);
            vaWeightRefuse.setDuration(ANIMATION_TIME);
            vaWeightRefuse.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                float currentWeightRefuse;
                // Narrowing computes start − (1 − v/10), with v = 1 treated as 0 so the last frame
                // lands exactly on 1. From 2: v=10 gives 2.0, v=5 gives 1.5, v=2 gives 1.2, and
                // v=1 gives 1.0 rather than 1.1. The exact values 1 and 2 are what the == checks
                // above need on the next call.
                if (isAccept) {
                    currentWeightRefuse = weightRefuse - (1 - (animatedValue == 1 ? 0 : animatedValue) / 10f);
                } else {
                    // Widening from 1: v=1 gives 1.1 and v=10 gives exactly 2.0.
                    currentWeightRefuse = weightRefuse + animatedValue / 10f;
                }
                Log.e("yxw", "currentWeightRefuse: " + currentWeightRefuse);
                // Fresh params on each frame: width 0 so the weight sets the width, plus the
                // ssound_dp_13 gap as the right margin facing the accept button.
                LinearLayout.LayoutParams lpRefuse = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, currentWeightRefuse);
                lpRefuse.rightMargin = TabViewUtil.dp2px(context, DisplayUtil.getCodeDp(context, R.dimen.ssound_dp_13));
                llRefuse.setLayoutParams(lpRefuse);
                // Background alpha follows v × 25, from 25 when narrow to 250 when wide.
                XSResourceUtil.setDrawableAlphaToView(llRefuse, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, animatedValue * 25);
            });
            vaWeightRefuse.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e(TAG, "vaWeightRefuse, onAnimationEnd");
                    // Only a clicked change moves on; restored states and acceptAll stay on the
                    // current card.
                    if (isClick) {
                        if (listener != null) {
                            listener.jumpNextCard();
                        }
                    }
                }
            });
            vaWeightRefuse.start();
        }
        // 获取当前接受容器权重
        float weightAccept = ((LinearLayout.LayoutParams) llAccept.getLayoutParams()).weight;
        // 1：(1-10缩放)，2：(10-1缩放)
        Pair<Integer, Integer> weightPairAccept = null;
        // Accepting widens accept from 1 to 2; refusing narrows it from 2 to 1.
        if (weightAccept == 1) {
            if (isAccept) {
                weightPairAccept = new Pair<>(1, 10);
            }
        } else if (weightAccept == 2) {
            if (!isAccept) {
                weightPairAccept = new Pair<>(10, 1);
            }
        }
        if (weightPairAccept != null) {
            ValueAnimator vaWeightAccept = ValueAnimator.ofInt(weightPairAccept.first, weightPairAccept.second);
            vaWeightAccept.setDuration(ANIMATION_TIME);
            vaWeightAccept.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                float currentWeightAccept;
                if (isAccept) {
                    // Same formulas as for refuse, mirrored: widening ends at 2.0 and narrowing
                    // ends at 1.0.
                    currentWeightAccept = weightAccept + animatedValue / 10f;
                } else {
                    currentWeightAccept = weightAccept - (1 - (animatedValue == 1 ? 0 : animatedValue) / 10f);
                }
                Log.e("yxw", "currentWeightAccept: " + currentWeightAccept);
                LinearLayout.LayoutParams lpAccept = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, currentWeightAccept);
                // Accept keeps the same gap, as its left margin.
                lpAccept.leftMargin = TabViewUtil.dp2px(context, DisplayUtil.getCodeDp(context, R.dimen.ssound_dp_13));
                llAccept.setLayoutParams(lpAccept);
                XSResourceUtil.setDrawableAlphaToView(llAccept, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, animatedValue * 25);
            });
            // Captured so a click sends at most one jump: when refuse animated, its end sends it,
            // otherwise this one does. If neither button animates, as when accepting an already
            // accepted card, no jump is sent.
            ValueAnimator finalVaWeightRefuse = vaWeightRefuse;
            vaWeightAccept.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e(TAG, "finalVaWeightRefuse, onAnimationEnd");
                    if (isClick) {
                        if (finalVaWeightRefuse == null) {
                            if (listener != null) {
                                listener.jumpNextCard();
                            }
                        }
                    }
                }
            });
            vaWeightAccept.start();
        }
    }

    /**
     * Type 0 shows only the error, 1 only the correction, and 2 the error, the arrow and the
     * correction; other values change nothing.
     */
    private void setContentVisible(TextView tvError, ImageView tvSymbol, TextView tvCorrect, int type) {
        switch (type) {
            case 0:
                tvError.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.GONE);
                break;
            case 1:
                tvError.setVisibility(View.GONE);
                tvSymbol.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvError.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.VISIBLE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
        }
    }

}
