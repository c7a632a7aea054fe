package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.WorkStatusEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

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
 * Description:
 * </p>
 */
public interface MockExamService {

    /**
     * 获取初始化试卷信息
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/condition")
    Observable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> mapField);

    /**
     * 获取试卷列表
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> mapField);

    /**
     * 筛選項
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> mapField);

    /**
     * 获取历史完成试卷列表
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> mapField);


    /**
     * 获取历史未完成试卷列表
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> mapField);


    /**
     * 试卷详情
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> mapField);


    /**
     * 段位试卷详情
     *
     * @param mapField
     * @return
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> mapField);
    /**
     * 试卷概要 （详情）
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> mapField);

    /**
     * 试卷誊写答案
     *
     * @param mapField
     * @return
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> mapField);

    /**
     * 获取我的作业页
     *
     * @param mapField
     * @return
     */
    @GET("/student/task/result-status")
    Observable<BaseEntity<List<WorkStatusEntity>>> resultStatus(@QueryMap Map<String, String> mapField);


    /**
     * 开始测试的接口
     *
     * @param mapField
     * @return
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> mapField);


    /**
     * 开始测试的接口
     *
     * @param urlFeild
     * @param mapField
     * @return
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> urlFeild, @FieldMap Map<String, String> mapField);


    /**
     * 上传发布作业接口参数接口。
     *
     * @param mapField
     * @return
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String accessToken, @FieldMap Map<String, String> mapField);


    /**
     * 是否有得分
     *
     * @param mapField
     * @return
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> mapField);


    /**
     * 获取专辑信息
     *
     * @param mapField
     * @return
     */
    @GET("/student/pager/album")
    Observable<BaseEntity<FreeAlbumEntity>> album(@QueryMap Map<String, String> mapField);


    /**
     * 用户个性化信息
     *
     * @param mapField
     * @return
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> mapField);
    /**
     * 获取VIP状态信息
     *
     * @param mapField
     * @return
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> mapField);
}
