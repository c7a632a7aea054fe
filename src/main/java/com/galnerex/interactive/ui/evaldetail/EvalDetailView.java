/*
 * Shows a collapsible pronunciation-evaluation panel with a title bar and three sections:
 * accuracy, fluency and completeness. onFinishInflate binds the child views, collapses everything
 * and wires the click toggles. setEvalResult hands the JSON to the shared EvalDetailHelper and
 * copies its values into progress bars, counts and the phone list. Each toggle stores whether its
 * section is collapsed in the enabled flag of its arrow ImageView, so the listeners and the
 * isShow* methods must keep that flag in step with visibility.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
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
import com.example.ui.widget.ProgressByNumberView;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EvalDetailView extends LinearLayout {

  /**
   * The shared singleton, so every instance of this view reads whatever result was parsed last.
   */
  private EvalDetailHelper helper;
  private Context context;
  private NestedScrollView scrollView;
  //点击可以拉起详情
  private LinearLayout llTitle;
  private TextView tvTitle;
  private ImageView ivTitle;
  //总的布局
  private LinearLayout llDetail;
  //评测提示
  private LinearLayout llSuggest;
  private TextView tvRecordSuggess;
  //准度评分
  //整体布局
  private LinearLayout llAccuracy;
  //准度进度
  private ProgressByNumberView progressAccuracy;
  //准度向下小箭头
  private ImageView ivAccuracy;
  //准度的详情布局
  private LinearLayout llAccuracyDetail;
  //音素布局
  private LinearLayout llPhone;
  //声调布局
  private LinearLayout llUpDown;
  //低分字词
  private TextView tvScoreLowNum;
  //声调
  private TextView tvUpDown;
  //音素列表
  private RecyclerView rvPhone;
  //流利度评分布局
  private LinearLayout llFluency;
  //流利度评分进度
  private ProgressByNumberView progressFluency;
  //流利度评分向下小箭头
  private ImageView ivFluency;
  //流利度评分详情
  private LinearLayout llFluencyDetail;
  //流畅度
  private TextView tvSpeed;
  //停顿
  private TextView tvPause;
  //完整度布局
  private LinearLayout llComplete;
  //完整度进度
  private ProgressByNumberView progressComplete;
  //完整度进度向下小箭头
  private ImageView ivComplete;
  //完整度详情
  private LinearLayout llCompleteDetail;
  //丢读
  private TextView tvOmission;
  //多读
  private TextView tvRepeat;
  private MultiItemAdapter mAdapter;

  public EvalDetailView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Inflating with this as root attaches the layout's children directly, and findViewById in
    // initView then locates them.
    LayoutInflater.from(context).inflate(R.layout.ssound_eval_detail_view, this);
    helper = EvalDetailHelper.getInstance();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // initView must run first because hideEvalDetail and initListener dereference the fields it
    // assigns.
    initView();
    hideEvalDetail();
    initListener();
  }

  public void hideEvalDetail() {
    isShowEvalDetail(false);
    isShowAccuracyDetail(false);
    isShowFluencyDetail(false);
    isShowCompleteDetail(false);
  }


  /**
   * Optional; without it, expanding the panel does not scroll the page.
   */
  public void setParentScrollView(NestedScrollView scrollView) {
    this.scrollView = scrollView;
  }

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
    llAccuracy = (LinearLayout) findViewById(R.id.llAccuracy);
    progressAccuracy = (ProgressByNumberView) findViewById(R.id.progressAccuracy);
    ivAccuracy = (ImageView) findViewById(R.id.ivAccuracy);
    llAccuracyDetail = (LinearLayout) findViewById(R.id.llAccuracyDetail);
    llPhone = (LinearLayout) findViewById(R.id.llPhone);
    llUpDown = (LinearLayout) findViewById(R.id.llUpDown);
    tvScoreLowNum = (TextView) findViewById(R.id.tvScoreLowNum);
    tvUpDown = (TextView) findViewById(R.id.tvUpDown);
    rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
    llFluency = (LinearLayout) findViewById(R.id.llFluency);
    progressFluency = (ProgressByNumberView) findViewById(R.id.progressFluency);
    ivFluency = (ImageView) findViewById(R.id.ivFluency);
    llFluencyDetail = (LinearLayout) findViewById(R.id.llFluencyDetail);
    tvSpeed = (TextView) findViewById(R.id.tvSpeed);
    tvPause = (TextView) findViewById(R.id.tvPause);
    llComplete = (LinearLayout) findViewById(R.id.llComplete);
    progressComplete = (ProgressByNumberView) findViewById(R.id.progressComplete);
    ivComplete = (ImageView) findViewById(R.id.ivComplete);
    llCompleteDetail = (LinearLayout) findViewById(R.id.llCompleteDetail);
    tvOmission = (TextView) findViewById(R.id.tvOmission);
    tvRepeat = (TextView) findViewById(R.id.tvRepeat);
  }

  private void scrollParent() {
    if (scrollView != null) {
      // Posting defers the scroll until llDetail has been laid out visible, so fullScroll reaches
      // its new bottom.
      llDetail.post(() -> {
        scrollView.fullScroll(View.FOCUS_DOWN);
      });
    }
  }

  private void initListener() {
    llTitle.setOnClickListener(v -> {
      // An enabled arrow means the section is collapsed, so a click expands it; isShowEvalDetail
      // then flips the flag.
      boolean enabled = ivTitle.isEnabled();
      if (enabled) {
        isShowEvalDetail(true);
        scrollParent();
      } else {
        isShowEvalDetail(false);
      }
    });
    llAccuracy.setOnClickListener(v -> {
      boolean enabled = ivAccuracy.isEnabled();
      if (enabled) {
        isShowAccuracyDetail(true);
      } else {
        isShowAccuracyDetail(false);
      }
    });
    llFluency.setOnClickListener(v -> {
      boolean enabled = ivFluency.isEnabled();
      if (enabled) {
        isShowFluencyDetail(true);
      } else {
        isShowFluencyDetail(false);
      }
    });
    llComplete.setOnClickListener(v -> {
      boolean enabled = ivComplete.isEnabled();
      if (enabled) {
        isShowCompleteDetail(true);
      } else {
        isShowCompleteDetail(false);
      }
    });
  }

  private void isShowEvalDetail(boolean isShow) {
    llDetail.setVisibility(isShow ? VISIBLE : GONE);
    tvTitle.setText(
        XSResourceUtil.getString(isShow ? R.string.ssound_txt_click_pick_up : R.string.ssound_txt_pronouncing_evaluate));
    // Disabling the arrow records the expanded state that the llTitle click handler reads back.
    ivTitle.setEnabled(!isShow);
  }

  private void isShowAccuracyDetail(boolean isShow) {
    llAccuracyDetail.setVisibility(isShow ? VISIBLE : GONE);
    ivAccuracy.setEnabled(!isShow);
  }

  private void isShowFluencyDetail(boolean isShow) {
    llFluencyDetail.setVisibility(isShow ? VISIBLE : GONE);
    ivFluency.setEnabled(!isShow);
  }

  private void isShowCompleteDetail(boolean isShow) {
    llCompleteDetail.setVisibility(isShow ? VISIBLE : GONE);
    ivComplete.setEnabled(!isShow);
  }

  private void isShowSuggest(boolean isShow) {
    llSuggest.setVisibility(isShow ? VISIBLE : GONE);
  }

  private void isShowUpDown(boolean isShow) {
    llUpDown.setVisibility(isShow ? VISIBLE : GONE);
  }

  private void isShowPhone(boolean isShow) {
    llPhone.setVisibility(isShow ? VISIBLE : GONE);
  }

  /**
   * 设置数据
   */
  public void setEvalResult(JSONObject object) {
    // Must run before any helper getter, because each getter reads the entity this call creates.
    helper.parseJson(object);
    //评测提示
    int tipid = helper.getTipid();
    // tipId 0 means no suggestion, so the suggestion row is hidden and its old text is left in
    // place.
    boolean isShow = tipid != 0;
    isShowSuggest(isShow);
    if (isShow) {
      tvRecordSuggess.setText(helper.getTipIdDesc());
    }
    //准度
    int accuracy = helper.getAccuracy();
    progressAccuracy.setCurrentNum(accuracy);
    //低错字词
    int scoreLowNum = helper.getScoreLowNum();
    // Counts of zero show "无", others show as e.g. "3个"; the pause, omission and repeat rows below
    // follow the same rule.
    tvScoreLowNum.setText(scoreLowNum == 0 ? "无" : scoreLowNum + "个");

    //声调
    boolean sent = helper.isSent();
    // Intonation is shown only for sentence evaluations; other types hide the row and skip the
    // text update.
    if (sent) {
      tvUpDown.setText(helper.getIntonation());
    }
    isShowUpDown(sent);

    //音素
    List<PhoneEntity> phones = helper.getPhone();
    // An empty or absent phone list hides the section, which covers results where parsing stopped
    // early.
    if (CollectionUtils.isNotEmpty(phones)) {
      isShowPhone(true);
      // A new adapter and layout manager are built on every call, so repeated results replace the
      // list instead of appending to it.
      mAdapter = new MultiItemAdapter();
      HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
      delegates.put(PhoneEntity.class, new PhoneDelegate(context));
      mAdapter.addItemDelegate(delegates);
      WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(getContext());
      manager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
      rvPhone.setLayoutManager(manager);
      rvPhone.setAdapter(mAdapter);
      mAdapter.addAll(phones);
    } else {
      isShowPhone(false);
    }

    //流利度
    int fluency = helper.getFluency();
    progressFluency.setCurrentNum(fluency);
    //流畅度
    String speedStr = helper.getSpeed();
    tvSpeed.setText(speedStr);
    //停顿
    int pause = helper.getPause();
    tvPause.setText(pause == 0 ? "无" : pause + "个");
    //完整度
    int integrity = helper.getIntegrity();
    progressComplete.setCurrentNum(integrity);
    //丢读
    int omissionNum = helper.getOmissionNum();
    tvOmission.setText(omissionNum == 0 ? "无" : omissionNum + "个");
    //多读
    int repeatNum = helper.getRepeatNum();
    tvRepeat.setText(repeatNum == 0 ? "无" : repeatNum + "个");
  }
}
