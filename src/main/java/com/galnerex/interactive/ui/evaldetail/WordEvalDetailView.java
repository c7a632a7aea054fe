/*
 * A collapsible panel that shows a word's pronunciation evaluation: a title row toggles a detail
 * area holding a suggestion text and a list of per-phone scores. setEvalResult passes a JSONObject
 * to the shared EvalDetailHelper and then reads the tip id, tip text and phone list back from it,
 * so parseJson must run before those getters. The title icon's enabled flag records the collapsed
 * state; the panel starts collapsed after inflation, and expanding scrolls an optional parent
 * NestedScrollView to the bottom. When a result has neither a tip nor phones, the whole view is
 * set to GONE.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.entity.PhoneEntity;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 单词评测详情界面
 */

public class WordEvalDetailView extends LinearLayout {

    private LinearLayout llTitle;
    private TextView tvTitle;
    private ImageView ivTitle;
    private LinearLayout llDetail;
    private LinearLayout llSuggest;
    private TextView tvRecordSuggess;
    private LinearLayout llPhone;
    private RecyclerView rvPhone;
    private EvalDetailHelper helper;
    private Context context;
    private MultiItemAdapter mAdapter;
    /**
     * True means the last result had nothing to show; it is reset to true at the start of each
     * setEvalResult.
     */
    private boolean isNeedHide = true;
    private NestedScrollView scrollView;

    public WordEvalDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_word_eval_detail_view, this);
        // The helper comes from getInstance, and its state from parseJson is read back straight
        // after in setEvalResult.
        helper = EvalDetailHelper.getInstance();
    }

    /**
     * Android calls this only when the view is inflated from XML; the child views are looked up
     * here, so a view built only through the constructor has null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        hideEvalDetail();
        initListener();
    }

    /**
     * 隐藏详情信息，只展示TITLE
     */
    public void hideEvalDetail() {
        isShowEvalDetail(false);
    }


    /**
     * Optional; without it, expanding the panel does not scroll anything.
     */
    public void setParentScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 展示详情信息
     */
    public void showEvalDetail() {
        isShowEvalDetail(true);
    }


    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivTitle = (ImageView) findViewById(R.id.ivTitle);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        llSuggest = (LinearLayout) findViewById(R.id.llSuggest);
        tvRecordSuggess = (TextView) findViewById(R.id.tvRecordSuggess);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
    }

    private void scrollParent() {

        if (scrollView != null) {
            // Posted so the scroll runs after the newly visible detail area has been laid out and
            // fullScroll sees the new height.
            llDetail.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    private void initListener() {
        llTitle.setOnClickListener((view) -> {
            // An enabled icon means the panel is collapsed, because isShowEvalDetail sets it to
            // the opposite of the shown state; so a click while it is enabled expands the panel.
            boolean b = ivTitle.isEnabled();
            if (b)
            {
                isShowEvalDetail(true);
                scrollParent();
            }
            else
            {
                isShowEvalDetail(false);
            }
        });
    }

    private void isShowEvalDetail(boolean b) {
        llDetail.setVisibility(b ? VISIBLE : GONE);
        tvTitle.setText(b ? XSResourceUtil.getString(R.string.ssound_txt_click_pick_up)
                : XSResourceUtil.getString(R.string.ssound_txt_pronouncing_evaluate));
        // This flag is the only record of expanded versus collapsed that the title click reads.
        ivTitle.setEnabled(!b);
    }

    private void isShowSuggest(boolean b) {
        llSuggest.setVisibility(b ? VISIBLE : GONE);
    }

    private void isShowPhone(boolean b) {
        llPhone.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * 填充数据
     */
    public void setEvalResult(JSONObject jsonObject) {
        isNeedHide = true;
        helper.parseJson(jsonObject);
        int tipid = helper.getTipid();
        // A tip id of 0 means there is no suggestion to show.
        boolean show = tipid != 0;
        isShowSuggest(show);
        if (show) {
            tvRecordSuggess.setText(helper.getTipIdDesc());
            isNeedHide =false;
        }
        List<PhoneEntity> phone = helper.getPhone();
        if (CollectionUtils.isNotEmpty(phone)) {
            isShowPhone(true);
            // A new adapter and layout manager are created on each call, replacing the ones from
            // any earlier result.
            mAdapter = new MultiItemAdapter();
            HashMap<Class, ItemDataDelegates> delegatesHashMap = new HashMap<>();
            delegatesHashMap.put(PhoneEntity.class, new PhoneDelegate(context));
            mAdapter.addItemDelegate(delegatesHashMap);
            WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPhone.setLayoutManager(manager);
            rvPhone.setAdapter(mAdapter);
            // Items are added after the adapter is attached to the RecyclerView.
            mAdapter.addAll(phone);
            isNeedHide =false;
        } else {
            isShowPhone(false);
        }

        // E.g. tip id 0 with an empty phone list hides the view; tip id 3 with no phones shows it
        // with only the suggestion.
        if (isNeedHide) {
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }

    }

    /**
     * Returns the result of the last setEvalResult, or true if none has run yet, since the field
     * starts as true.
     */
    public boolean isNeedHide() {
        return isNeedHide;
    }
}
