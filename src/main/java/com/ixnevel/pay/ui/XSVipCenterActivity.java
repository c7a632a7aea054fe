/*
 * Runs a VIP center screen with two tabs: buying a package from a list, and opening VIP with a
 * card password. The presenter, reached through mCoreHandler, receives each user action (item
 * picked, order, card check, card pay). It reports back through the XSVipCenterUIOption methods
 * this activity implements, such as showing the list, toggling buttons, showing errors, confirming
 * and jumping to payment. User details and VIP status are read from the UserInfoConfigs singleton.
 * Which tabs exist comes from BuildConfigs. A bus event refreshes the header and reloads packages
 * after a success.
 */
package com.ixnevel.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSDescDelegate;
import com.ixnevel.pay.delegate.XSPackageDetailDelegate;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;

/**
 * describe: vip中心
 */
@Route(path = "/pay/activity_vip_center")
public class XSVipCenterActivity extends XSBaseActivity<XSVipCenterPresenter> implements XSVipCenterUIOption {

    private static final String TAG = "XSVipCenterActivity";
    private static final int START_CODE = 10000;

    private SToolBar sToolBar;
    private TextView tvName;
    private ImageView ivVipGray;
    private TextView tvVipDesc;
    private SimpleDraweeView sdvPhoto;
    private RelativeLayout rlPackage;
    private TextView tvPackage;
    private TextView linePackage;
    private RelativeLayout rlCard;
    private TextView tvCard;
    private TextView lineCard;
    private LinearLayout llPackageContainer;
    private RecyclerView rvDesc;
    private TextView tvGoPay;
    private LinearLayout llCardContainer;
    private TextView tvAccount;
    private TextView tvCardName;
    private TextView tvErrorTip;
    private EditText etCardPwd;
    private TextView tvOpen;

    /**
     * Holds rows of mixed types; each row is drawn by the delegate registered for its data class
     * in onInitView.
     */
    private MultiItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature throws if called after content has been added, so both window
        // settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsvip_center;
    }

    @Override
    public XSVipCenterPresenter getPresenter() {
        return new XSVipCenterPresenter();
    }

    @Override
    public XSVipCenterUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvName = (TextView) findViewById(R.id.tvName);
        ivVipGray = (ImageView) findViewById(R.id.ivVipGray);
        tvVipDesc = (TextView) findViewById(R.id.tvVipDesc);
        sdvPhoto = (SimpleDraweeView) findViewById(R.id.sdvPhoto);
        rlPackage = (RelativeLayout) findViewById(R.id.rlPackage);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        linePackage = (TextView) findViewById(R.id.linePackage);
        rlCard = (RelativeLayout) findViewById(R.id.rlCard);
        tvCard = (TextView) findViewById(R.id.tvCard);
        lineCard = (TextView) findViewById(R.id.lineCard);
        llPackageContainer = (LinearLayout) findViewById(R.id.llPackageContainer);
        rvDesc = (RecyclerView) findViewById(R.id.rvDesc);
        tvGoPay = (TextView) findViewById(R.id.tvGoPay);
        llCardContainer = (LinearLayout) findViewById(R.id.llCardContainer);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        tvErrorTip = (TextView) findViewById(R.id.tvErrorTip);
        etCardPwd = (EditText) findViewById(R.id.etCardPwd);
        tvOpen = (TextView) findViewById(R.id.tvOpen);

        //列表
        mAdapter = new MultiItemAdapter();
        // Delegates are keyed by the row's class. XSGoodsDetailEntity rows render as packages and
        // XSDescEntity rows as description text, so both kinds can share one list.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(XSGoodsDetailEntity.class, new XSPackageDetailDelegate());
        delegates.put(XSDescEntity.class, new XSDescDelegate(this));
        mAdapter.addItemDelegate(delegates);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDesc.setLayoutManager(manager);
        rvDesc.setAdapter(mAdapter);

        //tab
        switchTab(true);
        //tip
        switchErrorTipVisible(false);

        //用户信息
        UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();

        String trueName = userInfoConfigs.getTrueName();
        // TextUtils.isEmpty is true for null as well as "", so a missing true name shows as blank
        // text in both the header and the card tab.
        tvName.setText(TextUtils.isEmpty(trueName) ? "" : trueName);
        tvCardName.setText(TextUtils.isEmpty(trueName) ? "" : trueName);

        // With no avatar URL the large default head becomes the view background. With a URL, the
        // small default drawable is passed along to the loader with the picture.
        String photourl = userInfoConfigs.getAvatar();
        if (TextUtils.isEmpty(photourl)) {
            sdvPhoto.setBackground(ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head));
            if (Build.VERSION.SDK_INT >= 16) {
            }
        } else {
            Drawable defaultHeadPhoto = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head_small);
            SimpleDraweeViewUtil.getinstance().showPic(sdvPhoto, photourl, defaultHeadPhoto);
        }

        // Also called from the event handler, so the header's VIP text and icon state follow the
        // latest UserInfoConfigs values.
        setVipDesc();

        String userName = userInfoConfigs.getUserName();
        // Unlike the true name, the account name is set exactly as returned, without an empty
        // check.
        tvAccount.setText(userName);
    }

    @Override
    public void onInitListener() {
        // Left toolbar button closes the screen; right button opens the order list.
        sToolBar.setLeftClickListener(v -> finish());
        sToolBar.setRightClickListener(v -> XSOrderListActivity.startActivity(XSVipCenterActivity.this));

        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                if (data instanceof XSGoodsDetailEntity) {
                    XSGoodsDetailEntity entity = (XSGoodsDetailEntity) data;
                    // Only package rows react to clicks, and description rows are ignored. The
                    // adapter position goes to the presenter, which owns the selection state.
                    mCoreHandler.setItemPackage(position);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });

        // Each tab asks for its own view, but switchTab may override the request when that payment
        // mode is switched off.
        rlPackage.setOnClickListener(v -> switchTab(true));
        rlCard.setOnClickListener(v -> switchTab(false));

        etCardPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error tip. The open button is enabled only while the
                // field is non-empty, so a blank password can't be submitted by tapping it.
                switchErrorTipVisible(false);
                String text = s.toString();
                tvOpen.setEnabled(TextUtils.isEmpty(text) ? false : true);
            }
        });

        // The raw field text goes to the presenter for checking; the actual card payment waits for
        // the confirmation dialog in showMakeSureDialog.
        tvOpen.setOnClickListener(v -> mCoreHandler.checkCardInfo(etCardPwd.getText().toString()));

        // Ordering is left to the presenter, which decides the follow-up step.
        tvGoPay.setOnClickListener(v -> mCoreHandler.makeOrder());
    }

    @Override
    public void getData() {
        // Starts loading the package list; rows reach the screen through showPackageDetail.
        mCoreHandler.getPackageData();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Base handling runs first, then this screen reacts to its own event type.
        super.onEventHandler(event);
        switch (event.eventType) {
            // Refreshes the VIP text from the updated configs, clears the card field, and shows a
            // success dialog that can't be cancelled. Only its OK button clears presenter state
            // and refetches the packages. resetData runs before getPackageData so the reload
            // starts from cleared state.
            case 50000100:
                setVipDesc();
                clearCardPwd();

                XSDialog xsDialog = XSDialogHelper.createSuccessDialog(XSVipCenterActivity.this)
                        .setCancelable(false)
                        .setPositiveButtonText(R.string.ssound_txt_add_to_class_ok)
                        .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mCoreHandler.resetData();
                                mCoreHandler.getPackageData();
                            }
                        })
                        .setMsgTitle("付款成功！")
                        .create();
                xsDialog.show();
                break;
            default:
                break;
        }
    }

    private void setVipDesc() {
        UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
        // Both branches pass the VIP end time as the format argument; only the string resource
        // differs.
        if (userInfoConfigs.isVip()) {
            tvVipDesc.setText(XSResourceUtil.getString(R.string.ssound_txt_vip_limit, userInfoConfigs.getVipEndtime()));
        } else {
            tvVipDesc.setText(XSResourceUtil.getString(R.string.ssound_txt_no_vip, userInfoConfigs.getVipEndtime()));
        }
        // The icon's enabled state mirrors VIP status, letting its drawable state differ for
        // members and non-members.
        ivVipGray.setEnabled(userInfoConfigs.isVip());
    }

    private void clearCardPwd() {
        // Setting empty text fires the TextWatcher, which also hides the error tip and disables
        // tvOpen.
        etCardPwd.setText("");
    }

    /**
     * tab 切换
     *
     * @param isShowPackage 是否显示套餐购买界面
     */
    private void switchTab(boolean isShowPackage) {
        // Tab headers are shown only for payment modes BuildConfigs enables. A request for a
        // disabled mode falls back to the other one: for example, isShowPackage=true with
        // hasMemberPay=false ends with the card container shown.
        boolean hasMemberPay = BuildConfigs.getInstance().isHasMemberPay();
        boolean hasCardPay = BuildConfigs.getInstance().isHasCardPay();
        rlPackage.setVisibility(hasMemberPay ? View.VISIBLE : View.GONE);
        rlCard.setVisibility(hasCardPay ? View.VISIBLE : View.GONE);

        if (isShowPackage) {
            if (!hasMemberPay) {
                isShowPackage = false;
            }
        } else {
            if (!hasCardPay) {
                isShowPackage = true;
            }
        }

        llPackageContainer.setVisibility(isShowPackage ? View.VISIBLE : View.GONE);
        // The extra hasCardPay check keeps the card container hidden whenever card pay is off,
        // even if the fallback settled on false.
        llCardContainer.setVisibility((!isShowPackage && hasCardPay) ? View.VISIBLE : View.GONE);


        // The selected tab gets a white background, darker text and a visible underline; the other
        // tab gets the grey background, lighter text and no underline.
        rlPackage.setBackgroundColor(isShowPackage ? XSResourceUtil.getColor(R.color.ssound_white)
                : XSResourceUtil.getColor(R.color.ssound_color_f9f9f9));
        tvPackage.setTextColor(isShowPackage ? XSResourceUtil.getColor(R.color.ssound_color_333333)
                : XSResourceUtil.getColor(R.color.ssound_color_666666));
        linePackage.setVisibility(isShowPackage ? View.VISIBLE : View.GONE);

        rlCard.setBackgroundColor(isShowPackage ? XSResourceUtil.getColor(R.color.ssound_color_f9f9f9)
                : XSResourceUtil.getColor(R.color.ssound_white));
        tvCard.setTextColor(isShowPackage ? XSResourceUtil.getColor(R.color.ssound_color_666666)
                : XSResourceUtil.getColor(R.color.ssound_color_333333));
        lineCard.setVisibility(isShowPackage ? View.GONE : View.VISIBLE);
    }

    /**
     * 提示文案是否显示
     *
     * @param isVisible 是否显示，不显示时保留占位
     */
    private void switchErrorTipVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout below doesn't jump when
        // an error appears.
        tvErrorTip.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDialog(String msg) {
        // Loading dialog shown while the presenter works; dismissDialog closes it.
        DialogUtilsV1.showLoadingDialog(this, msg);
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showPackageDetail(List list) {
        // Clearing before addAll replaces the whole list instead of appending. Items may be of
        // either registered entity class.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItem(int pos) {
        // Rebinds only the one row at pos, e.g. to redraw a changed selection state.
        mAdapter.notifyItemRangeChanged(pos, 1);
    }

    @Override
    public void changeGoPayStatus(boolean enable) {
        // Lets the presenter keep the pay button disabled until an order can be made.
        tvGoPay.setEnabled(enable);
    }

    @Override
    public void toastInfo(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showErrorTip(String msg) {
        // Text is set before the tip becomes visible, so an old message never flashes.
        tvErrorTip.setText(msg);
        switchErrorTipVisible(true);
    }

    @Override
    public void showMakeSureDialog(final String cardPwd, String type) {
        // The message lists account name, true name and card type, separated by blank lines.
        // cardPwd is final so the OK lambda can use it after this method returns.
        StringBuilder sbMsg = new StringBuilder();
        sbMsg.append("当前开通账号：").append(UserInfoConfigs.getInstance().getUserName()).append("\n").append("\n");
        sbMsg.append("开通账号姓名：").append(UserInfoConfigs.getInstance().getTrueName()).append("\n").append("\n");
        sbMsg.append("开通卡密类型：").append(type);

        XSDialogHelper.createErrorDialog(this)
                .setMsgTitle("开通信息确认")
                .setMsgDesc(sbMsg.toString())
                .setDescGravity(Gravity.LEFT)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The card is charged only from this OK button; cancel just dismisses the
                    // dialog.
                    mCoreHandler.cardPay(cardPwd);
                })
                .setPositiveButtonText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_ok)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_cancel)
                .create()
                .show();
    }

    @Override
    public void jumpPayPager(String orderNumber, String orderName, String orderPrice) {
        // Argument order differs: this method receives name then price, while
        // XSPayActivity.startActivity takes price before name.
        XSPayActivity.startActivity(this, orderNumber, orderPrice, orderName);
    }

    @Override
    public void paySuccess() {
        // Payment-success handling is delegated to PayHelper.
        PayHelper.paySuccess();
    }

    @Override
    public void startXiaoMiActivity(String orderName, String orderNumber, String orderPrice) {
        // Launch is handed to PayHelper, which receives this activity so results come back to
        // onActivityResult.
        PayHelper.startXiaoMiActivity(this, orderName, orderNumber, orderPrice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PayHelper after super, with no request-code filter here.
        PayHelper.onXiaoMiActivityForResult(requestCode, resultCode, data);
    }
}
