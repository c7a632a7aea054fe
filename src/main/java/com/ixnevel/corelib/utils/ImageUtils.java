package com.ixnevel.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turning, cutting, reading and writing pictures.
 */
public class ImageUtils {

    /**
     * JPEG at quality 100 gives the largest JPEG there is. JPEG keeps no transparency.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Turns the picture about its origin, and createBitmap shifts the result back to start at 0,0.
     * At 90 or 270 degrees width and height swap, e.g. 400x300 becomes 300x400. Filtering smooths
     * angles that are not multiples of 90.
     */
    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture at a content or file URI, or null when it cannot be read.
     */
    public static Bitmap getPicturesBitmap(Context context, Uri uri) {
        // decodeStream returns null, not an exception, for data that is no picture. The stream is
        // closed either way.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The part of the picture that lies under the crop frame, where the picture is shown through
     * the given matrix.
     */
    public static Bitmap cropImage(Bitmap bitmap, RectF cropRect, Matrix imageMatrix) {
        // The frame is in screen coordinates, so the inverse of the display matrix maps it back
        // into bitmap pixels.
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF rect = new RectF();
        inverse.mapRect(rect, cropRect);
        // Clamped to the bitmap: a frame past the left or top edge starts at 0, and the size is
        // cut at the right and bottom edges. E.g. left 350 with a 100 px frame on a 400 px wide
        // bitmap gives width 50.
        int left = Math.max(0, (int) rect.left);
        int top = Math.max(0, (int) rect.top);
        int width = Math.min(bitmap.getWidth() - left, (int) rect.width());
        int height = Math.min(bitmap.getHeight() - top, (int) rect.height());
        // At least 1x1, because createBitmap rejects a size of zero.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    /**
     * Writes the picture as a JPEG of at most about 500 KB.
     */
    public static void qualityCompress(Bitmap bitmap, File file) {
        // Steps down by 10 from quality 90 until the JPEG fits in 500 * 1024 = 512000 bytes. It
        // stops at quality 10 whether or not it fits, so the file can still be larger.
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 500 * 1024 && quality > 10) {
            quality -= 10;
            // reset drops the previous attempt's bytes before the next compression.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            // Callers are not told of a failed write. It is only logged.
            LogUtils.error("compress failed: " + e);
        }
    }
}
