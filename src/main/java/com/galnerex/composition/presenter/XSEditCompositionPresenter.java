/*
 * Runs the essay-checking flow behind an edit screen, starting from the essay data and a homework
 * flag read from the launching Intent. correctWithWarrantId obtains an authorization id from the
 * authorize endpoint if none is held yet, then correct sends the text to the scored endpoint
 * (homework) or the unscored endpoint (practice). A result that reports an error is shown as a
 * message. A result that passes ParseUtils.isAllCorrect is submitted: homework goes through
 * WorkSubmitHelper with a score, and practice goes through the composition service. Any other
 * result is handed to the UI for annotation. warrantId is shared state that later calls reuse, and
 * each UI helper checks isAttached so callbacks arriving after detach are dropped.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.utils.DeviceUtil;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.AuthInfoEntity;
import com.galnerex.composition.spot.HttpsUtils;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.spot.callback.HttpCallback;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSEditCompositionPresenter extends XSCommonPresenter<XSEditCompositionUIOption> {

    //本次所要处理的作文数据
    private CompositionWorkDataEntity entity;
    public CompositionWorkDataEntity getEntity(){
        return entity;
    }
    //当前数据是否是作业，如果是作业，需要请求评分服务去获取得分，否则直接走练习模式
    private boolean isWork;
    public boolean isWork(){
        return isWork;
    }
    //作文id，评分时作为essay_id上传
    private String compositionId;
    //鉴权id
    private String warrantId;

    /**
     * Both extras are read by fixed keys, and isWork is false when its extra is absent. When no
     * entity is passed, compositionId stays null and is later sent as a null essay_id.
     */
    public XSEditCompositionPresenter(Intent intent){
        entity = intent.getParcelableExtra("com.galnerex.composition.xseditcompositionactivity.composition.entity");
        isWork = intent.getBooleanExtra("com.galnerex.composition.xseditcompositionactivity.composition.iswork", false);

        if(entity != null) {
            compositionId = entity.compositionId;
        }
    }


    //请求签名：参数按key=value排序后用&拼接，再取MD5
    private static String getRequestSign(HashMap<String, String> params) {

        // Each entry becomes a "key=value" string, and the strings are sorted as whole strings,
        // not by key alone. They are joined with "&" and hashed with MD5. For example, {b=2, a=1}
        // gives "a=1&b=2". Callers must pass at least one entry, because an empty map makes
        // substring(0, -1) throw.
        List<String> paramList = new ArrayList<String>();

        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            String s = key + "=" + val;
            paramList.add(s);
        }
        Collections.sort(paramList);
        StringBuilder sign = new StringBuilder();
        for (String s : paramList) {
            sign.append(s).append("&");
        }
        String s = sign.toString();
        // Drops the single trailing "&" left by the loop.
        String temp = s.substring(0, s.length() - 1);
        return MD5Tools.getMD5Str(temp);
    }

    /**
     * 请求认证
     */
    private void getWarrantId(final String content) {
        // The sign is computed over the five entries put here, and request_sign is added only
        // afterwards, so it is never part of its own input.
        HashMap<String, String> params = new HashMap<>();
        String user_client_ip = DeviceUtil.getLocalIpAddress();
        params.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        // The timestamp is in whole seconds, not milliseconds.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("user_id", UserInfoConfigs.getInstance().getUserId());
        params.put("user_client_ip", user_client_ip);
        params.put("app_secret", BuildConfigs.getInstance().getEngineAppSecret());
        String request_sign = getRequestSign(params);
        params.put("request_sign", request_sign);
        //请求认证
        HttpsUtils.requestUrl("https://essay-eval.example/api/v3/authorize", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // On an error body the message is shown and editing is re-enabled. Otherwise the
                // parsed warrantId is stored for later calls, and correction continues at once
                // with the same content.
                if(ParseUtils.isHasError(result)){
                    String errorMsg = ParseUtils.getErrorMsg(result);
                    showMsg(errorMsg);
                    showEdit(true);
                }else{
                    AuthInfoEntity entity = ParseUtils.parseAuth(result);
                    if(entity != null){
                        warrantId = entity.warrantId;
                        correct(content);
                    }else{
                        showMsg("获取鉴权信息失败...");
                        showEdit(true);
                    }

                }

            }

            @Override
            public void onFaild() {
                // A transport failure also re-enables editing, so the user can retry, which
                // triggers a fresh authorization.
                showMsg("验证信息获取失败");
                showEdit(true);
            }
        });


    }

    /**
     * 有鉴权，使用鉴权
     * 没有，重新获取鉴权
     * @param content
     */
    public void correctWithWarrantId(String content){
        // content must be non-null, because trim() is called on it. Blank input only shows a
        // message and leaves the edit state untouched.
        if (TextUtils.isEmpty(content.trim())) {
            showMsg("请先输入作文再批改");
        }else{
            showEdit(false);
            // Reaching getWarrantId depends on warrantId being empty. Once an id is stored,
            // authorization is skipped on every later call for the life of this presenter.
            if(TextUtils.isEmpty(warrantId)){
                getWarrantId(content);
            }else{
                correct(content);
            }
        }

    }

    /**
     * 发起纠错评测请求
     * @param content
     */
    private void correct(final String content) {

        // The mode is fixed by the Intent flag read in the constructor, so every correction made
        // by one presenter goes to the same endpoint.
        if(isWork()){
            /**
             * 发起带有评分的作文批改,批改作业模式
             */
            correctWithScore(content);
        }else{
            /**
             *
             * 发起GEC的作文批改
             * 只对当前输入作文进行批改
             * 自由练习模式。
             */
            correctWithNoScore(content);
        }


    }

    /**
     * 有评分的作文批改
     */
    private void correctWithScore(String content){
        // Unlike the unscored request, this one also carries question_type and essay_id, the
        // latter taken from compositionId.
        HashMap<String , String> map = new HashMap<>();
        map.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        map.put("warrant_id", warrantId);
        map.put("user_id", UserInfoConfigs.getInstance().getUserId());
        map.put("question_type", "fix");
        map.put("essay_content", content);
        map.put("essay_id", compositionId);
        HttpsUtils.requestUrl("https://essay-eval.example/api/v3/essayEvalute", map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(ParseUtils.isHasError(result)){
                    String errorMsg = ParseUtils.getErrorMsg(result);
                    showMsg(errorMsg);
                    showEdit(true);
                }else{
                    //返回的didali_all_corrected是否为true
                    if(ParseUtils.isAllCorrect(result, isWork())){
                        //达标，直接提交作业即可
                        String score = ParseUtils.getScoreByCorrect(result);
                        submitWork(score, result);
                    }else{
                        //未达标，去批改页面，标点，请求分数，提交分数
                        String score = ParseUtils.getScoreByCorrect(result);
                        spotResult(score, result, warrantId);
                        showEdit(true);
                    }
                }

            }

            @Override
            public void onFaild() {
                showMsg("作文纠错失败");
                showEdit(true);
            }
        });

    }


    /**
     * 无评分的作文批改，GEC
     */
    private void correctWithNoScore(String content){
        // Only app_id, warrant_id, user_id and essay_content are sent, so no score comes back.
        // spotResult therefore receives an empty score string.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        map.put("warrant_id", warrantId);
        map.put("user_id", UserInfoConfigs.getInstance().getUserId());
        map.put("essay_content", content);
        HttpsUtils.requestUrl("https://essay-eval.example/api/v3/essayEvaluteGec", map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(ParseUtils.isHasError(result)){
                    String errorMsg = ParseUtils.getErrorMsg(result);
                    showMsg(errorMsg);
                    showEdit(true);
                }else{
                    // The passing branch leaves showEdit(true) to the observer inside submit,
                    // which calls it on both success and error.
                    if(ParseUtils.isAllCorrect(result, isWork())){
                        //达标，直接提交作业即可
                        submit(result);
                    }else{
                        //未达标，去批改页面，标点
                        spotResult("", result, warrantId);
                        showEdit(true);
                    }
                }
            }

            @Override
            public void onFaild() {
                showMsg("作文纠错失败");
                showEdit(true);
            }
        });
    }

    /**
     * 请求打分服务接口成功后提交作业
     * @param score 分数
     * @param result 内容
     */
    private void submitWork(final String score, final String result) {
        // infos is always empty here, so correctInfo serializes to "[]". The upload JSON therefore
        // holds the parsed evaluation result, an empty correctInfo array and the type marker.
        List<XSCorrectInfoEntity> infos = new ArrayList<>();
        String correctInfo;
        JSONObject json = new JSONObject();
        String realUpload = "";
        try {
            Gson gson = new Gson();
            correctInfo = gson.toJson(infos);
            json.put("composResponse", new JSONObject(result));
            json.put("correctInfo", new JSONArray(correctInfo));
            json.put("type", "android");
            realUpload = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showMsg("json解析异常，请联系运维人员");
        }

        // The listener only forwards each callback to the matching attach-checked UI helper.
        // Dialogs and completion are driven by WorkSubmitHelper.
        WorkSubmitHelper.submitCompositionWork(entity, score, realUpload, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {

            @Override
            public void showWorkDeleteDialig() {
                showWorkDeleteDialigV1();
            }

            @Override
            public void showWorkRedoDialig(String info) {
                showWorkRedoDialigV1(info);
            }

            @Override
            public void showLoadingDialog() {
                showLoadingDialogV1();
            }

            @Override
            public void closeLoadingDialog() {
                dismissLoadingDialog();
            }

            @Override
            public void submitComplete() {
                submitWorkComplete();
            }
        });
    }


    /**
     * 证明作文全部批改，跳转到结果页，提交批改结果
     *
     * @param evaluationResult 作文的原始数据
     */
    private void submit(final String evaluationResult) {
        // If evaluationResult fails to parse, the first put throws before anything is added, so
        // body_text becomes "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("composResponse", new JSONObject(evaluationResult));
            json.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> queries = new HashMap<>();
        //提交批改记录
        queries.put("body_text", json.toString());
        // This practice submission is sent with a fixed c_id of "0" rather than compositionId.
        queries.put("c_id", "0");
        Api.instance().getCompositionService().submit(queries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> entity) {
                        //请求服务器成功，但是由于作文可能没有批改，所以也要判断
                        if(ParseUtils.isAllCorrect(evaluationResult, isWork())){
                            startCorrectEndPager(evaluationResult);
                        }
                        showEdit(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and then editing is turned
                        // back on so the user is not left locked out.
                        super.onError(e);
                        showEdit(true);
                    }
                });
    }

    /**
     * s carries the warrantId passed by both callers, and msg carries the raw evaluation response.
     */
    private void spotResult(final String score, String msg, String s) {
        if (isAttached()) {
            mUIOption.spotResult(score, msg, s);
        }
    }


    /**
     * Like the other UI helpers below, this silently does nothing when no view is attached.
     */
    private void showMsg(final String msg) {
        if (isAttached()) {
            mUIOption.showMsg(msg);
        }
    }

    private void startCorrectEndPager(String msg) {
        if (isAttached()) {
            mUIOption.startCorrectEndPager(msg);
        }
    }

    private void showEdit(boolean show) {
        if (isAttached()) {
            mUIOption.showEdit(show);
        }
    }

    private void showLoadingDialogV1() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void submitWorkComplete(){
        if(isAttached()){
            mUIOption.submitWorkComplete(entity);
        }
    }

    private void showWorkDeleteDialigV1() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialigV1(String msg) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(msg);
        }
    }
}
