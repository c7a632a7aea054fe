/*
 * Feedback screen with a text field capped at LIMIT_NUM (200) characters and a live "n/200"
 * counter. The send button posts the trimmed content, if it is at least 5 characters long, as a
 * Retrofit request while a loading dialog is shown, and a successful reply closes the screen. When
 * BuildConfigs returns a non-empty contact text, feedbackFunction shows a line that ends in that
 * text in the accent colour; tapping the line passes the text to ContactUtils.autoContact.
 */
package com.galnerex.my.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.utils.ContactUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：意见反馈
 */
@Route(path = "/my/activity_feed_back")
public class FeedBack2Activity extends BaseActivity {

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private SToolBar     mSToolBar;
    private TextView     mSendView;
    private EditText     mContentView;
    private TextView     limitTv;
    /**
     * Shared by the input filter, the counter text and the messages, so changing it changes all
     * three except the hard-coded "200" toast in afterTextChanged.
     */
    private final int    LIMIT_NUM = 200;
    private TextView     mTvFeedBack;
    private UserInfoConfigs mUserInfoConfigs;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back2);
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mSToolBar = (SToolBar) fIb(R.id.id_feed_back_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContentView = (EditText) findViewById(R.id.content_edittext);
        // The filter caps typed or pasted input at 200 characters, so the counter stops at
        // "200/200".
        mContentView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LIMIT_NUM) });
        mSendView = (TextView) findViewById(R.id.tv_send);
        limitTv = (TextView) findViewById(R.id.limitTv);
        // Seeds the counter with "0/200", because afterTextChanged only runs after the first edit.
        limitTv.setText(String.valueOf(0) + "/" + LIMIT_NUM);
        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContentView.getText().toString().trim();
                // Trimmed length decides: "  abc  " counts as 3 and gets the too-short toast,
                // while 5 to 200 non-blank-edged characters are sent.
                if (content.length() >= 5) {
                    requestAddFeedback(content);
                } else {
                    if (content.length() > LIMIT_NUM) {
                        ToastUtils.showShort("内容不能多于" + LIMIT_NUM + "个字");
                    } else {
                        ToastUtils.showShort("内容不能少于5个字");
                    }
                }
            }
        });

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String strContent = s.toString();
                int length = strContent.length();
                if (length > LIMIT_NUM) {
                    ToastUtils.showCenterToast("意见反馈最多200字");
                } else {
                    // Counts the raw text, spaces included, e.g. 37 typed characters show
                    // "37/200", even if the trimmed text sent later is shorter.
                    limitTv.setText(String.valueOf(length) + "/" + LIMIT_NUM);
                }
            }
        });
        // Runs after all other views are set up; a failure inside it cannot affect the send flow.
        feedbackFunction();
    }

    /**
     * 意见反馈扩展功能
     */
    private void feedbackFunction() {
        try {
            final String feedBackText = BuildConfigs.getInstance().getFeedBackText();
            // With no configured contact text the method returns before touching the contact
            // TextView, leaving it as the layout defines it.
            if (TextUtils.isEmpty(feedBackText)) {
                return;
            }
            mTvFeedBack = (TextView) fIb(R.id.id_tv_feedback_click);
            mTvFeedBack.setVisibility(View.VISIBLE);
            String str = "投诉建议，注销账号请联系：";

            //拼接带颜色的联系方式
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
            // SpannableStringBuilder.append(text, what, flags) exists only from API 21, so older
            // devices wrap the text in a SpannableString spanning index 0 to its length instead.
            // Both paths give the same result: the prefix in the default colour followed by the
            // contact text in the accent colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stringBuilder.append(feedBackText,
                        new ForegroundColorSpan(XSResourceUtil.getColor(R.color.ssound_colorAccent)),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString spannableString = new SpannableString(feedBackText);
                spannableString.setSpan(
                        new ForegroundColorSpan(XSResourceUtil.getColor(R.color.ssound_colorAccent)),
                        0, //起始索引
                        spannableString.length(), //截至索引
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(spannableString);
            }
            mTvFeedBack.setText(stringBuilder);
            mTvFeedBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the raw configured text, not the coloured display string.
                    ContactUtils.autoContact(feedBackText);
                }
            });
        } catch (Exception e) {

        }
    }

    private void requestAddFeedback(String content) {
        // The dialog opens before the request, and both callbacks below close it, so every reply
        // path dismisses it.
        DialogUtilsV1.showLoadingDialog(FeedBack2Activity.this, "请稍后...");
        // The request body has a single "content" key holding the trimmed text.
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        RetrofitRequestManager<String> requestManager =
                new RetrofitRequestManager<String>(FeedBack2Activity.this);
        requestManager.setSourceObservable(
                RetrofitServiceManager.getInstance().requestAddFeedback(map));
        requestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override public void onSuccess(String data) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("反馈发送成功");
                finish();
            }

            // A failure only closes the dialog, with no message from this screen, and the user
            // stays on the page with the text intact to retry.
            @Override public void onFailure(String code, String message, boolean isHttpError) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        // Callbacks are attached before subscribe starts the request, so no reply can arrive
        // without a handler.
        requestManager.subscribe();
    }

    @Override protected View initSkinView() {
        return mSendView;
    }
}
