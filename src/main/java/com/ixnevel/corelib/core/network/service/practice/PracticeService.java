/*
 * Declares the Retrofit endpoints for the textbook and practice features, and each returns an
 * RxJava Observable that emits the decoded response body. The textbook calls take overlapping
 * period, version_id and book_id parameters, so values from one call's result can be sent to the
 * next, ending with setUseTextBookVersion storing the chosen combination. Lesson loading follows a
 * similar chain: getTextBookDetailInfo by book_id, then getTextBookDetails and
 * getTextBookLessonDetailsWords by lesson_id. Practice results go out through submitPractice and
 * are read back through the record list and detail calls.
 */
package com.ixnevel.corelib.core.network.service.practice;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PracticeService {
    /**
     * 获取终端学生当前正在使用的教材
     */
    @GET("/training/base/getCurrentTextBook")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("is_expands") String is_expands);

    /**
     * 获取终端教材选择(学段)
     *
     * @param categorys_ugc 学段参数
     */
    @GET("/user/school/getVersion") Observable<BaseEntity<List<TextBookSelectInfo>>>
    getTextBookPeriodInfo(@Query("period") String categorys_ugc);

    /**
     * 获取终端教材选择(版本)
     *
     * @param categorys_ugc 学段参数
     * @param category 版本参数
     */
    @GET("/user/school/getTextBook") Observable<BaseEntity<List<TextBookSelectInfoDetail>>>
    getTextBookVersionInfo(@Query("period") String categorys_ugc, @Query("version_id") String category);

    /**
     * 设置终端当前学生使用的教材
     *
     * @param ugc_id 学段参数
     * @param category_id_lingji 版本参数
     * @param book_id 内容参数
     */
    @POST("/training/base/setCurrentTextBook")
    @FormUrlEncoded Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Field("is_expands") String category_lingji,
            @Field("period") String ugc_id, @Field("version_id") String category_id_lingji,
            @Field("book_id") String book_id);

    /**
     * 获取教材
     */
    @GET("/training/book/get-cbook-list") Observable<BaseEntity<List<TextBookDetail>>> getBookList(
            @Query("book_id") String category, @Query("category") String state);

    /**
     * Sends only book_id and decodes into the same TextBookDetail list type as getBookList, but
     * reads it from the getlessons path.
     */
    @GET("/training/book/getlessons") Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(
            @Query("book_id") String book_id);

    /**
     * Needs both lesson_id and book_id, and returns the CategorysBean items nested inside
     * TextBookDetail lessons rather than whole TextBookDetail objects.
     */
    @GET("/training/book/category") Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>>
    getTextBookDetails(@Query("lesson_id") String lesson_id, @Query("book_id") String book_id);

    /**
     * 获取内容
     *
     * @param lesson_id 课id
     */
    @GET("/training/lessons/getcontent") Observable<String> getTextBookLessonDetailsWords(
            @Query("lesson_id") String lesson_id, @Query("type") String category);

    /**
     * 提交练习内容
     *
     * @param params 提交参数
     */
    @FormUrlEncoded @POST("/training/lessons/saveContent")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> params);

    /**
     * 获取练习列表记录
     */
    @GET("/training/record/list") Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(
            @Query("page") String category, @Query("type") String type);

    /**
     * The value passed as category is sent as record_id. The body comes back as an unparsed
     * String, so the caller does its own JSON parsing.
     */
    @GET("/training/record/detail")
    Observable<String> getDetail(@Query("record_id") String category);

    /**
     * 获取新教材教材列表
     */
    @GET("/user/school/getVersionBook")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("period") String ugc);
}
