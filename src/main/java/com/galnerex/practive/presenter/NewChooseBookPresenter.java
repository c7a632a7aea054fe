/*
 * Backs a two-pane textbook picker: the left pane lists textbook versions for one period, and the
 * right pane lists the grade books of the selected version. The constructor reads the period and
 * the current version and book ids from the launching intent. requestBookData fetches the
 * versions, flattens them into leftList, marks the current choice and hands both panes to the
 * view. switchLeftList then moves the left selection within that same list, and chooseBook saves a
 * grade book on the server, posts a refresh event and closes the screen. Each view call is guarded
 * by isAttached, so results arriving after detach are dropped.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NewChooseBookPresenter extends XSCommonPresenter<NewChooseBookUIOption> {

  /**
   * Flattened versions from every fetched entity and the single source for both panes; it is
   * rebuilt on each load and changed in place by selection changes.
   */
  private List<NewChooseBookEntity.VersionPeriodInfoBean> leftList = new ArrayList<>();
  private String period;
  private String versionId;
  private String bookId;
  private boolean isSynClass;

  public NewChooseBookPresenter(Intent data) {
    // Expects a ChooseTextBookEntity under this key with a non-null textBook; the ids are kept as
    // strings and later compared against the fetched ids turned into strings.
    ChooseTextBookEntity bookEntity = data.getParcelableExtra("practice_period");
    this.period = bookEntity.period;
    this.isSynClass = bookEntity.isSynClass;
    this.versionId = bookEntity.textBook.getVersion_id();
    this.bookId = bookEntity.textBook.getBook_id();
  }

  public void requestBookData() {
    Api.instance()
        .getPracticeService()
        .getVersionBook(period)
        .map(listBaseEntity -> listBaseEntity.data)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<List<NewChooseBookEntity>>() {

          @Override
          public void onNext(List<NewChooseBookEntity> entities) {

            // Cleared first so a repeated request replaces the earlier versions instead of
            // appending to them.
            leftList.clear();
            for (NewChooseBookEntity item : entities) {
              leftList.addAll(item.getVersion_period_info());
            }
            boolean matchContent = false;
            for (NewChooseBookEntity.VersionPeriodInfoBean bean : leftList) {
              for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean gradesBean : bean.getVersion_grades()) {
                // Each grade book gets its parent's version id, period and name copied in, so
                // chooseBook can send every id it needs from the grade item alone.
                gradesBean.setVersion_id(bean.getVersion_id());
                gradesBean.setVersion_period(bean.getVersion_period());
                gradesBean.setVersion_name(bean.getVersion_name());
                gradesBean.setSynClass(isSynClass);
                // For example, version_id 12 and content_id 40 match versionId "12" and bookId
                // "40", so both that version and that book become selected.
                if (TextUtils.equals(String.valueOf(bean.getVersion_id()), versionId)
                    && TextUtils.equals(String.valueOf(gradesBean.getContent_id()), bookId)) {
                  matchContent = true;
                  bean.setSelect(true);
                  gradesBean.setSelect(true);
                }
              }
            }
            // When the saved book is absent from the new data, the first version is selected so
            // the right pane still has grades to show.
            if (!matchContent && leftList.size() > 0) {
              leftList.get(0).setSelect(true);
            }
            showList(leftList);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Connection-type failures show the network error view; any other error shows the
            // empty view.
            if (e instanceof XSNetWorkException || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException) {
              showNetError();
            } else {
              showEmpty();
            }
          }
        });
  }

  /**
   * 展示两边列表
   */
  private void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> entities) {
    // The right pane gets the grades of the first selected version, or of the first version if
    // none is selected; an empty list makes no view call.
    if (isAttached()) {
      for (NewChooseBookEntity.VersionPeriodInfoBean item : entities) {
        if (item.isSelect()) {
          mUIOption.showList(entities, item.getVersion_grades());
          return;
        }
      }
      if (entities.size() > 0) {
        mUIOption.showList(entities, entities.get(0).getVersion_grades());
      }
    }
  }

  /**
   * 左往右侧切换
   */
  public void switchLeftList(String versionId) {
    // Deselects every other selected version, recording the last one's index as beforePos, and
    // selects the version whose id matches. For example, ids [3, 5, 7] with index 0 selected and
    // versionId "7" give beforePos 0 and currentPos 2. With no match currentPos stays 0, so
    // leftList must not be empty here.
    int beforePos = 0;
    int currentPos = 0;
    for (int i = 0; i < leftList.size(); i++) {
      NewChooseBookEntity.VersionPeriodInfoBean item = leftList.get(i);
      if (item.isSelect() && !TextUtils.equals(versionId, String.valueOf(item.getVersion_id()))) {
        beforePos = i;
        item.setSelect(false);
      }
      if (TextUtils.equals(versionId, String.valueOf(item.getVersion_id()))) {
        item.setSelect(true);
        currentPos = i;
      }
    }
    if (isAttached()) {
      mUIOption.switchLeftList(beforePos, currentPos, leftList.get(currentPos).getVersion_grades());
    }
  }

  /**
   * 选择教材结果
   */
  public void chooseBook(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean item) {
    // The period comes from the presenter; the other three ids come from the grade item, as filled
    // in during requestBookData.
    Api.instance()
        .getPracticeService()
        .setUseTextBookVersion(period, String.valueOf(item.getVersion_period()), String.valueOf(item.getVersion_id()),
            String.valueOf(item.getContent_id()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<Boolean>>() {

          @Override
          public void onNext(BaseEntity<Boolean> listBaseEntity) {
            // Listeners of this event receive the period; the screen closes only after the post.
            EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_PRACTICE_DATA,
                period);
            EventBusManager.getInstance().post(event);
            dismissLoadingDialog();
            closeUI();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // On failure the screen stays open and only the loading dialog is dismissed.
            dismissLoadingDialog();
          }
        });
  }

  private void dismissLoadingDialog() {
    if (isAttached()) {
      mUIOption.dismissLoadingDialog();
    }
  }

  private void closeUI() {
    if (isAttached()) {
      mUIOption.closeUI();
    }
  }

  private void showNetError() {
    if (isAttached()) {
      mUIOption.showNetError();
    }
  }

  private void showEmpty() {
    if (isAttached()) {
      mUIOption.showEmpty();
    }
  }
}
