/*
 * Lists the test papers of one album and opens a paper when it is tapped, gating access when the
 * album's vip extra is "0". startActivity passes the album id and vip string as extras. onInitView
 * reads them and builds a multi-item adapter whose only delegate handles
 * FreeAlbumEntity.AlbumPaperBean items. getData requests the album through mCoreHandler, and
 * showData replaces the toolbar title and the whole list. A pay-success event repeats the same
 * request, so papers are reloaded after payment.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumTestPaperDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.FreeAlbumPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;

public class FreeAlbumActivity extends XSBaseActivity<FreeAlbumPresenter>
	implements FreeAlbumUIOption
{
	private static final String ID = "FREE_ALBUM_ID";
	private static final String VIP = "FREE_ALBUM_VIP";
	private SToolBar sToolBar;
	private String albumId;
	private String vip;
	private MultiItemStatusAdapter mAdapter;
	private RecyclerView mRecyclerView;

	public static void startActivity(Activity activity, String id, String vip)
	{
		Intent intent = new Intent(activity, FreeAlbumActivity.class);
		intent.putExtra(ID, id);
		intent.putExtra(VIP, vip);
		activity.startActivity(intent);
	}

	@Override public int getLayoutID()
	{
		return R.layout.ssound_activity_free_album;
	}

	@Override public FreeAlbumPresenter getPresenter()
	{
		return new FreeAlbumPresenter();
	}

	@Override public IUIOption getUIOperational()
	{
		return this;
	}

	@Override public void onInitView()
	{
		// The extras must be read before the delegate is built below, because the delegate
		// receives this vip string.
		albumId = getIntent().getStringExtra(ID);
		vip = getIntent().getStringExtra(VIP);

		sToolBar = (SToolBar) findViewById(R.id.sToolBar);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mAdapter = new MultiItemStatusAdapter();

		HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
		final FreeAlbumTestPaperDelegate delegate = new FreeAlbumTestPaperDelegate(vip);
		delegates.put(FreeAlbumEntity.AlbumPaperBean.class, delegate);

		mAdapter.addItemDelegate(delegates);
		mAdapter.setDefaultState();

		WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		mRecyclerView.setAdapter(mAdapter);
	}

	@Override public void onInitListener()
	{
		sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener()
		{
			@Override public void onClick(View view)
			{
				finish();
			}
		});

		mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>()
		{
			@Override public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder,
				Object object, int position)
			{
				// Only AlbumPaperBean items react to clicks; any other object in the adapter is
				// ignored.
				if (object instanceof FreeAlbumEntity.AlbumPaperBean)
				{
					FreeAlbumEntity.AlbumPaperBean data = (FreeAlbumEntity.AlbumPaperBean) object;

					// When vip is exactly "0", a user whose getIsVip() is 1 opens the paper; any
					// other user goes to the pay flow if the network is reachable, and gets a
					// toast otherwise. Any other vip value, including null from a missing extra,
					// opens the paper directly.
					if (TextUtils.equals("0", vip))
					{
						if (UserInfoConfigs.getInstance().getIsVip() == 1) //vip用户
						{
							AnswerHomeActivity.startActivity(FreeAlbumActivity.this, data.paperId);
						}
						else
						{
							if (XSNetUtils.isNetAvailableFast())
							{
								payActivityVipCenter();
							}
							else
							{
								ToastUtils.showShort("网络连接不可用，请检查网络");
							}
						}
					}
					else
					{
						AnswerHomeActivity.startActivity(FreeAlbumActivity.this, data.paperId);
					}
				}
			}

			@Override public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder,
				Object object, int position)
			{

			}
		});
	}

	private void payActivityVipCenter()
	{
		// When isTopay is true, the user is routed to the VIP centre; otherwise only the VIP
		// dialog is shown.
		boolean isNeedToPay = BuildConfigs.getInstance().isTopay();
		if (isNeedToPay)
		{
			CoreRouter.getInstance().payActivityVipCenter(FreeAlbumActivity.this,
				new RouterNavCallback()
				{
					// onLost runs when the router finds no matching route. In that case the
					// app-supplied pay callback is used, and a toast is shown if no callback is
					// set.
					@Override public void onLost(Postcard postcard)
					{
						super.onLost(postcard);
						if (BuildConfigs.getInstance().getPayActivityCallback() != null)
						{
							BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
						}
						else
						{
							ToastUtils.showShort("未添加支付页面");
						}
					}
				});
		}
		else
		{
			XSDialogUtils.showVipDialog(FreeAlbumActivity.this);
		}
	}

	@Override public void getData()
	{
		mCoreHandler.getAlbumList(albumId);
	}

	@Override public void showData(String name, List<FreeAlbumEntity.AlbumPaperBean> list)
	{
		sToolBar.setCenterTxt(name);
		// The list is cleared before adding, so a reload after payment replaces the papers instead
		// of appending duplicates.
		mAdapter.clear();
		mAdapter.addAll(list);
	}

	@Override public void dismissDialog()
	{
		DialogUtilsV1.closeLoadingDialog();
	}

	@Override public void onEventHandler(EventBusManager.MessageEvent event)
	{
		// The base class handles the event first; of all event types, only pay success is acted on
		// here.
		super.onEventHandler(event);
		switch (event.eventType)
		{
			case EventType.EVENT_PAY_SUCCESS:
				mCoreHandler.getAlbumList(albumId);
				break;
		}
	}
}
