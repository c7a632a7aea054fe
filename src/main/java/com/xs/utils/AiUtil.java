package com.xs.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The engine's file helpers: its folders, asset copies and hashes, and free space.
 */
public class AiUtil {
    private static final String TAG = "AiUtil";

    /** The app's external files folder, or its internal one when external storage is missing. */
    public static File externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // This falls back when external storage is absent (null) or its folder isn't there.
        if (dir == null || !dir.exists()) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /** Copies the asset into getFilesDir and returns the copy's path, or null if it can't be read. */
    public static String getFilePathFromAssets(Context context, String assetName) {
        // The copy is overwritten on every call. If assetName has folders, they must already exist
        // under getFilesDir, else the call returns null.
        File file = new File(getFilesDir(context), assetName);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.w(TAG, "no asset " + assetName);
            return null;
        }
    }

    /** Lower-case hex MD5 of the asset, or "" if it can't be read. */
    public static String getMD5ByInputStream(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            // Signum 1 keeps the digest positive. %032x restores leading zeros that BigInteger
            // drops, so the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.w(TAG, "no asset " + assetName);
            return "";
        }
    }

    /** Free space of the data partition in megabytes. */
    public static long megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division rounds down: 1.5 MB free gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
