package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Description:
 * </p>
 */
public interface UserService {

    /**
     * 用户版本信息维护
     *
     * @param map
     * @return
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> map);


    /**
     * 获取VIP状态信息
     *
     * @param mapField
     * @return
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> mapField);

    /**
     * 上报token
     *
     * @param mapField
     * @return
     */
    @GET("/user/push/report")
    Observable<BaseEntity<Boolean>> report(@QueryMap Map<String, String> mapField);

    /**
     * 清理token
     *
     * @param mapField
     * @return
     */
    @GET("/user/push/clean")
    Observable<BaseEntity<String>> clean(@QueryMap Map<String, String> mapField);

    /**
     * 查询用户当前是否有任务
     *
     * @param mapField
     * @return
     */
    @GET("/usertask/unfinished/task-check")
    Observable<BaseEntity<TaskCheckEntity>> taskCheck(@QueryMap Map<String, String> mapField);

}
