/*
 * Shows a bottom popup where the user picks or types a reason for one item and broadcasts the
 * choice. A non-swiping two-page pager holds a wrapping list of preset reasons on page 0 and a
 * free-text editor on page 1. Picking the "其他" entry moves to the editor. Either page's confirm
 * button posts an EventBus MessageEvent of type EVENT_WROOG_BOOK_DETAIL_RESON carrying the reason
 * text and the item position, then dismisses. addReasonEntity must supply the list before show,
 * because show, the item clicks and the list confirm button all read it.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.NoSlidingViewPager;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.ReasonDelegate;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WroogBookReasonPopupWindow extends PopupWindow {
    /**
     * Page views in pager order: index 0 is the reason list, index 1 is the text editor; the pager
     * indexes into this list directly.
     */
    private List<View> views = new ArrayList<>();
    private NoSlidingViewPager vpReason;

    private LayoutInflater inflater;
    private Activity activity;

    private RecyclerView rvReason;
    private TextView tvListOk,tvEditOk;
    private EditText etReason;
    private MultiItemAdapter mAdapter;
    private List<ReasonEntity> reasons;
    /**
     * Index in reasons of the one highlighted entry, or -1 for none; resetRecyclew uses it to
     * clear the old highlight before a new one is set.
     */
    private int currentIndex = -1;
    /**
     * Item position the popup was last shown for, or -1; it is sent back in every posted event.
     */
    private int position = -1;

    public WroogBookReasonPopupWindow(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        View contentView = inflater.inflate(R.layout.ssound_dialog_wroog_book_reason, null, false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation_DownUp);
        // With outside touches enabled and a background drawable set, a tap outside the window
        // dismisses it, and focusability lets the EditText receive keyboard input.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.ssound_color_000000_40));
        setContentView(contentView);

        // Every dismissal, by any button or outside tap, resets the activity alpha to fully
        // opaque.
        setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(activity, 1f));

        initView(contentView);
    }

    private void initView(View parentView) {
        View listView = inflater.inflate(R.layout.ssound_dialog_item_reason_list, null, false);
        View editView = inflater.inflate(R.layout.ssound_dialog_item_reason_edit, null, false);
        views.add(listView);
        views.add(editView);
        vpReason = (NoSlidingViewPager) parentView.findViewById(R.id.vpReason);
        ReasonPagerAdapter adapter = new ReasonPagerAdapter(views);
        vpReason.setAdapter(adapter);

        initListView(listView);
        initEditView(editView);

    }

    private void initListView(View view) {
        RelativeLayout rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        rvReason = (RecyclerView) view.findViewById(R.id.rvReason);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvListOk = (TextView) view.findViewById(R.id.tvOk);

        mAdapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(ReasonEntity.class, new ReasonDelegate());
        mAdapter.addItemDelegate(map);
        // In the flexbox library, direction 0 is a row and wrap 1 wraps, so reasons flow left to
        // right onto new lines; vertical scrolling is turned off in the layout manager.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity, 0, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvReason.setLayoutManager(flexboxLayoutManager);
        rvReason.setAdapter(mAdapter);


        rlParent.setOnClickListener(v -> dismiss());
        tvCancel.setOnClickListener(v -> dismiss());
        // Relies on item clicks keeping at most one entity selected, so at most one event is
        // posted; with nothing selected it only shows a toast.
        tvListOk.setOnClickListener(v -> {
            boolean isSelect=false;
            for (ReasonEntity entity:reasons){
                 if (entity.isSelect){
                    isSelect=true;
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_WROOG_BOOK_DETAIL_RESON,entity.reason,position));
                    dismiss();
                  }
            }

            if (!isSelect){
                ToastUtils.showCenterToast("请选择原因");
            }
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object item, int pos) {
                ReasonEntity entity = reasons.get(pos);
                boolean isNotOther = !TextUtils.equals(entity.reason, "其他");
                // Skips only a repeat tap on the already highlighted normal reason. For example,
                // with currentIndex 2, tapping 2 again does nothing; tapping a "其他" entry at 4
                // clears 2, opens the editor and sets currentIndex to 4, and tapping 4 again opens
                // the editor again.
                if (!(currentIndex == pos && isNotOther)){
                    resetRecyclew();
                    if (isNotOther){
                        entity.isSelect = true;
                        mAdapter.notifyItemRangeChanged(pos, 1);
                        tvListOk.setEnabled(true);
                    } else {
                        // "Other" switches to the free-text page
                        vpReason.setCurrentItem(1, true);
                        tvListOk.setEnabled(false);
                    }
                    currentIndex = pos;
                }

            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object item, int pos) {

            }
        });

    }

    private void initEditView(View view) {
        RelativeLayout rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        etReason = (EditText) view.findViewById(R.id.etReason);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvEditOk = (TextView) view.findViewById(R.id.tvOk);
        final TextView tvNum = (TextView) view.findViewById(R.id.tvNum);

        // Height captured once during setup and used as the keyboard-closed reference for the
        // click check below.
        final int height = DisplayUtil.getViewHeight(rlParent);

        // A shrunken layout means the soft keyboard is open: hide it instead of dismissing
        rlParent.setOnClickListener(v -> {
            // For example, a captured height of 1200 and a current height of 700 differ by 500,
            // which is above the 100 threshold, so the tap hides the keyboard.
            if ((height - rlParent.getMeasuredHeight()) > 100) {
                InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(etReason.getWindowToken(), 0);
            } else {
                this.dismiss();
            }
        });

        tvCancel.setOnClickListener((v) -> {
            // Cancel on the editor returns to the list page instead of closing the popup.
            vpReason.setCurrentItem(0, true);
        });

        tvEditOk.setOnClickListener(v -> {
            String reason = etReason.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showCenterToast("请输入原因");
            } else {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_WROOG_BOOK_DETAIL_RESON, reason, position));
                dismiss();
            }
        });

        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                // Shows the current length against 20, for example "7/20" after seven characters;
                // confirm stays disabled while the text is empty.
                tvNum.setText(String.format("%d/20", length));
                if (length == 0) {
                    tvEditOk.setEnabled(false);
                } else {
                    tvEditOk.setEnabled(true);
                }
            }

        });

    }

    /**
     * Keeps the caller's list itself, so selection flags set here change the caller's entities,
     * and the adapter shows the same objects.
     */
    public void addReasonEntity(List<ReasonEntity> list) {
        this.reasons = list;
        mAdapter.clear();
        mAdapter.addAll(list);
    }


    /**
     * Clears the old highlight, restores the state for the given text, then disables both confirm
     * buttons, so even a restored selection needs a fresh tap before the list confirm is enabled.
     */
    private void reset(String reasonText) {
        resetRecyclew();
        restoreStatus(reasonText);
        tvListOk.setEnabled(false);
        tvEditOk.setEnabled(false);
    }

    /**
     * Highlights the first entity whose reason equals the text and stops. If none matches, the
     * text goes into the editor instead and no entry is highlighted; an empty or null text also
     * reaches that branch unless an entity's reason equals it.
     */
    private void restoreStatus(String reasonText) {
        int index =0;
        for (ReasonEntity entity:reasons){
             if (TextUtils.equals(entity.reason,reasonText)){
                 entity.isSelect=true;
                 currentIndex=index;
                 mAdapter.notifyItemRangeChanged(index,1);
                 return;
             }
            index++;
        }
        etReason.setText(reasonText);
        currentIndex=-1;
    }

    private void resetRecyclew(){
        // Guards against currentIndex being -1 or beyond a replaced, shorter list.
        if (CollectionUtils.isInnerOfBounds(reasons,currentIndex)){
            reasons.get(currentIndex).isSelect = false;
            mAdapter.notifyItemRangeChanged(currentIndex,1);
        }
    }

    public void show(int position,String reasonText) {
        // Showing again for the same position keeps the earlier selection and typed text; only a
        // different position rebuilds the state from reasonText.
        if (this.position != position){
            reset(reasonText);
            this.position = position;
        }
        // Always opens on the list page, even if the editor was showing when the popup was last
        // closed.
        vpReason.setCurrentItem(0, true);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Forces the next show to rebuild the state, even for the same position.
     */
    public void resetPosition(){
        this.position = -1;
    }

    public static class ReasonPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public ReasonPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the pre-inflated page and returns the view itself as the page key, which is why
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the same instance is added again later, so page state such
            // as typed text survives.
            container.removeView(views.get(position));
        }
    }
}
