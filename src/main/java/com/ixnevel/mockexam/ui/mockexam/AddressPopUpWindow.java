/*
 * Shows a full-width drop-down popup under an anchor view that lists areas with their cities,
 * loaded from the screening request. newInstancePop inflates the layout and sets the popup's
 * behaviour. show must come after it, because show finds the recycler view in that content view,
 * sizes it, attaches a new adapter, starts the request and opens the popup. On success, cities
 * whose id is in the server's current list are marked selected, and a default city is saved if
 * none is stored. The adapter is refreshed only if the popup is still showing when the response
 * arrives.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPopUpWindow extends PopupWindow {

  private RecyclerView mRecyclerView;
  private MockExamAddressAdapter mAdapter;
  private MockExamAddressAdapter.AreaItemOnClickListener mItemClickListener;

  public static AddressPopUpWindow newInstancePop(Context context) {
    View popView =
        LayoutInflater.from(context).inflate(R.layout.ssound_layout_pop_window_address, null);
    AddressPopUpWindow dialogPop = new AddressPopUpWindow();
    dialogPop.setContentView(popView);
    dialogPop.setOutsideTouchable(true);
    dialogPop.setFocusable(true);
    dialogPop.setAnimationStyle(com.example.ui.R.style.popwin_anim_style);
    dialogPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    dialogPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    dialogPop.setBackgroundDrawable(
        ContextCompat.getDrawable(context, R.color.ssound_black_translucent));

    return dialogPop;
  }

  @Override public void setContentView(View contentView) {
    super.setContentView(contentView);
  }

  public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener listener) {
    this.mItemClickListener = listener;
  }

  public void show(View anchor) {
    View view = getContentView();
    mRecyclerView = (RecyclerView) view.findViewById(R.id.id_pop_recycler_view);
    Context context = view.getContext();
    LinearLayoutManager layout = new LinearLayoutManager(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    mRecyclerView.setLayoutManager(layout);
    mAdapter = new MockExamAddressAdapter(context, null);
    mRecyclerView.setLayoutManager(layout);
    int location[] = new int[2];
    anchor.getLocationInWindow(location);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    @SuppressWarnings("deprecation") int height = wm.getDefaultDisplay().getHeight();
    height = height - location[1] - anchor.getHeight();
    int dip2px = DisplayUtil.dip2px(context, 8);
    // The cast requires the recycler view's parent in the popup layout to be a LinearLayout; any
    // other parent throws ClassCastException here.
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();

    height = (int) (height * 1.0);
    // The list height is the space PopupWindow.getMaxAvailableHeight reports for this anchor, and
    // this value is the one applied.
    height = getMaxAvailableHeight(anchor);
    layoutParams.height = height;

    mRecyclerView.setLayoutParams(layoutParams);

    View popEmptyView = view.findViewById(R.id.id_pop_empty_view);
    ViewGroup.LayoutParams lp = popEmptyView.getLayoutParams();
    // The empty view is collapsed to zero height but still dismisses the popup if it is clicked.
    lp.height = 0;
    popEmptyView.setLayoutParams(lp);
    popEmptyView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    // The listener is copied into the freshly built adapter only here, so setItemClickListener
    // must be called before show to take effect for this showing.
    if (mItemClickListener != null) {
      mAdapter.setAreaItemOnClickListener(mItemClickListener);
    }
    mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    mRecyclerView.setAdapter(mAdapter);
    // The request runs asynchronously, so the popup opens with an empty adapter and fills in later
    // through the callback.
    getScreeningList();
    // The offset is minus half of DisplayUtil.dip2px(context, 8) with integer division. For
    // example, a result of 17 px gives an offset of -8, which pulls the popup up over the anchor's
    // bottom edge.
    showAsDropDown(anchor, 0, -dip2px / 2);
  }

  private void showPopUpDropDown(View view) {
    // Places the popup at the window's left edge, just below the view, using the view's on-screen
    // y plus its height with gravity 0.
    int[] location =new int[2];
    view.getLocationOnScreen(location);
    showAtLocation(view, 0, 0, location[1] + view.getHeight());
  }

  private void getScreeningList() {
    Map<String, String> headerParams = new HashMap<>();
    headerParams.put("access-token", BuildConfigs.getInstance().getAccessToken());
    RetrofitRequestManager<ScreeningEntity> screeningEntityRetrofitRequestManager =
        new RetrofitRequestManager<>(getContentView().getContext());
    screeningEntityRetrofitRequestManager.setSourceObservable(
        MoldTestRSManager.getInstance().getScreeningList(headerParams));
    screeningEntityRetrofitRequestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
      @Override public void onSuccess(ScreeningEntity data) {
        List<String> stringList = data.curCondition.area;   //服务器上记录当前的城市
        List<AreaEntity> list =
            data.dicCondition.area;  //全部的数据源

        // If the server's current list is empty, this loop never runs: no city is marked selected
        // and updateCity is never called.
        for (int i = 0; i < stringList.size(); i++) {
          String curCityId = stringList.get(i);

          for (int j = 0; j < list.size(); j++) {
            AreaEntity areaEntity = list.get(j);

            List<MockExamAreaEntity> citys = areaEntity.citys;
            for (int k = 0; k < citys.size(); k++) {
              MockExamAreaEntity mockExamAreaEntity = citys.get(k);

              // Only on the first current id is every city of every area passed to updateCity,
              // once each, in list order; updateCity writes only while the stored id is empty.
              if (i == 0) {  //第一条是当前城市
                updateCity(mockExamAreaEntity);
              }

              // A city is marked when its id matches any entry in the current list, so several
              // cities can end up selected.
              if (curCityId.equals(mockExamAreaEntity.id)) {
                mockExamAreaEntity.isSelect = true;
              }
            }
          }
        }

        // The popup may have been dismissed before the response arrives; in that case the marked
        // data is not shown.
        if (isShowing()) {
          mAdapter.refreshUIAccordingToTheCorrectState(1,
              data.dicCondition.area, mRecyclerView);
        }
      }

      @Override public void onFailure(String code, String message, boolean isHttpError) {
        if (isShowing()) {
          mAdapter.refreshUIAccordingToTheErrorState(1);
        }
      }
    });
    screeningEntityRetrofitRequestManager.subscribe();
  }

  /**
   * 没有选定城市时,
   * 通过请求screening接口来设置当前的城市(默认选择第一条数据)
   */
  private void updateCity(MockExamAreaEntity mockExamAreaEntity) {
    Application application = BuildConfigs.getInstance().getApplication();
    String selectCityId =
        MoldTestSPUtilsManager.getInstance(application).readCurrentCityId(); //用户选择的城市ID

    if (TextUtils.isEmpty(selectCityId)) {   //没选择,则自动选择第一个城市
      MoldTestSPUtilsManager.getInstance(application).writeCurrentCityId(mockExamAreaEntity.id);
      MoldTestSPUtilsManager.getInstance(application).writeCurrentCityName(mockExamAreaEntity.name);

      // The city-update event is posted only on the branch that stored a new default city.
      EventBusManager.getInstance()
          .post(new EventBusManager.MessageEvent(EventType.EVENT_CITY_UPDATE));
    }
  }
}
