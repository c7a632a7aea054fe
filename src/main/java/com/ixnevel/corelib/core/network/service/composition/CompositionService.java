/*
 * Retrofit interface for the writing-correction endpoints, where each call returns an Observable
 * of the server's BaseEntity wrapper.
 */
package com.ixnevel.corelib.core.network.service.composition;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CompositionService {

    /**
     * Takes no parameters, so the request is only the fixed path plus whatever the shared client
     * adds.
     */
    @GET("/student/correcting/correcting-numbers")
    Observable<BaseEntity<XSCorrectNumbersEntity>> getCorrectNumber();

    /**
     * Sends the single argument as the form field "mobile" in a URL-encoded POST body.
     */
    @FormUrlEncoded
    @POST("/student/correcting/correcting-numbers-save")
    Observable<BaseEntity<Boolean>> saveCorrectNumber(@Field("mobile") String mobel);

    @GET("/student/correcting/correcting-record")
    Observable<BaseEntity<XSCorrectRecordEntity>> getCorrectRecord();


    /**
     * Each map entry becomes a query parameter, and values are converted to strings by Retrofit.
     */
    @GET("/student/correcting/modify-record")
    Observable<BaseEntity<XSCorrectRecordEntity>> getModifyRecord(@QueryMap Map<String, Object> mapField);

    /**
     * Each map entry is sent as a form field in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/student/correcting/submit")
    Observable<BaseEntity<XSSubmitEntity>> submit(@FieldMap Map<String, Object> field);

}
