/*
 * Shows a stack of cards, one per CorrectResultEntity, that can be swiped sideways once the stack
 * has been raised by an upward pull near its top edge. List position p is drawn by child totalSize
 * - p - 1. onLayout puts the card for currentShowPosition at the origin and every other card one
 * width to the left. A status field moves from NORMAL to LEFT, RIGHT, UP or DOWN during a gesture:
 * horizontal drags move one card, and a Scroller then finishes the slide in computeScroll, while
 * vertical gestures run a translationY animation.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.DensityUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

/**
 * <p>类简述：卡片式的View</p>
 */
public class MyViewPagerCard extends ViewGroup implements ViewPagerCardListener {
    /**
     * Status values: NORMAL is idle, LEFT and RIGHT mark a horizontal drag, and UP and DOWN mark a
     * vertical gesture waiting for release.
     */
    private static final int NORMAL_STATUS = 0;
    private static final int LEFT_STATUS = 1;
    private static final int RIGHT_STATUS = 2;
    private static final int UP_STATUS = 3;
    private static final int DOWN_STATUS = 4;
    private static final String TAG = "MyViewPager";
    /**
     * Both constants are fixed in the constructor from the scaleDistance that reset computes.
     * setNextViewAlpha uses them to turn a card's left edge into an alpha value.
     */
    private final int CONSTANT_SCALE_DISTANCE;
    private final int SCALE;

    private final int LEAK_OUT_OFFSET = 64;

    /**
     * lastX and lastY hold the previous touch point, updated on every move. Offsets are therefore
     * per-event deltas rather than totals since the finger went down.
     */
    private int lastX;
    private int lastY;


    private int layoutLeft;
    private int layoutRight;
    private int layoutTop;
    private int layoutBottom;
    /**
     * Left edge of the dragged card when the drag began, or -1 after reset. A finished scroll
     * counts as a switch only if the final left differs from it.
     */
    private int leftRecord;
    //上下滑动的状态
    private boolean isUp = false;
    /**
     * ViewPagerCardHelper receives this view as its listener, and addView and acceptAll are
     * delegated to it.
     */
    private ViewPagerCardHelper helper;
    private Scroller mScroller;
    /**
     * reset returns this to NORMAL after every completed gesture.
     */
    private int CURRENT_STATUS = NORMAL_STATUS;
    /**
     * List position of the card shown on top.
     */
    private int currentShowPosition;
    private Context context;
    private int totalSize;
    /**
     * Working value that setNextViewAlpha recomputes during a drag. reset restores it to
     * LEFT_DISTANCE converted by DensityUtil.dp2px.
     */
    private int scaleDistance;
    private final int LEFT_DISTANCE = 5;
    /**
     * List position of the card being dragged, or -1 when no card can move. It is chosen once per
     * gesture by setOperatePosition.
     */
    private int operatePosition;

    private List<CorrectResultEntity> entities;
    private OnViewPagerCardListener endListener;

    private int height;

    public MyViewPagerCard(Context context) {
        this(context, null);
    }

    public MyViewPagerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(context);
        helper = ViewPagerCardHelper.newInstance(context, this);
        // reset must run before the two final fields are set, because it produces the
        // scaleDistance they copy. Example: if that value is 15 and the screen is 1080 pixels
        // wide, SCALE is 72.
        reset();
        CONSTANT_SCALE_DISTANCE = scaleDistance;
        SCALE = context.getResources().getDisplayMetrics().widthPixels / scaleDistance;
    }

    public void setViewPagerCardListener(OnViewPagerCardListener endListener) {
        this.endListener = endListener;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setHeight(int height) {
        // Stores the height converted from dp to pixels. seeSawTranslation and
        // getTranslationOffset use this pixel value.
        this.height = DensityUtil.dp2px(context, height);
    }

    public int getTranslationOffset() {
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Each child is measured against the parent's own specs, so a card can take the whole
            // area.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e(TAG, "onLayout: ");
        int childCount = getChildCount();
        // Child index of the card at currentShowPosition, which is laid out at the origin. Every
        // other card is parked one width to the left, and all alphas are reset to 1.
        int k = totalSize - currentShowPosition - 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i == k) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                child.layout(-(child.getMeasuredWidth()), 0, 0, child.getMeasuredHeight());
            }
            child.setAlpha(1.0f);
        }
        layoutLeft = l;
        layoutRight = r;
        layoutTop = t;
        layoutBottom = b;
    }


    //获得当前视图
    private View getCurrentView() {
        // The dragged card is found from operatePosition, not currentShowPosition. During a right
        // drag this is the previous card coming in from the left.
        int currentIndex = totalSize - operatePosition - 1;
        return getChildAt(currentIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) event.getX();
                int tempY = (int) event.getY();
                // Horizontal drags count only once the stack is up and the gesture is idle or
                // already horizontal. Because LEFT and RIGHT may replace each other, the status
                // reflects the latest direction. On release that decides the scroll: a left drag
                // reversed to the right slides the card back to 0, leaving left equal to
                // leftRecord, so no switch is counted.
                if (isUp() && (Math.abs(tempX - lastX) > Math.abs(tempY - lastY))
                        && (isNormalStatus() || isLeftStatus() || isRightStatus())) {
                    if (lastX - tempX > 0) {//左关闭页面
                        if (!isLeftStatus()) {//预先准备数据，设置向左还是向右
                            // Before the current card leaves to the left, the next card is placed
                            // at the origin under it. A right drag needs no such step because the
                            // previous card is already parked to the left.
                            operateNextCard(true);
                        }
                        setLeftStatus();
                    } else {//右关闭页面
                        setRightStatus();
                    }
                } else if (Math.abs(tempX - lastX) <= Math.abs(tempY - lastY)
                        && isNormalStatus() && isTouchTop()) {
                    if (lastY - tempY > 0) {//上拉
                        if (!isUp()) {
                            setUpStatus();
                        }

                    } else {//下拉
                        if (isUp()) {
                            setDownStatus();
                        }

                    }
                }
                // Once a horizontal status is set, this picks the card to move a single time per
                // gesture and records its starting left edge. In idle or vertical states
                // setOperatePosition leaves operatePosition at -1.
                if (isUp() && !isCanOperate()) {//保证当前位置必须有效
                    setOperatePosition();
                    if (isCanOperate()) {
                        leftRecord = getCurrentView().getLeft();
                    }
                }
                if (isLeftStatus() || isRightStatus()) {
                    int offsetX = tempX - lastX;
                    layoutCurrentChild(offsetX);
                    setNextViewAlpha();
                }
                lastX = tempX;
                lastY = tempY;
                break;
            case MotionEvent.ACTION_UP:
                if (isLeftStatus() || isRightStatus()) {
                    if (isCanOperate()) {
                        // With a movable card the Scroller finishes the slide, otherwise the
                        // gesture is dropped. Vertical gestures animate first, then reset.
                        autoScroller();
                    } else {
                        reset();
                    }

                } else if (isUpStatus() || isDownStatus()) {
                    translationAndReset();
                }

                break;
            default:
                break;
        }
        return true;
    }

    private boolean isTouchTop() {
        int touchTop = DensityUtil.dp2px(context, 64);
        return lastY <= touchTop;
    }

    /**
     * 根据切换还是切出自动恢复
     */
    private void autoScroller() {
        View currentView = getCurrentView();
        if (currentView != null) {
            int childWidth = currentView.getMeasuredWidth();
            int left = currentView.getLeft();
            if (isLeftStatus()) {//往左
                mScroller.startScroll(Math.abs(left), 0, childWidth - Math.abs(left), 0);
            } else if (isRightStatus()) {
                mScroller.startScroll(Math.abs(left), 0, -Math.abs(left), 0);
            }
            postInvalidate();
        }
    }

    //提前要操作的下一个view显示并放在同一位置
    private void operateNextCard(boolean isLeft) {
        // Child for position currentShowPosition + 1. It is placed at the origin for a left swipe,
        // or parked one width to the left otherwise.
        int index = totalSize - (currentShowPosition + 1) - 1;
        View nextView = getChildAt(index);
        if (nextView != null) {
            int width = nextView.getMeasuredWidth();
            int height = nextView.getMeasuredHeight();
            if (isLeft) {
                nextView.layout(0, 0, width, height);
            } else {
                nextView.layout(-width, 0, 0, height);
            }
        }
    }

    //为下一个要显示的卡片设置透明度
    private void setNextViewAlpha() {
        if (!isCanOperate()) {
            return;
        }
        // Child for position operatePosition + 1. In a left drag this is the card being revealed;
        // in a right drag it is the current card being covered.
        int index = totalSize - (operatePosition + 1) - 1;
        View nextView = getChildAt(index);
        if (nextView == null) {
            return;
        }
        View currentView = getCurrentView();
        // remainDistance = CONSTANT_SCALE_DISTANCE + left / SCALE, with integer division. Alpha is
        // then 1 - 0.05 * remainDistance while that is at least 0. With constants 15 and 72: left
        // 0 gives 15 and alpha 0.25, left -540 gives 8 and alpha 0.6, and left -1080 gives 0 and
        // alpha 1.
        int currentDistance = currentView.getLeft() / SCALE;
        int remainDistance = CONSTANT_SCALE_DISTANCE + currentDistance;
        if (remainDistance != scaleDistance) {
            scaleDistance = remainDistance;
        }
        Log.e(TAG, "scaleDistance: " + scaleDistance + "， currentView.getLeft() ： " + currentView.getLeft());

        if (isLeftStatus()) {
            nextView.setAlpha(scaleDistance >= 0 ? (1f - scaleDistance * 0.05f) : 1f);
        } else if (isRightStatus()) {
            nextView.setAlpha(scaleDistance >= 0 ? (1f - scaleDistance * 0.05f) : 1f);
        }

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame places the dragged card at -currX. On the final frame the position moves by
        // one only if its left edge changed from leftRecord. A right swipe also parks the card
        // that was on top one width to the left.
        if (mScroller.computeScrollOffset() && isCanOperate()) {
            View currentView = getCurrentView();
            int currX = mScroller.getCurrX();
            int childWidth = currentView.getMeasuredWidth();
            int childHeight = currentView.getMeasuredHeight();
            if (isLeftStatus()) {
                currentView.layout(-currX, 0, childWidth - currX, childHeight);
                setNextViewAlpha();
                if (mScroller.isFinished()) {
                    if (currentView.getLeft() != leftRecord) {
                        currentShowPosition++;
                        onSwitchEnd();
                    }
                    reset();
                    Log.e(TAG, "currentShowPosition: " + currentShowPosition);
                }
            } else if (isRightStatus()) {
                currentView.layout(-currX, 0, childWidth - currX, childHeight);
                setNextViewAlpha();
                if (mScroller.isFinished()) {
                    if (currentView.getLeft() != leftRecord) {
                        currentShowPosition--;
                        onSwitchEnd();
                    }
                    operateNextCard(false);
                    reset();
                    Log.e(TAG, "currentShowPosition: " + currentShowPosition);
                }

            }
            postInvalidate();
        }
    }

    /**
     * Shows the card at listIndex through the next layout, and raises the stack with animation if
     * it is down.
     */
    public void autoUp(int listIndex) {
        this.currentShowPosition = listIndex;
        requestLayout();
        if (!isUp()) {
            setUpStatus();
            translationAndReset();
        }
    }

    //平移并恢复状态
    private void translationAndReset() {
        // The animation must start before reset, because seeSawTranslation reads the UP or DOWN
        // status that reset clears. isUp survives reset.
        seeSawTranslation();
        reset();
    }

    //跷跷板动画
    private void seeSawTranslation() {
        ObjectAnimator animator = null;
        // Moving down by height minus 64 dp leaves LEAK_OUT_OFFSET dp showing when the view's
        // height equals the value given to setHeight.
        int offsetY = height - DensityUtil.dp2px(context, LEAK_OUT_OFFSET);
        if (isDownStatus()) {//向下
            animator = new ObjectAnimator();
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, offsetY);
        } else if (isUpStatus()) {//向上
            animator = new ObjectAnimator();
            animator = ObjectAnimator.ofFloat(this, "translationY", offsetY, 0);

        }
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onMyAnimationEnd();
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    private void onMyAnimationEnd() {
        if (endListener != null) {
            endListener.onAnimationEnd();
        }
    }

    //依据状态设置点击事件会影响的位置
    private void setOperatePosition() {
        // LEFT moves the current card unless it is the last one. RIGHT moves the previous card
        // unless the current card is the first. Example, position 2 of 5: LEFT operates 2 (child
        // 2), RIGHT operates 1 (child 3).
        if (isLeftStatus()) {
            if (currentShowPosition < totalSize - 1) {
                operatePosition = currentShowPosition;
            } else {
                operatePosition = -1;
            }

        } else if (isRightStatus()) {
            if (currentShowPosition > 0) {
                operatePosition = currentShowPosition - 1;
            } else {
                operatePosition = -1;
            }
        }
        Log.e(TAG, "operatePosition: " + operatePosition);
    }

    private boolean isCanOperate() {
        return operatePosition >= 0;
    }

    //滑动当前的子view
    private void layoutCurrentChild(int offsetX) {
        if (isCanOperate()) {
            View currentView = getCurrentView();
            int childWidth = currentView.getMeasuredWidth();
            int childHeight = currentView.getMeasuredHeight();

            // Clamps the card between fully shown at 0 and fully hidden to the left. Other moves
            // shift it by the delta.
            if (currentView.getLeft() >= 0 && offsetX > 0) {
                currentView.layout(0, 0, childWidth, childHeight);
            } else if (currentView.getRight() <= 0 && offsetX < 0) {
                currentView.layout(-childWidth, 0, 0, 0);
            } else {
                int left = currentView.getLeft() + offsetX;
                currentView.layout(left, 0, childWidth + left, childHeight);
            }
        }
    }

    public void acceptAll() {
        helper.acceptAll();
    }

    public void addView(List<CorrectResultEntity> childData, boolean isSubmit) {
        // totalSize and entities must be set together, because the child index arithmetic assumes
        // one child per entry in list order.
        totalSize = childData.size();
        entities = childData;
        helper.addView(this, childData, isSubmit);
    }

    private void setNormalStatus() {
        CURRENT_STATUS = NORMAL_STATUS;
    }

    private boolean isNormalStatus() {
        return CURRENT_STATUS == NORMAL_STATUS;
    }

    private void setLeftStatus() {
        CURRENT_STATUS = LEFT_STATUS;
    }

    private boolean isLeftStatus() {
        return CURRENT_STATUS == LEFT_STATUS;
    }

    private void setRightStatus() {
        CURRENT_STATUS = RIGHT_STATUS;
    }

    private boolean isRightStatus() {
        return CURRENT_STATUS == RIGHT_STATUS;
    }

    private void setUpStatus() {
        CURRENT_STATUS = UP_STATUS;
        isUp = true;
    }

    private boolean isUpStatus() {
        return CURRENT_STATUS == UP_STATUS;
    }

    private void setDownStatus() {
        CURRENT_STATUS = DOWN_STATUS;
        isUp = false;
    }

    private boolean isDownStatus() {
        return CURRENT_STATUS == DOWN_STATUS;
    }

    private void reset() {
        Log.e(TAG, "reset: ");
        setNormalStatus();
        lastX = 0;
        lastY = 0;
        operatePosition = -1;
        leftRecord = -1;
        // Restores the starting scaleDistance but not isUp, so a raised stack stays raised.
        scaleDistance = DensityUtil.dp2px(context, LEFT_DISTANCE);
    }

    private void onSwitchEnd() {
        if (endListener != null) {
            // Only reports a switch when the new position falls inside entities, so a scroll past
            // either end is not sent to the listener.
            if (CollectionUtils.isInnerOfBounds(entities, currentShowPosition)) {
                CorrectResultEntity correctResultEntity = entities.get((currentShowPosition));
                int listIndex = correctResultEntity.listIndex;
                endListener.onSwitchEnd(correctResultEntity, listIndex);
            }

        }
    }

    @Override
    public void jumpNextCard() {
        // After a 500 ms delay on the main thread, runs the same steps as a left drag released at
        // once, provided the current card is not the last.
        if (currentShowPosition < totalSize - 1) {
            UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                operateNextCard(true);
                setLeftStatus();
                setOperatePosition();
                if (isCanOperate()) {
                    leftRecord = getCurrentView().getLeft();
                }
                autoScroller();
            }, 500);

        }
    }


    @Override
    public void onOperationClick(boolean isAccept) {
        if (endListener != null) {
            // Unlike onSwitchEnd, this needs currentShowPosition to be a valid index into
            // entities.
            int listIndex = entities.get(currentShowPosition).listIndex;
            Log.e(TAG, "onOperationClick, listIndex: " + listIndex);
            endListener.onOperationClick(isAccept, listIndex);
        }
    }
}
