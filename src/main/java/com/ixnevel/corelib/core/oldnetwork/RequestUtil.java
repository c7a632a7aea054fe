/*
 * Wraps the app's HTTP endpoints. Each send or request method builds its parameters, calls one
 * service obtained from RetrofitClient, and subscribes a ResultObserver tagged with a
 * RequestTypeEnum. ResultObserver parses the raw response string with org.json and checks the
 * status field: 1000 means success and 401 means the token is invalid. On success it turns the
 * data node into entities according to the request type. Every result and failure goes to the one
 * mOnHttpCallBack field, so the receiver tells requests apart only by the RequestTypeEnum it is
 * given.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.ui.entity.UserInfoEntity;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.AssumedRoleUserEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.CredentialsEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :请求的简单封装
 */
public class RequestUtil {
    /**
     * Receives every success and failure from this instance's requests. It is declared raw, so
     * onSuccessful can be given a String, a List or an entity object, and the receiver must cast
     * according to the RequestTypeEnum. Callers assign it directly after newInstance and before
     * any response arrives. Outside the catch blocks, onNext and onError call it with no null
     * check.
     */
    public OnHttpCallBack mOnHttpCallBack;
    private static final String TAG = "RequestUtil";
    /**
     * Read only by the COMPARE_VERIFICATION_CODE branch of onNext. There, "getpass" selects the
     * token###id payload and "reg" selects the success marker; any other value gives no callback.
     */
    private String mCompareVerificationCodeType;
    /**
     * A fixed user-facing network error text. It is used by both catch blocks in onNext and by
     * onError; in debug builds the exception's toString() is appended to it.
     */
    private String INVABLE_ERROR = "网络异常,请检查网络";

    /**
     * Private, so instances come only from newInstance.
     */
    private RequestUtil() {

    }

    /**
     * Each call returns a new object whose callback is still null. A screen that wants its own
     * handling keeps its own instance and sets mOnHttpCallBack on it.
     */
    public static RequestUtil newInstance() {
        return new RequestUtil();
    }



    /**
     * 获取基础信息
     *
     * @param size
     * @param appId
     * @param appVersion
     */
    public void sendRequestBaseInfo(String size, String appId, String appVersion) {
        // Parameters for requestBaseInfoV1; mobile_sys is always the literal android.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("mobile_sys", "android");
        // TextUtils.isEmpty is true for both null and "", so in either case the size key is left
        // out of the map instead of being sent empty.
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }

        params.put("app_version", appVersion);
        // Only this method uses getFirstService; all the others use getAPIService2.
        // subscribeOn(io) runs the call off the main thread and observeOn(mainThread) delivers
        // onNext and onError on the UI thread, and every request in this class uses that same
        // pair. On success, BASE_INFO reports just the empty string.
        RetrofitClient.getInstance().getFirstService().requestBaseInfoV1(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.BASE_INFO));
    }

    /**
     * 获取用户个人信息
     */

    public void sendRequestUseInfo() {
        Map<String, String> params = new HashMap<>();
        // Unlike most methods here, the token comes from the BuildConfigs singleton rather than
        // from a parameter, so it has to be stored there before this call.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // A USER_INFO success is turned by Gson into a UserInfoSettingEntity. If the response has
        // no data object, no callback is made at all.
        RetrofitClient.getInstance().getAPIService2().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.USER_INFO));
    }

    /**
     * 登录接口的请求
     *
     * @param username
     * @param password
     */

    public void sendLoginRequest(final String username, final String password, String deviceId) {
        // Arguments are passed by position: username, password, deviceId and then two fixed "0"
        // values. Only a student account (role "1") turns into a UserInfoEntity in the LOGIN
        // branch of onNext.
        RetrofitClient.getInstance().getAPIService2().loginAPI2(username, password, deviceId, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.LOGIN));
    }

    /**
     * 注册接口的请求
     *
     * @param mobileId
     * @param password
     * @param verficationCode
     */
    public void sendRegisterRequest(final String mobileId, String password, String verficationCode) {
        // The last argument is always "1". A status-1000 reply is reported as the
        // ssound_ic_success marker string and carries no data.
        RetrofitClient.getInstance().getAPIService2().registerAPI2(mobileId, password, verficationCode, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.REGISTER));
    }

    /**
     * 校验手机号有没有绑定过
     *
     * @param mobileID
     */

    public void sendIsBind_PhoneRequest(final String mobileID) {
        // Success always reports the marker string whatever the data holds. The bound or unbound
        // answer therefore reaches the caller only through the status: anything other than 1000
        // ends in onFailed with the server's msg.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", mobileID);
        RetrofitClient.getInstance().getAPIService2().compareIsBind_PhoneAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.COMPARE_BIND_PHONE));
    }

    /**
     * 修改密码的请求
     *
     * @param uid
     * @param mobileId
     * @param verficationCode
     * @param password
     */
    public void sendRetPasswordRequest(String token, String uid, String mobileId, String verficationCode, String password, String rePassword, String resetType) {
        // Only mobileId, verficationCode, password and rePassword are passed to
        // resetFindPasswordAPI2, in that order. Success reports the marker string.
        RetrofitClient.getInstance().getAPIService2()
                .resetFindPasswordAPI2(mobileId, verficationCode, password, rePassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.RESET_FIND_PASSWORD));

    }

    /**
     * 修改所在班级的请求
     *
     * @param token
     * @param classid
     */
    public void sendModifyClassRequest(String token, String classid) {
        // The result shares the MODIFY_NAME branch, so a success delivers the returned data parsed
        // by fastjson as UserInfoData.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", token);
        requestMap.put("class_id", classid);
        RetrofitClient.getInstance().getAPIService2().modifyclassAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.MODIFY_CLASS));

    }

    /**
     * 校验班级id有没有存在
     *
     * @param token
     * @param classId
     */
    public void sendCheckClassNumRequest(String token, String classId) {
        // On success the data object is parsed into ClassInfoData by fastjson. If there is no
        // data, no callback is made, so the caller gets neither success nor failure.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", token);
        requestMap.put("class_id", classId);
        RetrofitClient.getInstance().getAPIService2().checkClassNum(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.CHECK_CLASS_ID));

    }

    /**
     * 更新用户的信息
     *
     * @param token
     */
    public void sendUpdateUserInfoRequest(String token) {
        // The request is tagged GET_USER_INFO, not USER_INFO. Its reply is therefore handled like
        // a login: a UserInfoEntity for role "1", a failure message for role "2", and nothing for
        // any other role.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", token);
        RetrofitClient.getInstance().getAPIService2().updateUserinfoAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.GET_USER_INFO));

    }

    /**
     * 根据原来的密码修改密码的请求
     *
     * @param user_token
     * @param user_id
     * @param oldPassword
     * @param newPassword
     */
    public void sendModifyPasswordByOldPassRequest(String user_token, String user_id, String oldPassword, String newPassword) {
        // newPassword fills both of the last two positional arguments of modifypasswordByoldAPI2.
        // The token goes first and user_id is not sent.
        RetrofitClient.getInstance().getAPIService2()
                .modifypasswordByoldAPI2(user_token, oldPassword, newPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD));
    }

    /**
     * 修改真实姓名
     *
     * @param user_token
     * @param user_id
     * @param namestr
     */
    public void sendMdifyNameRequest(String user_token, String user_id, String namestr) {
        // type is fixed to baseInfo. The reply is parsed into UserInfoData in the branch shared
        // with MODIFY_CLASS and BANGDING_MOBILE.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", user_token);
        requestMap.put("truename", namestr);
        requestMap.put("type", "baseInfo");
        RetrofitClient.getInstance().getAPIService2().modifyNameAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.MODIFY_NAME));

    }

    /**
     * 验证能否绑定手机号
     *
     * @param user_token
     * @param mobileId
     * @param vrificationCode
     */
    public void sendCompareVerificationCodeToBangDingMobileRequest(String user_token, String mobileId, String vrificationCode) {
        // Sends the token, the new mobile number and its verification code. A successful reply
        // with data is delivered as UserInfoData.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", user_token);
        requestMap.put("mobile", mobileId);
        requestMap.put("verifycode", vrificationCode);
        RetrofitClient.getInstance().getAPIService2().bangdingMobileAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.BANGDING_MOBILE));

    }

    /**
     * 获取更新app的信息的请求
     */
    public void sendUpdateAppVersion(String appId) {
        // The platform key here is mobil_sys. A reply with status 1000 but no data is reported as
        // onFailed("empty"), so callers must tell "no update information" apart from real errors
        // by that message.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("app_id", appId);
        requestMap.put("mobil_sys", "android");
        RetrofitClient.getInstance().getAPIService2().updateAppAPI2(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.UPDATEAPP));

    }

    /**
     * 兑换码的请求
     *
     * @param user_token
     * @param code
     */
    public void sendUseRedeemCode(String user_token, String code) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", user_token);
        requestMap.put("use", "1");
        requestMap.put("code", code);
        // The service takes the token, the code and the fixed use flag "1" as separate arguments.
        // Success reports the marker string.
        RetrofitClient.getInstance().getAPIService2().useRedeemCodeAPI2(user_token, code, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.USEREDEEMCODE));
    }

    /**
     * 更新个人的头像的请求
     *
     * @param file
     * @param user_token
     */
    public void sendUpdateHeaderPHoto(File file, String user_token) {
        //创建文件file的请求对象
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in under the form field name User[avatar], with the file's own name as the
        // filename. Success reports data.result only when it is non-empty.
        MultipartBody.Part body = MultipartBody.Part.createFormData("User[avatar]", file.getName(), requestFile);
        RetrofitClient.getInstance().getAPIService2().updatePhotoAPI2(user_token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.UPDATE_PHOTO));
    }

    /**
     * 首页每日推荐的请求
     *
     * @param userToken 用户的token
     */
    public void sendTodayRecomm(String userToken) {
        // The reply's data is an array, read into a List of DubbingVideoData. A missing array
        // gives an empty list, not a failure.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        RetrofitClient.getInstance().getAPIService2().todayRecomm(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.TODAY_RECOMM));
    }

    /**
     * page is passed through as a string and num is fixed at 20. Paging state comes back as
     * next_page and no_data in DubbingVideoListData.
     */
    public void sendVideoIndexList(String userToken, String period, String type, String page) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("period", period);
        requestMap.put("type", type);
        requestMap.put("page", page);
        requestMap.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoIndexList(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_INDEX_LIST));
    }

    /**
     * The reply becomes a StudySectionEntity whose periods and types lists each start with a
     * selected all entry of id "0".
     */
    public void sendVideoGetQuery(String userToken) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        RetrofitClient.getInstance().getAPIService2().videoGetQuery(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_GET_QUERY));
    }

    /**
     * The reply becomes a VideoInfoEntity. A missing topic_list array makes the whole request fail
     * through the outer catch.
     */
    public void sendVideoContentInfo(String userToken, String videoKey) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoContentInfo(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_CONTENT_INFO));
    }

    /**
     * Loads dubbing records 20 per page. If the reply has no dubbing_list array, the request ends
     * in the outer catch instead of returning an empty list.
     */
    public void sendVideoDubrecordIndex(String userToken, String page) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("page", page);
        requestMap.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoDubrecordIndex(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_UDUBRECORD_LIST));

    }

    /**
     * data must be an array of related videos. A missing array is reported as the network error,
     * not as an empty list.
     */
    public void sendVideoRelated(String userToken, String videoKey) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoRelated(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_RELATED));

    }

    /**
     * The reply becomes a VideoDubbingEntity. Its subtitle begin and end times are read as longs,
     * with 0 standing in for a missing or unreadable value.
     */
    public void sendVideoDubbingContent(String userToken, String videoKey) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));

    }

    /**
     * Fetches one dubbing record by its id. The subtitle times in this reply are kept as strings,
     * unlike VIDEO_DUBBING_CONTENT.
     */
    public void sendvideoDubrecordContent(String userToken, String id) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("id", id);
        RetrofitClient.getInstance().getAPIService2().videoDubrecordContent(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT));

    }

    /**
     * data is an array of storage entries. An item that is not an object fails the whole reply,
     * because this loop has no per-item catch.
     */
    public void getCloudStorageList(String userToken) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        RetrofitClient.getInstance().getAPIService2().getCloudStorageList(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.CLOUD_STORAGE_LIST));
    }

    /**
     * The second parameter is sent under the key cloud_type. The reply's nested AssumedRoleUser
     * and Credentials objects are unpacked into CloudStorageTokenEntity.
     */
    public void getCloudStorageToken(String userToken, String token) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", userToken);
        requestMap.put("cloud_type", token);
        RetrofitClient.getInstance().getAPIService2().getCloudStorageToken(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.CLOUD_STORAGE_TOKEN));
    }

    /**
     * The caller's map is passed to getDubbingSave unchanged, with the token as a separate
     * argument. Success reports only the marker string.
     */
    public void sendDubbingSave(String token, Map<String, String> map) {
        RetrofitClient.getInstance().getAPIService2().getDubbingSave(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestUtil.ResultObserver(RequestTypeEnum.DUBBING_SAVE));
    }

    /**
     * 排课:根据用户名和与之对应的token来获取登录token
     *
     * @param user
     * @param appToken
     */
    public void requestTokenByZjh(String user, String appToken) {
        // The app token is sent under the key token, next to username. Success delivers
        // data.loginToken as a String; a missing data object gives onFailed("get Token error").
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("token", appToken);
        requestMap.put("username", user);

        RetrofitClient.getInstance().getAPIService2().requestTokenByZjh(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_ZJH));
    }

    /**
     * h5获取token的接口
     */

    public void requestTokenByHTS(Map<String, String> map) {
        // The caller's map is passed through unchanged. The loginToken string is extracted in the
        // ASK_TOKEN_HTS branch.
        RetrofitClient.getInstance().getAPIService2().requestTokenByHts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * 获取HS平台的token
     *
     * @param map 请求参数
     */
    public void requestTokenByHS(Map<String, String> map) {
        // This request is also tagged ASK_TOKEN_HTS, so its result goes through the same branch as
        // requestTokenByHTS. A receiver cannot tell the two apart by request type.
        RetrofitClient.getInstance().getAPIService2().requestTokenByHS(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * 获取老师的班级信息
     *
     * @param map 请求参数
     */
    public void requestClassOfTeacher(Map<String, String> map) {
        // On success the teacher's class fields are copied by hand into a ClassInfoData. Without
        // data, no callback is made.
        RetrofitClient.getInstance().getAPIService2().requestClassOfTeacher(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLASS_OF_TEACHER));
    }

    /**
     * An inner, non-static class, so it can reach the enclosing instance's mOnHttpCallBack,
     * mCompareVerificationCodeType and the JSON helpers. Each request subscribes a new one
     * carrying its own request type. The service delivers the raw body as a String, and all
     * parsing happens here on the main thread.
     */
    private class ResultObserver implements Observer<String> {
        private RequestTypeEnum requestTypeEnum;

        public ResultObserver(RequestTypeEnum requestType) {
            this.requestTypeEnum = requestType;
        }

        /**
         * The Disposable is not kept. A request cannot be cancelled through this class, and its
         * callback fires whenever the reply arrives.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        /**
         * Runs two independent try blocks on every reply. The first handles the status envelope
         * and the per-type data. The second handles the verification-code and feedback types,
         * which report through a boolean result field. An exception in the first block does not
         * stop the second.
         */
        @Override
        public void onNext(String resultString) {



            try {
                // A body that is not a JSON object throws JSONException here. The catch at the end
                // of this block reports it as INVABLE_ERROR.
                JSONObject resultJsonapi2 = new JSONObject(resultString);
                // 只记录状态码，响应体中可能含有token等敏感信息
                LogUtils.debug("resultJsonapi2 status: " + resultJsonapi2.optInt("status"));
                // optInt returns 0 when status is missing or not numeric, so such a reply falls
                // through to the final else branch.
                int status = resultJsonapi2.optInt("status");
                String errormsg = resultJsonapi2.optString("msg");
                if (status == 1000) {//也就是请求成功了
                    // Declared outside the switch but used only by the ASK_TOKEN_ZJH branch.
                    JSONObject response;
                    switch (requestTypeEnum) {
                        // Uses no braces, so its locals share the scope of the whole switch. A
                        // reply without a data object produces no callback.
                        case USER_INFO:
                            //获取用户的个人的信息
                            Log.w(TAG, "update user info  ======== : " + status);
                            JSONObject userInfo = resultJsonapi2.optJSONObject("data");
                            if (userInfo != null) {
                                Gson gson = new Gson();
                                // Gson maps the JSON keys onto UserInfoSettingEntity's field
                                // names. Keys with no matching field are dropped.
                                UserInfoSettingEntity userInfoEntity = gson.fromJson(userInfo.toString(), UserInfoSettingEntity.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfoEntity);
                            }
                            break;
                        // The student-only login rule. Role "1" with a role_info object gives a
                        // UserInfoEntity, and role "2" gives a fixed teacher-account failure. Any
                        // other role gives no callback at all.
                        case LOGIN: {
                            //登录的请求
                            JSONObject logindata = resultJsonapi2.optJSONObject("data");
                            // When data or user_info is absent, these chained calls throw
                            // NullPointerException. The outer catch then reports the network error
                            // message.
                            JSONObject userInfoJson = logindata.optJSONObject("user_info");
                            JSONObject roleInfoJson = logindata.optJSONObject("role_info");
                            String role = userInfoJson.optString("role");
                            //判断是否是学生的账号
                            if (userInfoJson != null && roleInfoJson != null && role != null && role.equals("1")) {
                                UserInfoEntity userInfo2 = new UserInfoEntity();
                                // The token comes from data.access_token and the ids and school or
                                // class names from role_info. The personal fields come from
                                // user_info, and optString turns each missing key into "".
                                userInfo2.setUser_Token(logindata.optString("access_token"));
                                userInfo2.setUser_id(roleInfoJson.optString("user_id"));
                                userInfo2.setId(roleInfoJson.optString("id"));
                                userInfo2.setSchool_id(roleInfoJson.optString("school_id"));
                                userInfo2.setClass_id(roleInfoJson.optString("class_id"));
                                userInfo2.setGrade_id(roleInfoJson.optString("grade_id"));
                                userInfo2.setSchool_id_text(roleInfoJson.optString("school_name"));
                                userInfo2.setClass_id_text(roleInfoJson.optString("class_name"));
                                userInfo2.setMobile(userInfoJson.optString("mobile"));
                                // The server returns the avatar as a path, so the avatars' host is
                                // prepended. An empty path gives just the host.
                                userInfo2.setAvatar(UserInfoConfigs.avatarHost() + userInfoJson.optString("avatar"));
                                userInfo2.setTruename(userInfoJson.optString("truename"));
                                userInfo2.setUsername(userInfoJson.optString("username"));
                                userInfo2.setVip_use_code(userInfoJson.optString("vip_use_code"));
                                userInfo2.setVip_endtime(userInfoJson.optString("vip_endtime"));
                                userInfo2.setTryout_vip_endtime(userInfoJson.optString("tryout_vip_endtime"));
                                // These two fields go through the local helpers. A missing key is
                                // logged and becomes 0 or "" instead of throwing.
                                userInfo2.isVip = getInt(userInfoJson, "is_vip");
                                userInfo2.appAvater = getString(userInfoJson, "app_avater");

                                //将这个实体类的内容回调到界面去
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfo2);
                            } else if (role != null && role.equals("2")) {
                                //表示是老师的账号
                                mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                            }

                        }
                        // This break is outside the case braces, so it ends LOGIN. Without it,
                        // control would fall into GET_USER_INFO and parse the reply a second time.
                        break;
                        // Same parsing and role rule as LOGIN, line for line. A change to one of
                        // these branches needs the same change in the other, or the two requests
                        // will build different UserInfoEntity objects.
                        case GET_USER_INFO: {
                            //修改的用户的信息的请求
                            JSONObject logindata = resultJsonapi2.optJSONObject("data");
                            JSONObject userInfoJson = logindata.optJSONObject("user_info");
                            JSONObject roleInfoJson = logindata.optJSONObject("role_info");
                            String role = userInfoJson.optString("role");
                            //判断是否是学生的账号
                            if (userInfoJson != null && roleInfoJson != null && role != null && role.equals("1")) {
                                UserInfoEntity userInfo2 = new UserInfoEntity();
                                userInfo2.setUser_Token(logindata.optString("access_token"));
                                userInfo2.setUser_id(roleInfoJson.optString("user_id"));
                                userInfo2.setId(roleInfoJson.optString("id"));
                                userInfo2.setSchool_id(roleInfoJson.optString("school_id"));
                                userInfo2.setClass_id(roleInfoJson.optString("class_id"));
                                userInfo2.setGrade_id(roleInfoJson.optString("grade_id"));
                                userInfo2.setSchool_id_text(roleInfoJson.optString("school_name"));
                                userInfo2.setClass_id_text(roleInfoJson.optString("class_name"));
                                userInfo2.setMobile(userInfoJson.optString("mobile"));
                                userInfo2.setAvatar(UserInfoConfigs.avatarHost() + userInfoJson.optString("avatar"));
                                userInfo2.setTruename(userInfoJson.optString("truename"));
                                userInfo2.setUsername(userInfoJson.optString("username"));
                                userInfo2.setVip_use_code(userInfoJson.optString("vip_use_code"));
                                userInfo2.setVip_endtime(userInfoJson.optString("vip_endtime"));
                                userInfo2.setTryout_vip_endtime(userInfoJson.optString("tryout_vip_endtime"));
                                userInfo2.isVip = getInt(userInfoJson, "is_vip");
                                userInfo2.appAvater = getString(userInfoJson, "app_avater");

                                //将这个实体类的内容回调到界面去
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfo2);

                            } else if (role != null && role.equals("2")) {
                                //表示是老师的账号
                                mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                            }

                        }
                        break;
                        // The registration reply's data is ignored. The receiver gets only the
                        // fixed success marker.
                        case REGISTER: {
                            //注册之后也要返回一个成功的标志
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                        }
                        break;
                        // data.result is handed on as the new avatar string. Unlike login, no host
                        // is prepended here.
                        case UPDATE_PHOTO: {
                            //更新用户的头像
                            JSONObject photodata = resultJsonapi2.optJSONObject("data");
                            if (photodata != null) {
                                String photourl = photodata.optString("result");
                                // An empty or missing result means no callback at all, so the
                                // caller gets neither success nor failure.
                                if (photourl != null && !TextUtils.isEmpty(photourl)) {
                                    mOnHttpCallBack.onSuccessful(RequestTypeEnum.UPDATE_PHOTO, photourl);
                                }
                            }

                        }
                        break;
                        // These three types share one parse. Each delivers its data object as
                        // UserInfoData, and a reply without data gives no callback.
                        case MODIFY_NAME:
                        case MODIFY_CLASS:
                        case BANGDING_MOBILE: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            if (data != null) {
                                // fastjson maps keys onto UserInfoData's properties.
                                // data.toString() re-serializes the org.json object so that
                                // fastjson can read it.
                                UserInfoData userInfoData = JSON.parseObject(data.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfoData);
                            }

                        }
                        break;
                        case CHECK_CLASS_ID: {
                            //验证班级号的请求
                            JSONObject classInfo = resultJsonapi2.optJSONObject("data");
                            if (classInfo != null) {
                                // Parsed automatically by fastjson here. CLASS_OF_TEACHER builds
                                // the same ClassInfoData field by field instead.
                                ClassInfoData classInfoData = JSON.parseObject(classInfo.toString(), ClassInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, classInfoData);

                            }

                        }
                        break;
                        case FMODIFY_PASSWORD_BY_OLD: {
                            //根据原来的密码来修改密码的请求
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");

                        }
                        break;
                        case USEREDEEMCODE: {
                            //兑换码的请求
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");

                        }
                        break;
                        case UPDATEAPP: {
                            // Only this branch reports status 1000 without data as a failure.
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            if (data != null) {
                                UpdateAppData updateAppData = JSON.parseObject(data.toString(), UpdateAppData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, updateAppData);
                            } else {
                                mOnHttpCallBack.onFailed("empty");
                            }

                        }
                        break;
                        case COMPARE_BIND_PHONE: {
                            //判断手机号有没有绑定过
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");

                        }
                        break;
                        case RESET_FIND_PASSWORD: {
                            //修改密码的请求
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");

                        }
                        break;
                        case ASK_TOKEN_ZJH: {
                            //排课的中获取token之后的数据的处理
                            response = resultJsonapi2.optJSONObject("data");
                            if (response != null) {
                                // optString gives "" when loginToken is missing, so a data object
                                // without that key is still reported as success, with an empty
                                // token.
                                String loginToken = response.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_ZJH, loginToken);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                        }
                        break;
                        case ASK_TOKEN_HTS: {
                            //获取h5生成数据的token
                            JSONObject responseHTs = resultJsonapi2.optJSONObject("data");
                            if (responseHTs != null) {
                                String loginToken = responseHTs.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_HTS, loginToken);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                        }
                        break;
                        case TODAY_RECOMM: {
                            // datas is declared inside braces here. That is why VIDEO_INDEX_LIST
                            // below can declare its own datas without a clash.
                            List<DubbingVideoData> datas = new ArrayList<>();
                            // Here data is an array. getArray gives an empty array when it is
                            // missing or not an array, so the callback receives an empty list, not
                            // a failure.
                            JSONArray newData = getArray(resultJsonapi2, "data");
                            for (int i = 0; i < newData.length(); i++) {
                                DubbingVideoData entity = new DubbingVideoData();
                                // The catch is per item: an element that is not an object is
                                // skipped and the rest are kept. For example, three elements with
                                // the second one a string give a list of two.
                                try {
                                    JSONObject itemJO = newData.getJSONObject(i);
                                    entity.videoKey = getString(itemJO, "video_key");
                                    entity.title = getString(itemJO, "title");
                                    entity.duration = getString(itemJO, "duration");
                                    entity.imgpath = getString(itemJO, "imgpath");
                                    // getInt returns 0 for a missing or unreadable done_mark or
                                    // free value, so such an item still enters the list.
                                    entity.doneMark = getInt(itemJO, "done_mark");
                                    entity.free = getInt(itemJO, "free");
                                    datas.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, datas);
                        }
                        break;
                        case BASE_INFO:
                            // The response body is not passed on; the receiver only learns that
                            // the request succeeded.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "");
                            break;
                        case CLASS_OF_TEACHER:
                            // classInfo1 is declared in the switch's shared scope, because this
                            // case has no braces. optInt gives 0 for a missing class_id or grade.
                            JSONObject classInfo1 = resultJsonapi2.optJSONObject("data");
                            if (classInfo1 != null) {
                                //老师的名字
                                String teacherName = classInfo1.optString("teacher_name");
                                //班级号
                                int classId = classInfo1.optInt("class_id");
                                //班级名字
                                String className = classInfo1.optString("class_name");
                                //年级
                                int grade = classInfo1.optInt("grade");
                                //年级名字
                                String gradeName = classInfo1.optString("grade_name");
                                //学校的名字
                                String schoolName = classInfo1.optString("school_name");
                                //班级的状态
                                String classState = classInfo1.optString("class_state");
                                //班级的状态的名字
                                String classStateName = classInfo1.optString("class_state_name");
                                //将这些数据封装成班级的实体类
                                ClassInfoData classInfoData = new ClassInfoData();
                                classInfoData.setTeacher_name(teacherName);
                                classInfoData.setClass_id(classId);
                                classInfoData.setClass_name(className);
                                classInfoData.setGrade(grade);
                                classInfoData.setGrade_name(gradeName);
                                classInfoData.setSchool_name(schoolName);
                                classInfoData.setClass_state(classState);
                                classInfoData.setClass_state_name(classStateName);

                                //将这个classInfoData回调到界面中
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, classInfoData);
                            }
                            break;
                        // No braces here. newData, videoList and datas declared in this case stay
                        // in scope for the later cases, which assign newData and videoList before
                        // using them. Wrapping this case in braces would stop those later cases
                        // from compiling.
                        case VIDEO_INDEX_LIST:
                            //视频的列表的选择的请求
                            Log.e("TAG", "sendVideoIndexList end: " + (System.currentTimeMillis() - DubbingVideoListData.start));
                            DubbingVideoListData peiYinVideoListData = new DubbingVideoListData();
                            List<DubbingVideoData> datas = new ArrayList<>();
                            JSONObject newData = resultJsonapi2.optJSONObject("data");
                            // newData may be null. The helpers cope with that, so a reply without
                            // data still succeeds, with an empty list and empty next_page and
                            // no_data strings.
                            JSONArray videoList = getArray(newData, "video_list");
                            peiYinVideoListData.nextPage = getString(newData, "next_page");
                            peiYinVideoListData.noData = getString(newData, "no_data");
                            // Each element is read as in TODAY_RECOMM. A non-object element is
                            // skipped by the inner catch.
                            for (int i = 0; i < videoList.length(); i++) {
                                DubbingVideoData entity = new DubbingVideoData();
                                try {
                                    JSONObject itemJO = videoList.getJSONObject(i);
                                    entity.videoKey = getString(itemJO, "video_key");
                                    entity.title = getString(itemJO, "title");
                                    entity.duration = getString(itemJO, "duration");
                                    entity.imgpath = getString(itemJO, "imgpath");
                                    entity.doneMark = getInt(itemJO, "done_mark");
                                    entity.free = getInt(itemJO, "free");
                                    datas.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            peiYinVideoListData.videoList = datas;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, peiYinVideoListData);
                            break;
                        case VIDEO_GET_QUERY: {
                            // Reuses the newData variable declared in VIDEO_INDEX_LIST. It assigns
                            // it before use, so the earlier value does not matter.
                            StudySectionEntity sectionEntity = new StudySectionEntity();
                            newData = resultJsonapi2.optJSONObject("data");
                            List<StudySectionItemEntity> periodLists = new ArrayList<>();
                            // A synthetic, preselected all entry with id "0" is placed first.
                            // Three periods from the server give four items, with the all entry at
                            // index 0.
                            StudySectionItemEntity allEntity = new StudySectionItemEntity();
                            allEntity.id = "0";
                            allEntity.name = "全部";
                            allEntity.isSelect = true;
                            periodLists.add(allEntity);
                            // getJSONArray throws when periods is missing or not an array, and so
                            // does a null newData. Either way the request fails through the outer
                            // catch.
                            JSONArray periods = newData.getJSONArray("periods");
                            for (int i = 0; i < periods.length(); i++) {
                                StudySectionItemEntity entity = new StudySectionItemEntity();
                                JSONObject periodItem = periods.getJSONObject(i);
                                entity.id = getString(periodItem, "id");
                                entity.name = getString(periodItem, "name");
                                periodLists.add(entity);
                            }
                            sectionEntity.periods = periodLists;

                            // Types follow the same pattern: an all entry first, then the server's
                            // types in their original order.
                            List<StudySectionItemEntity> typeLists = new ArrayList<>();
                            StudySectionItemEntity allT = new StudySectionItemEntity();
                            allT.id = "0";
                            allT.name = "全部";
                            allT.isSelect = true;
                            typeLists.add(allT);
                            JSONArray types = newData.getJSONArray("types");
                            for (int i = 0; i < types.length(); i++) {
                                StudySectionItemEntity entity = new StudySectionItemEntity();
                                JSONObject typeItem = types.getJSONObject(i);
                                entity.id = getString(typeItem, "id");
                                entity.name = getString(typeItem, "name");
                                typeLists.add(entity);
                            }
                            sectionEntity.types = typeLists;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, sectionEntity);
                        }
                        break;
                        case VIDEO_CONTENT_INFO: {
                            // 视频的内容信息
                            newData = resultJsonapi2.optJSONObject("data");
                            VideoInfoEntity entity = new VideoInfoEntity();
                            entity.videoKey = getString(newData, "video_key");
                            entity.title = getString(newData, "title");
                            entity.videoDesc = getString(newData, "video_desc");
                            List<TopicListEntity> topicLists = new ArrayList<>();
                            // getJSONArray and getJSONObject are not wrapped in a catch here. A
                            // missing list, or one element that is not an object, fails the whole
                            // request.
                            JSONArray topicList = newData.getJSONArray("topic_list");
                            for (int i = 0; i < topicList.length(); i++) {
                                TopicListEntity topEntity = new TopicListEntity();
                                JSONObject topic = topicList.getJSONObject(i);
                                topEntity.topic1 = getString(topic, "topic1");
                                topEntity.topic2 = getString(topic, "topic2");
                                topicLists.add(topEntity);
                            }
                            entity.topicList = topicLists;
                            entity.speed = getString(newData, "speed");
                            entity.duration = getString(newData, "duration");
                            entity.orgPath = getString(newData, "org_path");
                            entity.imgpath = getString(newData, "imgpath");
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case VIDEO_UDUBRECORD_LIST: {
                            List<VideoDubrecordEntity> datas1 = new ArrayList<>();
                            newData = resultJsonapi2.optJSONObject("data");
                            // optJSONArray returns null for a missing or non-array dubbing_list.
                            // The length() call then throws, so the reply is reported as the
                            // network error instead of as an empty list.
                            JSONArray dubbingList = newData.optJSONArray("dubbing_list");
                            for (int i = 0; i < dubbingList.length(); i++) {
                                VideoDubrecordEntity entity = new VideoDubrecordEntity();
                                // Per-item catch: an element that is not an object is skipped and
                                // the others are kept.
                                try {
                                    JSONObject itemJO = dubbingList.getJSONObject(i);
                                    entity.id = getString(itemJO, "id");
                                    entity.title = getString(itemJO, "title");
                                    entity.average = getString(itemJO, "average");
                                    entity.created = getString(itemJO, "created");
                                    entity.free = getInt(itemJO, "free");
                                    datas1.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, datas1);
                        }
                        break;
                        case VIDEO_RELATED: {
                            List<VideoEntity> datas1 = new ArrayList<>();
                            // The data itself is the array here. If it is missing or not an array,
                            // the reply fails through the outer catch.
                            JSONArray newData1 = resultJsonapi2.optJSONArray("data");
                            for (int i = 0; i < newData1.length(); i++) {
                                VideoEntity entity = new VideoEntity();
                                try {
                                    JSONObject itemJO = newData1.getJSONObject(i);
                                    entity.videoKey = getString(itemJO, "video_key");
                                    entity.doneMark = getInt(itemJO, "done_mark");
                                    entity.title = getString(itemJO, "title");
                                    entity.duration = getString(itemJO, "duration");
                                    entity.imgpath = getString(itemJO, "imgpath");
                                    datas1.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, datas1);
                        }
                        break;
                        case VIDEO_DUBRECORD_CONTENT: {
                            VideoDubbingInfoEntity entity = new VideoDubbingInfoEntity();
                            // Reuses newData and videoList from the VIDEO_INDEX_LIST scope. Both
                            // are assigned here before use.
                            newData = resultJsonapi2.optJSONObject("data");
                            entity.id = getString(newData, "id");
                            entity.userId = getString(newData, "user_id");
                            entity.average = getString(newData, "average");
                            entity.dubPath = getString(newData, "dub_path");
                            entity.videoKey = getString(newData, "video_key");
                            entity.title = getString(newData, "title");
                            entity.duration = getString(newData, "duration");
                            entity.imgpath = getString(newData, "imgpath");
                            entity.orgPath = getString(newData, "org_path");
                            entity.vocalremovePath = getString(newData, "vocalremove_path");
                            entity.audioPath = getString(newData, "audio_path");
                            List<DubbingSubtitleListEntity> videoLetters = new ArrayList<>();
                            // dubbing_subtitle_list is required. A missing list fails the whole
                            // request, because there is no catch around this loop.
                            videoList = newData.getJSONArray("dubbing_subtitle_list");
                            for (int i = 0; i < videoList.length(); i++) {
                                DubbingSubtitleListEntity dubbingEntity = new DubbingSubtitleListEntity();
                                JSONObject videoSubTitle = videoList.getJSONObject(i);
                                dubbingEntity.id = getString(videoSubTitle, "id");
                                dubbingEntity.average = getString(videoSubTitle, "average");
                                dubbingEntity.testResult = getString(videoSubTitle, "test_result");
                                dubbingEntity.engText = getString(videoSubTitle, "eng_text");
                                dubbingEntity.chText = getString(videoSubTitle, "ch_text");
                                // Times stay as strings in this entity. A missing key becomes ""
                                // through getString.
                                dubbingEntity.beginTime = getString(videoSubTitle, "begin_time");
                                dubbingEntity.endTime = getString(videoSubTitle, "end_time");
                                dubbingEntity.score = getString(videoSubTitle, "score");
                                videoLetters.add(dubbingEntity);
                            }
                            entity.dubbingSubtitleList = videoLetters;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case VIDEO_DUBBING_CONTENT: {
                            VideoDubbingEntity entity = new VideoDubbingEntity();
                            // Reads the same media fields as VIDEO_DUBRECORD_CONTENT, but from the
                            // video_subtitle_list key and into VideoLetterEntity.
                            newData = resultJsonapi2.optJSONObject("data");
                            entity.videoKey = getString(newData, "video_key");
                            entity.title = getString(newData, "title");
                            entity.duration = getString(newData, "duration");
                            entity.orgPath = getString(newData, "org_path");
                            entity.vocalremovePath = getString(newData, "vocalremove_path");
                            entity.audioPath = getString(newData, "audio_path");
                            entity.imgpath = getString(newData, "imgpath");
                            List<VideoLetterEntity> videoLetters = new ArrayList<>();
                            videoList = newData.getJSONArray("video_subtitle_list");
                            for (int i = 0; i < videoList.length(); i++) {
                                VideoLetterEntity letterEntity = new VideoLetterEntity();
                                JSONObject videoSubTitle = videoList.getJSONObject(i);
                                letterEntity.vsubtitleId = getString(videoSubTitle, "vsubtitle_id");
                                letterEntity.engText = getString(videoSubTitle, "eng_text");
                                letterEntity.checkText = getString(videoSubTitle, "check_text");
                                letterEntity.chText = getString(videoSubTitle, "ch_text");
                                // getLong gives 0 for a missing or unreadable time. A subtitle
                                // with no begin_time therefore starts at 0 rather than failing the
                                // list.
                                letterEntity.beginTime = getLong(videoSubTitle, "begin_time");
                                letterEntity.testResult = getString(videoSubTitle, "test_result");
                                letterEntity.endTime = getLong(videoSubTitle, "end_time");
                                videoLetters.add(letterEntity);
                            }
                            entity.videoSubtitleList = videoLetters;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case CLOUD_STORAGE_LIST: {
                            List<CloudStorageEntity> entities = new ArrayList<>();
                            // The data node is the array. A missing array makes length() throw,
                            // and the outer catch reports the network error.
                            JSONArray newData1 = resultJsonapi2.optJSONArray("data");
                            for (int i = 0; i < newData1.length(); i++) {
                                CloudStorageEntity entity = new CloudStorageEntity();
                                JSONObject object = newData1.getJSONObject(i);
                                // cloud_weight and cloud_max_retry default to 0 through getInt;
                                // the string fields default to "".
                                entity.cloudWeight = getInt(object, "cloud_weight");
                                entity.cloudEndpoint = getString(object, "cloud_endpoint");
                                entity.cloudStorageBucket = getString(object, "cloud_storage_bucket");
                                entity.cloudMaxRetry = getInt(object, "cloud_max_retry");
                                entity.cloudStorageFilekeyRule = getString(object, "cloud_storage_filekey_rule");
                                entity.cloudType = getString(object, "cloud_type");
                                entities.add(entity);
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entities);
                        }
                        break;
                        case CLOUD_STORAGE_TOKEN: {
                            CloudStorageTokenEntity entity = new CloudStorageTokenEntity();
                            newData = resultJsonapi2.optJSONObject("data");
                            // newData must be present, because the optJSONObject calls below use
                            // it directly. The getString calls themselves tolerate null.
                            entity.requestId = getString(newData, "RequestId");
                            AssumedRoleUserEntity assumedRoleUserEntity = new AssumedRoleUserEntity();
                            // optJSONObject returns null for an absent AssumedRoleUser. getString
                            // then catches the null object and both fields become "".
                            JSONObject assumedRoleUser = newData.optJSONObject("AssumedRoleUser");
                            assumedRoleUserEntity.assumedRoleId = getString(assumedRoleUser, "AssumedRoleId");
                            assumedRoleUserEntity.arn = getString(assumedRoleUser, "Arn");
                            entity.assumedRoleUser = assumedRoleUserEntity;

                            CredentialsEntity credentialsEntity = new CredentialsEntity();
                            // The same fallback applies to Credentials: if the object is absent,
                            // all four values become "".
                            JSONObject credentials = newData.optJSONObject("Credentials");
                            credentialsEntity.accessKeyId = getString(credentials, "AccessKeyId");
                            credentialsEntity.accessKeySecret = getString(credentials, "AccessKeySecret");
                            credentialsEntity.expiration = getString(credentials, "Expiration");
                            credentialsEntity.securityToken = getString(credentials, "SecurityToken");
                            entity.credentials = credentialsEntity;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case DUBBING_SAVE: {
                            // The save reply's data is ignored. Success is signalled only by the
                            // marker string.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                        }
                        break;
                        // GET_VERIFICATION_CODE, COMPARE_VERIFICATION_CODE and FEEDBACK land here.
                        // They are answered by the second try block below.
                        default:
                            break;

                    }

                } else if (status == 401) {
                    // A 401 status goes to the globally registered token-invalid handler. Only
                    // when no handler is registered does the caller see onFailed with the server's
                    // msg.
                    TokenInvalidCallback callback = BuildConfigs.getInstance().getTokeInvalidCallback();
                    if (callback != null) {
                        callback.tokenInvalid();
                    } else {
                        mOnHttpCallBack.onFailed(errormsg);
                    }
                } else {
                    // Replies that carry a result key are not reported as failures here. They are
                    // left to the result-based handling in the second try block.
                    if (!resultJsonapi2.has("result")) {
                        mOnHttpCallBack.onFailed(errormsg);
                    }
                }

            } catch (Exception e) {
                // Catches every exception in the first block. That includes parse errors,
                // null-pointer dereferences of missing nodes, and exceptions thrown by the
                // callback itself, so a crash inside onSuccessful is reported as this request's
                // failure.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();

            }

            // Runs for every reply, but acts only on these three request types. For them, success
            // is the boolean result field rather than status 1000.
            try {
                //学生的端的请求的数据
                if (requestTypeEnum.equals(RequestTypeEnum.GET_VERIFICATION_CODE) ||
                        requestTypeEnum.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE) ||
                        requestTypeEnum.equals(RequestTypeEnum.FEEDBACK)) {

                    //获取验证码的请求,验证验证码的请求，还有反馈意见的请求
                    JSONObject resultJson = new JSONObject(resultString);
                    // optBoolean gives false when result is missing or not a boolean, so such a
                    // reply goes to onFailed with msg.
                    Boolean resultBool = resultJson.optBoolean("result");
                    String msg = resultJson.optString("msg");

                    if (resultBool) {
                        switch (requestTypeEnum) {
                            //注册时，获取验证码的请求
                            case GET_VERIFICATION_CODE:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                            //都是校验验证码的请求
                            case COMPARE_VERIFICATION_CODE:
                                if (mCompareVerificationCodeType.equals("getpass")) {
                                    //此时是更改密码切走了这一步，就是有用户的id的
                                    String forgetpassuid = resultJson.getJSONObject("data").getJSONObject("userInfo").getString("id");
                                    String token = resultJson.getJSONObject("data").getString("token");
                                    // The payload joins two values with ###, so the receiver must
                                    // split it. For example, token abc and id 42 arrive as
                                    // abc###42.
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, token + "###" + forgetpassuid);
                                } else if (mCompareVerificationCodeType.equals("reg")) {
                                    /*
                                     *将注册成功的消息返回到注册的界面上去
                                     */
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                }
                                break;
                            // Feedback submission reports only the fixed marker; the reply's data
                            // is not passed on.
                            case FEEDBACK:
                                //反馈问题，返回提交成功的标示
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                            default:
                                break;
                        }
                    } else {
                        //请求失败
                        mOnHttpCallBack.onFailed(msg);
                    }

                }
            } catch (JSONException e) {
                // This catch only takes JSONException, such as a missing data or userInfo node in
                // the getpass path. Other exceptions from this block are not caught here.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Called for transport-level errors. When ErrorHandingInterceptor's check returns true
            // for the exception, nothing is reported here; otherwise the caller gets the network
            // error message, with the exception text in debug builds.
            if (!ErrorHandingInterceptor.checkXSTokenInvalidException(e)) {
                mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
            }
        }

        /**
         * Nothing is done on completion, because each result is already delivered in onNext.
         */
        @Override
        public void onComplete() {

        }
    }

    /**
     * T is only a hint. Since the field is raw, the value given to onSuccessful depends on the
     * request type, ranging from the marker String to Lists and entities.
     */
    public interface OnHttpCallBack<T> {
        void onSuccessful(RequestTypeEnum requestTypeEnum, T userItemEntity);

        void onFailed(String mesg);
    }

    /**
     * Returns the named array, or an empty JSONArray when the object is null or the key is missing
     * or not an array. Loops over the result therefore run zero times instead of throwing.
     */
    private JSONArray getArray(JSONObject object, String key) {
        JSONArray jsonArray;
        try {
            jsonArray = object.getJSONArray(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Reads a value as a string. A null object, a missing key or an unreadable value is logged and
     * gives "", so the entity fields it fills are never null.
     */
    private String getString(JSONObject object, String key) {
        String string;
        try {
            string = object.getString(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            string = "";
        }
        return string;
    }

    /**
     * Reads the named value as an int. On any failure, including a null object, it logs the error
     * and returns 0, which callers cannot tell apart from a real 0.
     */
    private int getInt(JSONObject object, String key) {
        int i;
        try {
            i = object.getInt(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            i = 0;
        }
        return i;
    }

    /**
     * Reads the named value as a long, falling back to 0 after logging. The subtitle times use
     * this, so a missing time reads as 0.
     */
    private long getLong(JSONObject object, String key) {
        long l;
        try {
            l = object.getLong(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            l = 0;
        }
        return l;
    }
}
