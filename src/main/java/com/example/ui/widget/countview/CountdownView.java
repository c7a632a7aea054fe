/*
 * A verification-code button that mirrors a countdown held in CountCache and keyed by phone
 * number. setMobile registers this view with that number's cache, and startCount makes it the
 * listener and starts counting. The onCount and onStop callbacks switch the text, color and
 * clickability. Detaching from the window unregisters the view, and setCurrentCount redraws a
 * countdown that is already running.
 */
package com.example.ui.widget.countview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.example.ui.R;

public class CountdownView extends AppCompatTextView implements CountCache.OnCountStateListener {
  private String mRunCode; //倒计时显示文字
  private String mAskCode; //正常显示文字
  private String mReAskCode; //重新获取文字
  private String mobile; //手机号码
  public CountdownView(Context context) {
    this(context,null);
  }

  public CountdownView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    // All three strings are loaded in the constructor, so they are ready before onFinishInflate or
    // any count callback reads them.
    mAskCode = getResources().getString(R.string.ssound_txt_str_ask_verify_code);
    mReAskCode = getResources().getString(R.string.ssound_txt_str_re_ask_verify_code);
    mRunCode = getResources().getString(R.string.ssound_txt_str_run_code);
  }

  private void init() {

  }

  /**
   * 控件初始化之后
   */
  @Override
  protected void onFinishInflate() {
    // Android calls this only after inflation from XML, so a view built in code never gets the
    // initial request text from here.
    super.onFinishInflate();
    setText(mAskCode);
  }

  public void setMobile(String s) {
    mobile=s;
    register(s);
  }

  private void register(String id) {
    CountCache cacheInstance = CountCache.getInstance(id);
    cacheInstance.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // An empty or null number means setMobile never ran, so there is nothing to unregister.
    // getCacheInstance may return null, hence the second check.
    if (!TextUtils.isEmpty(mobile)){
      CountCache cacheInstance = CountCache.getCacheInstance(mobile);
      if (cacheInstance!=null){
          cacheInstance.unRegister();
      }
    }

  }

  public void startCount(){
      CountCache countCache = CountCache.getInstance(mobile);
      // Sets the listener field directly on the cache for this number before counting starts.
      countCache.mListener=this;
      countCache.startCount();
  }

  public void setReStart(){
      CountCache countCache = CountCache.getInstance(mobile);
      countCache.restartCount();
  }

  @Override public void onCount(int currentCount) {
    if (isClickable()) {
        setClickable(false);
    }
    // mRunCode is a format string. A count of 59 is substituted into its placeholder, and clicks
    // stay disabled until onStop re-enables them.
    setText(String.format(mRunCode, currentCount));
    setTextColor(getResources().getColor(R.color.ssound_colorCommonHint));
  }

  @Override public void onStop() {
    if (!isClickable()) {
      setClickable(true);
    }
    setText(mReAskCode);
    setTextColor(getResources().getColor(R.color.ssound_colorPrimary));
  }

  public void setCurrentCount(String mobile) {
     // Checks the argument, not the stored number. Only an active countdown is redrawn; otherwise
     // the current text stays.
     if (CountCache.isCounting(mobile)){
         CountCache countCache = CountCache.getInstance(mobile);
         onCount(countCache.mCurrentCount);
     }
  }
}
