/*
 * Gives one shared entry point for the mock-exam HTTP calls: each public method gets a
 * MockExamService from a Retrofit instance, calls one endpoint and passes the Observable it
 * returns through the inherited transformation step. Most calls use the Retrofit built for the
 * native URL 2 base. The two paper-view calls use the string-response variant on that same base,
 * and requestBaseInfo uses the app-info base. startTestTask is the only method that assembles its
 * own request fields; the others forward the caller's map or arguments unchanged.
 */
package com.ixnevel.mockexam.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class MoldTestRSManager extends WrapperRetrofitManager {

    /**
     * Lazy holder idiom: the JVM creates sInstance when ApiWrapperHolder is first loaded, which
     * happens on the first call here. Class initialisation guarantees a single instance even when
     * the first calls arrive concurrently.
     */
    public static MoldTestRSManager getInstance() {
        return MoldTestRSManager.ApiWrapperHolder.sInstance;
    }

    /**
     * Reads the base URL from BuildConfigs on every call rather than storing it, so each request
     * uses the value configured at that moment.
     */
    protected Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * Uses the same base URL as getRetrofit but is built by createRetrofitForString, because the
     * paper-view endpoints return a raw String.
     */
    protected Retrofit getRetrofitForString() {
        return createRetrofitForString(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * Points at the app-info base URL; only requestBaseInfo goes through it.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    /**
     * 请求用户系统基本信息
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map){
        return transformation(getMockExamService().requestUserInfo(map));
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> params) {
        // Builds MockExamService on the app-info Retrofit instead of calling getMockExamService,
        // so this request uses a different base URL from the other calls.
        return transformation(getRetrofitWelcome().create(MockExamService.class).requestBaseInfo(params));
    }

    private MockExamService getMockExamService() {
        return getRetrofit().create(MockExamService.class);
    }

    private MockExamService getMockExamServiceForString() {
        return getRetrofitForString().create(MockExamService.class);
    }

    private UserService getUserService(){
        return getRetrofit().create(UserService.class);
    }

    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> fields) {
        return transformation(getMockExamService().getScreeningList(fields));
    }

    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> fields) {
        return transformation(getMockExamService().getFilterList(fields));
    }

    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(Map<String, String> param) {
        return transformation(getMockExamService().getUnfinishedPaperList(param));
    }

    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(Map<String, String> parms) {
        return transformation(getMockExamService().getCompletedPaperList(parms));
    }

    public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> parms) {
        return transformation(getMockExamService().getPaperState(parms));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> params) {
        return transformation(getMockExamService().getSummaryInfo(params));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> params) {
        return transformation(getMockExamService().getTranscriptInfo(params));
    }

    /**
     * The result is the raw response body as a String, not a BaseEntity, which is why the string
     * Retrofit is used; getPagerViewInfoV1 does the same for the newer view endpoint.
     */
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return transformation(getMockExamServiceForString().getPagerViewInfo(params));
    }

    public Observable<String> getPagerViewInfoV1(Map<String, String> params) {
        return transformation(getMockExamServiceForString().getPagerViewInfoV1(params));
    }

    public Observable<BaseEntity<PublishEntity>> formPublishPager(String token, Map<String, String> form) {
        return transformation(getMockExamService().formPublishPager(token, form));
    }

    public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> params) {
        return transformation(getMockExamService().startTestPager(params));
    }

    public Observable<BaseEntity<String>> startTestTask(String token, String task_id, String time,
            String completed, String request_id, String record_id,
            String connection_id, String result_id,
            Map<String, String> task) {
        Map<String, String> map = new HashMap<>();
        // The token is sent as a form field named access-token here, whereas formPublishPager and
        // getReDoInfo send it as a query parameter.
        map.put("access-token", token);
        map.put("task_id", task_id);
        map.put("time", time);
        map.put("completed", completed);
        map.put("request_id", request_id);
        map.put("record_id", record_id);
        map.put("connection_id", connection_id);
        map.put("result_id", result_id);
        String memo = BuildConfigs.getInstance().getAppMemo();
        // app_memo is added only when the submission is marked completed and a memo is configured.
        // For example, completed "1" with a memo set adds the field, while completed "0" or an
        // empty memo leaves it out.
        if (!TextUtils.isEmpty(memo) && TextUtils.equals("1", completed)) {
            map.put("app_memo", memo);
        }
        // Both maps are encoded into the same form body, because the service declares them as two
        // @FieldMap parameters of one call.
        return transformation(getMockExamService().startTestTask(map, task));
    }

    public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String token, String resultId) {
        return transformation(getMockExamService().getReDoInfo(token, resultId));
    }

    private static class ApiWrapperHolder {
        private static final MoldTestRSManager sInstance = new MoldTestRSManager();
    }
}
