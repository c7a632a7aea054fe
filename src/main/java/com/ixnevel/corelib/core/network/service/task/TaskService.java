/*
 * Declares the student homework HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and no state lives here. Each method turns a caller-built map into a query string
 * (GET), form fields (@FormUrlEncoded POST) or multipart parts. Each result comes back as an
 * RxJava Observable, mostly a BaseEntity envelope around a typed payload. Several methods hit the
 * same path, such as /usertask/completed/app-homework or /usertask/completed/detail, and differ
 * only in the declared result type. The caller must pick the method whose type matches the shape
 * that request will return, or parsing will not fit.
 */
package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteRoleplayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitWorkByOneEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface TaskService {

  /**
   * 学生的作业列表接口 详情页
   * 课后作业
   */
  @GET("/usertask/unfinished/app-list")
  Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(
      @QueryMap Map<String, String> params);

  /**
   * 学生的作业列表接口 详情页未开始的
   * 课后作业
   */
  @GET("/usertask/unfinished/app-list-unstart")
  Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnstartUnFinishWorkList();

  /**
   * 学生的已完成作业详情接口 /usertask/completed/detail 详情页
   * 课后作业
   */
  @GET("/usertask/completed/detail")
  Observable<BaseEntity<XSCompleteWorkDetailEntity>> getCompleteWorkDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表
   */
  @GET("/usertask/completed/app-list")
  Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(@QueryMap Map<String, String> params);

  /**
   * 根据result_id获取完成作业得分
   */
  @GET("/usertask/completed/app-category")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(
      @QueryMap Map<String, Object> params);

  /**
   * 学生的完成的作业详情接口 /usertask/completed/detail 完成的作业会有记录
   * 课后作业
   */
  @GET("/usertask/completed/detail")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 通过result_id获取已完成作业打分接口  APP
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetailWithResultId(
      @QueryMap Map<String, Object> params);

  /**
   * 学生的完成作业列表接口详情页面单词主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/word")
  Observable<BaseEntity<List<XSCompleteWordEntity>>> getCompleteWordDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表接口详情页面句子主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/sentence")
  Observable<BaseEntity<List<XSCompleteSentenceEntity>>> getCompleteSentenceDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表接口详情页面短文主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/text")
  Observable<BaseEntity<List<XSCompleteTextEntity>>> getCompleteTextDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表接口详情页面听写作业
   * 课后作业
   */
  @GET("/usertask/completed/dictation")
  Observable<BaseEntity<List<XSCompleteDictationEntity>>> getCompleteDictationDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表接口详情页面情景对话主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/roleplay")
  Observable<BaseEntity<List<XSCompleteRoleplayEntity>>> getCompleteRoleplayDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的完成作业列表接口详情页面作文主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/app-homework")
  Observable<String> getCompleteCompositionDetail(@QueryMap Map<String, Object> params);

  /**
   * 学生的完成作业列表接口详情页面短文主观题作业
   * 课后作业
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSTextAnswerDetailEntity>> getCompleteTextAnswerDetail(
      @QueryMap Map<String, Object> params);


  /**
   * 单词选词填空完成主观题的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSWordsAnswerDetailEntity>> getCompleteWordsAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 句子选词填空完成主观题的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSSenAnswerDetailEntity>> getCompleteSenAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 配音完成主观题的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSDubbingDetailEntity>> getCompleteDubbingAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 听写完成的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSDictationEntity>> getCompleteDictationAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 情景对话完成主观题的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSRolePlayAnswerDetailEntity>> getCompleteRolePlayAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 简答问题完成主观题的答案
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<DataEntity>> getCompleteOpenQuestionAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 完成作业的正确答案和学生答案
   * 课后作业
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSAnswerDetailAllEntity>> getCompleteAnswerDetail(
      @QueryMap Map<String, Object> params);

  /**
   * 学生的未完成的作业详情接口
   * 课后作业
   */
  @GET("/usertask/unfinished/app-category")
  Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(
      @QueryMap Map<String, String> params);

  /**
   * 获取后台缓存的作业答案
   */
  @GET("/usertask/unfinished/get-answer-cache")
  Observable<String> getJobAnswerCache(@QueryMap Map<String, String> params);

  /**
   * 获取未完成作业详情
   */
  @GET("/usertask/unfinished/app-task-content")
  Observable<String> getJobDetailInfo(@QueryMap Map<String, String> params);

  /**
   * 上报日志到ES
   */
  @FormUrlEncoded @POST("/student/log/index") Observable<BaseEntity<List>> uploadLogToES(
      @FieldMap Map<String, Object> params);

  /**
   * 学生的未完成作业详情接口单词主观题作业
   * 课后作业
   */
  @GET("/usertask/unfinished/word")
  Observable<BaseEntity<List<XSUnFinishWordEntity>>> getUnWordDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的未完成作业详情接口句子主观题作业
   * 课后作业
   */
  @GET("/usertask/unfinished/sentence")
  Observable<BaseEntity<List<XSUnFinishSentenceEntity>>> getUnSentenceDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的未完成作业详情接口短文主观题作业
   * 课后作业
   */
  @GET("/usertask/unfinished/text")
  Observable<BaseEntity<List<List<List<XSUnFinishTextEntity>>>>> getUnTextDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生的未完成作业详情接口听写作业
   * 课后作业
   */
  @GET("/usertask/unfinished/dictation")
  Observable<BaseEntity<List<XSUnFinishDictationEntity>>> getUnDictationDetail(
      @QueryMap Map<String, String> params);

  /**
   * 将作业答案缓存到后台
   * 课后作业
   */
  @FormUrlEncoded @POST("/usertask/unfinished/set-answer-cache")
  Observable<BaseEntity<List<String>>> submitWorkByXTBC(@FieldMap Map<String, Object> params,
      @QueryMap Map<String, Object> params2);

  /**
   * 客户端完成的作业都集中到这里提交
   * 课后作业
   */
  @GET("/usertask/unfinished/submittask") Observable<BaseEntity<String>> submitWorkByAll(
      @QueryMap Map<String, String> params);

  /**
   * 填空-选择 作业提交
   */
  @FormUrlEncoded @POST("/usertask/unfinished/submit")
  Observable<BaseEntity<XSSubmitWorkByOneEntity>> submitWorkByOne(
      @FieldMap Map<String, String> params);

  /**
   * 任务全部提交
   */
  @GET("/usertask/unfinished/app-submit-all")
  Observable<BaseEntity<Object>> submitAllTasks(@QueryMap Map<String, Object> params);

  /**
   * 完成的作业上传接口
   */
  @Multipart
  @POST("/usertask/unfinished/upload-answer-resource")
  Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> openQuestionUploadFile(
      @Part("result_id") String result_id, @Part("question_id") String question_id,
      @Part("resource_type") String resource_type, @PartMap Map<String, RequestBody> partMap);

  /**
   * 获取重写信息
   */
  @GET("/usertask/unfinished/redo-homework")
  Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> params);

  /**
   * 单任务提交
   */
  @GET("/usertask/unfinished/app-task-submit")
  Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@QueryMap Map<String, Object> params);

  /**
   * 批量获取试卷打分状态
   */
  @GET("/examination/pager/app-have-score")
  Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(
      @QueryMap Map<String, Object> params);

  /**
   * 拉取错题原因
   */
  @FormUrlEncoded @POST("/student/errorbook/error-reason")
  Observable<BaseEntity<List<String>>> errorReason(@FieldMap Map<String, String> params);

  /**
   * 拉取错题列表.
   */
  @FormUrlEncoded @POST("/student/errorbook/error-list")
  Observable<BaseEntity<ErrorListEntity>> errorList(@FieldMap Map<String, String> params);

  /**
   * 提交错题原因.
   */
  @FormUrlEncoded @POST("/student/errorbook/submit-reason")
  Observable<BaseEntity<Boolean>> submitReason(@FieldMap Map<String, String> params);

  /**
   * 拉取错题详情
   */
  @FormUrlEncoded @POST("/student/errorbook/error-question-info")
  Observable<BaseEntity<WroogBookDetailEntity>> errorQuestionInfo(
      @FieldMap Map<String, String> params);
}
