/*
 * Screen for answering one open question at a time: it draws each question as a vertical list of
 * tip, stem, recording, image and text rows. User actions go to mCoreHandler. Results come back
 * through the XSOpenQuestionUIOption callbacks below, such as drawView, setNextTvVisible,
 * notifyItem, setScrollEnable and the dialog methods. The listeners and callbacks use the views,
 * adapter, layout manager and dialogs that onInitView creates, so they need it to have run first.
 * Leaving the screen always goes through a confirm dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgDelegate;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordDelegate;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.adapter.open.question.XSOpenQuestionAdapter;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@Route(
    path = "/interactive/activity_job_task_open_question"
)
public class OpenQuestionActivity extends XSBaseActivity<XSOpenQuestionPresenter>
    implements XSOpenQuestionUIOption {

  private RecyclerView mRecyclerView;

  private SToolBar mSToolBar;
  private TextView mNextTv;
  private TextView mChangePicTv;
  private XSOpenQuestionAdapter mAdapter;
  private XSDialog mXsNoSaveDialog;
  /**
   * Kept as a field because setScrollEnable later switches scrolling on this manager on and off.
   */
  private WrapperLinerLayoutManager manager;
  /**
   * Created once in onInitView and reused by showLoadingDialog and dismissLoadingDialog.
   */
  private XSLoadingTextDialog mLoadingTextDialog;

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_open_question;
  }

  @Override public XSOpenQuestionPresenter getPresenter() {
    return new XSOpenQuestionPresenter();
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override public void onInitView() {
    mSToolBar = (SToolBar) findViewById(R.id.sToolBar);
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    mNextTv = (TextView) findViewById(R.id.nextTv);
    mChangePicTv = (TextView) findViewById(R.id.changePicTv);
    //adapter
    mAdapter = new XSOpenQuestionAdapter();
    // Each entity class maps to the delegate that draws rows of that class, so a new row type
    // needs its entity and delegate registered here.
    HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
    delegates.put(TipEntity.class, new TipDelegate());
    delegates.put(QuestionStemEntity.class, new QuestionStemDelegate());
    delegates.put(RecordEntity.class, new RecordDelegate());
    // Only the image delegate gets the activity passed in.
    delegates.put(ImgEntity.class, new ImgDelegate(this));
    delegates.put(TextEntity.class, new TextDelegate());
    mAdapter.addItemDelegate(delegates);
    manager = new WrapperLinerLayoutManager(this);
    manager.setOrientation(OrientationHelper.VERTICAL);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setAdapter(mAdapter);
    //返回时确认不保存对话框
    mXsNoSaveDialog = XSDialogHelper.createErrorDialog(this)
        .setMsgTitle(XSResourceUtil.getString(R.string.ssound_txt_is_login_out))
        .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
        .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
        .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            OpenQuestionActivity.this.finish();
          }
        })
        .create();

    mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
  }

  @Override public void onInitListener() {
    mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
      @Override public void onClick(View view) {
        // The toolbar back arrow goes through onBackPressed, so it also asks for confirmation
        // instead of closing at once.
        onBackPressed();
      }
    });
    mSToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
      @Override public void onClick(View view) {
        // Passes whether the next button is shown right now, which is the state last set by
        // setNextTvVisible.
        mCoreHandler.clickMenu(mNextTv.getVisibility() == View.VISIBLE);
      }
    });
    mNextTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mCoreHandler.nextTopicWithNet();
      }
    });
    mChangePicTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Changing the picture is refused with a toast while a recording or playback is running,
        // so they are not disturbed.
        if (mCoreHandler.isReording()) {
          ToastUtils.showCenterToast(
              XSResourceUtil.getString(R.string.ssound_txt_recording));
        } else if (mCoreHandler.isPlaying()) {
          ToastUtils.showCenterToast(
              XSResourceUtil.getString(R.string.ssound_txt_playing));
        } else {
          ViewUtils.selectPhoto(OpenQuestionActivity.this,
              new PictureSelectUtils.EpzPictureSelectedCallback() {
                @Override public void onPictureSelectedCallback(Bitmap bitmap, File file) {
                  mCoreHandler.changePic(mAdapter.getList(),
                      "file://" + CutActivity.getAvatarPath(
                          OpenQuestionActivity.this)
                          + CutActivity.AVATAR_PATH);
                  mCoreHandler.uploadImg();
                }
              }, new PictureSelectUtils.Options());
        }
      }
    });
  }

  @Override public void getData() {
    Intent intent = getIntent();
    // Drawing starts only when an intent is present; no extras are read here.
    if (null != intent) {
      mCoreHandler.drawView();
    }
  }

  @Override public void drawView(List list, boolean isLast) {
    // On the last question the button reads as "complete", otherwise as "next question".
    mNextTv.setText(isLast ? XSResourceUtil.getString(R.string.ssound_txt_interactive_complete)
        : XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_next_question));
    // Clearing before addAll replaces the rows for each question instead of appending to the
    // previous one.
    mAdapter.clear();
    mAdapter.addAll(list);
  }

  @Override public void showErrorInfo(String msg) {
    ToastUtils.showCenterToast(msg);
  }

  @Override public void setScrollEnable(boolean isScrollEnable) {
    manager.setScrollEnabled(isScrollEnable);
  }

  @Override public void notifyItem(int postion) {
    // Refreshes just the one row at that position rather than the whole list.
    mAdapter.notifyItemRangeChanged(postion, 1);
  }

  @Override
  public void setNextTvVisible(boolean isShowNext, boolean isShowImg, boolean menuClickable) {
    // The casts expect the toolbar's right view to be a LinearLayout whose first child is a
    // TextView; the null checks skip the styling when either is missing.
    LinearLayout rightView = (LinearLayout) mSToolBar.getRightView();
    if (null != rightView) {
      TextView rightText = (TextView) rightView.getChildAt(0);
      if (null != rightText) {
        // menuClickable true gives the primary color with setClickable(false); false gives the
        // 333333 color with setClickable(true).
        rightText.setClickable(!menuClickable);
        rightText.setTextColor(menuClickable ? XSResourceUtil.getColor(R.color.ssound_colorPrimary)
            : XSResourceUtil.getColor(R.color.ssound_color_333333));
      }
    }
    // GONE rather than INVISIBLE, so a hidden button takes no layout space.
    mNextTv.setVisibility(isShowNext ? View.VISIBLE : View.GONE);
    mChangePicTv.setVisibility(isShowImg ? View.VISIBLE : View.GONE);
  }

  @Override public void showUploadDialog(String msg) {
    // Uses the shared DialogUtilsV1 loading dialog, not mLoadingTextDialog, so the upload and
    // download dialogs are separate.
    DialogUtilsV1.showLoadingDialog(this, msg, true);
  }

  @Override public void dismissUploadDialog() {
    DialogUtilsV1.closeLoadingDialog();
  }

  @Override public void showNoEnoughSpaceDialog() {
    // Not cancelable, so the user must choose between cancelling and clearing the cache.
    XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
        .setCancelable(false)
        .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
        .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButtonText(R.string.ssound_txt_clear_cache)
        .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The cache is cleared off the main thread, and the dialog is dismissed first, so the
            // UI does not wait on the file work.
            UIThreadUtil.runOnWorkThread(new UIThreadUtil.OnMainAction() {
              @Override public void action() {
                BuildConfigs.getInstance().clearAppCache(OpenQuestionActivity.this);
              }
            });
          }
        })
        .setMsgTitle("内存空间不足100M！")
        .setMsgDesc("需清除缓存才能作答")
        .create();
    xsDialog.show();
  }

  @Override public void showLoadingDialog() {
    mLoadingTextDialog.show();
    // The listener is set again on every show, and any dismissal calls cancelDownload, including
    // the one from dismissLoadingDialog.
    mLoadingTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mCoreHandler.cancelDownload();
      }
    });
  }

  @Override public void dismissLoadingDialog() {
    mLoadingTextDialog.dismiss();
  }

  @Override public void showWorkDeleteDialog() {
    // Wrapped so that callers on any thread can ask for the dialog and it is still shown on the
    // main thread.
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override public void action() {
        XSDialogUtils.showWorkDeleteDialog(OpenQuestionActivity.this);
      }
    });
  }

  @Override public void onEventHandler(EventBusManager.MessageEvent event) {
    switch (event.eventType) {
      case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
        ((Integer) event.data).intValue();
        // data2 holds the target question index; setIndex runs before nextTopicWithView so the
        // redraw uses the new index.
        int postion = (Integer) event.data2;
        mCoreHandler.setIndex(postion);
        mCoreHandler.nextTopicWithView();
        break;
      case EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE:
        // Re-evaluates whether the toolbar text should be clickable when the next-visible event
        // arrives.
        mCoreHandler.setTextClickable();
        break;
      default:
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      //相机照片回调
      case 10000:
      case 10001:
      case 10002:
        PictureSelectUtils.getInstance()
            .onActivityResultCb(this, requestCode, resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override public void onBackPressed() {
    // Back never finishes the activity directly; only the dialog's positive button does.
    mXsNoSaveDialog.show();
  }
}
