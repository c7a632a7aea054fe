/*
 * A play button that swaps a static icon (iv1) for an animated gif (iv2) while playing. It can
 * stop itself after a set duration. The constructor reads the attributes and inflates the layout
 * into this view. onFinishInflate finds both children, applies the enabled styling, loads the gif
 * and sizes both to the gif dimensions. When setPlayTime has given a non-zero time, start posts a
 * delayed WHAT message and calls listener.startProgress. The handler then calls stop, which
 * restores the icon and calls endProgress. onlyStop does the visual reset and cancels the timer
 * without the callback.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能描述：播放条
 *
 */
public class PlayView extends RelativeLayout {
    /**
     * The only message code the handler acts on; the auto-stop timer is posted and cancelled by
     * this code.
     */
    private static final int WHAT = 100;//停止播放的消息种类

    private  Context  context;
    @DrawableRes private  int   mPlayImage;//播放按钮的图形资源id
    //按钮停用时的color
    @ColorRes private int   disabledImageBgColor = R.color.ssound_color_cccccc;
    @ColorRes private int   grayBgColor = R.color.ssound_color_f6f6f6;
    @ColorRes private int    colorAccent = R.color.ssound_colorAccent; //主题色

    private  boolean   mNeedGray;//播放停用时，是否需要加上灰色板
    @DrawableRes private  int   mPlayImageBgColor;//这是playImage的背景颜色（空闲状态）
    @DrawableRes private  int   mPlayGifImage;//这是play中的gif图形资源
    @DrawableRes private  int   mPlayNormalBgColor;//这是play的背景颜色（空闲状态）
    private  int   mGifWidth;
    private  int   mGifHeight;
    /**
     * In milliseconds, since it is passed to sendEmptyMessageDelayed. 0 means no auto-stop and no
     * progress callbacks.
     */
    private long playTime;//播放时间，结束后，会根据这个时间来控制change结束
    private boolean isRunning  ;//是否在播放中


    private  ImageView iv1;//播放按钮
    private  SimpleDraweeView iv2;//播放中的gif背景

    private ProgressCallbackListener listener;//回调，用于管理播放进度
    /**
     * The Handler is bound to the looper of the thread that builds the view, so the delayed stop
     * runs on that thread. Returning true marks each message as handled.
     */
    private  Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == WHAT){
                stop();
            }
            return true;
        }
    });

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        TypedArray  typedArray = context.obtainStyledAttributes(attrs,R.styleable.PlayView);
        mPlayImage=typedArray.getResourceId(R.styleable.PlayView_play_normal_image,0);
        // Defaults to true, so a disabled view gets the gray container unless the XML turns it
        // off.
        mNeedGray=typedArray.getBoolean(R.styleable.PlayView_play_need_gray_bg,true);
        mPlayImageBgColor=typedArray.getResourceId(R.styleable.PlayView_play_normal_image_bg,0);
        mPlayGifImage=typedArray.getResourceId(R.styleable.PlayView_play_normal_gif_image,0);
        mPlayNormalBgColor=typedArray.getResourceId(R.styleable.PlayView_play_bg,0);
        // Read as pixels. When absent, the defaults are 25dp by 18dp converted through
        // DensityUtil.
        mGifWidth=(int)typedArray.getDimension(R.styleable.PlayView_play_gif_width, DensityUtil.dp2px(context,25f));
        mGifHeight=(int)typedArray.getDimension(R.styleable.PlayView_play_gif_height,DensityUtil.dp2px(context,18f));
        typedArray.recycle();
        // Passing this as root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view,this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // iv1 and iv2 are only assigned here, so start, stop and onlyStop rely on this having run.
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (SimpleDraweeView) findViewById(R.id.iv2);
        setMyEnable(true);
        SimpleDraweeViewUtil.getinstance().showGifPic(iv2,mPlayGifImage,true);
        setLayoutParams(iv1);
        // Both the icon and the gif get the same gif-sized box, so swapping them does not shift
        // the layout.
        setLayoutParams(iv2);

    }
    /**
     * An overload taking the child view, not View's own setLayoutParams.
     */
    private  void  setLayoutParams(View  view){
        ViewGroup.LayoutParams  lp=view.getLayoutParams();
        lp.width=mGifWidth;
        lp.height=mGifHeight;
        view.setLayoutParams(lp);
    }


    /**
     * 设置外框背景
     */
    private void  setContainerBgColor(@DrawableRes int id){
        // Id 0 leaves the current background unchanged instead of clearing it.
        if(id != 0){
            XSResourceUtil.setOvalBackGround(this,id);
        }
    }

    /**
     * 设置中间图片按钮的背景
     */
    private  void setImageBgColor(@DrawableRes int  id){
        // Guards calls that arrive before onFinishInflate has found iv1.
        if(iv1 == null){
            return;
        }
         if(id!=0){
            // Applies mPlayImage as iv1's background, coloured with the given resource.
            XSResourceUtil.setViewBackgroundDrawableByColor(iv1,mPlayImage,id);
         }

    }


    private  void   startProgress(){
       if(listener != null){
           listener.startProgress();
       }
    }


    private  void endProgress(){
        if(listener != null){
            listener.endProgress();
        }
    }

    public void setMyEnable(boolean  myEnable) {
         // Enabled uses mPlayNormalBgColor. Disabled uses grayBgColor when mNeedGray is set;
         // otherwise it passes 0, which setContainerBgColor skips, so the old background stays.
         setContainerBgColor(myEnable ?  mPlayNormalBgColor : mNeedGray ? grayBgColor : 0);
         setImageBgColor(myEnable ? mPlayImageBgColor  : disabledImageBgColor);
         setEnabled(myEnable);
    }

    public void  start(){
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.VISIBLE);
            isRunning = true;
            if(playTime != 0){
                // Cancels a pending stop from an earlier start so it cannot cut this play short.
                removeMessages();
                handler.sendEmptyMessageDelayed(WHAT,playTime);
                startProgress();
            }
    }

    /**
     * 停止播放，并自动管理结束进度条功能
     */
    public void stop(){
        onlyStop();
        // The end callback only fires for timed plays, matching the startProgress call in start.
        if(playTime != 0){
            endProgress();
        }
    }

    /**
     * 仅仅停止播放,不管理进度条功能
     */
    public void  onlyStop(){
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.GONE);
        isRunning = false;
        // Drops any pending auto-stop so it cannot fire after a manual stop.
        removeMessages();

    }

    private void removeMessages(){
        handler.removeMessages(WHAT);
    }

    public boolean  isRunning(){
        return  isRunning;
    }

    /**
     * 设置传入的播放语音的时间（需要在start之前设置！）
     * @param time
     */
    public void  setPlayTime(long time){
        this.playTime = time;
    }


    public void setProgressCallbackListener(ProgressCallbackListener callbackListener){
        this.listener = callbackListener;
    }
}
