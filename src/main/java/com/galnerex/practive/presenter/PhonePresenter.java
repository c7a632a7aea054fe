/*
 * Fetches two JSON lists, yy and fy, by URL, parses them with PhoneEntity and pushes them to the
 * view. Each download is wrapped in a loading dialog that closes on success or failure.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.adapter.PhoneEntity;
import com.galnerex.practive.ui.view.PhoneUIOption;

import java.util.List;

/**
 * Loads vowel (yy) and consonant (fy) lists from the data host the service names. Each list is
 * cached after its first success, so later calls skip the network.
 */
public class PhonePresenter extends XSCommonPresenter<PhoneUIOption> {

  /**
   * Paths relative to the data host; the request URL is the host string with the path appended.
   */
  private static final String FY_DATA = "oral/fy.json";
  private static final String YY_DATA = "oral/yy.json";

  private List<PhoneEntity> yyEntities;
  private List<PhoneEntity> fyEntities;

  /**
   * 获取元音数据 yuanyin
   */
  public void getYyData() {
    // A non-null list means an earlier load succeeded, so it is shown at once without a loading
    // dialog.
    if (yyEntities != null) {
      showYYData();
    } else {
      showDialogLoading();
      HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + YY_DATA, new HttpCallback() {
        @Override
        public void onSuccess(String response) {
          // The list is stored before it is shown, so it is cached even if the view has detached
          // in the meantime.
          yyEntities = PhoneEntity.getYYData(response);
          showYYData();
          closeDialogLoading();
        }

        // On failure the list stays null, so the next call downloads again.
        @Override
        public void onFaild() {
          toast("元音下载失败");
          closeDialogLoading();
        }
      });
    }
  }

  /**
   * 获取辅音数据 fuyin
   */
  public void getFyData() {
    // Same cache-or-download flow as getYyData, for the fy list.
    if (fyEntities != null) {
      showFYData();
    } else {
      showDialogLoading();
      HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + FY_DATA, new HttpCallback() {
        @Override
        public void onSuccess(String response) {
          fyEntities = PhoneEntity.getFYData(response);
          showFYData();
          closeDialogLoading();
        }

        @Override
        public void onFaild() {
          toast("辅音下载失败");
          closeDialogLoading();
        }
      });
    }
  }

  private void toast(String str) {
    if (isAttached()) {
      mUIOption.toast(str);
    }
  }

  /**
   * 展示辅音页面
   */
  private void showFYData() {
    if (isAttached()) {
      mUIOption.showFYData(fyEntities);
    }
  }

  /**
   * 展示元音页面
   */
  private void showYYData() {
    if (isAttached()) {
      mUIOption.showYYData(yyEntities);
    }
  }

  private void showDialogLoading() {
    if (isAttached()) {
      mUIOption.showDialogLoading();
    }
  }

  private void closeDialogLoading() {
    if (isAttached()) {
      mUIOption.closeDialogLoading();
    }
  }
}
