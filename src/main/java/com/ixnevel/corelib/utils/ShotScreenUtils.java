/*
 * Draws the activity's decor view into an RGB_565 bitmap, writes it to filePath as a JPEG at
 * quality 80, then recycles the bitmap.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a screen shows as a JPEG.
 */
public class ShotScreenUtils {

    /**
     * Nothing is saved when the file cannot be written.
     */
    public static void screenShot(Activity activity, String filePath) {
        View view = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, when the
        // view has not been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtils.error("screen shot failed: " + e);
        }
        // The bitmap is recycled whether or not the write succeeded.
        bitmap.recycle();
    }
}
