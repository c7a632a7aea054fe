/*
 * Shows a handed-in paper's report and offers its analysis and a redo. onCreate reads the result
 * id and calls requestReport; its answer sets mPaper and fills the score, the redo button and the
 * category rows. showDetail opens the analysis page of the paper's format in a browser screen.
 * redo asks the service for a new task, routes to the answer home with it and closes this screen.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The report of one handed-in paper: the pupil's score against the total, per category, while
 * scoring goes on the state; from here he reads the paper's analysis or does it again.
 */
@Route(path = "/mock_exam/activity_school_report")
public class SchoolReportActivity extends BaseActivity {

    public static final String EXTRA_RESULT_ID = "school_report_a.result_id";

    private String mResultId;
    /**
     * Null until the report arrives; showDetail ignores taps before then.
     */
    private AnswerPaperEntity mPaper;
    private TextView mNameView;
    private TextView mScoreView;
    private LinearLayout mCategoryLayout;
    private View mRedoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_school_report);
        mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        SToolBar toolBar = fIb(R.id.sToolBar);
        toolBar.setLeftClickListener(view -> finish());
        mNameView = fIb(R.id.id_report_name);
        mScoreView = fIb(R.id.id_report_score);
        mCategoryLayout = fIb(R.id.id_report_category);
        mRedoView = fIb(R.id.id_report_redo);
        mRedoView.setOnClickListener(v -> redo());
        findViewById(R.id.id_report_detail).setOnClickListener(v -> showDetail());
        requestReport();
    }

    private void requestReport() {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The result id is sent as answer_id here.
        params.put("answer_id", mResultId);
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getTranscriptInfo(params));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity data) {
                showReport(data);
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                ToastUtils.showShort(message);
            }
        });
        manager.subscribe();
    }

    private void showReport(AnswerHomeEntity data) {
        mPaper = data.paper;
        mNameView.setText(mPaper.aname);
        // Without a score, the scoring-in-progress text replaces it. With one, e.g. myScore "85"
        // and totalScore 100.0, the line shows 85 and 100, the total cast to int.
        if (mPaper.hasScore()) {
            mScoreView.setText(getString(R.string.ssound_txt_report_score, mPaper.myScore,
                    String.valueOf((int) mPaper.totalScore)));
        } else {
            mScoreView.setText(R.string.ssound_txt_report_scoring);
        }
        // Redo is offered only when the paper allows it.
        mRedoView.setVisibility(mPaper.canRedo() ? View.VISIBLE : View.GONE);
        mCategoryLayout.removeAllViews();
        if (data.category != null) {
            for (AnswerQuestionsEntity category : data.category) {
                TextView row = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.ssound_item_answer_home_category, mCategoryLayout, false);
                row.setText(getString(R.string.ssound_txt_report_category, category.name,
                        TextUtils.isEmpty(category.myScore) ? "-" : category.myScore, category.score));
                mCategoryLayout.addView(row);
            }
        }
    }

    /**
     * The paper's analysis is a web page of the format the paper has.
     */
    private void showDetail() {
        if (mPaper != null) {
            // The analysis url comes from the version helper for this paper and result, so each
            // format gets its own page.
            CoreRouter.getInstance().h5ActivityBrowser(this,
                    PagerVersionHelper.getPagerDetailInfoCompat(mPaper.id, mResultId), new RouterNavCallback() {
                    });
        }
    }

    private void redo() {
        RetrofitRequestManager<TpRedoEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance()
                .getReDoInfo(BuildConfigs.getInstance().getAccessToken(), mResultId));
        manager.setObserverCallback(new ObserverCallback<TpRedoEntity>() {
            @Override
            public void onSuccess(TpRedoEntity data) {
                // The new task id goes to the answer home together with the paper's id and name,
                // so the next answers go to that task.
                CoreRouter.getInstance().mockExamActivityAnswerHome(SchoolReportActivity.this,
                        mPaper.id, data.taskId, mPaper.aname, false, new RouterNavCallback() {
                        });
                // Closing keeps the old report off the back stack once the paper is being redone.
                finish();
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                ToastUtils.showShort(message);
            }
        });
        manager.subscribe();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
