/*
 * Sets up the application process: MultiDex is installed first, then onCreate keeps the
 * application context in a static field and initialises app and user configs, BugReport, the file
 * downloader, image preview, ARouter, network-state monitoring and JPush. It also registers
 * handlers for invalid tokens, network errors and foreground/background switches. As the
 * EngineManager callback it acts only on OnReadyComplete, which raises the static engineOnReady
 * flag.
 */
package com.galnerex.caidou.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.constraint.ResultBody;
import com.example.ui.widget.preview.BigImageViewer;
import com.example.ui.widget.preview.loader.fresco.FrescoImageLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.ixnevel.corelib.core.BugReport;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.ixnevel.corelib.utils.AppFrontBackHelper;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.ixnevel.h5.core.EngineManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.net.Proxy;

import org.json.JSONObject;

public class BaseApplication extends Application implements EngineManager.SingCallBack {

    /**
     * Holds the application context rather than an activity, so a static reference does not pin
     * any screen; it is null until onCreate runs.
     */
    public static Context mContext;

    private static final String TAG = "BaseApplication";

    /**
     * Set to true only by OnReadyComplete; nothing in this class sets it back to false.
     */
    public static boolean engineOnReady = false;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded once application code starts.
        super.attachBaseContext(base);
        //分包
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //全局上下文
        mContext = getApplicationContext();

        //app 配置
        BuildConfigs.init(this);
        // Both configs are initialised before the BuildConfigs.getInstance() calls that follow.
        UserInfoConfigs.init(this);

        //本工程是application
        BuildConfigs.getInstance().setIsModule(false);

        BugReport.init(this);

        //初始化一些库
        initLibrary();
        //保存初始化
        initSharedPreferencesUtilsManager();
        //ARouter
        initARouter();
        //网络监听
        XSNetWorkStateReceiver.initNetStateReceiver();

        // When a token is reported invalid, a centred toast asks the user to log in again and
        // XSSpUtil.realLogoutAction() is called.
        BuildConfigs.getInstance().setTokenInvalidCallback(() -> {
            ToastUtils.showCenterToast("登录失效，请尝试重新登录");
            XSSpUtil.realLogoutAction();

        });
        // Network errors show the message text as a toast; errorCode is not used.
        BuildConfigs.getInstance().setNetErrorCallBack((errorCode, msg) -> ToastUtils.showCenterToast(msg));


        // Each foreground or background switch updates the isFront flag in BuildConfigs and posts
        // an enter-front or enter-back event through EventBusManager.
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //注册监听
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e(TAG, "onFront: --------");
                BuildConfigs.getInstance().setIsFront(true);
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MY_ENTER_FRONT));
            }

            @Override
            public void onBack() {
                Log.e(TAG, "onBack: --------");
                BuildConfigs.getInstance().setIsFront(false);
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MY_ENTER_BACK));
            }
        });

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


    }

    private void initSharedPreferencesUtilsManager() {


    }

    private void initLibrary() {
        // FileDownloader gets a custom connection creator, so tasks later created through
        // FileDownloader.getImpl(), as in DownLoadeManagerNew, connect through
        // XSFileDownloadUrlConnection with no proxy.
        FileDownloader.init(getApplicationContext(), new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new XSFileDownloadUrlConnection.Creator(new XSFileDownloadUrlConnection
                        .Configuration()
                        .connectTimeout(15000) // set connection timeout.
                        .readTimeout(15000) // set read timeout.
                        .proxy(Proxy.NO_PROXY) // set proxy
                )));

        // Registers the Fresco-backed loader that BigImageViewer uses to load preview images.
        BigImageViewer.initialize(FrescoImageLoader.with(this));

    }

    /**
     * ARouter
     */
    private void initARouter() {

        ARouter.init(this);
    }


    @Override
    public void OnReadyComplete() {

        engineOnReady = true;

        LogUtils.error("OnReadyComplete");


    }


    @Override
    public void OnResult(JSONObject jsonObject) {

    }

    @Override
    public void OnError(String code, String message) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onEnd(ResultBody resultBody) {

    }

}
