/*
 * Crops a picked picture to its centred square and shrinks it to at most 600 pixels a side. It
 * shows a preview, and on confirmation compresses the result into the avatar file and returns
 * RESULT_OK. Callers launch it through start with the picture's Uri as the intent data, and read
 * the file at getAvatarPath plus AVATAR_PATH once the result arrives.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.utils.ImageUtils;

import java.io.File;

/**
 * Shows the picked picture cut to a square in its middle; "确定" saves that square as the avatar
 * file ({@link #getAvatarPath} + {@link #AVATAR_PATH}) and returns RESULT_OK.
 */
public class CutActivity extends Activity {

    public static final String AVATAR_PATH = "avatar.jpg";
    private static final int MAX_SIZE = 600;

    private Bitmap mSquare;

    public static void start(Activity activity, Uri picture, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CutActivity.class).setData(picture), requestCode);
    }

    public static String getAvatarPath(Context context) {
        return NativeConfigs.getUserAvatarPath(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = ImageUtils.getPicturesBitmap(this, getIntent().getData());
        // If the picture cannot be loaded, the screen finishes without calling setResult, so the
        // caller receives RESULT_CANCELED.
        if (picture == null) {
            finish();
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // The offsets centre the square: a 1200x800 picture gives side 800, x offset 200 and y
        // offset 0.
        mSquare = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        // Scaling only ever shrinks: a side of 800 becomes 600x600, while a side of 500 stays 500.
        if (side > MAX_SIZE) {
            mSquare = Bitmap.createScaledBitmap(mSquare, MAX_SIZE, MAX_SIZE, true);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(mSquare);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // The file name is appended to the folder string exactly as it is, with no separator
            // added.
            ImageUtils.qualityCompress(mSquare, new File(getAvatarPath(this) + AVATAR_PATH));
            setResult(RESULT_OK);
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }
}
