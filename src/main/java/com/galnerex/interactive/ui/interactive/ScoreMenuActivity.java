/*
 * Shows the result screen after a task: it picks a grade tier from the score, fills in the
 * matching images and texts, and offers navigation onward. The two start overloads pack the score,
 * category id, result id and two flags into Intent extras, and getData unpacks them under the same
 * keys. getData writes to the views found in onInitView, so it depends on onInitView having run
 * first. The complete-all flag decides both the layout (which buttons and tip show) and what the
 * continue button does. The back key is ignored, so leaving goes only through the buttons.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.utils.XSResourceUtil;
import com.example.ui.utils.statusbar.StatusBarCompat;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSScoreMenuPresenter;
import com.galnerex.interactive.ui.view.XSScoreUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

/**
 * @Description 打分界面
 */
public class ScoreMenuActivity extends XSBaseActivity<XSScoreMenuPresenter> implements XSScoreUIOption {
    /**
     * Intent extra keys shared by start() and getData(); a key renamed in one place must be
     * renamed in the other or the value reads back as its default.
     */
    private static final String XS_PARCELABLE_SCORE = "xs_parcelable_score";
    private static final String XS_PARCELABLE_COMPLETE_ALL = "complete_all";
    private static final String XS_PARCELABLE_CATEGORY_ID = "complete_all_categoty";
    private static final String XS_PARCELABLE_REDO = "complete_redo";
    private static final String XS_PARCELABLE_RESULT_ID = "complete_all_result_id";

    private TextView mTvScore;
    private ImageView mIvBg1;
    private ImageView mIvBg2;
    private ImageView mIvScoreLogo;
    private TextView mTvP;
    private TextView mTvPS;
    private TextView mTvContinue;
    private TextView mTvBackToJobList;
    private int mScore;
    boolean mIsCompleteAll;
    private String mCategoryId;
    private TextView mTvCompleteAll;
    private boolean mIsRedo;
    /**
     * Result id handed to both navigation routes; the short start overload passes "", so it is
     * empty on that path.
     */
    String mResultId = "";

    /**
     * 分数页跳转
     *
     * @param activity
     * @param categoryId
     * @param score
     */
    public static void start(final Activity activity, final String categoryId, final int score) {
        // This overload takes categoryId before score and fills in an empty result id with both
        // flags false, so the screen opens in the plain mode with both buttons shown.
        start(activity, score, categoryId, "", false, false);
    }

    /**
     * 全部完成成绩页
     *
     * @param activity
     * @param score
     * @param categoryId
     * @param isRedo
     * @param isCompleteAll
     */
    public static void start(Activity activity, int score, String categoryId, String resultId, boolean isRedo, boolean isCompleteAll) {
        Intent intent = new Intent(activity, ScoreMenuActivity.class);
        intent.putExtra(XS_PARCELABLE_SCORE, score);
        intent.putExtra(XS_PARCELABLE_COMPLETE_ALL, isCompleteAll);
        intent.putExtra(XS_PARCELABLE_CATEGORY_ID, categoryId);
        intent.putExtra(XS_PARCELABLE_REDO, isRedo);
        intent.putExtra(XS_PARCELABLE_RESULT_ID, resultId);
        activity.startActivity(intent);
        // The same fade pair is applied in finish(), so the screen fades both in and out.
        activity.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade pair is used for the closing transition.
        overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_score;
    }

    @Override
    public XSScoreMenuPresenter getPresenter() {
        return new XSScoreMenuPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        mTvScore = (TextView) findViewById(R.id.id_score_num);
        mIvBg1 = (ImageView) findViewById(R.id.id_score_bg_1);
        mIvBg2 = (ImageView) findViewById(R.id.id_score_bg_2);
        mIvScoreLogo = (ImageView) findViewById(R.id.id_score_logo);
        mTvP = (TextView) findViewById(R.id.id_score_grade_tv);
        mTvPS = (TextView) findViewById(R.id.id_score_grade_tv_sub);
        mTvContinue = (TextView) findViewById(R.id.id_score_tv_continue);
        mTvBackToJobList = (TextView) findViewById(R.id.id_score_tv_back);
        mTvCompleteAll = (TextView) findViewById(R.id.id_tv_complete_all);
    }

    @Override
    public void onInitListener() {
        mTvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In complete-all mode the button opens the record detail for mResultId, posts a
                // refresh event for task data, then clears the back stack after a delay; otherwise
                // it opens the task detail and closes only this screen.
                if (mIsCompleteAll) {
                    CoreRouter.getInstance().jumpToTaskRecordDetail(mResultId);
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                    // After 1000 ms, module builds use backPagerWithoutRecordDetail and other
                    // builds use XSActivityManager; the return keeps the two from both running.
                    UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                        if (BuildConfigs.getInstance().isIsModule()) {
                            //做成module之后
                            backPagerWithoutRecordDetail();
                            return;
                        }
                        XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
                    }, 1000);
                } else {
                    // The continue and back buttons reach the same jumpToTaskDetail route and
                    // differ only in the command string they pass.
                    CoreRouter.getInstance().jumpToTaskDetail(mResultId, "xs_parcelable_role_play_cmd_continue_value");
                    finish();
                }
            }
        });
        mTvBackToJobList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回作业列表
                CoreRouter.getInstance().jumpToTaskDetail(mResultId, "xs_parcelable_role_play_cmd_continue_value_1");
                finish();
            }
        });
    }

    /**
     * Finishes every activity in ActivityManager's list, this screen included, except those whose
     * simple class name equals "XSRecordDetailActivity", so the record detail opened just before
     * stays on top.
     */
    final void backPagerWithoutRecordDetail() {
        String log = "XSRecordDetailActivity";
        List<Activity> activityList = ActivityManager.getInstance().getActivityList();
        for (Activity activity : activityList) {
            String className = activity.getClass().getSimpleName();
            if (!TextUtils.equals(log, className)) {
                // Activities already finishing are skipped, so finish() is not called on them
                // again.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to score 0 and both flags false; score 0 lands in the
            // lowest tier.
            mScore = intent.getIntExtra(XS_PARCELABLE_SCORE, 0);
            mIsCompleteAll = intent.getBooleanExtra(XS_PARCELABLE_COMPLETE_ALL, false);
            mCategoryId = intent.getStringExtra(XS_PARCELABLE_CATEGORY_ID);
            mIsRedo = intent.getBooleanExtra(XS_PARCELABLE_REDO, false);
            mResultId = intent.getStringExtra(XS_PARCELABLE_RESULT_ID);
        }
        // Every branch below overwrites these four values, so the defaults never reach the views.
        int backGround = R.drawable.ssound_ic_score_bg_rain;//默认背景
        int levelIcon = R.drawable.ssound_ic_score_grade_1;
        int txtP = R.string.ssound_txt_interactive_grade_score_1;
        int txtPs = R.string.ssound_txt_interactive_grade_score_1_sub;
        int backgroundS = 0;
        // Tiers by score: 92 takes the first tier, 70 (at least 60, below 85) the second, 59 the
        // third. Only the first two set the light background and the overlay image.
        if (mScore >= 85) {
            backGround = R.drawable.ssound_ic_score_bg_light;
            backgroundS = R.drawable.ssound_ic_score_bg_s;
            levelIcon = R.drawable.ssound_ic_score_grade_1;
            txtP = R.string.ssound_txt_interactive_grade_score_1;
            txtPs = R.string.ssound_txt_interactive_grade_score_1_sub;
        } else if (mScore >= 60) {
            backGround = R.drawable.ssound_ic_score_bg_light;
            backgroundS = R.drawable.ssound_ic_score_bg_s;
            levelIcon = R.drawable.ssound_ic_score_grade_2;
            txtP = R.string.ssound_txt_interactive_grade_score_2;
            txtPs = R.string.ssound_txt_interactive_grade_score_2_sub;
        } else {
            backGround = R.drawable.ssound_ic_score_bg_rain;
            levelIcon = R.drawable.ssound_ic_score_grade_3;
            txtP = R.string.ssound_txt_interactive_grade_score_3;
            txtPs = R.string.ssound_txt_interactive_grade_score_3_sub;
        }

        // backgroundS stays 0 only in the lowest tier, so there mIvBg1 keeps whatever image the
        // layout gave it.
        if (backgroundS != 0) {
            mIvBg1.setImageResource(backgroundS);
        }
        mIvBg2.setImageResource(backGround);
        mTvP.setText(txtP);
        mTvPS.setText(txtPs);
        mIvScoreLogo.setImageResource(levelIcon);

        String string = XSResourceUtil.getString(R.string.ssound_txt_interactive_score, mScore);
        SpannableString spannableString = new SpannableString(string);
        // Both spans run from 0 to length - 1 and leave out the last character; for a formatted
        // text of four characters, the first three become bold at 42 dp.
        int length = String.valueOf(string).length();
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(42, true), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvScore.setText(spannableString);
        // In complete-all mode the continue button gets a fixed label, the tip text depends on
        // whether this was a redo, and the back-to-list button is hidden.
        if (mIsCompleteAll) {
            mTvCompleteAll.setVisibility(View.VISIBLE);
            mTvContinue.setText("\u67e5\u770b\u4f5c\u4e1a\u6210\u7ee9");
            String tip = mIsRedo ? "\u4f5c\u4e1a\u91cd\u505a\u5b8c\u6210" : "\u4f60\u5df2\u5b8c\u6210\u672c\u6b21\u4f5c\u4e1a";
            mTvCompleteAll.setText(tip);
            mTvBackToJobList.setVisibility(View.GONE);
            // The return skips the line below, which hides the tip outside complete-all mode.
            return;
        }
        mTvCompleteAll.setVisibility(View.GONE);


    }

    /**
     * Empty on purpose so the system back key does nothing and the user must leave through one of
     * the buttons.
     */
    @Override
    public void onBackPressed() {
        //不能按返回键
    }
}
