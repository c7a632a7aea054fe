/*
 * Screen for redeeming a code: the input is capped at mCodeLength characters, and the confirm
 * button's background switches between grey and active as the text reaches that length. Tapping
 * the button sends the code and the access token through RequestUtil. The activity registers
 * itself as the request callback: a successful redeem triggers a user-info refresh, and the
 * success of that refresh closes the screen. Any failure shows its message under the field, and
 * the back key is swallowed, so the screen only closes through those callbacks or through whatever
 * the title bar offers.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.ClearEditText;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

/**
 * Describe: 兑换码
 */
@Route(path = "/my/activity_convert_code")
public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private ClearEditText mCodeEditView;

    /**
     * Shared request helper whose replies come back to onSuccessful and onFailed, because
     * initRequest sets this activity as its callback.
     */
    private RequestUtil mRequestUtil;

    private TextView mErrorMsgView;

    private TextView mCompeleteView;

    //默认长度
    private int mCodeLength = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_convert_code);
        getToolbar(true, "兑换码");
        mCodeEditView = (ClearEditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mCompeleteView = (TextView) findViewById(R.id.tv_compelete);
        initTitle();
        initView();
        // initRequest runs after initView, which is fine because mRequestUtil is only read once
        // the button is clicked.
        initRequest();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TitleBarUtil.initTitleAndBackToLoginActivity(this, "兑换码验证");
    }

    /**
     * 注册网络
     */
    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mCompeleteView.setOnClickListener(this::clickEvent);
        // The filter stops typing at mCodeLength characters (7), so the length checks below in
        // effect test for a full code.
        mCodeEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeLength)});
        mCodeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // With 6 characters the button turns grey; at 7 it gets the active background.
                // Both branches pass the 50dp button height converted to pixels to DrawableUtil.
                if (s.length() < mCodeLength) {
                    //按钮灰色
                    if (mCompeleteView != null) {
                        int height = DisplayUtil.dip2px(ConvertCodeActivity.this, 50.0F);
                        DrawableUtil.getInstance().setGayBackground(mCompeleteView, height);
                    }
                } else {
                    if (mCompeleteView != null) {
                        int height = DisplayUtil.dip2px(ConvertCodeActivity.this, 50.0F);
                        DrawableUtil.getInstance().setButtonBackground(ConvertCodeActivity.this, mCompeleteView, height);
                    }

                }
            }
        });
    }

    void clickEvent(View view) {
        // Hides any message left by a previous onFailed before a new attempt starts.
        mErrorMsgView.setVisibility(View.INVISIBLE);
        String code = mCodeEditView.getText().toString().trim();
        // The length check uses trimmed text, so a 7-character entry with spaces (e.g. " 12345 ")
        // is 5 long after trimming and sends nothing, with no message shown.
        if (code.length() >= mCodeLength) {
            mRequestUtil.sendUseRedeemCode(BuildConfigs.getInstance().getAccessToken(), code);
        }
    }

    /**
     * 拦截返回键，使其无效
     *
     * @param keyCode the 处理键
     * @param event   the 事件处理对象
     * @return the boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so back presses never leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        if (type.equals(RequestTypeEnum.USEREDEEMCODE)) {
            mRequestUtil.sendUpdateUserInfoRequest(BuildConfigs.getInstance().getAccessToken());
        }
        if (type.equals(RequestTypeEnum.GET_USER_INFO)) {
            finish();
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        // The same view is shown for a failure of either request in the chain.
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }
}
