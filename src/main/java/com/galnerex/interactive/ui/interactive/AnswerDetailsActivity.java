/*
 * Shows the answer details of a task or practice record as one scrolling list whose rows are drawn
 * per item class. getPresenter builds an XSAnswerDetailsPresenter from the launching Intent, and
 * getUIOperational hands this activity back as its view callbacks. getData asks the base class's
 * mCoreHandler to load, and the show and make methods then replace the list contents, open or
 * close the file-loading dialog, switch scrolling on or off, or show an error state. The adapter,
 * layout manager and dialog are all created in onInitView, so these callbacks rely on onInitView
 * having run first.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailAdapter;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeOptionsDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeOptionsEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.open.CommentDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.ImgDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.OpenAnswerDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.RecordDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.TextDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOptionsDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOptionsEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOriginalDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOriginalEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ARouter route path lets other modules open this screen by path string instead of by class
 * reference.
 */
@Route(path = "/interactive/activity_interactive_answer_details")
public class AnswerDetailsActivity extends XSBaseActivity<XSAnswerDetailsPresenter>
		implements XSAnswerDetailUIOption {

	/**
	 * A single adapter serves every question type; each show method clears it before adding, so a
	 * new result replaces the old list instead of appending to it.
	 */
	private XSAnswerDetailAdapter mAdapter;
	/**
	 * This is kept because it is the manager actually left on the RecyclerView, and it is the one
	 * whose scroll flag makeUnScrollable and makeCanScrollable toggle.
	 */
	private WrapperLinerLayoutManager layoutManager;
	/**
	 * Created once in onInitView, shown and dismissed by the file-load callbacks, and dismissed
	 * again in onDestroy.
	 */
	private XSLoadingDialog mFileLoadingDialog;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Picks which analytics screen label is sent: the practice record label when the handler
		// reports practice mode, otherwise the task record label.
		if (mCoreHandler.isPractice()) {
			AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecordDetail();
		}
		else {
			AnalyticsEventAgent.getInstance().ScreenLabelTaskRecordDetail();
		}
	}

	@Override public int getLayoutID() {
		return R.layout.ssound_activity_layout_answer_details;
	}

	@Override public XSAnswerDetailsPresenter getPresenter() {
		// The presenter is constructed from the Intent that launched this activity, so what it
		// loads depends on that Intent's contents.
		return new XSAnswerDetailsPresenter(getIntent());
	}

	/**
	 * Returning this makes the activity itself the target of the presenter-side display callbacks
	 * below.
	 */
	@Override public XSAnswerDetailUIOption getUIOperational() {
		return this;
	}

	@Override public void onInitView() {
		SToolBar mSToolBar = (SToolBar) findViewById(R.id.id_interactive_answer_detail_tool_bar);
		mSToolBar.setLeftClickListener(view -> onBackPressed());
		RecyclerView mRvContent =
				(RecyclerView) findViewById(R.id.id_interactive_answer_details_recycler_view);
		mRvContent.setLayoutManager(new WrapperLinerLayoutManager(this));
		mAdapter = new XSAnswerDetailAdapter();
		// Maps each entity class to the delegate that renders it; the adapter chooses a row's
		// delegate by the item's class, so each class may appear once, and a second put for the
		// same class would overwrite the first.
		HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
		delegates.put(XSAnswerDetailsCompleteQuestionEntity.class,
				new XSAnswerDetailsCompleteQuestionDelegate());
		delegates.put(XSAnswerDetailsCompleteExplainedEntity.class,
				new XSAnswerDetailsCompleteExplainedDelegate());
		delegates.put(XSAnswerDetailsFillQuestionEntity.class,
				new XSAnswerDetailsFillQuestionDelegate());
		delegates.put(XSAnswerDetailsFillExplainedEntity.class,
				new XSAnswerDetailsFillExplainedDelegate());
		delegates.put(XSAnswerDetailsClozeQuestionEntity.class,
				new XSAnswerDetailsClozeQuestionDelegate());
		delegates.put(XSAnswerDetailsClozeExplainedEntity.class,
				new XSAnswerDetailsClozeExplainedDelegate());
		delegates.put(XSAnswerDetailsClozeOptionsEntity.class,
				new XSAnswerDetailsClozeOptionsDelegate());
		delegates.put(XSAnswerDetailsReadingExplainedEntity.class,
				new XSAnswerDetailsReadingExplainedDelegate());
		delegates.put(XSAnswerDetailReadingOriginalEntity.class,
				new XSAnswerDetailReadingOriginalDelegate());
		delegates.put(XSAnswerDetailReadingOptionsEntity.class,
				new XSAnswerDetailReadingOptionsDelegate());
		delegates.put(XSAnswerDetailsSingleChooseQuestionEntity.class,
				new XSAnswerDetailsSingleChooseQuestionDelegate());
		delegates.put(XSAnswerDetailsSingleChooseExplainedEntity.class,
				new XSAnswerDetailsSingleChooseExplainedDelegate());
		//新型角色扮演数据类型
		delegates.put(SentenceBeanEntity.class, new SentenceBeanDelegate());
		// Role-play rows cover sentences, lessons, words and single-sentence results, each with
		// its own entity class.
		delegates.put(SentenceLessonEntity.class, new SentenceLessonDelegate());
		delegates.put(WordsBeanEntity.class, new WordsBeanDelegate());
		delegates.put(SentenceJustEntity.class, new SentenceJustDelegate());

		//听写类型
		delegates.put(XSAnswerDictationEntity.class, new XSAnswerDictationDelegate());
		//短文朗读
		delegates.put(XSTextArticleSentenceEntity.class, new XSTextArticleSentenceDelegate());
		// Short-article reading uses separate entity classes for the title row and for each
		// sentence row.
		delegates.put(XSTextArticleTitleEntity.class, new XSTextArticleTitleDelegate());
		//开放问题
		delegates.put(TipEntity.class, new TipDelegate());
		delegates.put(QuestionStemEntity.class, new QuestionStemDelegate());
		// For open questions, the tip, stem, answer, image, recording and text parts each get
		// their own row type.
		delegates.put(OpenAnswerDetailEntity.class, new OpenAnswerDetailDelegate());
		delegates.put(ImgEntity.class, new ImgDetailDelegate());
		delegates.put(RecordEntity.class, new RecordDetailDelegate());
		delegates.put(TextEntity.class, new TextDetailDelegate());
		// Any plain String in the list is drawn as a comment row, since String.class is the key;
		// other strings added through addAll would also land here.
		delegates.put(String.class, new CommentDetailDelegate());
		// All delegates are registered before the adapter is attached and before any data arrives,
		// so the first bind already finds a delegate for each listed class.
		mAdapter.addItemDelegate(delegates);
		mRvContent.setAdapter(mAdapter);
		// Stored in the field so the scroll callbacks can reach the same instance that the
		// RecyclerView uses.
		layoutManager = new WrapperLinerLayoutManager(this);
		mRvContent.setLayoutManager(layoutManager);
		// Only built here; it stays hidden until showFileLoadDialog is called.
		mFileLoadingDialog = XSDialogHelper.createLoadingDialog(this);
	}

	@Override public void onInitListener() {

	}

	/**
	 * Starts the load only when an Intent is present; results arrive through the show callbacks
	 * rather than as a return value.
	 */
	@Override public void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			mCoreHandler.loadData();
		}
	}

	/**
	 * Uses addListItemEntity for typed XSAnswerDetailEntity lists, unlike the Object-list methods,
	 * which use addAll.
	 */
	@Override public void showDetailSingleChoose(List<XSAnswerDetailEntity> arrayList) {
		mAdapter.clear();
		mAdapter.addListItemEntity(arrayList);
	}

	/**
	 * The list may mix several entity classes; each element is routed to its delegate by class
	 * through the map built in onInitView.
	 */
	@Override public void showRolePlayDetails(ArrayList<Object> sentenceBeans) {
		mAdapter.clear();
		mAdapter.addAll(sentenceBeans);
	}

	/**
	 * Closes the dialog first, then shows a centred toast, so the error message is not left behind
	 * an open spinner.
	 */
	@Override public void showFileLoadErrorTips() {
		mFileLoadingDialog.dismiss();
		ToastUtils.showCenterToast(R.string.ssound_txt_interactive_music_load_error);
	}

	@Override public void showFileLoadSuccessTips() {
		mFileLoadingDialog.dismiss();
	}

	@Override public void showFileLoadDialog() {
		mFileLoadingDialog.show();
	}

	/**
	 * Scrolling is blocked only through the stored layout manager; makeCanScrollable must be
	 * called to restore it.
	 */
	@Override public void makeUnScrollable() {
		layoutManager.setScrollEnabled(false);
	}

	@Override public void makeCanScrollable() {
		layoutManager.setScrollEnabled(true);
	}

	/**
	 * Unlike the other show methods, this one calls normalState between clear and addAll, so a
	 * list that was showing an error state returns to normal before the new rows are added.
	 */
	@Override public void showAllWordsData(ArrayList<Object> detailsBeans) {
		mAdapter.clear();
		mAdapter.normalState();
		mAdapter.addAll(detailsBeans);
	}

	/**
	 * Decides which error view to show: if a fast network check says the network is available, the
	 * failure is shown as an empty-data error; otherwise it is shown as a network error.
	 */
	@Override public void showLoadDataError() {
		if (XSNetUtils.isNetAvailableFast()) {
			mAdapter.errorEmptyState();
		}
		else {
			mAdapter.errorNetState();
		}
	}

	/**
	 * Dismissing the dialog here keeps it from outliving the activity's window when the screen
	 * closes during a file load.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		mFileLoadingDialog.dismiss();
	}
}
