package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;

/**
 * Lets the pupil take a photo or pick one from the gallery, has it cut square in
 * {@link CutActivity} and hands the result to the callback. The screen passes its activity
 * results for the request codes 10000 to 10002 to {@link #onActivityResultCb}.
 */
public class PictureSelectUtils {

    private static final int REQUEST_CAMERA = 10000;
    private static final int REQUEST_GALLERY = 10001;
    private static final int REQUEST_CUT = 10002;
    /**
     * One shared instance holds only the latest callback, so only the most recent pick is
     * answered.
     */
    private static final PictureSelectUtils INSTANCE = new PictureSelectUtils();

    private EpzPictureSelectedCallback mCallback;

    public static PictureSelectUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The callback replaces any earlier one. It is called only after the cut is done.
     */
    public void startCameraPick(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        mCallback = callback;
        // With no EXTRA_OUTPUT, the camera returns only a small thumbnail in the "data" extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void startGalleryPick(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void onActivityResultCb(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or cut ends the flow without calling back.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera picture is written to this file, and after the cut the result is read back
        // from this same file.
        File avatar = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
        if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
            // The camera hands back its picture itself; it is cut from the avatar file.
            ImageUtils.qualityCompress((Bitmap) data.getExtras().get("data"), avatar);
            CutActivity.start(activity, Uri.fromFile(avatar), REQUEST_CUT);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // A gallery picture is cut straight from its content URI.
            CutActivity.start(activity, data.getData(), REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT && mCallback != null) {
            // decodeFile gives null when the file is absent or is not a picture.
            mCallback.onPictureSelectedCallback(BitmapFactory.decodeFile(avatar.getPath()), avatar);
        }
    }

    /**
     * How the picture is picked; the defaults are the app's.
     */
    public static class Options {
    }

    /**
     * Called from the screen's activity result, on its main thread, with the cut picture and its
     * file.
     */
    public interface EpzPictureSelectedCallback {

        void onPictureSelectedCallback(Bitmap bitmap, File file);
    }
}
