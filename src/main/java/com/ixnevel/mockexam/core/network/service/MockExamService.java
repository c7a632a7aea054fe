/*
 * Declares the mock-exam HTTP endpoints as a Retrofit interface; MoldTestRSManager creates
 * implementations from it and wraps each call. Most endpoints are GETs whose parameters all come
 * from a query map. formPublishPager and startTestTask instead post form-encoded bodies, with
 * startTestTask merging two field maps into one body. The paper-view endpoints return the body as
 * a plain String, so they need the string-converting Retrofit. Paths begin with "/", so Retrofit
 * resolves them from the host root of the base URL and drops any path segment the base URL
 * carries.
 */
package com.ixnevel.mockexam.core.network.service;

import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every method returns an RxJava Observable, so the Retrofit that creates this interface must have
 * an RxJava call adapter registered. Under that adapter, no request is sent until the Observable
 * is subscribed to.
 */
public interface MockExamService {

    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String,String> params);

    /**
     * MoldTestRSManager builds this endpoint on the app-info base URL, so the leading slash sends
     * it to that host's root rather than to the native base used by the others.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);

    /**
     * 获取进入筛选列表
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> screen);

    /**
     * 获取筛选过滤列表
     * state   1.本科 2.专科  3. 等级评定
     * page    页码
     * page_size  每页条数
     * level    0:所有, 1:CET4, 2:TEM4, 3:TEM8, 4:CET6, 5:考研英语一, 6:考研英语二, 7:实战模拟(10分钟)
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> filter);

    /**
     * 未完成列表
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>>
    getUnfinishedPaperList(@QueryMap Map<String, String> filter);

    /**
     * 模考已完成列表
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>>
    getCompletedPaperList(@QueryMap Map<String, String> filter);


    /**
     * 判断是否评分完成方法
     * page_id  试卷id page_model 1:模拟 2:训练 result_id 结果id
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> filter);

    /**
     * 答题卡  page_model/answer_id 必传其一
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> filter);

    /**
     * 逐篇 page_model/answer_id 必传其一
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> filter);

    /**
     * 旧h5
     * 试卷界面 pager_id,connection_id,request_id  如果是课程 则传任务id task_id,completed
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> filter);

    /**
     * 新h5
     *
     * @param filter pager_id,connection_id,request_id  如果是课程 则传任务id task_id,completed
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> filter);

    /**
     * 未开始的考试获取task_id
     *
     * @param access_token access_token
     * @param form         结果id result_id
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String access_token,
            @FieldMap Map<String, String> form);

    /**
     * 未开始的答题卡
     *
     * @param filter 结果id result_id
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> filter);

    /**
     * 匹配模考发送录音的数据结构
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> table,
            @FieldMap Map<String, String> task);

    /**
     * 重做
     *
     * @param token  token
     * @param action result_id
     * @return BaseEntity<TpRedoEntity>
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<TpRedoEntity>> getReDoInfo(@Query("access-token") String token,
            @Query("result_id") String action);
}
