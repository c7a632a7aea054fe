/*
 * Shows a full-width pop-up for filtering mock exams in one of two forms: a category form, with a
 * list of condition kinds beside a list of that kind's options, and a status form with a single
 * option list. Both forms load the option data asynchronously through
 * FilterConditionCache.getConditionData for the given isHear mode. Each form then restores that
 * condition's cached scroll and selected positions. Taps write to the shared cache singleton as
 * they happen. The status form persists and posts EVENT_MOCK_EXAM_FILTER_SELECTED on its first
 * tap; the category form does so only when its confirm button is pressed.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* 筛选弹框封装 */
public class FilterPopUpWindow extends PopupWindow {

    /**
     * 跳转到筛选类型弹框
     */
    public static void showFilterCategoryPop(boolean isHear, Activity activity, View anchor, int selectCondition) {
        // Opens the category form with selectCondition as the initially highlighted condition
        // index (0 area, 1 grade, 2 type, matching formatConditionDetailEntity).
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_layout, selectCondition, false);
    }

    /**
     * 跳转到筛选状态弹框
     */
    public static void showFilterStatusPop(boolean isHear, Activity activity, View anchor) {
        // Opens the status form; -1 is passed because this form always works on condition 3 and
        // never uses selectCondition.
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_status_layout, -1, true);
    }

    /**
     * 显示 筛选弹框
     */
    private static void showFilterPop(boolean isHear, Activity activity, View anchor, @LayoutRes int contentLayout, int selectCondition, boolean isStatus) {
        // A null activity returns before anything is built, so no pop-up and no dimming appear.
        if (activity == null) return;

        FilterPopUpWindow filterPopUpWindow = new FilterPopUpWindow();
        View contentView = LayoutInflater.from(activity).inflate(contentLayout, null, false);
        filterPopUpWindow.setContentView(contentView);
        filterPopUpWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The status form opens with no animation and the category form slides with the down-up
        // style.
        filterPopUpWindow.setAnimationStyle(isStatus ? 0 : R.style.PopupAnimation_DownUp);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        filterPopUpWindow.setOutsideTouchable(true);
        filterPopUpWindow.setTouchable(true);
        // The drawable comes from a colour resource, so the area behind the content is tinted with
        // that colour instead of being transparent.
        filterPopUpWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.ssound_color_000000_40));
        // Focusable together with outside-touchable lets a tap outside or the back key dismiss the
        // pop-up.
        filterPopUpWindow.setFocusable(true);

        int[] location = new int[2];
        // location[1] is the anchor's top edge in window coordinates, used below to size the
        // status form.
        anchor.getLocationInWindow(location);

        // Returning here leaves the configured pop-up unshown and skips the cache reload.
        if (wm == null) return;
        // The cache is reloaded before the content binds, so the lists read the stored
        // selections for this isHear mode and a choice saved here keeps the mode's other
        // conditions: both tabs share the cache, which holds the last tab that loaded.
        FilterConditionCache.getSingleInstance().reload(isHear);
        if (isStatus) {
            int dp8 = DisplayUtil.dip2px(activity, 8f);
            // Covers from the anchor's top to the display bottom, plus 8dp; for example a 1920 px
            // display, anchor top 300 and dp8 24 gives 1644 px.
            int height = wm.getDefaultDisplay().getHeight() - location[1] + dp8;
            filterPopUpWindow.setHeight(height);
            RecyclerView rvStatus = contentView.findViewById(R.id.id_item_filter_rv_content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvStatus.getLayoutParams();
            // The status list takes 27.5% of that height: 1644 px gives 452 px, and the rest of
            // the layout shows below it.
            layoutParams.height = (int) (height * 0.275D);
            rvStatus.setLayoutParams(layoutParams);

            // Tapping the empty area below the list closes the pop-up without saving anything.
            contentView.findViewById(R.id.id_filter_empty).setOnClickListener(v -> filterPopUpWindow.dismiss());
            // Here the pop-up is shown before the list is filled, so the asynchronous result binds
            // into a window already on screen.
            PopupWindowCompat.showAsDropDown(filterPopUpWindow, anchor, 0, 0, Gravity.BOTTOM);
            dealStatusView(isHear, rvStatus, filterPopUpWindow);
        } else {
            int height = filterPopUpWindow.getMaxAvailableHeight(anchor);
            // Scales the available space down to a fixed fraction; for example 1400 px available
            // gives 900 px.
            height = (int) (height * 0.6428571428571429);
            filterPopUpWindow.setHeight(height);
            // The activity stays dimmed to 0.6 alpha while the category form is open, and the
            // dismiss listener restores full alpha on every way of closing.
            ActivityUtil.updateActivityAlpha(activity, 0.6f);
            filterPopUpWindow.setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(activity, 1.0f));
            dealContentView(isHear, contentView, selectCondition, filterPopUpWindow);
            filterPopUpWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Binds the status list to condition 3. A tap on a status option commits it at once: it saves
     * to memory and disk, then broadcasts.
     */
    private static void dealStatusView(boolean isHear, RecyclerView rvStatus, FilterPopUpWindow filterPopUpWindow) {
        Context context = rvStatus.getContext();
        rvStatus.setLayoutManager(new WrapperLinerLayoutManager(context));
        // The adapter starts in its first-loading state until the data arrives and
        // closeFirstLoading is called.
        ConditionDetailAdapter adapter = new ConditionDetailAdapter();
        rvStatus.setAdapter(adapter);
        HashMap<Class, ItemDataDelegates> params = new HashMap<>();
        params.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapter.addItemDelegate(params);

        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                adapter.closeFirstLoading();
                // If the status list in the data is null, formatConditionDetailEntity returns null
                // rather than an empty list.
                adapter.addAll(formatConditionDetailEntity(mockFilterEntity, 3));
                FilterConditionCache.MemoryConditionCache.Condition conditionDetail =
                        FilterConditionCache.getSingleInstance().getCondition(3);
                // A null entry means nothing was cached for status, so the list stays at the top
                // with no option highlighted.
                if (conditionDetail != null) {
                    int scrollPosition = conditionDetail.scrollPosition;
                    int selectPosition = conditionDetail.selectPosition;
                    rvStatus.scrollToPosition(scrollPosition);
                    // selectPosition reads mTList at the cached index, so the cached index has to
                    // fall inside the list just added.
                    adapter.selectPosition(selectPosition);
                }
            }
        });

        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                // The order matters: the condition index is saved before the detail position and
                // entity, and only after that is the whole cache written to disk for this isHear
                // mode. The event is posted last, so listeners read the stored choice.
                filterPopUpWindow.dismiss();
                FilterConditionCache.getSingleInstance()
                        .saveSelectCondition(3);
                FilterConditionCache.getSingleInstance()
                        .saveSelectConditionDetail(position);
                FilterConditionCache.getSingleInstance()
                        .saveConditionDetail(3,
                                (ConditionDetailEntity) data);
                FilterConditionCache.getSingleInstance()
                        .saveDiskCondition(isHear);
                EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_FILTER_SELECTED);
                EventBusManager.getInstance().post(event);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
    }

    /**
     * Binds the category form. Taps on either list only update the in-memory cache and the
     * on-screen highlight. Only the confirm button persists the choice for isHear and broadcasts
     * it; cancel just closes.
     */
    private static void dealContentView(boolean isHear, View contentView, int selectCondition, FilterPopUpWindow filterPopUpWindow) {
        contentView.findViewById(R.id.id_filter_cancel).setOnClickListener(v -> filterPopUpWindow.dismiss());
        contentView.findViewById(R.id.id_filter_ok).setOnClickListener(v -> {
            filterPopUpWindow.dismiss();
            FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
            EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_FILTER_SELECTED);
            EventBusManager.getInstance().post(event);
        });

        RecyclerView rvCondition = contentView.findViewById(R.id.id_filter_condition);
        Context context = contentView.getContext();
        rvCondition.setLayoutManager(new LinearLayoutManager(context));
        ConditionAdapter adapter = new ConditionAdapter();
        HashMap<Class, ItemDataDelegates> params = new HashMap<>();
        params.put(ConditionEntity.class, new ConditionDelegate());
        adapter.addItemDelegate(params);
        rvCondition.setAdapter(adapter);
        // The value read back from the cache, not the argument, decides which condition row is
        // highlighted after loading and which option list is shown.
        FilterConditionCache.getSingleInstance().saveSelectCondition(selectCondition);
        final int condition = FilterConditionCache.getSingleInstance().getSelectCondition();

        final RecyclerView rvConditionDetail = contentView.findViewById(R.id.id_filter_condition_detail);
        final ConditionDetailAdapter adapterDetail = new ConditionDetailAdapter();
        HashMap<Class, ItemDataDelegates> params1 = new HashMap<>();
        params1.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapterDetail.addItemDelegate(params1);

        // The detail list shows a loading layout until the first data arrives. After that it uses
        // the empty layout when there is nothing to show.
        adapterDetail.setFirstLayout(R.layout.ssound_loading_layout);
        EmptyEntity emptyData = EmptyEntity.createMockRecordEmpty();
        EmptyDelegate emptyDelegate = EmptyDelegate.createMockRecordEmpty();
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);

        adapterDetail.setEmptyLayout(pair);
        rvConditionDetail.setLayoutManager(new WrapperLinerLayoutManager(context));
        rvConditionDetail.setAdapter(adapterDetail);

        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // One ConditionEntity is built per condition label, in label order, so a row's
                // index is the condition index used everywhere in the cache.
                String[] conditions = FilterConditionCache.getConditionTxt();
                List<ConditionEntity> list = new ArrayList<>();
                int i = 0;
                for (String condition1 : conditions) {
                    ConditionEntity conditionEntity = new ConditionEntity();
                    conditionEntity.txt = condition1;
                    conditionEntity.isSelected = i == selectCondition;
                    i++;
                    list.add(conditionEntity);
                }
                adapter.addAll(list);
                // This re-marks the rows from the cached condition, which overrides the isSelected
                // flags set from the argument in the loop above.
                adapter.notifySelectPosition(condition);
                adapterDetail.closeFirstLoading();
                adapterDetail.addAll(formatConditionDetailEntity(mockFilterEntity, condition));
                FilterConditionCache.MemoryConditionCache.Condition conditionDetail =
                        FilterConditionCache.getSingleInstance().getCondition(condition);
                if (conditionDetail != null) {
                    int scrollPosition = conditionDetail.scrollPosition;
                    int selectPosition = conditionDetail.selectPosition;
                    rvConditionDetail.scrollToPosition(scrollPosition);
                    adapterDetail.selectPosition(selectPosition);
                }
            }
        });

        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                // Switching condition moves the highlight and the cache's current condition. It
                // then fetches the data again to swap the detail list to this condition's options.
                adapter.notifySelectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectCondition(position);
                FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onNext(MockFilterEntity mockFilterEntity) {
                        if (mockFilterEntity != null) {
                            // refreshConditionData clears and refills the list. lastSelect in the
                            // adapter still points at an entity from the old list, so
                            // selectPosition below finds no index for it and refreshes row 0
                            // instead.
                            adapterDetail.refreshConditionData(formatConditionDetailEntity(mockFilterEntity, position));
                            FilterConditionCache.MemoryConditionCache.Condition conditionDetail =
                                    FilterConditionCache.getSingleInstance().getCondition(position);
                            if (conditionDetail != null) {
                                rvConditionDetail.scrollToPosition(conditionDetail.scrollPosition);
                                int selectPosition = conditionDetail.selectPosition;
                                adapterDetail.selectPosition(selectPosition);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {

            }
        });

        adapterDetail.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                adapterDetail.selectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                // Read from the cache rather than captured, so it follows the condition chosen
                // most recently in the left list.
                int selectCondition = FilterConditionCache.getSingleInstance().getSelectCondition();
                ConditionDetailEntity detailEntity = (ConditionDetailEntity) data;
                FilterConditionCache.getSingleInstance().saveConditionDetail(selectCondition, detailEntity);
                String txt;
                // Row 0 puts the condition's own label back on the condition row; any other row
                // puts that option's text there instead.
                if (position == 0) {
                    txt = FilterConditionCache.getConditionTxt()[selectCondition];
                } else {
                    txt = detailEntity.txt;
                }
                adapter.notifyTextDisplay(selectCondition, txt);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
    }

    /**
     * Maps one condition's beans to detail rows, copying each bean's value to id and its text to
     * txt, in source order. Type 0 reads area, 1 grade, 2 type and 3 status. It returns null when
     * that source list is null, and an empty list for any other type.
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(MockFilterEntity filterEntity, int type) {
        ArrayList<ConditionDetailEntity> arrayList = new ArrayList<ConditionDetailEntity>();
        switch (type) {
            case 0: {
                //地区
                List<MockFilterEntity.AreaBean> area = filterEntity.getArea();
                if (area == null) return null;
                for (MockFilterEntity.AreaBean areaBean : area) {
                    ConditionDetailEntity entity = new ConditionDetailEntity();
                    entity.id = areaBean.getValue();
                    entity.txt = areaBean.getText();
                    arrayList.add(entity);
                }
                break;
            }
            case 1:
                //年级
                List<MockFilterEntity.GradeBean> grades = filterEntity.getGrade();
                if (grades == null) return null;
                for (MockFilterEntity.GradeBean grade : grades) {
                    ConditionDetailEntity entity = new ConditionDetailEntity();
                    entity.id = grade.getValue();
                    entity.txt = grade.getText();
                    arrayList.add(entity);
                }
                break;
            case 2: {
                //类型
                List<MockFilterEntity.TypeBean> typeBeans = filterEntity.getType();
                if (typeBeans == null) return null;
                for (MockFilterEntity.TypeBean typeBean : typeBeans) {
                    ConditionDetailEntity entity = new ConditionDetailEntity();
                    entity.id = typeBean.getValue();
                    entity.txt = typeBean.getText();
                    arrayList.add(entity);
                }
                break;
            }
            case 3: {
                //状态
                List<MockFilterEntity.StatusBean> statusBeans = filterEntity.getStatus();
                if (statusBeans == null) return null;
                for (MockFilterEntity.StatusBean state : statusBeans) {
                    ConditionDetailEntity entity = new ConditionDetailEntity();
                    entity.id = state.getValue();
                    entity.txt = state.getText();
                    arrayList.add(entity);
                }
                break;
            }
        }
        return arrayList;
    }

    private static class ConditionAdapter extends MultiItemAdapter {
        /**
         * Marks only the row at position as selected and clears the others; a position outside the
         * list leaves no row selected. Non-condition items are skipped, then the whole list is
         * redrawn.
         */
        public void notifySelectPosition(int position) {
            for (int i = 0; i < mTList.size(); i++) {
                Object o = mTList.get(i);
                if (o instanceof ConditionEntity) {
                    ((ConditionEntity) o).isSelected = i == position;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the label of the condition row at position; position must be within mTList or
         * get throws.
         */
        public void notifyTextDisplay(int position, String txt) {
            Object o = mTList.get(position);
            if (o instanceof ConditionEntity) {
                ConditionEntity entity = ((ConditionEntity) o);
                entity.txt = txt;
            }

            notifyDataSetChanged();
        }

    }

    private static class ConditionDelegate implements ItemDataDelegates<ConditionEntity> {

        @Override
        public int getItemType(List list, int position) {
            // Every condition row uses the same layout, so the layout id also serves as the single
            // view type.
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            boolean isSelected = data.isSelected;
            // A selected row gets the other background, shows the selection marker and is drawn in
            // the primary colour; an unselected row hides the marker and uses the darker text
            // colour.
            View view = holder.getView(R.id.id_filter_item_root);
            XSResourceUtil.setDrawableCompat(view, XSResourceUtil.getDrawableCompat(isSelected ?
                    R.drawable.ssound_bg_shape_rectangle_full_ffffff :
                    R.drawable.ssound_bg_shape_rectangle_full_f6f6f6));

            holder.getView(R.id.id_item_filter_selected).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            TextView tv = holder.getView(R.id.id_item_filter_tv);
            XSResourceUtil.setTvDrawables(tv, getDrawable(position, isSelected));
            tv.setText(data.txt);
            tv.setTextColor(XSResourceUtil.getColor(isSelected ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
        }

        /**
         * Picks the icon by row index: 0 area, 1 grade, and 2 or any higher index the type icon.
         * The selected variant is then tinted with the primary colour.
         */
        Drawable getDrawable(int position, boolean isSelected) {
            int drawableRes;
            switch (position) {
                case 0:
                    if (isSelected) {
                        drawableRes = R.drawable.ssound_ic_filter_area_selected;
                    } else {
                        drawableRes = R.drawable.ssound_ic_filter_all_place;
                    }
                    break;
                case 1:
                    if (isSelected) {
                        drawableRes = R.drawable.ssound_ssound_ic_filter_grade_selected;
                    } else {
                        drawableRes = R.drawable.ssound_ic_filter_all_grade;

                    }
                    break;
                case 2:
                default:
                    if (isSelected) {
                        drawableRes = R.drawable.ssound_ic_filter_type_selected;
                    } else {
                        drawableRes = R.drawable.ssound_ic_filter_category;
                    }
                    break;
            }
            Drawable drawableCompat = XSResourceUtil.getDrawableCompat(drawableRes);
            if (isSelected) {
                XSResourceUtil.setDrawablesTint(drawableCompat, R.color.ssound_colorPrimary);
            }
            return drawableCompat;
        }
    }

    private static class ConditionDetailAdapter extends MultiItemAdapter {
        /**
         * The option currently shown as selected. It is used to clear the old highlight when
         * another option is picked.
         */
        private ConditionDetailEntity lastSelect;

        ConditionDetailAdapter() {
            // Set before any data exists so the adapter shows its first layout until
            // closeFirstLoading turns it off.
            mIsFirstLoading = true;
        }

        public void closeFirstLoading() {
            mIsFirstLoading = false;
        }

        /**
         * Clears the backing list and then adds the new one. The old items are gone from mTList,
         * but lastSelect is left as it is.
         */
        public void refreshConditionData(List<ConditionDetailEntity> list) {
            this.mTList.clear();
            addAll(list);
        }

        /**
         * Moves the highlight to the option at position, which must be a valid index or get
         * throws. Picking the row already highlighted returns early with no redraw. Otherwise the
         * old entity is cleared and its row redrawn, using row 0 when it is null or no longer in
         * the list. Position and row 0 are then redrawn too. For example, going from row 2 to row
         * 5 redraws 2, 5 and 0.
         */
        public void selectPosition(int position) {
            Object o = mTList.get(position);
            if (o instanceof ConditionDetailEntity) {
                if (o == lastSelect) return;
                ConditionDetailEntity entity = (ConditionDetailEntity) o;
                entity.isSelected = true;
                if (lastSelect != null) {
                    lastSelect.isSelected = false;

                }
                int index = mTList.indexOf(lastSelect);
                if (index < 0) {
                    index = 0;
                }
                notifyItemRangeChanged(index, 1);
                lastSelect = entity;
            }
            notifyItemRangeChanged(position, 1);

            if (mTList.size() > 0) {
                notifyItemRangeChanged(0, 1);
            }
        }

        @Override
        protected void bindFirstView(BaseRecyclerAdapter.BaseViewHolder holder) {

        }
    }

    private static class ConditionDetailDelegate implements ItemDataDelegates<ConditionDetailEntity> {

        @Override
        public int getItemType(List list, int position) {
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionDetailEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            holder.getView(R.id.id_item_filter_selected).setVisibility(View.GONE);
            holder.getView(R.id.id_item_filter_divider).setVisibility(View.VISIBLE);
            TextView tv = holder.getView(R.id.id_item_filter_tv);
            tv.setText(data.txt);
            tv.setTextColor(XSResourceUtil.getColor(data.isSelected ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
            // The dot is managed only when the build switch is on and the "not_operation"
            // preference is false; then it is shown just for the option whose id is 161.
            if (BuildConfigs.SWITCH_OPERATION) {
                if (!XSSpUtil.getSingleInstance().getBoolean("not_operation")) {
                    if (data.id == 161) {
                        holder.getView(R.id.id_item_filter_dot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.id_item_filter_dot).setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
