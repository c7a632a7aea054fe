/*
 * Holds unrelated static view helpers that keep no state. One shows a two-item dialog that starts
 * a camera or gallery pick through PictureSelectUtils after a permission request. Others find an
 * activity's content root, resize a view to a 16:9 height from the screen width, and colour a
 * score badge by its value. The last checks runtime permissions and requests any that are missing.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.utils.DeviceUtil;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.permission.PermissionHelp;

import java.util.ArrayList;

/**
 * @desc 获取系统中的View工具类
 */
public class ViewUtils {


    /**
     * @param activity                     activity
     * @param selectedPhotoCallback        selectedCallback
     * @param pictureSelectOptions pictureSelectOptions
     */
    public static void selectPhoto(Activity activity,
                                   PictureSelectUtils.EpzPictureSelectedCallback selectedPhotoCallback,
                                   PictureSelectUtils.Options pictureSelectOptions) {
        // Each label's index is the which value handled below: 0 opens the camera, 1 the gallery.
        String[] type = {"拍照截图", "从相册选择"};

        new AlertDialog.Builder(activity)
                .setTitle("选择操作方式").setItems(type, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Both choices ask for the camera and storage permissions with a
                        // permission code equal to the choice index, and the pick is passed as the
                        // request's callback instead of being started directly.
                        PermissionHelp.with(activity).permissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .permissionCode(0)
                                .request(() -> PictureSelectUtils.getInstance().startCameraPick(
                                        activity, selectedPhotoCallback, pictureSelectOptions
                                ));

                        break;
                    case 1:
                        PermissionHelp.with(activity).permissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .permissionCode(1)
                                .request(() -> PictureSelectUtils.getInstance().startGalleryPick(
                                        activity, selectedPhotoCallback, pictureSelectOptions
                                ));

                        break;
                }
            }


        }).show();

    }

    public static View getRootView(Activity activity) {
        // Returns the first child of the android.R.id.content frame, which is the view set by
        // setContentView, or null if that frame has no child yet.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }


    /**
     * * 16:9
     * * width-->height
     * *
     * * @param context
     * * @param view
     */
    public static void measureHeightToScreenWidth16T9(Context context, View view) {
        ViewGroup.MarginLayoutParams viewLp =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Integer arithmetic: on a 1080-pixel-wide display, 1080 * 9 / 16 = 9720 / 16 = 607, with
        // the remainder dropped. The cast above requires the view's layout params to be
        // MarginLayoutParams.
        viewLp.height = DeviceUtil.getDisplayWidth(context) * 9 / 16;
        view.setLayoutParams(viewLp);
    }


    /**
     * Picks one of three backgrounds by score: 85 and up, 60 to below 85, or below 60; "72.5" gets
     * the middle one.
     */
    public static void measureAverage(TextView score, String average) {
        try {
            if (Double.parseDouble(average) >= 85) {
                score.setBackgroundResource(
                        R.drawable.ssound_bg_shape_oval_full_03a4d3);
            } else if (Double.parseDouble(average) >= 60) {
                score.setBackgroundResource(R.drawable.
                        ssound_bg_shape_oval_full_10b10e);
            } else {
                score.setBackgroundResource(R.drawable.
                        ssound_bg_shape_oval_full_f47253);
            }
        } catch (RuntimeException e) {
            // A null or non-numeric average makes parseDouble throw, so the text is reset to "0"
            // and the low-score background is used.
            score.setText("0");
            score.setBackgroundResource(R.drawable.
                    ssound_bg_shape_oval_full_f47253);
        }

    }


    /**
     * Below Android M this returns true without checking, since permissions are granted at install
     * there. From M on it collects every denied permission, returns false if there is any, and
     * requests them with permissionCount as the request code. The result reflects the state before
     * the request, so the user's answer arrives later through the activity's permission callback.
     */
    public static boolean permissionChecks(Activity activity, String[] permissions,
                                           int permissionCount) {
        ArrayList<String> refusePermissionIndex = new ArrayList<>();
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_DENIED) {//没有allow
                    refusePermissionIndex.add(permission);
                }
            }
        } else {
            return flag;
        }

        if (refusePermissionIndex.size() > 0) {
            flag = false;

            String[] lastPermissions = refusePermissionIndex.toArray(new String[refusePermissionIndex.size()]);
            // A request is sent for the denied permissions whether or not any of them should show
            // a rationale, so a first-time ask still prompts the user.
            ActivityCompat.requestPermissions(activity, refusePermissionIndex.toArray
                    (lastPermissions), permissionCount);
        }
        return flag;
    }


}
