/*
 * A vertical card that shows one listening question's options, either as a full list (udpateView)
 * or as compact lettered circles laid out in rows (updateViewSort). Both modes inflate a header,
 * then one row view per ChoiceItemEntity, letter each option A, B, C… by its index, and store that
 * letter back in the entity's answer field. Each row view is kept in mChoiceItemViews at the same
 * index as its entity, so a click can restyle the right circle and swap the isSelect flag from the
 * old current entity to the new one. Views are only ever appended, so clearData must run before a
 * card is filled again.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.utils.DeviceUtil;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImageEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImages;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 听力 选择/排序 动态设置 options data 对象
 *
 */
public class ListeningChoiceView extends LinearLayout {

    private TextView mTitleView;
    /**
     * Option rows in the order they were added; updateChoiceItemView reads them by the click
     * index, so entry i must be the view of entity i.
     */
    private List<View> mChoiceItemViews = new ArrayList<>();
    /**
     * Option text views, filled only in list mode, so setChoiceTextColor recolours nothing extra
     * in sort mode.
     */
    private List<TextView> mChoiceTextViews = new ArrayList<>();
    private Context mContext;
    /**
     * In sort mode a new horizontal row starts every five options, e.g. indexes 0–4 go on the
     * first row and index 5 starts the second.
     */
    private static final int SORT_LINE_NUM = 5;//单行最多包含几个

    private static final int SORT_CHOICE_PADDING = 4;//dp
    private List<ChoiceItemEntity> mChoiceItemEntities;

    private RecyclerView childRv;
    private ChoiceEntity mChoiceEntity;


    public ListeningChoiceView(Context context) {
        super(context);
        init(context, null);
    }


    public ListeningChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListeningChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Starts as an empty entity so the first click can clear its isSelect flag without a null
     * check; after that it points into mChoiceItemEntities.
     */
    private ChoiceItemEntity mCurrentItemEntity = new ChoiceItemEntity();//当前选中


    private void init(Context context, @Nullable AttributeSet attrs) {
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ssound_bg_choice);
        int padding = DisplayUtil.dip2px(context, 8);
        setPadding(0, 0, 0, padding);
    }

    /**
     * Fills the header's grid of prompt images and audio, or hides it when the entity is auto or
     * has neither pictures nor audio. Pictures and audio are paired by index and the grid gets as
     * many cells as the longer list. For example, 3 pictures and 1 audio give 3 cells, and cells 1
     * and 2 get an empty audio URL. A missing picture likewise becomes an empty string.
     */
    private void initRvData(ChoiceEntity entity) {
        boolean isAuto = entity.isAuto;
        List<String> audioUrls = entity.audioUrls;
        List<String> picUrls = entity.picUrls;
        int picSize = picUrls == null ? 0 : picUrls.size();
        int audioSize = audioUrls == null ? 0 : audioUrls.size();
        if (isAuto || (audioUrls == null && picUrls == null) || (picSize == 0 && audioSize == 0)) {
            childRv.setVisibility(GONE);
        } else {
            childRv.setVisibility(VISIBLE);
            int size = Math.max(picSize, audioSize);
            List<SSTypeChildImageEntity> childEntities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String imageUrl = picUrls != null && picUrls.size() > i ? picUrls.get(i) : "";
                String audioUrl = audioUrls != null && audioUrls.size() > i ? audioUrls.get(i) : "";
                SSTypeChildImageEntity imageEntity = SSTypeChildImageEntity.instance(entity.presenter, isAuto, imageUrl, audioUrl);
                childEntities.add(imageEntity);
            }
            // A fresh adapter and two-column grid are built on each call, and the header itself is
            // newly inflated, so nothing is shared between calls.
            MultiItemAdapter mAdapter = new MultiItemAdapter();
            HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
            delegates.put(SSTypeChildImageEntity.class, new SSTypeChildImages());
            mAdapter.addItemDelegate(delegates);
            WrapperGridLayoutManager manager = new WrapperGridLayoutManager(mContext, 2);
            childRv.setLayoutManager(manager);
            childRv.setAdapter(mAdapter);
            // Turned off so the grid does not scroll on its own inside the card.
            childRv.setNestedScrollingEnabled(false);
            mAdapter.clear();
            mAdapter.addAll(childEntities);
        }
    }

    /**
     * Builds list mode: a header with the title and prompt grid, then one row per option carrying
     * its letter, an optional 56dp picture that opens a preview when tapped, an optional audio
     * button and the option text. A null list shows only the header. A null item ends the loop, so
     * later options are not added.
     */
    public void udpateView(ChoiceEntity entity) {
        final TPCorePresenter presenter = entity.presenter;
        mChoiceEntity = entity;
        mChoiceItemEntities = entity.choiceItems;
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_title, null);
        mTitleView = ((TextView) headerView.findViewById(R.id.titleTv));
        FontUtils.setTimesNewRomanTypeFace(mTitleView);
        childRv = ((RecyclerView) headerView.findViewById(R.id.childRv));
        initRvData(entity);
        mTitleView.setText(entity.title);
        addView(headerView);
        if (mChoiceItemEntities == null) {
            return;
        }

        for (int i = 0; i < mChoiceItemEntities.size(); i++) {
            final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            if (choiceItemEntity == null) {
                return;
            }
            //加载view
            View choiceItemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_item, null);
            TextView choiceIdView = (TextView) choiceItemView.findViewById(R.id.choice_id);
            FontUtils.setTimesNewRomanTypeFace(choiceIdView);
            final MockVoiceView mockVoiceView = (MockVoiceView) choiceItemView.findViewById(R.id.mockVoiceView);
            String answer = getChoiceName(i);
            choiceIdView.setText(answer);
            // The letter shown is also written to the entity, so the displayed letter and the
            // answer stay the same.
            choiceItemEntity.answer = answer;
            SimpleDraweeView choicePicView = (SimpleDraweeView) choiceItemView.findViewById(R.id.choice_pic);
            if (TextUtils.isEmpty(choiceItemEntity.pic)) {
                choicePicView.setVisibility(GONE);
            } else {
                choicePicView.setVisibility(VISIBLE);
                ImageLoaderUtils.loadImage(getContext(), choicePicView, choiceItemEntity.pic,
                        DisplayUtil.dip2px(getContext(), 56), DisplayUtil.dip2px(getContext(), 56));
                choicePicView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(choiceItemEntity.pic);
                        CoreRouter.getInstance().jumpToPreview(urls);
                    }
                });
            }
            //播放item里面的音频
            if (TextUtils.isEmpty(choiceItemEntity.audioUrl) || entity.isAuto) {
                mockVoiceView.setVisibility(GONE);
            } else {
                mockVoiceView.setVisibility(VISIBLE);
                mockVoiceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the presenter is already playing. Scrolling is
                        // locked for the length of playback, and both completion and error unlock
                        // it and stop the button animation, so neither path leaves the page stuck.
                        if (!presenter.isPlaying()) {
                            presenter.notifyUnScrollable();
                            mockVoiceView.start();
                            presenter.doPlayAudioByUrlWithNoScroll(choiceItemEntity.audioUrl, new AudioStateCallback() {


                                @Override
                                public void audioPlayComplete() {
                                    presenter.notifyCanScrollable();
                                    mockVoiceView.stop();
                                }

                                @Override
                                public void audioPlayError() {
                                    presenter.notifyCanScrollable();
                                    mockVoiceView.stop();
                                }

                                @Override
                                public void audioUrlDuration(long duration) {

                                }


                            });
                        }
                    }
                });
            }

            TextView choiceTitleView = (TextView) choiceItemView.findViewById(R.id.choice_title);
            FontUtils.setTimesNewRomanTypeFace(choiceTitleView);
            choiceTitleView.setText(choiceItemEntity.name);

            //保存起来，公用样式
            mChoiceTextViews.add(choiceTitleView);
            addView(choiceItemView);
            mChoiceItemViews.add(choiceItemView);
            setChoiceClick(choiceItemView, i);
        }
    }


    /**
     * Removes every child and both cached view lists; the entity list and current selection are
     * kept.
     */
    public void clearData(){
        removeAllViews();
        mChoiceItemViews.clear();
        mChoiceTextViews.clear();
    }


    public ChoiceEntity getChoiceEntity() {
        return mChoiceEntity;
    }


    /**
     * Builds sort mode: a titled block in which each option is just its letter in a padded circle,
     * placed in horizontal rows of SORT_LINE_NUM. The card padding is overwritten here to 8dp at
     * top and bottom. A null item ends the loop, as in list mode.
     */
    public void updateViewSort(ChoiceEntity entity) {
        mChoiceEntity = entity;
        mChoiceItemEntities = entity.choiceItems;
        if (mChoiceItemEntities == null) {
            return;
        }

        int choicePadding = getChoicePadding();
        int sortChoicePadding = DisplayUtil.dip2px(mContext, SORT_CHOICE_PADDING);

        setPadding(0, sortChoicePadding * 2, 0, sortChoicePadding * 2);


        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_title, null);
        addView(baseView);
        TextView titleView = (TextView) baseView.findViewById(R.id.item_title);
        titleView.setText(entity.title);
        LinearLayout itemLlayout = (LinearLayout) baseView.findViewById(R.id.item_layout);

        itemLlayout.setPadding(choicePadding, sortChoicePadding, 0, sortChoicePadding);

        LinearLayout lineLayout = null;
        int size = mChoiceItemEntities.size();
        for (int i = 0; i < size; i++) {
            // A new row is created at indexes 0, 5, 10 and so on, before the item is added, so
            // lineLayout is set from the first pass onward.
            if (i % SORT_LINE_NUM == 0) {
                lineLayout = new LinearLayout(mContext);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLlayout.addView(lineLayout);
            }

            final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            if (choiceItemEntity == null) {
                return;
            }
            //加载view
            View choiceItemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_item, null);
            choiceItemView.setPadding(choicePadding, sortChoicePadding, choicePadding, sortChoicePadding);
            TextView choiceIdView = (TextView) choiceItemView.findViewById(R.id.choice_id);
            String answer = getChoiceName(i);
            choiceIdView.setText(answer);
            choiceItemEntity.answer = answer;
            if (lineLayout != null) lineLayout.addView(choiceItemView);

            //保存起来，公用样式
            mChoiceItemViews.add(choiceItemView);
            setChoiceClick(choiceItemView, i);
        }
    }


    /**
     * Maps the index to a letter by char offset: 0 gives "A" and 2 gives "C".
     */
    private String getChoiceName(int i) {
        char c = (char) ('A' + i);
        return String.valueOf(c);
    }

    /**
     * On tap, every letter circle is reset and the tapped one highlighted first, then the isSelect
     * flag moves from the previous entity to entity i.
     */
    private void setChoiceClick(View choiceItemView, final int i) {
        choiceItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前选中的位置pos
                updateChoiceItemView(i);
                mCurrentItemEntity.isSelect = false;
                mCurrentItemEntity = mChoiceItemEntities.get(i);
                //当前点击的位置pos
                mCurrentItemEntity.isSelect = true;
            }
        });
    }

    /**
     * Splits the leftover width among gaps in a row of five 32dp circles. For example, on a 1080px
     * wide screen at density 3: 1080 − 168 = 912, then 912 − 5 × 96 = 432, and 432 / 17 = 25px
     * after integer division.
     */
    private int getChoicePadding() {
        int displayWidth = DeviceUtil.getDisplayWidth(mContext) - DisplayUtil.dip2px(mContext, 56);
        int remainWidth = displayWidth - DisplayUtil.dip2px(mContext, 32) * 5;
        return remainWidth / 17;
    }

    /**
     * Resets all letter circles to the grey outline style, then marks only the one at postion
     * white on blue; postion must be a valid index into mChoiceItemViews.
     */
    private void updateChoiceItemView(int postion) {
        for (int i = 0; i < mChoiceItemViews.size(); i++) {
            View choiceItemView = mChoiceItemViews.get(i);
            TextView choiceIdView = (TextView) choiceItemView.findViewById(R.id.choice_id);
            choiceIdView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_60));
            choiceIdView.setBackgroundResource(R.drawable.ssound_bg_shape_oval_out_00000080);
        }

        View choiceItemView = mChoiceItemViews.get(postion);
        TextView choiceIdView = (TextView) choiceItemView.findViewById(R.id.choice_id);
        choiceIdView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_ffffff));
        choiceIdView.setBackgroundResource(R.drawable.ssound_bg_shape_oval_full_3ea9ff);
    }


    public ChoiceItemEntity getCurrentItemEntity() {
        return mCurrentItemEntity;
    }

    /**
     * 设置状态字体颜色
     *
     * @param color
     */
    public void setChoiceTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
        for (int i = 0; i < mChoiceTextViews.size(); i++) {
            TextView choiceView = mChoiceTextViews.get(i);
            choiceView.setTextColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
