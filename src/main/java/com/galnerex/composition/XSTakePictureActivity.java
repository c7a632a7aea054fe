/*
 * Runs a document-photo screen: it shows a live camera preview, takes a picture or loads one from
 * the gallery, and lets the user rotate and crop it before handing it to the presenter. The screen
 * has three states, each set by the visibility helpers: camera (bottom bar shown), review (preview
 * panel with rotate, confirm and retake), and processing (spinner with a cancel button). The
 * `bitmap` field holds the single image under review, and the camera preview is stopped while that
 * image is shown. The presenter reports back through `onReady`, `onSuccess`, `onFailed` and
 * `showTakePicAgain`, which may run off the main thread, so each of them posts its UI work to the
 * main thread. On success the result string, `isWork` and the launch entity are passed to the edit
 * screen.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.dialog.XSCorrectErrorDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.tabview.TabViewUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.presenter.XSTakePicturePresenter;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.galnerex.composition.views.CameraPreview;
import com.galnerex.composition.views.CropImageView;
import com.galnerex.composition.views.ImageViewTouch;
import com.galnerex.composition.views.ImageViewTouchBase;
import com.galnerex.composition.views.OverCameraView;

/**
 * 描述拍照页面功能
 */
public class XSTakePictureActivity extends XSBaseActivity<XSTakePicturePresenter> implements XSTakePictureUIOption, View.OnClickListener {
    private static final String TAG = "XSTakePictureActivity";
    private FrameLayout flCamera;
    private TextView tvDesc;
    private ImageView ivFlash;
    private ImageView ivQuestion;
    private ImageView ivAlbum;
    /**
     * Disabled while a capture is pending and re-enabled one second after the picture callback, so
     * repeated taps cannot queue a second takePicture.
     */
    ImageView idTakePic;//拍照按钮
    private ImageView ivCancel;
    private LinearLayout llHorizontal;
    private LinearLayout llVertical;
    private LinearLayout llBottom;
    private LinearLayout llPre;
    private ImageViewTouch ivtPre;
    private CropImageView civCrop;
    private ImageView ivWhirl;
    private RelativeLayout rlSure;
    private ImageView ivCancelPre;
    private RelativeLayout rlCancelSpot;
    private LinearLayout llProgress;
    private ImageView ivProgress;
    private Animation mAnimation;
    /**
     * Opened once in onInitView and shared by the preview surface, the focus overlay, flash
     * switching and retake.
     */
    private Camera mCamera;
    private CameraPreview preview;
    private OverCameraView mOverCameraView;
    private Runnable mRunnable;
    private Handler mHandler = new Handler();
    /**
     * True from a touch-down until the 3-second reset runnable fires; while it is true, further
     * touches start no new focus.
     */
    private boolean isFoucing;
    /**
     * The image currently under review; null after a retake, and the rotate and confirm buttons do
     * nothing while it is null.
     */
    private Bitmap bitmap;
    private XSCorrectErrorDialog correctErrorDialog;
    /**
     * Read from the launch intent (default false) and only forwarded to the edit screen on
     * success.
     */
    private boolean isWork;

    /**
     * Toggled before the camera parameters are applied, so it and the icon stay flipped even when
     * the device rejects the flash mode.
     */
    private boolean isFlashing;
    private static final int ALBUM_REQUEST_CODE = 101;
    private static final String EXTRA_IS_WORK = "EXTRA_IS_WORK";
    private static final String EXTRA_Entity = "EXTRA_Entity";

    /**
     * Android requires requestWindowFeature to be called before any content is set, so both window
     * changes come before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    /**
     * The entity travels as a Parcelable extra and is read back with getParcelableExtra in
     * onSuccess; isWork defaults to false when it is absent.
     */
    public static void startActivity(Context context, boolean isWork, CompositionWorkDataEntity dataEntity) {
        Intent intent = new Intent(context, XSTakePictureActivity.class);
        intent.putExtra(EXTRA_IS_WORK, isWork);
        intent.putExtra(EXTRA_Entity, dataEntity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstake_picture;
    }

    @Override
    public XSTakePicturePresenter getPresenter() {
        return new XSTakePicturePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        flCamera = findViewById(R.id.flCamera);

        tvDesc = findViewById(R.id.tvDesc);

        ivFlash = findViewById(R.id.ivFlash);
        ivQuestion = findViewById(R.id.ivQuestion);
        ivAlbum = findViewById(R.id.ivAlbum);
        idTakePic = findViewById(R.id.idTakePic);
        ivCancel = findViewById(R.id.ivCancel);
        llHorizontal = findViewById(R.id.llHorizontal);
        llVertical = findViewById(R.id.llVertical);
        llBottom = findViewById(R.id.llBottom);

        llPre = findViewById(R.id.llPre);
        ivtPre = findViewById(R.id.ivtPre);
        civCrop = findViewById(R.id.civCrop);
        ivWhirl = findViewById(R.id.ivWhirl);
        rlSure = findViewById(R.id.rlSure);
        ivCancelPre = findViewById(R.id.ivCancelPre);
        rlCancelSpot = findViewById(R.id.rlCancelSpot);
        llProgress = findViewById(R.id.llProgress);
        ivProgress = findViewById(R.id.ivProgress);
        // Spinner animation that is attached to ivProgress only while the progress panel is
        // visible.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateepeat);
        // Camera.open() opens the first back-facing camera and returns null when there is none.
        mCamera = Camera.open();
        preview = new CameraPreview(this, mCamera);
        // FrameLayout draws children in the order they are added, so the focus overlay added next
        // sits above the preview.
        flCamera.addView(preview);
        mOverCameraView = new OverCameraView(this);
        flCamera.addView(mOverCameraView);
        correctErrorDialog = XSDialogHelper.createCorrectErrorDialog(this);

        ivtPre.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        isWork = getIntent().getBooleanExtra(EXTRA_IS_WORK, false);

    }

    @Override
    public void onInitListener() {
        ivFlash.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        idTakePic.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivWhirl.setOnClickListener(this);
        rlSure.setOnClickListener(this);
        ivCancelPre.setOnClickListener(this);
        rlCancelSpot.setOnClickListener(this);
        // The error dialog offers two exits, retaking the photo or opening the tutorial; both
        // dismiss the dialog after acting.
        correctErrorDialog.setAgainPhoteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                againPhoto();
                correctErrorDialog.dismiss();
            }
        });

        correctErrorDialog.setLookHelpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookHelp();
                correctErrorDialog.dismiss();
            }
        });

    }


    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivFlash) {
            switchFlash();

        } else if (i == R.id.ivQuestion) {
            lookHelp();

        } else if (i == R.id.ivAlbum) {
            // The picked image comes back through onActivityResult under ALBUM_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_REQUEST_CODE);

        } else if (i == R.id.idTakePic) {
            takePhoto();

        } else if (i == R.id.ivCancel) {
            finish();

        } else if (i == R.id.ivWhirl) {
            // Each tap rotates the bitmap by 90 degrees, replaces the field with the result, and
            // re-runs the preview setup so the crop rectangle is reset to the new image bounds.
            if (bitmap != null) {
                bitmap = ImageUtils.bitmapRotation(bitmap, 90);
                preparePreWithBitmap();
            }

        } else if (i == R.id.rlSure) {
            // The crop rectangle and the preview view's current matrix are sent with the bitmap;
            // the presenter's onReady then switches the screen to the processing state.
            if (bitmap != null)
                mCoreHandler.saveCorrectNumber(bitmap, civCrop.getCropRect(), ivtPre.getImageViewMatrix());

        } else if (i == R.id.ivCancelPre) {
            againPhoto();

        } else if (i == R.id.rlCancelSpot) {
            // Cancels the presenter's work and returns from the processing state to the review
            // state, with rotate, confirm and retake shown again.
            mCoreHandler.cancel();
            setPreLlVisible(true);
            setPreIvVisible(true);
            setProgressLlVisible(false);

        }
    }

    /**
     * 查看教程
     */
    private void lookHelp() {
        // After opening the tutorial, the review panel is hidden and the camera bottom bar is
        // shown. Passing true keeps the review icons visible and hides the cancel-spot button.
        XSCorrectHelpActivity.startActivity(this);
        setPreLlVisible(false);
        setPreIvVisible(true);
    }

    /**
     * 重新拍照
     */
    private void againPhoto() {
        // Clearing the bitmap first makes rotate and confirm no-ops. If startPreview throws, only
        // a toast appears and the review layout stays as it was.
        bitmap = null;
        try {
            mCamera.startPreview();
            setPreLlVisible(false);
            setPreIvVisible(false);
        } catch (Exception e) {
            ToastUtils.showCenterToast("建议退出重新进入");
        }
    }

    private void takePhoto() {
        idTakePic.setEnabled(false);
        // Only the JPEG callback is supplied. The lambda decodes the bytes, then shows them
        // through the same review path that gallery images use.
        mCamera.takePicture(null, null, null, (byte[] data, Camera camera) -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution with no downscaling.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // Only on boards reporting "msmnile" is the decoded photo turned an extra 90 degrees.
            if (TextUtils.equals(Build.BOARD, "msmnile")) {
                bitmap = ImageUtils.bitmapRotation(bitmap, 90);
            }
            preparePreWithBitmap();

            UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    idTakePic.setEnabled(true);
                }
            }, 1000L);
        });
    }

    /**
     * 准备预览界面
     */
    private void preparePreWithBitmap() {
        setPreLlVisible(true);
        setPreIvVisible(true);
        ivtPre.setImageBitmap(bitmap);
        // The bitmap rectangle is only valid once the view has laid out the new image, so the crop
        // rect is set in a posted runnable rather than right away.
        ivtPre.post(() -> civCrop.setCropRect(ivtPre.getBitmapRect()));
        // Stopping the preview freezes the camera while the still image is reviewed; againPhoto
        // restarts it.
        mCamera.stopPreview();
    }

    /**
     * Starts the spinner when the panel is shown and clears it when hidden, so no animation runs
     * on a gone view.
     */
    private void setProgressLlVisible(boolean isVisible) {
        llProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            ivProgress.setAnimation(mAnimation);
        } else {
            ivProgress.clearAnimation();
        }
    }

    /**
     * The review panel and the camera bottom bar are mutually exclusive; exactly one of them is
     * visible.
     */
    private void setPreLlVisible(boolean isVisible) {
        llPre.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        llBottom.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置预览操作图标可见性
     */
    private void setPreIvVisible(boolean isPre) {
        ivWhirl.setVisibility(isPre ? View.VISIBLE : View.GONE);
        rlSure.setVisibility(isPre ? View.VISIBLE : View.GONE);
        ivCancelPre.setVisibility(isPre ? View.VISIBLE : View.GONE);
        setCancelSpotIvVisible(!isPre);
    }

    private void setCancelSpotIvVisible(boolean isVisible) {
        rlCancelSpot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * 改变闪光灯模式
     */
    private void switchFlash() {
        isFlashing = !isFlashing;
        ivFlash.setImageResource(isFlashing ? R.drawable.ssound_ic_flash_2 : R.drawable.ssound_ic_flash_1);
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Torch mode keeps the light on continuously, not just during capture. Devices without
            // a flash throw here and get a toast instead.
            parameters.setFlashMode(isFlashing ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            ToastUtils.showCenterToast("该设备不支持闪光灯");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // b is true only in portrait. Both guide layouts become INVISIBLE rather than GONE in
        // landscape, so they still take up their space.
        boolean b = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.i(TAG, "-------------b-------------" + b);
        llHorizontal.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        llVertical.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

        //根据屏幕方向调整边距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
        // The top margin uses the 92dp dimension in portrait and the 34dp one otherwise, converted
        // to pixels.
        lp.topMargin = TabViewUtil.dp2px(this, DisplayUtil.getCodeDp(this, b ? R.dimen.ssound_dp_92 : R.dimen.ssound_dp_34));
        tvDesc.setLayoutParams(lp);
        preview.setCameraParameWithOrientation(b);

    }

    @Override
    public void onReady() {
        // Called when the presenter starts processing: the spinner and cancel-spot appear and the
        // review icons are hidden.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(true);
            setPreIvVisible(false);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled pick passes here only if it returns data with a
        // non-null URI.
        if (requestCode == ALBUM_REQUEST_CODE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    bitmap = ImageUtils.getPicturesBitmap(this, uri);
                    preparePreWithBitmap();
                }
            }
        }
    }

    @Override
    public void onSuccess(String str) {
        // Resets the layout to the camera state (review panel hidden, icons restored) before
        // opening the edit screen with the returned string.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(false);
            setPreIvVisible(true);
            setPreLlVisible(false);
            Log.e(TAG, "onSuccess: " + str);
            XSEditCompositionActivity.startActivity(this, str, isWork, (CompositionWorkDataEntity) getIntent().getParcelableExtra(EXTRA_Entity));
        });
    }

    @Override
    public void onFailed() {
        // Hides the spinner and cancel-spot and shows the error dialog, whose buttons lead to
        // retake or help.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(false);
            if (correctErrorDialog != null) {
                correctErrorDialog.show();
            }
            setCancelSpotIvVisible(false);
        });
    }

    @Override
    public void showTakePicAgain() {
        // Only a toast is shown; the current layout is left unchanged.
        UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showCenterToast("剪裁出错，请重新拍照剪裁"));
    }

    /**
     * Does nothing with the result; the focus state is cleared by the 3-second timer in
     * onTouchEvent instead.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down starts a focus; every event still reaches the superclass handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFoucing) {
                return super.onTouchEvent(event);
            }
            float x = event.getX();
            float y = event.getY();
            isFoucing = true;
            if (mCamera != null) {
                mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
            }
            // A new reset runnable replaces mRunnable on each accepted touch. After 3000 ms it
            // clears the flag and removes the drawn focus rectangle.
            mRunnable = () -> {
                isFoucing = false;
                mOverCameraView.setFoucuing(false);
                mOverCameraView.disDrawTouchFocusRect();
            };
            mHandler.postDelayed(mRunnable, 3000);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // A global finish event closes this screen; all other event types are ignored here.
            case EventType.EVENT_FINISH_PAGER:
                finish();
                break;
            default:
                break;
        }
    }


}
