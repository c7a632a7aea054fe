/*
 * Handles a captured essay photo. saveCorrectNumber first calls the composition service, then
 * continues to savePicAndSpot whether that call succeeds or fails. savePicAndSpot crops the bitmap
 * with the given rectangle and zoom matrix, writes it as a timestamped JPEG under the app's
 * external files "composition" directory, and uploads it through HttpsUtils.spotImage. The upload
 * Call is kept so cancel() can abort it. Results reach the UI only while it is attached, and the
 * directory is deleted after either upload outcome.
 */
package com.galnerex.composition.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ImageUtils;
import com.galnerex.composition.spot.HttpsUtils;
import com.galnerex.composition.spot.callback.HttpCallback;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.utils.CacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @desc 拍照presenter
 */

public class XSTakePicturePresenter extends XSCommonPresenter<XSTakePictureUIOption> {

    /**
     * Holds the in-flight upload. It is null before the first upload and again after cancel().
     */
    private Call<ResponseBody> call;

    /**
     * 传入按比例裁剪的截取框范围
     *
     * @param dest
     * @param cropRect
     * @param mImgZoomMatrix
     */
    public void saveCorrectNumber(final Bitmap dest, RectF cropRect, Matrix mImgZoomMatrix) {
        // The service is called with an empty string and its reply is ignored. onNext and onError
        // both continue with the same arguments, so the picture flow never depends on this
        // request.
        Api.instance().getCompositionService().saveCorrectNumber("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
                        savePicAndSpot(dest, cropRect, mImgZoomMatrix);
                    }

                    @Override
                    public void onError(Throwable e) {
                        savePicAndSpot(dest, cropRect, mImgZoomMatrix);
                    }
                });


    }

    private void savePicAndSpot(final Bitmap dest, RectF cropRect, Matrix mImgZoomMatrix) {
        // A null crop result asks the user to retake the picture, and nothing is written or
        // uploaded.
        Bitmap bitmap = ImageUtils.cropImage(dest, cropRect, mImgZoomMatrix);
        if (bitmap == null) {
            showTakePicAgain();
        } else {
            // The directory is created on demand, and the result of mkdirs is not checked.
            String savePath = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication()) + "/composition/";
            File parentFile = new File(savePath);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            //保存裁剪后的图片，再上传识别
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The pattern has one-second resolution, giving names like IMG_yyyyMMdd_HHmmss.jpg.
            // Two crops saved within the same second map to the same file name.
            final String imageSavePath = parentFile.getAbsolutePath() + "/IMG_" + simpleDateFormat.format(new Date()) + ".jpg";
            final File file = new File(imageSavePath);
            ImageUtils.qualityCompress(bitmap, file);
            // If compression produced no file, the method ends quietly without onReady or a
            // failure callback.
            if (file.exists()) {
                onReady();
                //点评图片
                call = HttpsUtils.spotImage(file, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        onSuccessV(result);
                        //图片成功，删除缓存
                        FileUtil.deleteFile(file.getParentFile());
                    }

                    @Override
                    public void onFaild() {
                        onFailedV1();
                        //图片失败，删除缓存
                        FileUtil.deleteFile(file.getParentFile());
                    }

                });
            }

        }
    }


    /**
     * Only the upload is cancelled, not the earlier service call. Clearing the field makes a
     * second cancel() a no-op.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }

    }

    /**
     * Each of these wrappers forwards to the view only while it is attached.
     */
    private void onReady() {
        if (isAttached()) {
            mUIOption.onReady();
        }
    }

    private void onSuccessV(String result) {
        if (isAttached()) {
            mUIOption.onSuccess(result);
        }
    }

    private void onFailedV1() {
        if (isAttached()) {
            mUIOption.onFailed();
        }
    }

    private void showTakePicAgain() {
        if(isAttached()){
            mUIOption.showTakePicAgain();
        }
    }

}
