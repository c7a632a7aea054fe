/*
 * Pages through the practice record list: requestListData either restarts at page 1 for a refresh
 * or asks for the following page. The view receives each page together with the refresh flag. page
 * and hasNextPage persist between calls, and complete() is signalled after every outcome,
 * including a skipped request.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordUIOption> {

  /**
   * Number of the page last requested, starting at 1.
   */
  private int page = 1;
  /**
   * Set from the size of the last page received; while false, load-more calls stop before reaching
   * the network.
   */
  private boolean hasNextPage = true;

  public void requestListData(boolean isRefresh) {
    // A refresh always goes ahead and can set hasNextPage back to true; a load-more with no next
    // page only ends the loading state.
    if (isRefresh || hasNextPage) {
      if (isRefresh) {
        page = 1;
      } else {
        // The page is advanced before the request, and stepped back if the load-more fails.
        page++;
      }
    } else {
      complete();
      return;
    }

    Api.instance()
        .getPracticeService()
        .getPracticeRecordList(String.valueOf(page), "1")
        .map(new Function<BaseEntity<PracticeRecordEntity>, PracticeRecordEntity>() {
          @Override
          public PracticeRecordEntity apply(BaseEntity<PracticeRecordEntity> entity) throws Exception {
            return entity.data;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<PracticeRecordEntity>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(PracticeRecordEntity practiceRecordEntity) {
            int total = practiceRecordEntity.total;
            List<PracticeRecordEntity.PracticeRecordItemBean> data = practiceRecordEntity.data;
            // A page under 20 items is taken as the last: 20 items keeps hasNextPage true, 13 sets
            // it false. A final page of exactly 20 therefore leads to one more load-more request.
            if (data.size() < 20) {
              hasNextPage = false;
            } else {
              hasNextPage = true;
            }
            notifyRecordList(data, isRefresh);
            complete();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // A failed refresh leaves page at 1; after a failed load-more the next load-more asks
            // for the same page again.
            if (!isRefresh) {
              page--;
            }
            // complete() runs before the error view, so the loading state ends on failure too.
            complete();
            notifyLoadDataError();
          }
        });
  }

  private void notifyLoadDataError() {
    if (isAttached()) {
      mUIOption.showLoadDataError();
    }
  }

  private void complete() {
    if (isAttached()) {
      mUIOption.complete();
    }
  }

  private void notifyRecordList(List<PracticeRecordEntity.PracticeRecordItemBean> data, boolean isRefresh) {
    if (isAttached()) {
      mUIOption.notifyRecordList(isRefresh, data);
    }
  }

}
