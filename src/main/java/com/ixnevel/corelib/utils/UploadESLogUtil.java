/*
 * Builds one-line, ampersand-separated log records for four events (saved items, crash reports,
 * network check results and VIP state) and sends them through uploadLogToES. Each record is
 * stamped with the app version name and an analytics timestamp. uploadLogToES writes the record to
 * the error log, wraps it in a map under "log_content" and posts it through the task service. The
 * request runs on the IO scheduler, the response body is ignored, and failures are left to
 * XSObserver.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;

import com.example.ui.utils.DeviceUtil;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class UploadESLogUtil {
    /**
     * Each template carries a fixed type=1 and a des tag naming the event; the %d slots must
     * receive integers or String.format throws.
     */
    private static final String NET_CHECK_RESULT = "net_name=%s&signal_strength=%s&dns=%s&net_connection=%s&server_connection=%s&eval_connection=%s&version_name=%s&create_time=%s&type=1&des=net_check_result";
    private static final String XIAO_TI_BAO_CUN = "result_id=%s&category=%d&position=%d&page=%d&content_ids=%s&version_name=%s&create_time=%s&type=1&des=xiao_ti_bao_cun";
    private static final String OLD_MOCK_UPLOAD_CRASH = "task_id=%s&error_id=%s&msg=%s&version_name=%s&create_time=%s&type=1&des=user_upload_crash";
    private static final String VIP_STATE= "vip=%d&pager_info=%s&version_name=%s&create_time=%s&type=1&des=record_vip_state";


    /**
     * contentIds are joined with commas, so ("a","b","c") becomes "a,b,c" and no ids give an empty
     * content_ids value; num fills the position field.
     */
    public static void uploadToES(String docId, int category, int num, int page, String... contentIds) {
        StringBuilder sb = new StringBuilder();
        //用逗号分隔
        for (int i = 0, len = contentIds.length; i < len; i++) {
            String contentId = contentIds[i];
            sb.append(contentId);
            if (i + 1 != len) {
                sb.append(",");
            }
        }

        //版本号
        String versionName = DeviceUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        //当前日期
        String currentDate = TimeUtil.getCurrentDateForAnalytics();
        //上传
        String log = String.format(XIAO_TI_BAO_CUN, docId, category, num, page, sb.toString(), versionName, currentDate);
        uploadLogToES(log);
    }


    /**
     * errorType fills error_id and msgContent fills msg in the crash template.
     */
    public static void uploadToES(String taskId, String errorType, String msgContent) {
        //版本号
        String versionName = DeviceUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        //当前日期
        String currentDate = TimeUtil.getCurrentDateForAnalytics();
        //上传
        String log = String.format(OLD_MOCK_UPLOAD_CRASH, taskId, errorType, msgContent, versionName, currentDate);
        uploadLogToES(log);
    }

    public static void uploadToES(String netName, String signalStrength, String dns, String netConnection, String serverConnection, String evalConnection) {
        //版本号
        String versionName = DeviceUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        //当前日期
        String currentDate = TimeUtil.getCurrentDateForAnalytics();
        //上传
        String log = String.format(NET_CHECK_RESULT, netName, signalStrength, dns, netConnection, serverConnection, evalConnection, versionName, currentDate);
        uploadLogToES(log);
    }

    public static void uploadForVip(String pageInfo, int vipState) {
        Application app = BuildConfigs.getInstance().getApplication();
        // The record is sent only when MobileUtil.isApkDebugable returns false.
        if (!MobileUtil.isApkDebugable(app)) {
            //版本号
            String versionName = DeviceUtil.getVersionName(BuildConfigs.getInstance().getApplication());
            //当前日期
            String currentDate = TimeUtil.getCurrentDateForAnalytics();
            //上传
            String log = String.format(VIP_STATE, vipState, pageInfo, versionName, currentDate);
            uploadLogToES(log);
        }
    }

    private static void uploadLogToES(String log) {
        LogUtils.error(log);
        HashMap<String, Object> options = new HashMap<>();
        options.put("log_content", log);
        // subscribeOn puts the network call on the IO scheduler and observeOn delivers the result
        // on the main thread; onNext discards the reply.
        Api.instance().getTaskService().uploadLogToES(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List>>() {
                    @Override
                    public void onNext(BaseEntity<List> stringBaseEntity) {

                    }
                });
    }
}
