/*
 * Uploads an image for text recognition and reports the recognised words through a listener.
 * upload sends the file with fixed multipart fields. The asynchronous callback reads the body as a
 * JSON array, uses isHasText to check its last element for text lines, then gathers the words with
 * getTextByPic. Each outcome ends in onSuccess with the text or onFailed, unless the listener is
 * null.
 */
package com.galnerex.composition.spot;

import android.text.TextUtils;

import com.galnerex.composition.spot.net.ApiService;
import com.galnerex.composition.spot.net.ServiceFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片上传工具类
 */
public class UploadUtil {

    /**
     * Callbacks for the upload result; onSuccess receives the joined text, which ends with a
     * space.
     */
    public interface UploadImageListener {
        void onSuccess(String result);

        void onFailed();
    }

    /**
     * Every text part is the literal "1" except pieceinfo, which is "ocr.png", and the image goes
     * in the "data" part under the file's own name. The call is queued asynchronously and returned
     * so the caller can cancel it.
     */
    public static Call<ResponseBody> upload(File file, final UploadImageListener listener) {
        RequestBody currpage = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody totalcount = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody pieceid = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody isfinal = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody pieceinfo = RequestBody.create(MediaType.parse("multipart/form-data"), "ocr.png");
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("data", file.getName(), fileBody);
        Call<ResponseBody> call = ServiceFactory.getInstance().createService(ApiService.class)
                .getOcrResult(currpage, totalcount, pieceid, isfinal, pieceinfo, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An exception while reading or parsing the body is logged and reported as a
                // failure.
                try {
                    // A null body makes this line throw, and the catch below turns that into
                    // onFailed.
                    String string = response.body().string();
                    JSONArray jsonArray = new JSONArray(string);
                    if (isHasText(jsonArray)) {
                        String textByPic = getTextByPic(jsonArray);
                        // Lines may exist yet hold no words, which gives empty text; that case
                        // also fails.
                        if (TextUtils.isEmpty(textByPic)) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(textByPic);
                            }
                        }

                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or request errors reach here and are reported the same way as an empty
                // result.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
        return call;
    }

    /**
     * 根据返回值来判断是否有文本
     *
     * @param jsonArray
     * @return
     */
    private static boolean isHasText(JSONArray jsonArray) {
        // Same check as ParseUtils.isHasText: only the last array element is parsed, and any block
        // with a non-empty line array counts as text.
        boolean isHasText = false;
        int length = jsonArray.length();
        String resultStr = jsonArray.optString(length - 1);
        try {
            JSONObject resultObj = new JSONObject(resultStr);
            JSONObject data = resultObj.optJSONObject("data");
            JSONArray block = data.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONObject itemBlock = block.optJSONObject(i);
                JSONArray line = itemBlock.optJSONArray("line");
                if (line != null && line.length() > 0) {
                    isHasText = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isHasText;
    }

    /**
     * 获取图片里面的文字
     *
     * @param jsonArray
     * @return
     */
    private static String getTextByPic(JSONArray jsonArray) {
        // Here a block without lines is skipped by the loop condition rather than a continue.
        // Words are joined as in ParseUtils.getTextByPic, each followed by one space, and a
        // JSONException returns what was gathered so far.
        StringBuilder sb = new StringBuilder();
        int length = jsonArray.length();
        String resultStr = jsonArray.optString(length - 1);
        try {
            JSONObject resultObj = new JSONObject(resultStr);
            JSONObject data = resultObj.optJSONObject("data");
            JSONArray block = data.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONObject itemBlock = block.optJSONObject(i);
                JSONArray line = itemBlock.optJSONArray("line");
                for (int k = 0; line != null && k < line.length(); k++) {
                    JSONObject itemLine = line.optJSONObject(k);
                    JSONArray word = itemLine.optJSONArray("word");
                    for (int j = 0; j < word.length(); j++) {
                        JSONObject itemWord = word.optJSONObject(j);
                        String content = itemWord.optString("content");
                        sb.append(content).append(" ");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
